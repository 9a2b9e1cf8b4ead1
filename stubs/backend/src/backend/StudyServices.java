/*
 * Replacement for the app's backend server, study part (tab 1, subjects 1 and 4): the FAQ of each subject, the
 * exam-strategy articles, and the mock-exam results with the city and national rankings.
 * Services: BaseInfo.GetQuestionListByCustomer, BaseInfo.GetQuestionInfo, BaseInfo.GetGrades.
 * The mock exams themselves run in the exam web pages, which record a result without any app call:
 * recordExam stands for that recording.
 */
package backend;

import backend.BackendServer.Call;
import backend.BackendServer.Fail;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StudyServices {

    private static final String[] SUBJECTS = {"", "科目一", "科目二", "科目三", "科目四"};
    private static final int PASS = 90;

    private StudyServices() {
    }

    static void register(BackendServer s) {
        s.register("BaseInfo.GetQuestionListByCustomer", c -> questionList(s, c));
        s.register("BaseInfo.GetQuestionInfo", c -> questionInfo(s, c));
        s.register("BaseInfo.GetGrades", c -> c.intParam("type", 1) == 2 ? ranking(s, c) : myGrades(s, c));
    }

    /** What an exam page records when a learner hands in a mock exam (score out of 100, time used). */
    public static void recordExam(BackendServer s, String userId, int areaId, int subject, int grades, int secs) {
        synchronized (s) {
            JsonObject g = new JsonObject();
            g.addProperty("id", s.nextId("grades"));
            g.addProperty("user_id", userId);
            g.addProperty("area_id", areaId);
            g.addProperty("subject", subject);
            g.addProperty("grades", grades);
            g.addProperty("secs", secs);
            g.addProperty("timestamp", BackendServer.now());
            s.array("grades").add(g);
        }
    }

    /** The FAQ (kind "faq") of a subject, in order, one page. */
    private static Object questionList(BackendServer s, Call c) {
        int type = c.intParam("type", 1);
        int page = Math.max(1, c.intParam("limit_page", 1));
        int count = Math.max(1, c.intParam("limit_count", 20));
        JsonArray list = new JsonArray();
        int skip = (page - 1) * count;
        for (JsonObject q : BackendServer.findAll(s.array("questions"), "type", type)) {
            if (!"faq".equals(BackendServer.str(q, "kind")) || skip-- > 0) continue;
            if (list.size() == count) break;
            JsonObject item = new JsonObject();
            for (String k : new String[]{"id", "title", "url", "content"}) item.add(k, q.get(k));
            list.add(item);
        }
        JsonObject info = new JsonObject();
        info.add("list", list);
        return info;
    }

    private static Object questionInfo(BackendServer s, Call c) {
        JsonObject q = BackendServer.find(s.array("questions"), "id", c.need("q_id"));
        if (q == null) throw new Fail("文章不存在");
        JsonObject info = new JsonObject();
        for (String k : new String[]{"id", "title", "timestamp", "operator", "content"}) info.add(k, q.get(k));
        return info;
    }

    /** Type 1: my results, best first (the screen shows the first one as my grade). */
    private static Object myGrades(BackendServer s, Call c) {
        List<JsonObject> mine = BackendServer.findAll(s.array("grades"), "user_id", c.userId());
        mine.sort(BEST_FIRST);
        JsonArray list = new JsonArray();
        for (JsonObject g : mine) {
            JsonObject item = learner(s, c.userId());
            item.addProperty("grades", String.valueOf(g.get("grades").getAsInt()));
            item.addProperty("tim", duration(g.get("secs").getAsInt()));
            item.addProperty("timestamp", BackendServer.str(g, "timestamp"));
            item.addProperty("desc", SUBJECTS[g.get("subject").getAsInt()] + (g.get("grades").getAsInt() >= PASS ? " 合格" : " 不合格"));
            list.add(item);
        }
        JsonObject info = new JsonObject();
        info.addProperty("count", list.size());
        info.add("list", list);
        return info;
    }

    /** Type 2: each learner's best result in the city (area_id; 0 = the nation), and my place ("未上榜" without a result). */
    private static Object ranking(BackendServer s, Call c) {
        int area = c.intParam("area_id", 0);
        Map<String, JsonObject> best = new LinkedHashMap<>();
        for (JsonElement e : s.array("grades")) {
            JsonObject g = e.getAsJsonObject();
            if (area != 0 && g.get("area_id").getAsInt() != area) continue;
            JsonObject had = best.get(BackendServer.str(g, "user_id"));
            if (had == null || BEST_FIRST.compare(g, had) < 0) best.put(BackendServer.str(g, "user_id"), g);
        }
        List<JsonObject> ranked = new ArrayList<>(best.values());
        ranked.sort(BEST_FIRST);
        JsonArray list = new JsonArray();
        String mine = "未上榜";
        for (JsonObject g : ranked) {
            JsonObject item = learner(s, BackendServer.str(g, "user_id"));
            item.add("id", g.get("id"));
            item.add("area_id", g.get("area_id"));
            item.add("grades", g.get("grades"));
            item.addProperty("tim", duration(g.get("secs").getAsInt()));
            list.add(item);
            if (BackendServer.str(g, "user_id").equals(c.userId())) mine = String.valueOf(list.size());
        }
        JsonObject info = new JsonObject();
        info.addProperty("count", list.size());
        info.add("list", list);
        info.addProperty("ranking", mine);
        return info;
    }

    /** Higher score first, then less time used, then earlier. */
    private static final Comparator<JsonObject> BEST_FIRST = Comparator
            .comparingInt((JsonObject g) -> -g.get("grades").getAsInt())
            .thenComparingInt(g -> g.get("secs").getAsInt())
            .thenComparingLong(g -> g.get("timestamp").getAsLong());

    /** name and headimg of a learner as the app shows them (no name: "用户" + the phone's last four digits). */
    private static JsonObject learner(BackendServer s, String userId) {
        JsonObject u = s.userById(userId);
        String name = u == null ? null : BackendServer.str(u, "name");
        String phone = u == null ? null : BackendServer.str(u, "phone");
        String head = u == null ? null : BackendServer.str(u, "headimg");
        JsonObject item = new JsonObject();
        item.addProperty("name", name != null && !name.isEmpty() ? name : "用户" + (phone == null ? userId : phone.substring(phone.length() - 4)));
        item.addProperty("headimg", head != null && !head.isEmpty() ? head : s.baseUrl() + "/files/head.png");
        return item;
    }

    private static String duration(int secs) {
        return secs / 60 + "分" + String.format("%02d", secs % 60) + "秒";
    }
}
