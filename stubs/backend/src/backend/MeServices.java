/*
 * Replacement for the app's backend server, "me" part (tab 3): the account summary, the daily sign-in, the
 * learner's enrolment orders, learning progress, training hours and exam request, and the profile.
 * Services: Customer.GetDetail, Reports.GetStatus, Reports.Add, Customer.GetOrderList, Customer.GetProgress,
 * Customer.GetSTS, Exam.ResExa, Customer.GetInfo, Customer.UpdateInfo.
 * State on the learner (users[]): remainSum (balance), glodSum (gold, text), signedOn (the last sign-in day,
 * yyyy-MM-dd in China time), the profile name, headimg, contacts, contactPhone, address, areaid (name and
 * headimg are also what User.Login answers). Read from other parts: orders (with coach2/coach3 when
 * assigned), coaches, childOrders (effectiveSeconds per lesson), coupons (type2 1 cash / 2 discount, status
 * 1 unused). Orders get examRequests [{subject, timestamp}]. Starting data: requiredHours {subject: hours},
 * signinGold (gold a sign-in adds).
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
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public final class MeServices {

    static final String NO_ORDER = "未查询到您的订单信息";

    private MeServices() {
    }

    static void register(BackendServer s) {
        s.register("Customer.GetDetail", c -> detail(s, c));
        s.register("Reports.GetStatus", c -> {
            JsonObject info = new JsonObject();
            info.addProperty("status", today().equals(BackendServer.str(c.user(), "signedOn")) ? "1" : "0");
            return info;
        });
        s.register("Reports.Add", c -> signIn(s, c));
        s.register("Customer.GetOrderList", c -> orderList(s, c));
        s.register("Customer.GetProgress", c -> progress(s, c));
        s.register("Customer.GetSTS", c -> hoursInfo(s, c));
        s.register("Exam.ResExa", c -> examRequest(s, c));
        s.register("Customer.GetInfo", c -> profile(c.user()));
        s.register("Customer.UpdateInfo", c -> updateProfile(c));
    }

    // ---- account summary, sign-in -------------------------------------------------------------------------

    private static Object detail(BackendServer s, Call c) {
        JsonObject u = c.user();
        JsonObject info = new JsonObject();
        info.addProperty("remainSum", orElse(BackendServer.str(u, "remainSum"), "0.00"));
        info.addProperty("glodSum", orElse(BackendServer.str(u, "glodSum"), "0"));
        info.addProperty("couponSum", String.valueOf(unusedCoupons(s, c.userId(), 1)));
        info.addProperty("salesSum", String.valueOf(unusedCoupons(s, c.userId(), 2)));
        return info;
    }

    /** Unused, unexpired coupons of that kind (1 cash, 2 discount). */
    private static int unusedCoupons(BackendServer s, String userId, int type2) {
        long now = Long.parseLong(BackendServer.now());
        int n = 0;
        for (JsonObject k : BackendServer.findAll(s.array("coupons"), "user_id", userId)) {
            String finish = BackendServer.str(k, "time_finish");
            if ("1".equals(BackendServer.str(k, "status")) && String.valueOf(type2).equals(BackendServer.str(k, "type2"))
                    && (finish == null || !finish.matches("\\d+") || Long.parseLong(finish) >= now)) n++;
        }
        return n;
    }

    private static Object signIn(BackendServer s, Call c) {
        JsonObject u = c.user();
        if (today().equals(BackendServer.str(u, "signedOn"))) throw new Fail("今天已经签到过了");
        int gold = s.data().has("signinGold") ? s.data().get("signinGold").getAsInt() : 0;
        u.addProperty("signedOn", today());
        u.addProperty("glodSum", String.valueOf(Integer.parseInt(orElse(BackendServer.str(u, "glodSum"), "0")) + gold));
        return Reply.ok("签到成功，积分+" + gold, "");
    }

    static String today() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return f.format(new Date());
    }

    // ---- enrolment orders, progress, hours, exam request ----------------------------------------------------

    private static Object orderList(BackendServer s, Call c) {
        List<JsonObject> mine = BackendServer.findAll(s.array("orders"), "user_id", c.userId());
        Collections.reverse(mine);   // newest first
        JsonArray list = new JsonArray();
        for (JsonObject o : mine) {
            JsonObject row = ShopServices.pick(o, "id", "ordernum", "service_type", "areaname", "pricetotal", "timestamp", "status", "payed");
            JsonObject coach2 = coach(s, o, "coach2");
            JsonObject coach3 = coach(s, o, "coach3");
            row.addProperty("co_name", coach2 == null ? "" : BackendServer.str(coach2, "name"));
            row.addProperty("co_phone", coach2 == null ? "" : BackendServer.str(coach2, "phone"));
            row.addProperty("co_name2", coach3 == null ? "" : BackendServer.str(coach3, "name"));
            row.addProperty("co_phone2", coach3 == null ? "" : BackendServer.str(coach3, "phone"));
            row.addProperty("childordernum", "-1");   // the enrolment itself is paid, no lesson order
            row.addProperty("childid", -1);
            list.add(row);
        }
        JsonObject info = new JsonObject();
        info.add("list", list);
        return info;
    }

    private static JsonObject coach(BackendServer s, JsonObject order, String key) {
        String id = BackendServer.str(order, key);
        return id == null ? null : BackendServer.find(s.array("coaches"), "id", id);
    }

    /** The learner's current enrolment: the newest paid one not cancelled, else the newest unpaid one, else null. */
    static JsonObject currentOrder(BackendServer s, String userId) {
        JsonObject unpaid = null;
        List<JsonObject> mine = BackendServer.findAll(s.array("orders"), "user_id", userId);
        for (int i = mine.size() - 1; i >= 0; i--) {
            JsonObject o = mine.get(i);
            if (o.get("status").getAsInt() == 9) continue;
            if (o.get("payed").getAsInt() == 1) return o;
            if (o.get("payed").getAsInt() == 0 && unpaid == null) unpaid = o;
        }
        return unpaid;
    }

    /**
     * Six stages (报名缴费, 科目一 … 科目四, 领取驾照), each 0 not started, 1 in progress, 2 done: from the
     * enrolment's status (2 科目一 … 7 科目三通过, 8 已领驾照); booked lessons of subject 2 or 3 start that stage.
     */
    private static Object progress(BackendServer s, Call c) {
        int[] stage = new int[6];
        JsonObject o = currentOrder(s, c.userId());
        if (o != null) {
            int status = o.get("status").getAsInt();
            int done = o.get("payed").getAsInt() != 1 ? 0
                    : status >= 8 ? 6 : 1 + (status >= 3 ? 1 : 0) + (status >= 5 ? 1 : 0) + (status >= 7 ? 1 : 0);
            for (int i = 0; i < 6; i++) stage[i] = i < done ? 2 : i == done ? 1 : 0;
            for (int subject = 2; subject <= 3; subject++) {
                if (stage[subject] == 0 && !lessons(s, o, subject).isEmpty()) stage[subject] = 1;
            }
        }
        JsonObject info = new JsonObject();
        for (int i = 0; i < 6; i++) info.addProperty(String.valueOf((char) ('a' + i)), stage[i]);
        return info;
    }

    /** The enrolment's lesson orders of that subject that are not cancelled. */
    private static List<JsonObject> lessons(BackendServer s, JsonObject order, int subject) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : BackendServer.findAll(s.array("childOrders"), "oid", order.get("id").getAsString())) {
            if (String.valueOf(subject).equals(BackendServer.str(l, "subject")) && !"9".equals(BackendServer.str(l, "status"))) out.add(l);
        }
        return out;
    }

    private static int subject(Call c) {
        int subject = c.intParam("subject", 0);
        if (subject != 2 && subject != 3) throw new Fail("参数错误：subject");
        return subject;
    }

    /** Hours the learner checked in on the enrolment's lessons of that subject. */
    private static double hours(BackendServer s, JsonObject order, int subject) {
        long seconds = 0;
        if (order != null) {
            for (JsonObject l : lessons(s, order, subject)) seconds += l.has("effectiveSeconds") ? l.get("effectiveSeconds").getAsLong() : 0;
        }
        return seconds / 3600.0;
    }

    private static double requiredHours(BackendServer s, int subject) {
        return s.object("requiredHours").get(String.valueOf(subject)).getAsDouble();
    }

    private static Object hoursInfo(BackendServer s, Call c) {
        int subject = subject(c);
        double done = hours(s, currentOrder(s, c.userId()), subject);
        double required = requiredHours(s, subject);
        JsonObject info = new JsonObject();
        info.addProperty("completedHours", String.format(Locale.ROOT, "%.2f", done));
        info.addProperty("effectiveHours", String.format(Locale.ROOT, "%.0f", required));
        info.addProperty("rate", Math.min(1.0, done / required));
        return info;
    }

    /** A request to book the subject's exam: answered as {ret, msg} only. */
    private static Object examRequest(BackendServer s, Call c) {
        int subject = subject(c);
        JsonObject o = BackendServer.find(s.array("orders"), "id", c.param("orderId", "0"));
        if (o == null || !c.userId().equals(BackendServer.str(o, "user_id")) || o.get("payed").getAsInt() != 1
                || o.get("status").getAsInt() == 9) {
            return envelopeOnly(400, NO_ORDER);
        }
        String name = subject == 2 ? "科目二" : "科目三";
        if (hours(s, o, subject) < requiredHours(s, subject)) return envelopeOnly(400, "您的" + name + "学时还未完成，暂不能申请考试");
        if (!o.has("examRequests")) o.add("examRequests", new JsonArray());
        for (JsonElement r : o.getAsJsonArray("examRequests")) {
            if (r.getAsJsonObject().get("subject").getAsInt() == subject) return envelopeOnly(400, "您已申请过" + name + "考试，请等待驾校安排");
        }
        JsonObject r = new JsonObject();
        r.addProperty("subject", subject);
        r.addProperty("timestamp", BackendServer.now());
        o.getAsJsonArray("examRequests").add(r);
        return envelopeOnly(200, name + "考试预约申请已提交，请等待驾校安排考试");
    }

    private static Reply envelopeOnly(int ret, String msg) {
        JsonObject env = new JsonObject();
        env.addProperty("ret", ret);
        env.addProperty("msg", msg);
        return Reply.rawEnvelope(env);
    }

    // ---- profile ------------------------------------------------------------------------------------------

    private static JsonObject profile(JsonObject u) {
        JsonObject info = new JsonObject();
        info.addProperty("id", u.get("id").getAsInt());
        info.addProperty("areaid", orElse(BackendServer.str(u, "areaid"), ""));
        info.add("address", BackendServer.toJson(BackendServer.str(u, "address")));
        info.add("headimg", BackendServer.toJson(BackendServer.str(u, "headimg")));
        info.add("contacts", BackendServer.toJson(BackendServer.str(u, "contacts")));
        info.add("name", BackendServer.toJson(BackendServer.str(u, "name")));
        info.addProperty("phone", orElse(BackendServer.str(u, "contactPhone"), BackendServer.str(u, "phone")));
        return info;
    }

    private static Object updateProfile(Call c) {
        JsonObject u = c.user();
        if (c.intParam("ct_id", 0) != u.get("id").getAsInt()) throw new Fail("用户信息不存在");
        String name = c.param("name", "").trim();
        String contacts = c.param("contacts", "").trim();
        String phone = c.param("phone", "").trim();
        String address = c.param("address", "").trim();
        if (name.isEmpty()) throw new Fail("请填写昵称");
        if (contacts.isEmpty()) throw new Fail("请填写联系人");
        if (!phone.matches("1\\d{10}")) throw new Fail("手机号码不正确");
        if (address.isEmpty()) throw new Fail("请填写地址");
        u.addProperty("name", name);
        u.addProperty("contacts", contacts);
        u.addProperty("contactPhone", phone);
        u.addProperty("address", address);
        u.addProperty("areaid", c.param("areaid", orElse(BackendServer.str(u, "areaid"), "")));
        String headimg = c.param("headimg", "");
        if (!headimg.isEmpty()) u.addProperty("headimg", headimg);
        return Reply.ok("修改成功", profile(u));
    }

    private static String orElse(String value, String def) {
        return value == null || value.isEmpty() ? def : value;
    }
}
