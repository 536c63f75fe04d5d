/*
 * Stand-in for the lab's web service, for this project's runs and tests: the calls of the app's
 * shell (home screen, settings, feedback), with their data in data/shell.json.
 *   GetWebResultVersion   -> WebResultVersion[] {Id, Menu, Version}: the menus of Constants.ITEMS
 *   GetAllImages          -> AllImages[] {Id, ImageSlide (a file URL), URL (the slide's link)}
 *   GetServiceListSetting -> APIResult<Integer>: 0 = the lab's own test list, 1 = the web list
 *   GetLabInfo            -> LabInfo[] {Email, PrivacyForm}
 *   GetUserProfile        -> UserProfile[] {Id, Menu, Active, UserProfileIndex}: the home tiles
 *                            (homeTiles, index 1 first) and which are on for the userTypeId sent
 *                            (homeTilesActive; 4 = nobody logged in)
 */
package labservice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

final class ShellApi {

    final JsonObject data = LabService.data("shell");

    ShellApi(LabService s) {
        for (JsonElement v : data.getAsJsonArray("versions")) s.versions.add(v.getAsJsonObject());

        s.route("GetWebResultVersion", LabService.Shape.LIST, c -> s.versions);

        s.route("GetAllImages", LabService.Shape.LIST, c -> {
            List<JsonObject> images = new ArrayList<>();
            for (JsonElement e : data.getAsJsonArray("images")) {
                JsonObject image = e.getAsJsonObject().deepCopy();
                image.addProperty("ImageSlide", c.fileUrl(image.get("ImageSlide").getAsString()));
                images.add(image);
            }
            return images;
        });

        s.route("GetServiceListSetting", LabService.Shape.RESULT,
                c -> List.of(data.get("serviceListSetting").getAsInt()));

        s.route("GetLabInfo", LabService.Shape.LIST, c -> List.of(data.getAsJsonObject("labInfo")));

        s.route("GetUserProfile", LabService.Shape.LIST, c -> {
            JsonArray active = data.getAsJsonObject("homeTilesActive").getAsJsonArray(c.need("userTypeId").trim());
            if (active == null) throw LabService.refuse("400", "Unknown user type");
            List<JsonObject> tiles = new ArrayList<>();
            JsonArray names = data.getAsJsonArray("homeTiles");
            for (int i = 1; i <= names.size(); i++) {
                JsonObject tile = new JsonObject();
                tile.addProperty("Id", i);
                tile.addProperty("Menu", names.get(i - 1).getAsString());
                tile.addProperty("Active", active.contains(new JsonPrimitive(i)));
                tile.addProperty("UserProfileIndex", i);
                tiles.add(tile);
            }
            return tiles;
        });
    }
}
