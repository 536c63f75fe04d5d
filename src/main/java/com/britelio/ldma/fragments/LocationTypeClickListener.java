/*
 * Routes a view click to LoginFragment.select_location, which highlights the location option and
 * sets user_type to 6.
 */
package com.britelio.ldma.fragments;

import android.view.View;

class LocationTypeClickListener implements View.OnClickListener {
    final LoginFragment fragment;

    LocationTypeClickListener(final LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        fragment.select_location(view);
    }
}
