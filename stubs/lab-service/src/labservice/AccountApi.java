/*
 * Stand-in for the lab's web service, for this project's runs and tests: the account calls, with
 * the users (patients, a doctor, a payer) and the countries, governorates and areas of their
 * addresses in data/account.json. It keeps the users' push tokens and settings in memory.
 *   login                        userName, userPassword[, userType] -> userLoginInfo[] (the app's
 *                                login screen always sends userType 2, so the account's own flags
 *                                say what it is)
 *   GetUserbyId                  userId -> userLoginInfo (the app stores it as its User_Profile)
 *   SaveUserToken                auth + tokenId, deviceType -> true (a bare JSON value)
 *   RemoveUserToken              auth -> APIResult<String>: the user's tokens are dropped
 *   LoadUserNotificationSetting  auth -> APIResult<NotificationsSettings> {NotificationSettingTypeId}
 *   SaveUserNotificationSetting  auth + notificationSettingTypeId (1 all, 2 critical, 3 none) -> APIResult<String>
 */
package labservice;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AccountApi {

    /** The members of models/userLoginInfo, the part of a user the login calls return. */
    private static final String[] LOGIN_FIELDS = {"Id", "UserName", "Password", "FullName", "MobileNo", "TelephoneNo",
            "FaxNo", "Email", "Gender", "IsCenter", "IsDoctor", "IsPayer", "ResultVersion", "Visible"};

    final JsonObject data = LabService.data("account");
    /** Push tokens by user id: token -> device type. */
    final Map<Integer, Map<String, Integer>> tokens = new HashMap<>();

    AccountApi(LabService s) {
        for (JsonElement u : data.getAsJsonArray("users")) s.users.add(u.getAsJsonObject());

        s.route("login", LabService.Shape.LIST,
                c -> List.of(loginInfo(s.userByCredentials(c.need("userName"), c.need("userPassword")))));

        s.route("GetUserbyId", LabService.Shape.OBJECT, c -> {
            JsonObject u = s.userById(c.intParam("userId"));
            if (u == null) throw LabService.refuse("404", "No such user");
            return loginInfo(u);
        });

        s.route("SaveUserToken", LabService.Shape.TEXT, c -> {
            JsonObject u = c.user();
            tokens.computeIfAbsent(u.get("Id").getAsInt(), k -> new LinkedHashMap<>())
                    .put(c.need("tokenId"), c.intParam("deviceType"));
            return true;
        });

        s.route("RemoveUserToken", LabService.Shape.RESULT, c -> {
            tokens.remove(c.user().get("Id").getAsInt());
            return List.of("true");
        });

        s.route("LoadUserNotificationSetting", LabService.Shape.RESULT, c -> {
            JsonObject setting = new JsonObject();
            setting.add("NotificationSettingTypeId", c.user().get("NotificationSettingTypeId"));
            return List.of(setting);
        });

        s.route("SaveUserNotificationSetting", LabService.Shape.RESULT, c -> {
            JsonObject u = c.user();
            int type = c.intParam("notificationSettingTypeId");
            if (type < 1 || type > 3) throw LabService.refuse("400", "Bad notificationSettingTypeId");
            u.addProperty("NotificationSettingTypeId", type);
            return List.of("true");
        });
    }

    static JsonObject loginInfo(JsonObject user) {
        JsonObject info = new JsonObject();
        for (String f : LOGIN_FIELDS) if (user.has(f)) info.add(f, user.get(f));
        return info;
    }
}
