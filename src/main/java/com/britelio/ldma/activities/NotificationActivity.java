package com.britelio.ldma.activities;

import android.os.Bundle;

import com.britelio.ldma.R;
import com.britelio.ldma.fragments.NotificationsFragment;
import com.britelio.ldma.utils.CommonApi;

/**
 * Opened from a push notification. It shows NotificationsFragment, which reads the tapped
 * notification from this activity's NOTIFICATION_DATA extra and acts on it.
 */
public class NotificationActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This can be the first screen of the process, so the service URLs are restored here as
        // the main screen does.
        CommonApi.setAppUrls();
        setContentView(R.layout.activity_pages);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, NotificationsFragment.newInstance())
                    .commit();
        }
    }
}
