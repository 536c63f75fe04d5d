/*
 * Stand-in for the lab's web service, for this project's runs and tests: the lab's surveys and the
 * answers users give (data/survey.json), kept in memory while it runs. Each user answers a survey once.
 *   GetSurveyList      auth -> APIResult<Surveys> {ID, Title, Active, Status}: the surveys of the
 *                      user's type; Status "1" open (still taking answers), "2" closed
 *   GetSurveyDetails   auth, surveyId -> APIResult<Surveys> {ID, Title, Status, QuestionList
 *                      [{Id, QuestionTitle, AnswersList [{Id, AnswerText, Percentage}]}]}: Status "1"
 *                      while the user may answer it, else "2" with each answer's share (0-100) of the
 *                      answers given to its question
 *   SubmitSurveyAnswer POST {surveyanswer: {authCode, userName, userPassword, userType, surveyId,
 *                      questionIds[], answerIds[]}} -> APIResult<Surveys> (empty): one answer to each question
 */
package labservice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

final class SurveyApi {

    final JsonObject data = LabService.data("survey");
    /** The answers given: {UserId, SurveyId, Answers: {question id: answer id}}. */
    final List<JsonObject> answers = new ArrayList<>();

    SurveyApi(LabService s) {
        for (JsonElement a : data.getAsJsonArray("answers")) answers.add(a.getAsJsonObject());

        s.route("GetSurveyList", LabService.Shape.RESULT, c -> {
            JsonObject user = c.user();
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : data.getAsJsonArray("surveys")) {
                JsonObject survey = e.getAsJsonObject();
                if (!seenBy(survey, user)) continue;
                JsonObject o = new JsonObject();
                o.add("ID", survey.get("ID"));
                o.add("Title", survey.get("Title"));
                o.add("Active", survey.get("Open"));
                o.addProperty("Status", survey.get("Open").getAsBoolean() ? "1" : "2");
                list.add(o);
            }
            return list;
        });

        s.route("GetSurveyDetails", LabService.Shape.RESULT, c -> {
            JsonObject user = c.user();
            JsonObject survey = survey(c.intParam("surveyId"), user).deepCopy();
            boolean answering = survey.remove("Open").getAsBoolean() && answerOf(user, survey) == null;
            survey.remove("UserTypes");
            survey.addProperty("Status", answering ? "1" : "2");
            if (!answering)
                for (JsonElement q : survey.getAsJsonArray("QuestionList")) {
                    String question = q.getAsJsonObject().get("Id").getAsString();
                    int total = 0;
                    for (JsonObject a : answersTo(survey)) if (a.getAsJsonObject("Answers").has(question)) total++;
                    for (JsonElement option : q.getAsJsonObject().getAsJsonArray("AnswersList")) {
                        JsonPrimitive id = option.getAsJsonObject().get("Id").getAsJsonPrimitive();
                        int chosen = 0;
                        for (JsonObject a : answersTo(survey))
                            if (id.getAsInt() == intOr(a.getAsJsonObject("Answers").get(question))) chosen++;
                        option.getAsJsonObject().addProperty("Percentage", total == 0 ? 0 : Math.round(chosen * 1000f / total) / 10f);
                    }
                }
            return List.of(survey);
        });

        s.route("SubmitSurveyAnswer", LabService.Shape.RESULT, c -> {
            JsonObject dto = c.body.getAsJsonObject("surveyanswer");
            if (dto == null) throw LabService.refuse("400", "Missing surveyanswer");
            JsonObject user = s.userByCredentials(LabService.str(dto, "userName"), LabService.str(dto, "userPassword"));
            if (dto.get("userType") == null || dto.get("userType").getAsInt() != LabService.typeCode(user))
                throw LabService.refuse("400", "Wrong user name or password");
            JsonObject survey = survey(dto.get("surveyId").getAsInt(), user);
            if (!survey.get("Open").getAsBoolean()) throw LabService.refuse("400", "This survey is closed");
            if (answerOf(user, survey) != null) throw LabService.refuse("400", "You have answered this survey already");
            JsonArray questionIds = dto.getAsJsonArray("questionIds"), answerIds = dto.getAsJsonArray("answerIds");
            JsonArray questions = survey.getAsJsonArray("QuestionList");
            if (questionIds == null || answerIds == null || questionIds.size() != answerIds.size())
                throw LabService.refuse("400", "Answer each question once");
            JsonObject given = new JsonObject();
            for (int i = 0; i < questionIds.size(); i++) {
                JsonObject question = byId(questions, "Id", questionIds.get(i).getAsInt());
                if (question == null || byId(question.getAsJsonArray("AnswersList"), "Id", answerIds.get(i).getAsInt()) == null)
                    throw LabService.refuse("400", "No such answer");
                given.add(question.get("Id").getAsString(), answerIds.get(i));
            }
            if (given.size() != questions.size()) throw LabService.refuse("400", "Answer each question once");
            JsonObject answer = new JsonObject();
            answer.add("UserId", user.get("Id"));
            answer.add("SurveyId", survey.get("ID"));
            answer.add("Answers", given);
            answers.add(answer);
            return List.of();
        });
    }

    private static boolean seenBy(JsonObject survey, JsonObject user) {
        return survey.getAsJsonArray("UserTypes").contains(new JsonPrimitive(LabService.typeCode(user)));
    }

    /** The survey with this ID among the user's, else a "404" refusal. */
    private JsonObject survey(int id, JsonObject user) {
        JsonObject survey = byId(data.getAsJsonArray("surveys"), "ID", id);
        if (survey == null || !seenBy(survey, user)) throw LabService.refuse("404", "No such survey");
        return survey;
    }

    private JsonObject answerOf(JsonObject user, JsonObject survey) {
        for (JsonObject a : answersTo(survey)) if (a.get("UserId").getAsInt() == user.get("Id").getAsInt()) return a;
        return null;
    }

    private List<JsonObject> answersTo(JsonObject survey) {
        List<JsonObject> to = new ArrayList<>();
        for (JsonObject a : answers) if (a.get("SurveyId").getAsInt() == survey.get("ID").getAsInt()) to.add(a);
        return to;
    }

    private static JsonObject byId(JsonArray items, String key, int id) {
        for (JsonElement e : items) if (e.getAsJsonObject().get(key).getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    private static int intOr(JsonElement e) { return e == null ? -1 : e.getAsInt(); }
}
