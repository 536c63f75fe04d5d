/*
 * Routes a view click to LoginFragment.select_doctor, which highlights the doctor option and sets
 * user_type to 3.
 */
package com.britelio.ldma.fragments;

import android.view.View;

class DoctorTypeClickListener implements View.OnClickListener {
    final LoginFragment fragment;

    DoctorTypeClickListener(final LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        fragment.select_doctor(view);
    }
}
