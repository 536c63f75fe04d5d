/*
 * Stand-in for the lab's web service, for this project's runs and tests: the lab's branches and its
 * contact channels, with their data in data/places.json.
 *   GetAllLabs   [XPoint, YPoint] -> branches[] {Id, Name, ArName, Address, MobileNo, TelNo, XPoint,
 *                YPoint, CountryId, CountryName, GovernorateId, GovernorateName}: every branch, the
 *                nearest to the phone first. The app sends its latitude as XPoint and its longitude
 *                as YPoint, while a branch's YPoint is its latitude and XPoint its longitude (as the
 *                app places its markers). Without the two points the branches come in Id order.
 *                Country and governorate names are those of data/account.json.
 *   GetContacts  -> contactus[] {Id, Name, Active, URL}: the channels (Call Us holds a number), and
 *                "About Us", whose URL holds the lab's about text.
 */
package labservice;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class PlacesApi {

    final JsonObject data = LabService.data("places");

    PlacesApi(LabService s) {
        s.route("GetAllLabs", LabService.Shape.LIST, c -> {
            JsonObject lookups = s.area(AccountApi.class).data;
            List<JsonObject> labs = new ArrayList<>();
            for (JsonElement e : data.getAsJsonArray("branches")) {
                JsonObject lab = e.getAsJsonObject().deepCopy();
                lab.addProperty("CountryName", nameOf(lookups, "countries", lab.get("CountryId").getAsInt()));
                lab.addProperty("GovernorateName", nameOf(lookups, "governorates", lab.get("GovernorateId").getAsInt()));
                labs.add(lab);
            }
            if (c.param("XPoint") != null && c.param("YPoint") != null) {
                double lat = point(c, "XPoint"), lng = point(c, "YPoint");
                labs.sort(Comparator.comparingDouble(
                        lab -> km(lat, lng, lab.get("YPoint").getAsDouble(), lab.get("XPoint").getAsDouble())));
            }
            return labs;
        });

        s.route("GetContacts", LabService.Shape.LIST, c -> data.getAsJsonArray("contacts"));
    }

    private static double point(LabService.Call c, String name) {
        try {
            return Double.parseDouble(c.need(name).trim());
        } catch (NumberFormatException e) {
            throw LabService.refuse("400", "Bad " + name);
        }
    }

    private static String nameOf(JsonObject lookups, String list, int id) {
        for (JsonElement e : lookups.getAsJsonArray(list))
            if (e.getAsJsonObject().get("Id").getAsInt() == id) return e.getAsJsonObject().get("Name").getAsString();
        return null;
    }

    /** The great-circle distance in km between two points given in degrees. */
    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
