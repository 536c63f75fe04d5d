/*
 * Stand-in for the lab's web service, for this project's runs and tests: the users' notifications
 * (data/notifications.json: the members of models/Notifications, plus UserId and IsRead), whose
 * read state it keeps in memory.
 *   GetNewNotificationsCount     auth -> APIResult<String>: the number of the user's unread ones
 *   GetUserLatestNotificatons    auth -> APIResult<Notifications>: the user's latest ones, newest first
 *   UpdateUserNotficationStatus  auth + id -> APIResult<Boolean>: that notification of the user is read
 */
package labservice;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class NotificationsApi {

    /** How many GetUserLatestNotificatons returns. */
    static final int LATEST = 20;
    final List<JsonObject> notifications = new ArrayList<>();

    NotificationsApi(LabService s) {
        for (JsonElement n : LabService.data("notifications").getAsJsonArray("notifications"))
            notifications.add(n.getAsJsonObject());

        s.route("GetNewNotificationsCount", LabService.Shape.RESULT, c -> {
            int unread = 0;
            for (JsonObject n : of(c.user())) if (!n.get("IsRead").getAsBoolean()) unread++;
            return List.of(Integer.toString(unread));
        });

        s.route("GetUserLatestNotificatons", LabService.Shape.RESULT, c -> {
            List<JsonObject> latest = new ArrayList<>();
            for (JsonObject n : of(c.user())) latest.add(0, n);
            return latest.subList(0, Math.min(LATEST, latest.size()));
        });

        s.route("UpdateUserNotficationStatus", LabService.Shape.RESULT, c -> {
            JsonObject user = c.user();
            int id = c.intParam("id");
            for (JsonObject n : of(user))
                if (n.get("Id").getAsInt() == id) {
                    n.addProperty("IsRead", true);
                    return List.of(true);
                }
            throw LabService.refuse("404", "No such notification");
        });
    }

    /** The user's notifications, oldest first. */
    List<JsonObject> of(JsonObject user) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject n : notifications) if (n.get("UserId").getAsInt() == user.get("Id").getAsInt()) mine.add(n);
        return mine;
    }
}
