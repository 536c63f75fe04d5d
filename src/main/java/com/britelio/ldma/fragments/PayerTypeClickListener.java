/*
 * Routes a view click to LoginFragment.select_payer, which highlights the payer option and sets
 * user_type to 1.
 */
package com.britelio.ldma.fragments;

import android.view.View;

class PayerTypeClickListener implements View.OnClickListener {
    final LoginFragment fragment;

    PayerTypeClickListener(final LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        fragment.select_payer(view);
    }
}
