// Part of the backend stand-in (server A): skin surveys (sensitivity, type), the skin questionnaire form, the skin profile and pre-consult questions.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import static backend.Shapes.message;
import static backend.Shapes.obj;
import static backend.Shapes.str;

final class Surveys {
    private Surveys() {
    }

    static void register(BackendServer server) {
        Store s = server.store;
        server.api("getSurveyQuestions", call -> {
            JsonObject u = call.requireUser();
            String type = call.get("type");
            List<JsonObject> questions = s.select("surveyQuestions", r -> str(r, "type").equals(type));
            if (questions.isEmpty()) return Reply.fail("204", "No survey of type " + type);
            JsonObject answers = u.has("surveyAnswers") && u.getAsJsonObject("surveyAnswers").has(type)
                    ? u.getAsJsonObject("surveyAnswers").getAsJsonObject(type) : new JsonObject();
            String level = type.equals("SKIN_SENSITIVITY") ? level(u, "skinSesitivityLevel") : type.equals("SKIN_TYPE") ? level(u, "skinTypeLevel") : "";
            JsonArray data = new JsonArray();
            for (JsonObject q : questions) {
                String answer = !level.isEmpty() ? level : str(answers, str(q, "questionId"));
                data.add(obj("questionId", q.get("questionId"), "question", str(q, "question"), "questionDesc", str(q, "questionDesc"),
                        "answer", answer.isEmpty() ? null : answer, "options", q.get("options")));
            }
            return Reply.ok(obj("data", data));
        });
        server.api("calculateSkinSensitivity", call -> calculate(s, call, "sensitivity", "ALLERGY_SURVEY"));
        server.api("calculateSkinType", call -> calculate(s, call, "type", "TYPE_SURVEY"));
        server.api("saveSurveyAnswers", call -> {
            JsonObject u = call.requireUser();
            if (call.jsonArray.size() == 0) return Shapes.failDesc("400", "No answer was sent");
            JsonObject a = call.jsonArray.get(0).getAsJsonObject();
            int option = Shapes.num(a, "optionId");
            if (option < 1 || option > 4) return Shapes.failDesc("400", "Please pick one of the options");
            return result(s, u, str(a, "questionId").equals("2") ? "type" : "sensitivity", option);
        });
        server.api("checkUserSurvey", call -> {
            JsonObject u = call.requireUser();
            JsonObject p = u.has("skinProfile") ? u.getAsJsonObject("skinProfile") : new JsonObject();
            boolean done = surveyDone(s, u);
            JsonObject body = obj("serveryDone", done ? "1" : "0", "skinType", str(p, "skinType"), "skinSesitivityType", str(p, "skinSesitivityType"));
            JsonObject reply = done ? Reply.ok(body) : Reply.fail("204", "The skin survey is not done yet");
            reply.add("response", body);
            return reply;
        });
        server.api("getAllQuestionnaire", call -> {
            JsonArray out = new JsonArray();
            for (JsonObject q : s.select("questionnaire", r -> true))
                out.add(obj("questionId", q.get("id"), "masterQuestionId", q.get("masterQuestionId"), "questionEn", str(q, "questionEn"),
                        "questionCh", str(q, "questionEn"), "questionnaireOptions", q.get("questionnaireOptions"), "optionType", str(q, "optionType")));
            return out;
        });
        server.api("getPreviousAnswers", call -> {
            JsonObject u = call.requireUser();
            JsonArray out = new JsonArray();
            for (JsonObject a : s.select("questionnaireAnswers", r -> str(r, "userId").equals(Accounts.userId(u))))
                out.add(obj("id", str(a, "id"), "optionId", str(a, "optionId"), "questionId", str(a, "questionId"), "questionI", str(a, "questionId"),
                        "serveryDone", "1", "userId", str(a, "userId")));
            return out;
        });
        server.api("saveQuestionnaireResponse", call -> {
            JsonObject u = call.requireUser();
            String me = Accounts.userId(u);
            int saved = 0;
            s.delete("questionnaireAnswers", r -> str(r, "userId").equals(me));
            for (JsonElement e : call.jsonArray) {
                if (!e.isJsonObject() || s.byId("questionnaire", str(e.getAsJsonObject(), "questionId")) == null) continue;
                s.insert("questionnaireAnswers", obj("userId", u.get("id"), "questionId", str(e.getAsJsonObject(), "questionId"),
                        "optionId", str(e.getAsJsonObject(), "optionId")));
                saved++;
            }
            return saved == 0 ? Shapes.failDesc("400", "No answers were sent") : Shapes.okDesc(saved + " answers saved");
        });
        server.api("saveSkinProfile", call -> {
            JsonObject u = call.requireUser();
            JsonObject p = profileOf(u);
            for (String f : new String[]{"skinSesitivityType", "skinSesitivityLevel", "skinSesitivityDescription", "skinType", "skinTypeLevel", "skinTypeDescription"})
                if (!call.get(f).isEmpty()) p.addProperty(f, call.get(f));
            p.addProperty("measureDate", Water.date(Shapes.now()).get("sec").getAsString());
            u.addProperty("skinType", str(p, "skinType"));
            return message(200, "Your skin profile was saved");
        });
        server.api("getQuestionsByTypeInJson", call -> {
            JsonObject u = call.requireUser();
            JsonArray out = new JsonArray();
            for (JsonObject q : s.select("rdQuestions", r -> true)) {
                JsonObject a = s.first("rdAnswers", r -> str(r, "userId").equals(Accounts.userId(u)) && str(r, "questionId").equals(str(q, "id")));
                out.add(obj("questionId", q.get("id"), "masterQuestionId", q.get("masterQuestionId"), "questionEn", str(q, "questionEn"),
                        "questionCh", str(q, "questionCh"), "rdquestionOptions", q.get("rdquestionOptions"),
                        "selectedOptionId", a == null ? 0 : Shapes.num(a, "optionId"), "selectedSubOptionId", a == null ? 0 : Shapes.num(a, "subOptionId"),
                        "selectedText", a == null ? "" : str(a, "answer"), "isselected", a != null));
            }
            return out;
        });
    }

    private static String level(JsonObject u, String field) {
        return u.has("skinProfile") ? str(u.getAsJsonObject("skinProfile"), field) : "";
    }

    private static JsonObject profileOf(JsonObject u) {
        if (!u.has("skinProfile")) u.add("skinProfile", obj("userId", u.get("id")));
        return u.getAsJsonObject("skinProfile");
    }

    static boolean surveyDone(Store s, JsonObject u) {
        return !level(u, "skinType").isEmpty() && !level(u, "skinSesitivityType").isEmpty();
    }

    /** The skin profile as ProfileData.skinProfile reads it, or null. */
    static JsonObject skinProfile(Store s, JsonObject u) {
        if (!u.has("skinProfile")) return null;
        JsonObject p = u.getAsJsonObject("skinProfile").deepCopy();
        p.add("id", u.get("id"));
        return p;
    }

    /** Scores the answers (options 1-4): the rounded mean is the level; the answers are kept for the next visit. */
    private static JsonObject calculate(Store s, Call call, String kind, String type) {
        JsonObject u = call.requireUser();
        JsonObject answers = new JsonObject();
        int sum = 0, n = 0;
        for (JsonElement e : call.jsonArray) {
            if (!e.isJsonObject()) continue;
            int option = Shapes.num(e.getAsJsonObject(), "optionId");
            if (option < 1 || option > 4) continue;
            answers.addProperty(str(e.getAsJsonObject(), "questionId"), String.valueOf(option));
            sum += option;
            n++;
        }
        if (n == 0) return Shapes.failDesc("400", "Please answer the questions");
        if (!u.has("surveyAnswers")) u.add("surveyAnswers", new JsonObject());
        u.getAsJsonObject("surveyAnswers").add(type, answers);
        return result(s, u, kind, Math.round((float) sum / n));
    }

    /** Stores the level in the skin profile and answers with both result shapes' fields. */
    private static JsonObject result(Store s, JsonObject u, String kind, int level) {
        JsonObject r = s.first("skinResults", x -> str(x, "kind").equals(kind) && str(x, "level").equals(String.valueOf(level)));
        JsonObject p = profileOf(u);
        JsonObject body = obj("id", String.valueOf(level));
        if (kind.equals("sensitivity")) {
            p.addProperty("skinSesitivityType", str(r, "name"));
            p.addProperty("skinSesitivityLevel", String.valueOf(level));
            p.addProperty("skinSesitivityDescription", str(r, "description"));
            body.add("skinSesitivityType", p.get("skinSesitivityType"));
            body.add("skinSesitivityDescription", p.get("skinSesitivityDescription"));
            body.addProperty("skinSesitivityTip", str(r, "tip"));
            body.addProperty("skinSesitivityTip1", str(r, "tip1"));
            body.addProperty("skinSesitivityLevel", String.valueOf(level));
        } else {
            p.addProperty("skinType", str(r, "name"));
            p.addProperty("skinTypeLevel", String.valueOf(level));
            p.addProperty("skinTypeDescription", str(r, "description"));
            u.addProperty("skinType", str(r, "name"));
            body.add("skinType", p.get("skinType"));
            body.add("skinTypeDescription", p.get("skinTypeDescription"));
            body.addProperty("skinTypeTip", str(r, "tip"));
            body.addProperty("skinTypeLevel", String.valueOf(level));
        }
        p.addProperty("measureDate", String.valueOf(Shapes.now() / 1000));
        return Reply.ok(body);
    }
}
