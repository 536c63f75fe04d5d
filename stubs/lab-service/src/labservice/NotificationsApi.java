/*
 * Stand-in for the lab's web service, for this project's runs and tests: the users' notifications
 * (data/notifications.json: the members of models/Notifications, plus UserId and IsRead), whose
 * read state it keeps in memory.
 *   GetNewNotificationsCount  auth -> APIResult<String>: the number of the user's unread ones
 */
package labservice;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class NotificationsApi {

    final List<JsonObject> notifications = new ArrayList<>();

    NotificationsApi(LabService s) {
        for (JsonElement n : LabService.data("notifications").getAsJsonArray("notifications"))
            notifications.add(n.getAsJsonObject());

        s.route("GetNewNotificationsCount", LabService.Shape.RESULT, c -> {
            int unread = 0;
            for (JsonObject n : of(c.user())) if (!n.get("IsRead").getAsBoolean()) unread++;
            return List.of(Integer.toString(unread));
        });
    }

    /** The user's notifications, oldest first. */
    List<JsonObject> of(JsonObject user) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject n : notifications) if (n.get("UserId").getAsInt() == user.get("Id").getAsInt()) mine.add(n);
        return mine;
    }
}
