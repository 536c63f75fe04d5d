/*
 * Checks the parameters CommonApi adds to requests: the shared authCode and applicationOwnerId,
 * and the stored user's name, id, password and type code read from the User_Profile JSON
 * preference. authOf saves a profile with extra flag fields and returns the parameters built from
 * it, so each call replaces the previous user.
 */
package com.britelio.ldma.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.britelio.ldma.controllers.DataController;
import com.britelio.ldma.start.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import labservice.LabService;

@RunWith(RobolectricTestRunner.class)
public class CommonApiTest {

    /**
     * flags is raw JSON spliced in after the Password field, starting with a comma, or empty for a
     * profile with no flags.
     */
    private static HashMap<String, String> authOf(Application app, String flags) {
        DataController.saveValue(app, "User_Profile",
                "{\"Id\":7,\"UserName\":\"u7\",\"Password\":\"p&q 1\"" + flags + "}");
        HashMap<String, String> params = new HashMap<>();
        CommonApi.addAuthenticationParams(app, params);
        return params;
    }

    @Test
    public void requestsCarryTodaysAuthCodeAndTheStoredUserWithItsTypeCode() throws Exception {
        // The Phone is built only for its Application; the started LabService supplies the auth
        // code expected below.
        Application app = new Phone(LabService.start(0), 0, 0).app();
        HashMap<String, String> common = new HashMap<>();
        CommonApi.addCommonParams(common);
        assertEquals(LabService.authCode(), common.get("authCode"));
        assertEquals("1", common.get("applicationOwnerId"));
        // With no User_Profile stored yet, the type code is 4.
        assertEquals("4", CommonApi.getCurrentUserType(app));   // nobody logged in

        HashMap<String, String> patient = authOf(app, "");
        assertEquals("u7", patient.get("userName"));
        assertEquals("7", patient.get("userId"));
        assertEquals("p&q 1", patient.get("userPassword"));   // as stored: the request encodes each value once
        // No flags gives type 2; the lines below show IsDoctor with IsPayer gives 3, IsPayer with
        // IsCenter gives 1, and IsCenter alone gives 5.
        assertEquals("2", patient.get("userType"));
        assertEquals("3", authOf(app, ",\"IsDoctor\":true,\"IsPayer\":true").get("userType"));
        assertEquals("1", authOf(app, ",\"IsPayer\":true,\"IsCenter\":true").get("userType"));
        assertEquals("5", authOf(app, ",\"IsCenter\":true").get("userType"));
        // getCurrentUserType reads the profile stored last, the IsCenter one, so it now gives 5 as
        // well.
        assertEquals("5", CommonApi.getCurrentUserType(app));
    }
}
