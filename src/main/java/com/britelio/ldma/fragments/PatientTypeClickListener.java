/*
 * Routes a view click to LoginFragment.select_paient, which highlights the patient option and sets
 * user_type to 2.
 */
package com.britelio.ldma.fragments;

import android.view.View;

class PatientTypeClickListener implements View.OnClickListener {
    final LoginFragment fragment;

    PatientTypeClickListener(final LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        fragment.select_paient(view);
    }
}
