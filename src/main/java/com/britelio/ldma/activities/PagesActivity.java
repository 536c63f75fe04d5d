package com.britelio.ldma.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.britelio.ldma.R;
import com.britelio.ldma.utils.Utility;

/**
 * Shows one page: the fragment whose class name Utility.StartPage put in the PAGE_NAME extra,
 * with all the extras as its arguments. The page sets the title itself. Fragments that push
 * further screens onto the back stack are popped by Back before the activity finishes.
 */
public class PagesActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pages);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            String pageName = extras != null ? extras.getString("PAGE_NAME") : null;
            // A page name that names no fragment (e.g. an unknown notification page) shows nothing.
            Fragment page = pageName != null ? Utility.getFragment(pageName, extras) : null;
            if (page == null) {
                finish();
                return;
            }
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, page)
                    .commit();
        }
    }

    private Fragment getPage() {
        return getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Home goes back. Every other item returns unhandled, so the fragment manager hands it on to
     * the page's own onOptionsItemSelected.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStackImmediate();
        } else {
            finish();
        }
    }

    /**
     * Requests the page made through its activity (ActivityCompat.requestPermissions on
     * getActivity()) come back here and are handed to the page. Codes above 16 bits are the
     * fragment manager's own requests, which it has already delivered to the fragment.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Fragment page = getPage();
        if (page != null && (requestCode & 0xffff0000) == 0) {
            page.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Same hand-on as for permissions, for results of activities started on this activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment page = getPage();
        if (page != null && (requestCode & 0xffff0000) == 0) {
            page.onActivityResult(requestCode, resultCode, data);
        }
    }
}
