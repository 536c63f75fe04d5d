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
 *   GetCountryList               -> APIResult<Country> {Id, Name, AreaCode, PhoneNumberLength, MobileNumberLength, ...}
 *   GetGovernorateList           CountryId -> APIResult<Governorate> {Id, Name, CountryId}: that country's
 *   GetAreaList                  GovernorateID -> APIResult<Area> {Id, Name, GovernorateId}: that governorate's
 *   GetPatientDetails            auth -> APIResult<PatientProfile> {Id, Name, Gender, DOB, MobileNumber, Email,
 *                                PatientNumber, Country, Governrate, Area (objects of the lists above), Address}
 *   UpdatePatientProfile         POST {"UpdatedPatientDetails": {authCode, Username, Password, DOB ("/Date(ms+0000)/"),
 *                                Gender (1 male, 2 female), CountryId, GovernrateId, AreaId (none: unchanged), Address}}
 *                                -> APIResult<Boolean>: the patient's address, area, gender and birth date are changed
 */
package labservice;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

        s.route("GetCountryList", LabService.Shape.RESULT, c -> data.getAsJsonArray("countries"));
        s.route("GetGovernorateList", LabService.Shape.RESULT,
                c -> childrenOf("governorates", "CountryId", c.intParam("CountryId")));
        s.route("GetAreaList", LabService.Shape.RESULT,
                c -> childrenOf("areas", "GovernorateId", c.intParam("GovernorateID")));

        s.route("GetPatientDetails", LabService.Shape.RESULT, c -> {
            JsonObject u = c.user();
            if (!u.has("PatientNumber")) throw LabService.refuse("404", "No patient record for this user");
            JsonObject p = new JsonObject();
            p.add("Id", u.get("Id"));
            p.add("Name", u.get("FullName"));
            p.add("Gender", u.get("Gender"));
            p.add("DOB", u.get("DOB"));
            p.add("MobileNumber", u.get("MobileNo"));
            p.add("Email", u.get("Email"));
            p.add("PatientNumber", u.get("PatientNumber"));
            p.add("Country", byId("countries", u.get("CountryId")));
            p.add("Governrate", byId("governorates", u.get("GovernorateId")));
            p.add("Area", byId("areas", u.get("AreaId")));
            p.add("Address", u.get("Address"));
            return List.of(p);
        });

        s.route("UpdatePatientProfile", LabService.Shape.RESULT, c -> {
            JsonObject d = c.body.getAsJsonObject("UpdatedPatientDetails");
            if (d == null) throw LabService.refuse("400", "Missing UpdatedPatientDetails");
            JsonObject u = s.userByCredentials(LabService.str(d, "Username"), LabService.str(d, "Password"));
            if (!u.has("PatientNumber")) throw LabService.refuse("404", "No patient record for this user");
            String dob = LabService.str(d, "DOB"), address = LabService.str(d, "Address");
            Matcher m = dob == null ? null : Pattern.compile("/Date\\((-?\\d+)[+-]\\d{4}\\)/").matcher(dob);
            if (m == null || !m.matches() || Long.parseLong(m.group(1)) > System.currentTimeMillis())
                throw LabService.refuse("400", "Bad birth date");
            int gender = d.has("Gender") ? d.get("Gender").getAsInt() : 0;
            if (gender != 1 && gender != 2) throw LabService.refuse("400", "Bad gender");
            if (address == null || address.trim().isEmpty()) throw LabService.refuse("400", "The address is required");
            JsonObject country = byId("countries", d.get("CountryId")), gov = byId("governorates", d.get("GovernrateId"));
            JsonObject area = d.has("AreaId") ? byId("areas", d.get("AreaId")) : null;
            if (country == null || gov == null || gov.get("CountryId").getAsInt() != country.get("Id").getAsInt()
                    || d.has("AreaId") && (area == null || area.get("GovernorateId").getAsInt() != gov.get("Id").getAsInt()))
                throw LabService.refuse("400", "Choose a country, a governorate of it and an area of that");
            u.addProperty("DOB", dob);
            u.addProperty("Gender", gender);
            u.add("CountryId", country.get("Id"));
            u.add("GovernorateId", gov.get("Id"));
            if (area != null) u.add("AreaId", area.get("Id"));   // none sent: the area stays, as the app still shows it
            u.addProperty("Address", address.trim());
            return List.of(true);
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

    /** The entry of a lookup list (data/account.json) with this id, or null. */
    JsonObject byId(String list, JsonElement id) {
        if (id == null || id.isJsonNull()) return null;
        for (JsonElement e : data.getAsJsonArray(list))
            if (e.getAsJsonObject().get("Id").getAsLong() == id.getAsLong()) return e.getAsJsonObject();
        return null;
    }

    /** The entries of a lookup list (data/account.json) whose parent key is the given id. */
    List<JsonObject> childrenOf(String list, String parentKey, int parentId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(list))
            if (e.getAsJsonObject().get(parentKey).getAsInt() == parentId) out.add(e.getAsJsonObject());
        return out;
    }

    static JsonObject loginInfo(JsonObject user) {
        JsonObject info = new JsonObject();
        for (String f : LOGIN_FIELDS) if (user.has(f)) info.add(f, user.get(f));
        return info;
    }
}
