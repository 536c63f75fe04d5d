/*
 * Stand-in for the lab's web service, for this project's runs and tests: the lab's test catalogue
 * (data/catalogue.json, in catalogue order), searched and paged. Both calls take pageSize,
 * pageIndex (1 first) and searchKey (empty for all), and echo the searchKey as SearchKey, which the
 * app compares with its search box to drop replies to an older text.
 *   GetPageServices             -> APIResult<TestListSubCategories> {Id, ServiceName, Details}:
 *                                  the tests whose English name holds the search text
 *   GetPageStandardServicesList -> APIResult<StandardService> {ID, TestID, TestEnglishName,
 *                                  TestArabicName, EnglishDiscreption, ArabicDiscreption, TestOrder,
 *                                  EnglishKeyword, ArabicKeyword}: the tests whose names or keywords,
 *                                  in either language, hold it
 */
package labservice;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class CatalogueApi {

    final List<JsonObject> tests = new ArrayList<>();

    CatalogueApi(LabService s) {
        for (JsonElement t : LabService.data("catalogue").getAsJsonArray("tests")) tests.add(t.getAsJsonObject());

        s.route("GetPageServices", LabService.Shape.RESULT, c -> {
            List<JsonObject> page = new ArrayList<>();
            for (JsonObject t : page(c, "EnglishName")) {
                JsonObject o = new JsonObject();
                o.add("Id", t.get("Id"));
                o.add("ServiceName", t.get("EnglishName"));
                o.add("Details", t.get("EnglishDetails"));
                page.add(o);
            }
            return page;
        });

        s.route("GetPageStandardServicesList", LabService.Shape.RESULT, c -> {
            List<JsonObject> page = new ArrayList<>();
            for (JsonObject t : page(c, "EnglishName", "ArabicName", "EnglishKeyword", "ArabicKeyword")) {
                JsonObject o = new JsonObject();
                o.add("ID", t.get("Id"));
                o.add("TestID", t.get("Id"));
                o.add("TestEnglishName", t.get("EnglishName"));
                o.add("TestArabicName", t.get("ArabicName"));
                o.add("EnglishDiscreption", t.get("EnglishDetails"));
                o.add("ArabicDiscreption", t.get("ArabicDetails"));
                o.addProperty("TestOrder", tests.indexOf(t) + 1);
                o.add("EnglishKeyword", t.get("EnglishKeyword"));
                o.add("ArabicKeyword", t.get("ArabicKeyword"));
                page.add(o);
            }
            return page;
        });
    }

    /** One page of the tests whose given fields hold the searchKey (any case); the key is echoed as SearchKey. */
    private List<JsonObject> page(LabService.Call c, String... fields) {
        String key = c.param("searchKey");
        if (key == null) key = "";
        c.top.addProperty("SearchKey", key);
        int size = c.intParam("pageSize"), index = c.intParam("pageIndex");
        if (size < 1 || index < 1) throw LabService.refuse("400", "Bad page");
        String needle = key.trim().toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject t : tests)
            for (String f : fields)
                if (LabService.str(t, f).toLowerCase(Locale.ROOT).contains(needle)) {
                    found.add(t);
                    break;
                }
        int from = Math.min(found.size(), (index - 1) * size);
        return found.subList(from, Math.min(found.size(), from + size));
    }
}
