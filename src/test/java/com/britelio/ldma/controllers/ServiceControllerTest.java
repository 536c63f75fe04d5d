/*
 * Tests executeRequest against the local lab service: which reply codes reach the success callback
 * and when the service's own error message is shown to the user. call sends one request, lets the
 * phone settle so the reply arrives, and returns whatever the callback received. The answer field
 * is shared between call and the callbacks, so requests are run one at a time.
 */
package com.britelio.ldma.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.volley.VolleyError;
import com.britelio.ldma.connection.GsonResponse;
import com.britelio.ldma.connection.VolleyErrorWithSearchKey;
import com.britelio.ldma.models.APIResult;
import com.britelio.ldma.models.GroupedResultList;
import com.britelio.ldma.models.Governorate;
import com.britelio.ldma.models.userLoginInfo;
import com.britelio.ldma.activities.MainActivityWithBottomBarTest;
import com.britelio.ldma.start.Phone;
import com.britelio.ldma.utils.CommonApi;
import com.britelio.ldma.utils.Constants;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Type;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ServiceControllerTest {

    /**
     * Written by the callbacks and read after settling; reset before each request so an earlier
     * answer cannot pass for a new one.
     */
    private Object answer;

    /** What a GET of the service's call hands to the callbacks: the result on success, else the error. */
    private Object call(Phone phone, String path, Type type, HashMap<String, String> params) {
        answer = null;
        ServiceController.executeRequest(phone.activity(), Constants.BASE_URL + "/" + path, params, type,
                new GsonResponse<Object>() {
                    public void callbackSuccess(Object response) { answer = response; }
                    public void callbackFail(VolleyError error) { answer = error; }
                });
        // The reply comes back asynchronously; without settling, answer would still be null here.
        phone.settle();
        return answer;
    }

    private static HashMap<String, String> params(String... pairs) {
        HashMap<String, String> p = new HashMap<>();
        // Reads the arguments two at a time, so an odd count throws ArrayIndexOutOfBoundsException
        // on the last key.
        for (int i = 0; i < pairs.length; i += 2) p.put(pairs[i], pairs[i + 1]);
        return p;
    }

    @Test
    public void onlyA200CodeSucceedsAndOnlyAResultsOwn400MessageIsShown() throws Exception {
        Phone phone = MainActivityWithBottomBarTest.mainScreen();

        // an array of replies: its first one's code
        userLoginInfo[] user = (userLoginInfo[]) call(phone, "login", userLoginInfo[].class,
                params("userName", "patient1", "userPassword", "pass1111"));
        // 101 is the account's id as the service holds it.
        assertEquals(101, user[0].id);
        VolleyErrorWithSearchKey refused = (VolleyErrorWithSearchKey) call(phone, "login", userLoginInfo[].class,
                params("userName", "patient1", "userPassword", "pass"));
        // A wrong password fails with 400 yet puts up no dialog.
        assertEquals(400, refused.getStatusCode());
        assertTrue(phone.dialogs().isEmpty());

        // one result: its code; a 400 shows the service's English message
        Type governorates = new TypeToken<APIResult<Governorate>>() {}.getType();
        // CountryId 99 matches no governorate; an empty ResultList still succeeds.
        assertEquals(0, ((APIResult<?>) call(phone, "GetGovernorateList", governorates, params("CountryId", "99"))).ResultList.length);
        // Leaving out CountryId gets a 400 whose message is shown in a dialog, closed with OK so
        // the later checks start with no dialog.
        refused = (VolleyErrorWithSearchKey) call(phone, "GetGovernorateList", governorates, params());
        assertEquals(400, refused.getStatusCode());
        assertTrue(phone.screen().contains("\"Missing CountryId\""));
        phone.tap("OK");

        // an empty array fails; an array of other things succeeds when not empty
        DataController.saveValue(phone.app(), "User_Profile", userLoginInfo.fromObjectToJson(user[0]));
        // Page 99 lies past the patient's results, so the service answers an empty array, which
        // goes to the failure callback.
        HashMap<String, String> page = params("pageSize", "10", "pageIndex", "99");
        // These calls need the login parameters, which come from the profile saved just above.
        CommonApi.addAuthenticationParams(phone.app(), page);
        assertTrue(call(phone, "RequestUserResults", GroupedResultList[].class, page) instanceof VolleyError);
        assertTrue(call(phone, "GetWebResultVersion", Object[].class, params()) instanceof Object[]);
        // Neither of the last two calls put up a dialog.
        assertFalse(phone.screen().contains("dialog:"));
    }
}
