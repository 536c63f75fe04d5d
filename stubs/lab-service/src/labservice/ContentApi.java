/*
 * Stand-in for the lab's web service, for this project's runs and tests: the lab's published content,
 * with its data in data/content.json and its PDFs and images in files/content/. Each call is a GET
 * with the common params only and answers the whole list, in the shape of the app's model for it;
 * a link to a file here (content/...) becomes that file's URL on this server.
 * The app caches each list and fetches it again when the list's version (GetWebResultVersion, the
 * menu named after each call) has been raised.
 *   GetAllHealthTips            -> healthy_tips[] {Id, Title, ArTitle, Type, TypeName (PDF, Image or
 *                                  Link), URL}                                          (HealthTips)
 *   GetScientificEvents         -> Events[] {Id, Date ("/Date(ms+zone)/"), Header, ArHeader, Text,
 *                                  ImagePath, XPoint (longitude), YPoint (latitude), URL}   (Events)
 *   GetScientificExpansions     -> expantions[] {Id, Header, ArHeader, URL}             (Expansions)
 *   GetPulications              -> publications[] {Id, Name, Active}: the kinds of publication,
 *                                  named as the app dispatches them                   (Publications)
 *   GetScientificNewsLetter     -> news_letter[] {Id, Header, ArHeader, pdfPath}        (NewsLetter)
 *   GetScientificScientificNews -> scientific_news[] {Id, Header, ArHeader, Text}   (ScientificNews)
 *   GetScientificPressRelease   -> press_releases[] {Id, Header, ArHeader, URL}       (PressRelease)
 *   GetScientificBrochures      -> brochures[] {Id, Header, ArHeader, pdfPath}           (Brochures)
 *   GetScientificBooks          -> books[] {Id, Header, ArHeader, pdfPath}                   (Books)
 *   GetPromotions               -> promotions[] {Id, Name, ArName, URL, EnglishDescription,
 *                                  ArabicDescription, Attachments[] {FileName}}         (Promotions)
 */
package labservice;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class ContentApi {

    final JsonObject data = LabService.data("content");

    ContentApi(LabService s) {
        route(s, "GetAllHealthTips", "healthTips");
        route(s, "GetScientificEvents", "events");
        route(s, "GetScientificExpansions", "expansions");
        route(s, "GetPulications", "publications");
        route(s, "GetScientificNewsLetter", "newsLetters");
        route(s, "GetScientificScientificNews", "scientificNews");
        route(s, "GetScientificPressRelease", "pressReleases");
        route(s, "GetScientificBrochures", "brochures");
        route(s, "GetScientificBooks", "books");
        route(s, "GetPromotions", "promotions");
    }

    private void route(LabService s, String path, String list) {
        s.route(path, LabService.Shape.LIST, c -> {
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement e : data.getAsJsonArray(list)) items.add(linked(c, e.getAsJsonObject().deepCopy()));
            return items;
        });
    }

    /** The item with each link to a file of files/ turned into its URL, attachments too. */
    private static JsonObject linked(LabService.Call c, JsonObject item) {
        for (String key : new String[]{"URL", "pdfPath", "ImagePath", "FileName"}) {
            String link = LabService.str(item, key);
            if (link != null && link.startsWith("content/"))
                item.addProperty(key, c.fileUrl(link));
        }
        if (item.has("Attachments"))
            for (JsonElement a : item.getAsJsonArray("Attachments")) linked(c, a.getAsJsonObject());
        return item;
    }
}
