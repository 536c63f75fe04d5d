/*
 * Stand-in for the lab's web service, for this project's runs and tests: the users' questions to
 * the lab's doctors (data/askdoctor.json, with the images under files/questions/). It keeps the
 * questions users ask, change and delete in memory, with the images they send (base64), which it
 * serves under /files/ while it runs; a doctor's reply is what the data holds.
 *   GetQuestionsList      auth -> APIResult<AskDoctors>: the user's questions, newest first
 *   GetQuestion           auth + id -> APIResult<AskDoctors>: that question of the user, with its
 *                         QuestionImageList and RepliedQuestionImageList {Id, QuestionId, FileName (a URL)}
 *   SubmitNewQuestion     POST {"newQuestion": {Username, Password, AuthCode, QuestionText, Images[] (base64),
 *                         ImagesExtention[]}} -> APIResult<AskDoctors>: the new question (ReplyStatus 1)
 *   UpdateDoctorQuestion  POST {"updateQuestion": {... as above, QuestionId, DeletedImages[] (image URLs)}}
 *                         -> APIResult<AskDoctors>: the changed question; a replied one can't be changed
 *   DeleteQuestions       auth + questionId -> APIResult<AskDoctors>: the question is gone
 */
package labservice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

final class AskDoctorApi {

    final List<JsonObject> questions = new ArrayList<>();
    private int lastQuestionId, lastImageId;

    AskDoctorApi(LabService s) {
        for (JsonElement e : LabService.data("askdoctor").getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject();
            questions.add(q);
            lastQuestionId = Math.max(lastQuestionId, q.get("Id").getAsInt());
            for (String list : new String[]{"QuestionImageList", "RepliedQuestionImageList"})
                for (JsonElement i : q.getAsJsonArray(list))
                    lastImageId = Math.max(lastImageId, i.getAsJsonObject().get("Id").getAsInt());
        }

        s.route("GetQuestionsList", LabService.Shape.RESULT, c -> {
            int userId = c.user().get("Id").getAsInt();
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject q : questions) if (q.get("UserId").getAsInt() == userId) mine.add(0, out(q, c));
            return mine;
        });

        s.route("GetQuestion", LabService.Shape.RESULT, c -> List.of(out(question(c.user(), c.need("id")), c)));

        s.route("SubmitNewQuestion", LabService.Shape.RESULT, c -> {
            JsonObject dto = dto(c, "newQuestion");
            JsonObject q = new JsonObject();
            q.addProperty("Id", ++lastQuestionId);
            q.addProperty("UserId", sender(s, dto).get("Id").getAsInt());
            q.addProperty("ReplyStatus", 1);
            q.addProperty("CreationDate", "/Date(" + System.currentTimeMillis() + "+0000)/");
            q.add("QuestionImageList", new JsonArray());
            q.add("RepliedQuestionImageList", new JsonArray());
            write(s, q, dto);
            questions.add(q);
            return List.of(out(q, c));
        });

        s.route("UpdateDoctorQuestion", LabService.Shape.RESULT, c -> {
            JsonObject dto = dto(c, "updateQuestion");
            JsonObject q = question(sender(s, dto), LabService.str(dto, "QuestionId"));
            if (q.get("ReplyStatus").getAsInt() >= 3) throw LabService.refuse("400", "A replied question can't be changed");
            JsonArray images = q.getAsJsonArray("QuestionImageList");
            if (dto.has("DeletedImages") && dto.get("DeletedImages").isJsonArray())
                for (JsonElement url : dto.getAsJsonArray("DeletedImages"))
                    for (int i = images.size() - 1; i >= 0; i--) {
                        String file = images.get(i).getAsJsonObject().get("FileName").getAsString();
                        if (c.fileUrl(file).equals(url.getAsString())) {
                            images.remove(i);
                            s.sentFiles.remove(file);
                        }
                    }
            write(s, q, dto);
            return List.of(out(q, c));
        });

        s.route("DeleteQuestions", LabService.Shape.RESULT, c -> {
            JsonObject q = question(c.user(), c.need("questionId"));
            questions.remove(q);
            for (JsonElement i : q.getAsJsonArray("QuestionImageList"))
                s.sentFiles.remove(i.getAsJsonObject().get("FileName").getAsString());
            return List.of(out(q, c));
        });
    }

    /** The user's question with this id, or a "404" refusal. */
    private JsonObject question(JsonObject user, String id) {
        for (JsonObject q : questions)
            if (String.valueOf(q.get("Id").getAsInt()).equals(id == null ? null : id.trim())
                    && q.get("UserId").getAsInt() == user.get("Id").getAsInt()) return q;
        throw LabService.refuse("404", "No such question");
    }

    private static JsonObject dto(LabService.Call c, String key) {
        if (!c.body.has(key) || !c.body.get(key).isJsonObject()) throw LabService.refuse("400", "Missing " + key);
        return c.body.getAsJsonObject(key);
    }

    private static JsonObject sender(LabService s, JsonObject dto) {
        return s.userByCredentials(LabService.str(dto, "Username"), LabService.str(dto, "Password"));
    }

    /** Sets the question's text from the request and adds the images it sends. */
    private void write(LabService s, JsonObject q, JsonObject dto) {
        String text = LabService.str(dto, "QuestionText");
        if (text == null || text.trim().isEmpty()) throw LabService.refuse("400", "Please write your question");
        JsonArray images = dto.has("Images") && dto.get("Images").isJsonArray() ? dto.getAsJsonArray("Images") : new JsonArray();
        JsonArray exts = dto.has("ImagesExtention") && dto.get("ImagesExtention").isJsonArray() ? dto.getAsJsonArray("ImagesExtention") : new JsonArray();
        if (exts.size() != images.size()) throw LabService.refuse("400", "Each image needs its extension");
        List<byte[]> bytes = new ArrayList<>();
        for (JsonElement image : images) {
            try {
                bytes.add(Base64.getMimeDecoder().decode(image.getAsString()));
            } catch (IllegalArgumentException e) {
                throw LabService.refuse("400", "An image is not base64");
            }
        }
        q.addProperty("Text", text);
        for (int i = 0; i < bytes.size(); i++) {
            String ext = exts.get(i).isJsonNull() ? "jpg" : exts.get(i).getAsString();
            JsonObject image = new JsonObject();
            image.addProperty("Id", ++lastImageId);
            image.addProperty("FileName", "questions/sent/" + q.get("Id").getAsInt() + "-" + lastImageId + "." + ext);
            s.sentFiles.put(image.get("FileName").getAsString(), bytes.get(i));
            q.getAsJsonArray("QuestionImageList").add(image);
        }
    }

    /** The question as the app reads it: image file names become URLs, each image names its question. */
    private static JsonObject out(JsonObject q, LabService.Call c) {
        JsonObject o = q.deepCopy();
        o.remove("UserId");
        for (String list : new String[]{"QuestionImageList", "RepliedQuestionImageList"})
            for (JsonElement e : o.getAsJsonArray(list)) {
                JsonObject image = e.getAsJsonObject();
                image.addProperty("QuestionId", q.get("Id").getAsInt());
                image.addProperty("FileName", c.fileUrl(image.get("FileName").getAsString()));
            }
        return o;
    }
}
