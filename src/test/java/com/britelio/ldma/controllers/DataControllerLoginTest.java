/*
 * Exercises how a stored user profile decides the login state and how the result-list version
 * marker moves. Saving a profile logs the user in with the marker at "-1", the loaded version
 * changes only on an explicit update, and removing the profile logs out.
 */
package com.britelio.ldma.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.britelio.ldma.models.userLoginInfo;
import com.britelio.ldma.start.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import labservice.LabService;

@RunWith(RobolectricTestRunner.class)
public class DataControllerLoginTest {

    @Test
    public void aStoredProfileMeansLoggedInAndItsResultVersionIsLoadedOnlyWhenMarked() throws Exception {
        // The phone is built only to get its application object.
        Application app = new Phone(LabService.start(0), 0, 0).app();
        assertFalse(DataController.isLoggedIn(app));
        assertFalse(DataController.isDataExists(app));

        // Parsed from JSON shaped like the service's reply; ResultVersion 3 is the version the
        // service holds.
        userLoginInfo user = userLoginInfo.fromJsonToObject("{\"Id\":101,\"UserName\":\"patient1\",\"ResultVersion\":3}", userLoginInfo.class);
        DataController.saveCurrentVersionForResultList(app, user);
        assertTrue(DataController.isLoggedIn(app));
        assertEquals("-1", DataController.getValue(app, "CURRENT_LOADED_RESULT_VERSION"));   // nothing loaded yet
        // Marking copies the saved ResultVersion into the loaded marker, giving "3".
        DataController.updateCurrentLoadedVersionForResultList(app);
        assertEquals("3", DataController.getValue(app, "CURRENT_LOADED_RESULT_VERSION"));
        user.ResultVersion = 4;
        DataController.saveCurrentVersionForResultList(app, user);   // a newer version on the service
        // Saving version 4 leaves the marker at 3, so the saved and loaded versions differ until
        // the next update.
        assertEquals("3", DataController.getValue(app, "CURRENT_LOADED_RESULT_VERSION"));

        // Login state follows the "User_Profile" key alone.
        DataController.removeValue(app, "User_Profile");
        assertFalse(DataController.isLoggedIn(app));
    }
}
