/*
 * Checks the per-menu version bookkeeping. The service's version list is saved,
 * isItemVersionUpdated reports a menu as updated until its newest version is marked loaded, and
 * menu names are matched regardless of case.
 */
package com.britelio.ldma.controllers;

import static com.britelio.ldma.controllers.DataController.isItemVersionUpdated;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.britelio.ldma.models.WebResultVersion;
import com.britelio.ldma.start.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import labservice.LabService;

@RunWith(RobolectricTestRunner.class)
public class DataControllerTest {

    /**
     * Builds a service version list for two menus, Labs and Contacts, with the versions given.
     */
    private static WebResultVersion[] versions(int labs, int contacts) {
        return WebResultVersion.fromJsonToObject("[{\"Id\":1,\"Menu\":\"Labs\",\"Version\":" + labs
                + "},{\"Id\":2,\"Menu\":\"Contacts\",\"Version\":" + contacts + "}]", WebResultVersion[].class);
    }

    @Test
    public void aMenuCountsAsUpdatedUntilItsNewestVersionIsMarkedLoaded() throws Exception {
        Application app = new Phone(LabService.start(0), 0, 0).app();
        assertTrue(isItemVersionUpdated(app, "Labs"));        // no versions stored yet

        DataController.saveCurrentVersions(app, versions(1, 1));
        assertTrue(isItemVersionUpdated(app, "Labs"));        // first fetch: nothing loaded yet
        // Marked as "labs" and checked as "LABS": both calls ignore case.
        DataController.updateCurrentLoadedVersion(app, "labs");
        assertFalse(isItemVersionUpdated(app, "LABS"));
        assertTrue(isItemVersionUpdated(app, "Contacts"));    // only the named menu is marked
        assertFalse(isItemVersionUpdated(app, "Events"));     // a menu the service does not list

        // Raising Labs from 1 to 2 makes it count as updated again, although version 1 was marked.
        DataController.saveCurrentVersions(app, versions(2, 1));
        assertTrue(isItemVersionUpdated(app, "Labs"));        // the service raised it
        // Marking again records version 2 as loaded.
        DataController.updateCurrentLoadedVersion(app, "Labs");
        assertFalse(isItemVersionUpdated(app, "Labs"));
    }
}
