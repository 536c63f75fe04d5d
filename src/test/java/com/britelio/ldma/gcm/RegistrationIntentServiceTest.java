/*
 * Checks push-token registration: RegistrationIntentService, run without a Firebase app, stores no
 * token under USER_TOKEN_PREFS_KEY, and a token saved there is sent through SaveUserToken when the
 * user logs in. Server calls are read through Phone.takeCalls, and the sentTokenToServer
 * preference must read "true" afterwards.
 */
package com.britelio.ldma.gcm;

import static com.britelio.ldma.fragments.LoginFragmentTest.atLogin;
import static com.britelio.ldma.fragments.LoginFragmentTest.loggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.britelio.ldma.controllers.DataController;
import com.britelio.ldma.start.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RegistrationIntentServiceTest {

    @Test
    public void aStoredPushTokenIsSentAtLoginAndKeptByTheService() throws Exception {
        Phone phone = atLogin();
        // no Firebase app is set up here, so the service ends without a token
        phone.app().startService(new Intent(phone.app(), RegistrationIntentService.class));
        phone.settle();
        assertNull(DataController.getValue(phone.app(), "USER_TOKEN_PREFS_KEY"));

        // the token as the service stores what Firebase gives it
        DataController.saveValue(phone.app(), "USER_TOKEN_PREFS_KEY", "fcm-token-1");
        // Drains the calls made so far, so the list taken after login holds only the login's
        // requests.
        phone.takeCalls();
        loggedIn(phone, "patient1", "pass1111");
        List<String> calls = phone.takeCalls();
        // Matches the query parts bracketed by ampersands, so a longer value such as fcm-token-10
        // would not pass; userId 101 is the id the test expects for patient1.
        assertTrue(calls.toString(), calls.stream().anyMatch(c -> c.contains("/SaveUserToken?")
                && c.contains("&tokenId=fcm-token-1&") && c.contains("&deviceType=1&") && c.contains("&userId=101&")));
        assertEquals("true", DataController.getValue(phone.app(), "sentTokenToServer"));
    }
}
