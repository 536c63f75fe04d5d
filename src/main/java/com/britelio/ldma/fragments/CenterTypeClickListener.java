/*
 * Routes a view click to LoginFragment.select_center, which highlights the center option and sets
 * user_type to 5.
 */
package com.britelio.ldma.fragments;

import android.view.View;

class CenterTypeClickListener implements View.OnClickListener {
    final LoginFragment fragment;

    CenterTypeClickListener(final LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        fragment.select_center(view);
    }
}
