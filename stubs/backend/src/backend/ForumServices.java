/*
 * Replacement for the app's backend server, forum part: learners' posts with pictures, likes, comments and
 * replies to comments, the most active learners, and the file upload that serves the pictures back.
 * Services: Bbs.GetTalent, Bbs.GetList, Bbs.GetListById, Bbs.Add, Bbs.GetInfo, Bbs.Reply, Bbs.Applaud,
 * Examples_Upload.Go.
 * State: "bbs" = posts (pid 0) and comments (pid = the post's id) in one id space: {id, uid, group_id, pid,
 * content, img (comma list), top, recommend, bulletin (0/1), created (unix seconds), likes [uid], reply
 * [{uid, remark, created}] (comments)}; the other learners are in "users" (ids from 800; "role":"staff" = the
 * school's own account, not ranked among the learners).
 */
package backend;

import backend.BackendServer.Call;
import backend.BackendServer.Fail;
import backend.BackendServer.Reply;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.Predicate;

public final class ForumServices {

    private ForumServices() {
    }

    static void register(BackendServer s) {
        for (JsonElement e : s.array("bbs")) {   // the data file leaves out what is empty or 0
            JsonObject p = e.getAsJsonObject();
            if (!p.has("pid")) p.addProperty("pid", "0");
            boolean post = "0".equals(BackendServer.str(p, "pid"));
            for (String key : post ? new String[]{"group_id", "img", "top", "recommend", "bulletin"} : new String[]{"group_id"}) {
                if (!p.has(key)) p.addProperty(key, key.equals("group_id") ? "1" : key.equals("img") ? "" : "0");
            }
            if (!p.has(post ? "likes" : "reply")) p.add(post ? "likes" : "reply", new JsonArray());
        }
        s.register("Bbs.GetTalent", c -> talent(s));
        s.register("Bbs.GetList", c -> list(s, c, c.intParam("type", 1), p -> true));
        s.register("Bbs.GetListById", c -> {
            String uid = c.need("uid");
            return list(s, c, 1, p -> uid.equals(BackendServer.str(p, "uid")));
        });
        s.register("Bbs.Add", c -> add(s, c));
        s.register("Bbs.GetInfo", c -> info(s, c));
        s.register("Bbs.Reply", c -> reply(s, c));
        s.register("Bbs.Applaud", c -> applaud(s, c));
        s.register("Examples_Upload.Go", c -> {
            BackendServer.Upload f = c.file("file");
            if (f == null || f.bytes.length == 0) throw new Fail("请选择要上传的文件");
            JsonObject data = new JsonObject();
            data.addProperty("code", 0);
            data.addProperty("msg", "上传成功");
            data.addProperty("url", s.saveUpload(f.bytes, f.filename));
            return Reply.rawData(data);
        });
    }

    private static boolean is(JsonObject o, String flag) {
        return "1".equals(BackendServer.str(o, flag));
    }

    private static List<JsonObject> posts(BackendServer s, Call c) {
        List<JsonObject> out = new ArrayList<>();
        String group = c.param("group_id", "1");
        for (JsonElement e : s.array("bbs")) {
            JsonObject p = e.getAsJsonObject();
            if ("0".equals(BackendServer.str(p, "pid")) && group.equals(BackendServer.str(p, "group_id"))) out.add(p);
        }
        return out;
    }

    private static JsonObject post(BackendServer s, String id) {
        JsonObject p = BackendServer.find(s.array("bbs"), "id", id);
        if (p == null || !"0".equals(BackendServer.str(p, "pid"))) throw new Fail("帖子不存在或已删除");
        return p;
    }

    private static List<JsonObject> comments(BackendServer s, JsonObject post) {
        return BackendServer.findAll(s.array("bbs"), "pid", BackendServer.str(post, "id"));
    }

    private static long created(JsonObject o) {
        return Long.parseLong(BackendServer.str(o, "created"));
    }

    /** Heat: likes, plus two per comment and one per reply to a comment. */
    private static int hot(BackendServer s, JsonObject post) {
        int hot = post.getAsJsonArray("likes").size();
        for (JsonObject c : comments(s, post)) hot += 2 + c.getAsJsonArray("reply").size();
        return hot;
    }

    private static String name(JsonObject user) {
        String name = user == null ? null : BackendServer.str(user, "name");
        if (name != null && !name.isEmpty()) return name;
        String phone = user == null ? null : BackendServer.str(user, "phone");
        return "学员" + (phone != null && phone.length() >= 4 ? phone.substring(phone.length() - 4) : "");
    }

    private static String head(JsonObject user) {
        String head = user == null ? null : BackendServer.str(user, "headimg");
        return head == null ? "" : head;
    }

    private static String time(JsonObject o) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return f.format(new Date(created(o) * 1000));
    }

    private static boolean liked(JsonObject post, String uid) {
        for (JsonElement e : post.getAsJsonArray("likes")) if (e.getAsString().equals(uid)) return true;
        return false;
    }

    /** The most active learners (posts, comments, replies), at least six when there are that many. */
    private static Object talent(BackendServer s) {
        Map<String, Integer> score = new HashMap<>();
        for (JsonElement e : s.array("bbs")) {
            JsonObject p = e.getAsJsonObject();
            score.merge(BackendServer.str(p, "uid"), 1, Integer::sum);
            if (p.has("reply")) {
                for (JsonElement r : p.getAsJsonArray("reply")) score.merge(BackendServer.str(r.getAsJsonObject(), "uid"), 1, Integer::sum);
            }
        }
        List<JsonObject> users = new ArrayList<>();
        for (JsonElement e : s.array("users")) {
            if (!"staff".equals(BackendServer.str(e.getAsJsonObject(), "role"))) users.add(e.getAsJsonObject());
        }
        users.sort(Comparator.comparing((JsonObject u) -> -score.getOrDefault(BackendServer.str(u, "user_id"), 0)));
        JsonArray list = new JsonArray();
        for (JsonObject u : users.subList(0, Math.min(6, users.size()))) {
            JsonObject t = new JsonObject();
            t.addProperty("uid", u.get("id").getAsInt());
            t.addProperty("name", name(u));
            t.addProperty("headimg", head(u));
            t.addProperty("group_id", 1);
            list.add(t);
        }
        JsonObject info = new JsonObject();
        info.add("list", list);
        return info;
    }

    /** type 1 newest (pinned first), 2 hottest, 3 recommended; one page. */
    private static Object list(BackendServer s, Call c, int type, Predicate<JsonObject> filter) {
        if (type < 1 || type > 3) throw new Fail("参数错误：type");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : posts(s, c)) if (filter.test(p) && (type != 3 || is(p, "recommend"))) found.add(p);
        Comparator<JsonObject> newest = Comparator.comparing((JsonObject p) -> -created(p))
                .thenComparing(p -> -p.get("id").getAsInt());
        if (type == 1) found.sort(Comparator.comparing((JsonObject p) -> is(p, "top") ? 0 : 1).thenComparing(newest));
        else if (type == 2) found.sort(Comparator.comparing((JsonObject p) -> -hot(s, p)).thenComparing(newest));
        else found.sort(newest);
        int size = Math.max(1, c.intParam("limit_count", 20));
        int from = Math.max(0, c.intParam("limit_page", 1) - 1) * size;
        JsonArray list = new JsonArray();
        for (JsonObject p : found.subList(Math.min(from, found.size()), Math.min(from + size, found.size()))) {
            JsonObject user = s.userById(BackendServer.str(p, "uid"));
            JsonObject item = new JsonObject();
            item.addProperty("id", p.get("id").getAsInt());
            item.addProperty("uid", p.get("uid").getAsInt());
            item.addProperty("content", BackendServer.str(p, "content"));
            item.addProperty("status", 1);
            for (String flag : new String[]{"top", "recommend", "bulletin"}) item.addProperty(flag, is(p, flag) ? 1 : 0);
            item.addProperty("timestamp", time(p));
            item.addProperty("img", BackendServer.str(p, "img"));
            item.addProperty("applaud", String.valueOf(p.getAsJsonArray("likes").size()));
            item.addProperty("headimg", head(user));
            item.addProperty("name", name(user));
            item.addProperty("hot", String.valueOf(hot(s, p)));
            item.addProperty("aStatus", liked(p, c.userId()) ? 1 : 0);
            list.add(item);
        }
        JsonObject info = new JsonObject();
        info.addProperty("count", found.size());
        info.add("list", list);
        return info;
    }

    /** type 1: a post (text and/or up to 9 pictures); type 2: a comment on post pid. */
    private static Object add(BackendServer s, Call c) {
        int type = c.intParam("type", 0);
        String content = c.param("content", "").trim();
        List<String> imgs = new ArrayList<>();
        for (String u : c.param("img", "").split(",")) if (!u.trim().isEmpty()) imgs.add(u.trim());
        JsonObject item = new JsonObject();
        item.addProperty("id", s.nextId("bbs"));
        item.addProperty("uid", c.userId());
        item.addProperty("group_id", c.param("group_id", "1"));
        if (type == 1) {
            if (content.isEmpty() && imgs.isEmpty()) throw new Fail("发表内容不能为空");
            if (imgs.size() > 9) throw new Fail("图片最多允许9张");
            item.addProperty("pid", "0");
            item.addProperty("img", String.join(",", imgs));
            for (String flag : new String[]{"top", "recommend", "bulletin"}) item.addProperty(flag, "0");
            item.add("likes", new JsonArray());
        } else if (type == 2) {
            if (content.isEmpty()) throw new Fail("发表内容不能为空");
            item.addProperty("pid", BackendServer.str(post(s, c.need("pid")), "id"));
            item.add("reply", new JsonArray());
        } else {
            throw new Fail("参数错误：type");
        }
        item.addProperty("content", content);
        item.addProperty("created", BackendServer.now());
        s.array("bbs").add(item);
        return Reply.ok(type == 1 ? "发布成功" : "评论成功", "");
    }

    private static Object info(BackendServer s, Call c) {
        JsonObject p = post(s, c.need("b_id"));
        JsonObject user = s.userById(BackendServer.str(p, "uid"));
        JsonObject info = new JsonObject();
        info.addProperty("b_id", p.get("id").getAsInt());
        info.addProperty("comtent", BackendServer.str(p, "content"));
        info.addProperty("name", name(user));
        info.addProperty("headimg", head(user));
        String img = BackendServer.str(p, "img");
        info.addProperty("img", img == null || img.isEmpty() ? null : img);
        info.addProperty("timestamp", time(p));
        info.addProperty("applaud", p.getAsJsonArray("likes").size());
        info.addProperty("aStatus", liked(p, c.userId()) ? 1 : 0);
        JsonArray follow = new JsonArray();
        List<JsonObject> comments = comments(s, p);
        comments.sort(Comparator.comparing(ForumServices::created));
        for (JsonObject cm : comments) {
            JsonObject by = s.userById(BackendServer.str(cm, "uid"));
            JsonObject f = new JsonObject();
            f.addProperty("b_id", cm.get("id").getAsInt());
            f.addProperty("comtent", BackendServer.str(cm, "content"));
            f.addProperty("name", name(by));
            f.addProperty("headimg", head(by));
            f.addProperty("timestamp", time(cm));
            JsonArray replies = new JsonArray();
            for (JsonElement e : cm.getAsJsonArray("reply")) {
                JsonObject r = e.getAsJsonObject();
                JsonObject out = new JsonObject();
                out.addProperty("content", "<span style=\"color:#3a8ee6\">" + html(name(s.userById(BackendServer.str(r, "uid"))))
                        + "</span>：" + html(BackendServer.str(r, "remark")));
                replies.add(out);
            }
            f.add("reply", replies);
            follow.add(f);
        }
        info.add("follow", follow);
        return info;
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A reply to comment b_id. */
    private static Object reply(BackendServer s, Call c) {
        JsonObject comment = BackendServer.find(s.array("bbs"), "id", c.need("b_id"));
        if (comment == null || !comment.has("reply")) throw new Fail("评论不存在或已删除");
        String remark = c.param("remark", "").trim();
        if (remark.isEmpty()) throw new Fail("内容不能为空");
        JsonObject r = new JsonObject();
        r.addProperty("uid", c.userId());
        r.addProperty("remark", remark);
        r.addProperty("created", BackendServer.now());
        comment.getAsJsonArray("reply").add(r);
        return Reply.ok("回复成功", "回复成功");   // the app shows info
    }

    /** Toggles the learner's like of post b_id. */
    private static Object applaud(BackendServer s, Call c) {
        JsonObject p = post(s, c.need("b_id"));
        JsonArray likes = p.getAsJsonArray("likes");
        boolean now = !liked(p, c.userId());
        if (now) {
            likes.add(c.userId());
        } else {
            for (int i = likes.size() - 1; i >= 0; i--) if (likes.get(i).getAsString().equals(c.userId())) likes.remove(i);
        }
        JsonObject info = new JsonObject();
        info.addProperty("status", now ? "1" : "0");
        info.addProperty("num", likes.size());
        return Reply.ok(now ? "点赞成功" : "已取消点赞", info);
    }
}
