/*
 * Replacement for the app's backend server, lessons part (tab 1, subjects 2 and 3, and the lesson screens of
 * tab 3): training videos, the learner's coaches, bookable days and slots, lesson orders (childOrders) with
 * their payment hooks in ShopServices, coupons, the study schedule, and the class sessions learners check in to.
 * It also acts for the absent coach side: a paid lesson is confirmed at once, and a class session (coach + day +
 * slot, shared by the learners who booked it) runs by the clock from its slot's start to its end; when it has
 * ended, its confirmed lessons are finished (trainStatus 3 when the booked hours were checked in, else 2) and its
 * unpaid ones cancelled.
 * Starting data: coaches (days = weekdays worked, slots = lessonSlots ids offered on them), lessonSlots, videos,
 * couponCodes. State: orders[].coach2/coach3, childOrders, classSessions, coupons, users[].remainSum.
 */
package backend;

import backend.BackendServer.Call;
import backend.BackendServer.Fail;
import backend.BackendServer.Reply;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class LessonServices {
    /** Bookable days: today and the 13 days after it. */
    static final int BOOK_DAYS = 14;
    private static final String[] WEEK = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};

    private LessonServices() {
    }

    static void register(BackendServer s) {
        s.register("BaseInfo.GetVideoList", c -> videos(s, c));
        s.register("Customer.GetOrderId", c -> orderIds(s, c));
        s.register("Customer.GetCoach", c -> c.param("subject") == null ? myCoaches(s, c) : coachIdOf(s, c));
        s.register("Coach.GetCoachInfo", c -> ShopServices.pick(coach(s, c.intParam("co_id", 0)),
                "id", "name", "headimg", "phone", "place", "areaname", "level"));
        s.register("Customer.GetServiceDay", c -> serviceDays(s, c));
        s.register("BaseInfo.GetServiceTypeList2", c -> slotList(s, c));
        s.register("Customer.GetServiceTime", c -> slotStates(s, c));
        s.register("Order.Appointment", c -> appoint(s, c));
        s.register("Coupon.GetList", c -> coupons(s, c));
        s.register("Coupon.Createcoupon", c -> redeem(s, c));
        s.register("Customer.GetScheduleList", c -> scheduleList(s, c));
        s.register("Customer.GetScheduleDetali", c -> scheduleDetail(s, c));
        s.register("Order.GetAppointmentChildList", c -> lessonOrders(s, c));
        s.register("Order.CancelByCustomer", c -> cancel(s, c));
        s.register("Order.Evaluate", c -> evaluate(s, c));
        s.register("Customer.GetCS", c -> classSession(s, c));
        s.register("Customer.PdStart", c -> checkIn(s, c));
        s.register("Customer.PdFinish", c -> checkOut(s, c));
    }

    // ---- videos, enrolment, coaches -------------------------------------------------------------------

    private static Object videos(BackendServer s, Call c) {
        JsonArray list = new JsonArray();
        for (JsonObject v : BackendServer.findAll(s.array("videos"), "subject", c.intParam("subject", 2))) {
            list.add(ShopServices.pick(v, "id", "title", "url", "timestamp", "status"));
        }
        JsonObject info = new JsonObject();
        info.addProperty("count", list.size());
        info.add("list", list);
        return info;
    }

    /** The learner's enrolments that are not cancelled: paid ones first, then newest first. */
    private static Object orderIds(BackendServer s, Call c) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject o : BackendServer.findAll(s.array("orders"), "user_id", c.userId())) {
            if (o.get("status").getAsInt() != 9) mine.add(o);
        }
        mine.sort((a, b) -> a.get("payed").getAsInt() != b.get("payed").getAsInt()
                ? b.get("payed").getAsInt() - a.get("payed").getAsInt() : b.get("id").getAsInt() - a.get("id").getAsInt());
        JsonArray ids = new JsonArray();
        for (JsonObject o : mine) ids.add(ShopServices.pick(o, "id"));
        return ids;
    }

    /** Called when an enrolment is paid: its coaches for subjects 2 and 3 (one at its training field, else the first). */
    static void assignCoaches(BackendServer s, JsonObject order) {
        for (int subject = 2; subject <= 3; subject++) {
            JsonObject chosen = null;
            for (JsonElement e : s.array("coaches")) {
                JsonObject coach = e.getAsJsonObject();
                if (!teaches(coach, subject)) continue;
                if (chosen == null || coach.get("cf_id").getAsInt() == order.get("cf_id").getAsInt() && chosen.get("cf_id").getAsInt() != order.get("cf_id").getAsInt()) {
                    chosen = coach;
                }
            }
            if (chosen != null) order.addProperty("coach" + subject, chosen.get("id").getAsInt());
        }
    }

    /** The learner's paid enrolment of that id. */
    static JsonObject paidEnrolment(BackendServer s, Call c, int orderId) {
        JsonObject o = ShopServices.ownOrder(s, c, orderId);
        if (o.get("status").getAsInt() == 9) throw new Fail("订单已取消");
        if (o.get("payed").getAsInt() != 1) throw new Fail("报名订单未支付，请先完成支付");
        return o;
    }

    private static int coachIdFor(JsonObject enrolment, int subject) {
        String id = BackendServer.str(enrolment, "coach" + subject);
        if (id == null) throw new Fail("暂未匹配教练");
        return Integer.parseInt(id);
    }

    private static Object coachIdOf(BackendServer s, Call c) {
        JsonObject info = new JsonObject();
        info.addProperty("id", coachIdFor(paidEnrolment(s, c, c.intParam("orderId", 0)), c.intParam("subject", 2)));
        return info;
    }

    /** The raw call of the my-coaches screen: {coach2, coach3}, each present when assigned. */
    private static Object myCoaches(BackendServer s, Call c) {
        JsonObject order = ShopServices.ownOrder(s, c, c.intParam("orderId", 0));
        JsonObject info = new JsonObject();
        for (int subject = 2; subject <= 3; subject++) {
            String id = BackendServer.str(order, "coach" + subject);
            if (id == null) continue;
            JsonObject coach = coach(s, Integer.parseInt(id));
            JsonObject card = ShopServices.pick(coach, "headimg", "address", "name", "place", "cf_name", "evaluate", "phone");
            card.addProperty("level", coach.get("level").getAsString());
            card.addProperty("orderNum", String.valueOf(coach.get("orderNum").getAsInt() + lessonsOf(s, coach)));
            info.add("coach" + subject, card);
        }
        return info;
    }

    /** Paid lessons the coach has taken here. */
    private static int lessonsOf(BackendServer s, JsonObject coach) {
        int n = 0;
        for (JsonObject k : BackendServer.findAll(s.array("childOrders"), "co_id", coach.get("id").getAsInt())) {
            if (k.get("payed").getAsInt() == 1 && k.get("status").getAsInt() != 9) n++;
        }
        return n;
    }

    static JsonObject coach(BackendServer s, int coId) {
        JsonObject coach = BackendServer.find(s.array("coaches"), "id", coId);
        if (coach == null) throw new Fail("教练不存在");
        return coach;
    }

    private static boolean teaches(JsonObject coach, int subject) {
        for (JsonElement e : coach.getAsJsonArray("subjects")) {
            if (e.getAsInt() == subject) return true;
        }
        return false;
    }

    private static boolean worksOn(JsonObject coach, LocalDate day) {
        for (JsonElement e : coach.getAsJsonArray("days")) {
            if (e.getAsInt() == day.getDayOfWeek().getValue()) return true;
        }
        return false;
    }

    /** The catalogue slots of the subject that the coach offers on that day, in catalogue order. */
    private static List<JsonObject> offered(BackendServer s, JsonObject coach, int subject, LocalDate day) {
        List<JsonObject> out = new ArrayList<>();
        if (!teaches(coach, subject) || !worksOn(coach, day)) return out;
        for (JsonObject slot : BackendServer.findAll(s.array("lessonSlots"), "subject", subject)) {
            for (JsonElement id : coach.getAsJsonArray("slots")) {
                if (id.getAsInt() == slot.get("id").getAsInt()) out.add(slot);
            }
        }
        return out;
    }

    // ---- days, slots, booking ---------------------------------------------------------------------------

    private static Object serviceDays(BackendServer s, Call c) {
        JsonObject coach = coach(s, c.intParam("co_id", 0));
        int subject = c.intParam("subject", 2);
        JsonArray list = new JsonArray();
        LocalDate today = LocalDate.now();
        for (int i = 0; i < BOOK_DAYS; i++) {
            LocalDate day = today.plusDays(i);
            JsonObject d = new JsonObject();
            d.addProperty("co_id", coach.get("id").getAsInt());
            d.addProperty("cu_id", c.userId());
            d.addProperty("is_appointment", offered(s, coach, subject, day).isEmpty() ? 0 : 1);
            d.addProperty("day", day.toString());
            list.add(d);
        }
        JsonObject info = new JsonObject();
        info.add("list", list);
        return info;
    }

    private static LocalDate day(String text) {
        try {
            return LocalDate.parse(text == null ? "" : text);
        } catch (DateTimeParseException e) {
            throw new Fail("请选择合适日期");
        }
    }

    /** The slot catalogue of the learner's coach for that day: {list, other}. */
    private static Object slotList(BackendServer s, Call c) {
        int subject = c.intParam("subject", 2);
        JsonObject coach = coach(s, coachIdFor(paidEnrolment(s, c, c.intParam("orderId", 0)), subject));
        JsonArray list = new JsonArray();
        JsonArray other = new JsonArray();
        for (JsonObject slot : offered(s, coach, subject, day(c.param("day")))) {
            JsonObject out = new JsonObject();
            out.addProperty("id", slot.get("id").getAsInt());
            out.addProperty("hour", hours(slot));
            out.addProperty("time_start", times(slot)[0]);
            out.addProperty("time_finish", times(slot)[1]);
            out.addProperty("desp", slot.get("time").getAsString());
            out.addProperty("unitPrice", slot.get("unitPrice").getAsDouble());
            (slot.get("other").getAsInt() == 1 ? other : list).add(out);
        }
        JsonObject info = new JsonObject();
        info.add("list", list);
        info.add("other", other);
        return info;
    }

    private static String[] times(JsonObject slot) {
        return slot.get("time").getAsString().split("-");
    }

    private static int minutes(String hhmm) {
        String[] p = hhmm.split(":");
        return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
    }

    private static int hours(JsonObject slot) {
        return (minutes(times(slot)[1]) - minutes(times(slot)[0])) / 60;
    }

    /** Unix seconds of a time of that day ("24:00" is the next midnight). */
    private static long at(LocalDate day, String hhmm) {
        return day.atStartOfDay(ZoneId.systemDefault()).plusMinutes(minutes(hhmm)).toEpochSecond();
    }

    static long nowSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    /** What is booked of a coach's slot on a day: the lessons not cancelled. */
    private static List<JsonObject> bookings(BackendServer s, JsonObject session) {
        List<JsonObject> out = new ArrayList<>();
        if (session == null) return out;
        for (JsonObject k : BackendServer.findAll(s.array("childOrders"), "cs_id", session.get("id").getAsString())) {
            tick(s, k);
            if (k.get("status").getAsInt() != 9) out.add(k);
        }
        return out;
    }

    private static JsonObject sessionOf(BackendServer s, int coId, String day, int stpId) {
        for (JsonObject cs : BackendServer.findAll(s.array("classSessions"), "co_id", coId)) {
            if (cs.get("day").getAsString().equals(day) && cs.get("stp_id").getAsInt() == stpId) return cs;
        }
        return null;
    }

    /** Hours still bookable in the session: subject 2 books whole slots for up to limit learners, subject 3 shares the slot's hours. */
    private static int remaining(JsonObject slot, List<JsonObject> booked) {
        if (booked.size() >= slot.get("limit").getAsInt()) return 0;
        if (slot.get("subject").getAsInt() == 2) return hours(slot);
        int left = hours(slot);
        for (JsonObject k : booked) left -= k.get("hour").getAsInt();
        return Math.max(0, left);
    }

    private static Object slotStates(BackendServer s, Call c) {
        JsonObject coach = coach(s, c.intParam("co_id", 0));
        LocalDate day = day(c.param("day"));
        JsonArray list = new JsonArray();
        for (JsonObject slot : offered(s, coach, c.intParam("subject", 2), day)) {
            List<JsonObject> booked = bookings(s, sessionOf(s, coach.get("id").getAsInt(), day.toString(), slot.get("id").getAsInt()));
            boolean mine = false;
            for (JsonObject k : booked) mine |= c.userId().equals(BackendServer.str(k, "user_id"));
            int left = at(day, times(slot)[1]) <= nowSeconds() ? 0 : remaining(slot, booked);
            JsonObject st = new JsonObject();
            st.addProperty("co_id", coach.get("id").getAsInt());
            st.addProperty("cu_id", c.userId());
            st.addProperty("stp_id", slot.get("id").getAsInt());
            st.addProperty("is_end", left == 0 ? "1" : "0");
            st.addProperty("is_appointment", mine ? "1" : "0");
            st.addProperty("remainingTime", left);
            list.add(st);
        }
        JsonObject info = new JsonObject();
        info.add("list", list);
        return info;
    }

    /** Books a slot of the enrolment's coach: an unpaid lesson order in the coach's class session of that day and slot. */
    private static Object appoint(BackendServer s, Call c) {
        JsonObject enrolment = paidEnrolment(s, c, c.intParam("orderId", 0));
        JsonObject slot = BackendServer.find(s.array("lessonSlots"), "id", c.intParam("stp_id", 0));
        if (slot == null) throw new Fail("请选择时间段");
        int subject = slot.get("subject").getAsInt();
        JsonObject coach = coach(s, coachIdFor(enrolment, subject));
        LocalDate day = day(c.param("day"));
        LocalDate today = LocalDate.now();
        if (day.isBefore(today) || !day.isBefore(today.plusDays(BOOK_DAYS))) throw new Fail("请选择合适日期");
        if (!offered(s, coach, subject, day).contains(slot)) throw new Fail("教练该时段不可预约");
        if (at(day, times(slot)[1]) <= nowSeconds()) throw new Fail("该时段已结束");
        JsonObject session = sessionOf(s, coach.get("id").getAsInt(), day.toString(), slot.get("id").getAsInt());
        List<JsonObject> booked = bookings(s, session);
        for (JsonObject k : booked) {
            if (c.userId().equals(BackendServer.str(k, "user_id"))) throw new Fail("您已预约该时段");
        }
        int hour = c.intParam("hour", 0);
        int left = remaining(slot, booked);
        if (left == 0) throw new Fail("该时段已约满");
        if (subject == 2 ? hour != hours(slot) : hour < 1 || hour > left) throw new Fail(subject == 2 ? "预约时长不正确" : "该时段剩余可约" + left + "H");
        if (session == null) {
            session = new JsonObject();
            session.addProperty("id", s.nextId("classSessions"));
            session.addProperty("co_id", coach.get("id").getAsInt());
            session.addProperty("subject", subject);
            session.addProperty("day", day.toString());
            session.addProperty("stp_id", slot.get("id").getAsInt());
            s.array("classSessions").add(session);
        }

        JsonObject k = new JsonObject();
        int id = s.nextId("childOrders");
        k.addProperty("id", id);
        k.addProperty("oid", enrolment.get("id").getAsInt());
        k.addProperty("user_id", c.userId());
        k.addProperty("ordernum", enrolment.get("ordernum").getAsString());
        k.addProperty("childordernum", new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date()) + String.format("%04d", id % 10000));
        k.addProperty("subject", subject);
        k.addProperty("co_id", coach.get("id").getAsInt());
        k.addProperty("co_name", coach.get("name").getAsString());
        k.addProperty("day", day.toString());
        k.addProperty("stp_id", slot.get("id").getAsInt());
        k.addProperty("hour", hour);
        k.addProperty("time_start", String.valueOf(at(day, times(slot)[0])));
        k.addProperty("time_finish", String.valueOf(at(day, times(slot)[1])));
        k.addProperty("date", BackendServer.now());
        k.addProperty("price", ShopServices.money(slot.get("unitPrice").getAsDouble() * hour));
        k.addProperty("payed", 0);
        k.addProperty("status", 0);
        k.addProperty("trainStatus", 0);
        k.addProperty("cs_id", session.get("id").getAsString());
        k.addProperty("effectiveSeconds", 0);
        s.array("childOrders").add(k);

        JsonObject info = ShopServices.pick(enrolment, "contacts", "phone", "address", "ordernum");
        info.addProperty("orderId", enrolment.get("id").getAsInt());
        info.addProperty("pricetotal", k.get("price").getAsString());
        info.addProperty("orderInfo", subjectName(subject) + " " + coach.get("name").getAsString() + " " + day + " " + slot.get("time").getAsString());
        info.addProperty("childId", id);
        info.addProperty("childnum", k.get("childordernum").getAsString());
        return Reply.ok("预约成功", info);
    }

    static String subjectName(int subject) {
        return subject == 2 ? "科目二" : subject == 3 ? "科目三" : subject == 1 ? "科目一" : "科目四";
    }

    // ---- lesson orders: payment hooks, the clock -----------------------------------------------------------

    /** The learner's lesson order of that id under that enrolment (Order.Pay's childId). */
    static JsonObject child(BackendServer s, Call c, JsonObject enrolment, int childId) {
        JsonObject k = BackendServer.find(s.array("childOrders"), "id", childId);
        if (k == null || !c.userId().equals(BackendServer.str(k, "user_id")) || k.get("oid").getAsInt() != enrolment.get("id").getAsInt()) {
            throw new Fail("子订单不存在");
        }
        tick(s, k);
        return k;
    }

    /** The lesson order of that number under that enrolment (the providers' childordernum). */
    static JsonObject childByNumber(BackendServer s, JsonObject enrolment, String childordernum) {
        JsonObject k = BackendServer.find(s.array("childOrders"), "childordernum", childordernum);
        if (k == null || k.get("oid").getAsInt() != enrolment.get("id").getAsInt()) throw new Fail("子订单不存在");
        return k;
    }

    /** Acts for the coach by the clock: when the lesson's session has ended, an unpaid lesson is cancelled and a confirmed one finished. */
    static void tick(BackendServer s, JsonObject k) {
        int status = k.get("status").getAsInt();
        if (status == 4 || status == 5 || status == 9) return;
        long finish = sessionTimes(s, session(s, k.get("cs_id").getAsString()))[1];
        if (nowSeconds() < finish) return;
        if (status == 0) {
            k.addProperty("status", 9);
            return;
        }
        if (status == 2) checkOut(k, finish);
        k.addProperty("status", 4);
        k.addProperty("trainStatus", k.get("effectiveSeconds").getAsInt() >= k.get("hour").getAsInt() * 3600 ? 3 : 2);
    }

    static JsonObject session(BackendServer s, String csId) {
        JsonObject cs = BackendServer.find(s.array("classSessions"), "id", csId);
        if (cs == null) throw new Fail("课程不存在");
        return cs;
    }

    /** Start and end (unix seconds) of a class session. */
    static long[] sessionTimes(BackendServer s, JsonObject cs) {
        JsonObject slot = BackendServer.find(s.array("lessonSlots"), "id", cs.get("stp_id").getAsInt());
        LocalDate day = LocalDate.parse(cs.get("day").getAsString());
        return new long[]{at(day, times(slot)[0]), at(day, times(slot)[1])};
    }

    /** Ends a check-in: the time since it (up to until) is added to the effective time. */
    static void checkOut(JsonObject k, long until) {
        long since = k.get("checkinAt").getAsLong();
        k.addProperty("effectiveSeconds", k.get("effectiveSeconds").getAsInt() + (int) Math.max(0, Math.min(until, nowSeconds()) - since));
        k.remove("checkinAt");
    }

    /** Checked-in seconds, with the running check-in up to now. */
    static int effective(JsonObject k) {
        int sec = k.get("effectiveSeconds").getAsInt();
        return k.has("checkinAt") ? sec + (int) Math.max(0, nowSeconds() - k.get("checkinAt").getAsLong()) : sec;
    }

    /** A duration as 时:分:秒 text. */
    static String clock(int seconds) {
        return String.format(Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    // ---- coupons -----------------------------------------------------------------------------------------

    private static Object coupons(BackendServer s, Call c) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject cp : BackendServer.findAll(s.array("coupons"), "user_id", c.userId())) {
            if (cp.get("type2").getAsInt() == c.intParam("type2", 1)) mine.add(0, cp);
        }
        JsonArray list = new JsonArray();
        for (JsonObject cp : ShopServices.page(mine, c)) list.add(ShopServices.pick(cp, "id", "price", "status", "time_start", "time_finish"));
        JsonObject info = new JsonObject();
        info.addProperty("count", mine.size());
        info.add("list", list);
        return info;
    }

    /** A redeem code of the data file becomes an unused coupon of the learner (once per learner and code). */
    private static Object redeem(BackendServer s, Call c) {
        String code = c.param("cg_code", "").trim().toUpperCase(Locale.ROOT);
        JsonObject kind = BackendServer.find(s.array("couponCodes"), "code", code);
        if (kind == null) throw new Fail("兑换码无效");
        for (JsonObject cp : BackendServer.findAll(s.array("coupons"), "user_id", c.userId())) {
            if (code.equals(BackendServer.str(cp, "code"))) throw new Fail("您已兑换过该兑换码");
        }
        long now = nowSeconds();
        JsonObject cp = new JsonObject();
        cp.addProperty("id", String.valueOf(s.nextId("coupons")));
        cp.addProperty("user_id", c.userId());
        cp.addProperty("code", code);
        cp.addProperty("type2", kind.get("type2").getAsInt());
        cp.addProperty("price", kind.get("price").getAsString());
        cp.addProperty("status", 1);
        cp.addProperty("time_start", String.valueOf(now));
        cp.addProperty("time_finish", String.valueOf(now + kind.get("days").getAsLong() * 86400));
        s.array("coupons").add(cp);
        return Reply.ok("兑换成功", "");
    }

    /** Order.Pay's price after the coupon couponId ("0" = none): cash takes its amount off, a discount multiplies; never below 0. */
    static double withCoupon(BackendServer s, Call c, double price) {
        JsonObject cp = coupon(s, c);
        if (cp == null) return price;
        double value = Double.parseDouble(cp.get("price").getAsString());
        double end = cp.get("type2").getAsInt() == 1 ? price - value : price * value;
        return Math.round(Math.max(0, end) * 100) / 100.0;
    }

    /** Marks the payment's coupon used. */
    static void useCoupon(BackendServer s, Call c) {
        JsonObject cp = coupon(s, c);
        if (cp != null) cp.addProperty("status", 0);
    }

    private static JsonObject coupon(BackendServer s, Call c) {
        String id = c.param("couponId", "0");
        if ("0".equals(id)) return null;
        JsonObject cp = BackendServer.find(s.array("coupons"), "id", id);
        if (cp == null || !c.userId().equals(BackendServer.str(cp, "user_id")) || cp.get("status").getAsInt() != 1) {
            throw new Fail("优惠券不可用");
        }
        if (Long.parseLong(cp.get("time_finish").getAsString()) < nowSeconds()) throw new Fail("优惠券已过期");
        return cp;
    }

    // ---- schedule ------------------------------------------------------------------------------------------

    /** The learner's paid lessons of a subject that are not cancelled, newest first. */
    static List<JsonObject> schedule(BackendServer s, Call c, int subject) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject k : BackendServer.findAll(s.array("childOrders"), "user_id", c.userId())) {
            tick(s, k);
            if (k.get("subject").getAsInt() == subject && k.get("payed").getAsInt() == 1 && k.get("status").getAsInt() != 9) out.add(0, k);
        }
        return out;
    }

    private static Object scheduleList(BackendServer s, Call c) {
        JsonArray list = new JsonArray();
        for (JsonObject k : ShopServices.page(schedule(s, c, c.intParam("subject", 2)), c)) {
            JsonObject slot = BackendServer.find(s.array("lessonSlots"), "id", k.get("stp_id").getAsInt());
            JsonObject row = new JsonObject();
            row.addProperty("timestamp", k.get("day").getAsString());
            row.addProperty("timeInterval", slot.get("time").getAsString());
            row.addProperty("title", subjectName(k.get("subject").getAsInt()) + "练车 · " + k.get("co_name").getAsString());
            row.addProperty("appointmentLength", k.get("hour").getAsInt() + "H");
            row.addProperty("effectiveLength", clock(effective(k)));
            row.addProperty("week", WEEK[LocalDate.parse(k.get("day").getAsString()).getDayOfWeek().getValue() - 1]);
            row.addProperty("is_done", k.get("status").getAsInt() >= 4 ? 1 : 0);
            row.addProperty("cs_id", k.get("cs_id").getAsString());
            list.add(row);
        }
        JsonObject info = new JsonObject();
        info.add("list", list);
        return info;
    }

    private static Object scheduleDetail(BackendServer s, Call c) {
        List<JsonObject> lessons = schedule(s, c, c.intParam("subject", 2));
        int seconds = 0;
        for (JsonObject k : lessons) seconds += effective(k);
        JsonObject info = new JsonObject();
        info.addProperty("arrangedNum", String.valueOf(lessons.size()));
        info.addProperty("effectiveHours", String.format(Locale.ROOT, "%.1f", seconds / 3600.0));
        return info;
    }

    // ---- lesson orders: lists, cancel, evaluate -----------------------------------------------------------

    /** The learner's lesson orders (of the enrolment orderId when given; subject 0 = all), newest first; type = the tab's state. */
    private static Object lessonOrders(BackendServer s, Call c) {
        int orderId = c.intParam("orderId", 0);
        int subject = c.intParam("subject", 0);
        int type = c.intParam("type", -1);
        JsonArray list = new JsonArray();
        List<JsonObject> mine = BackendServer.findAll(s.array("childOrders"), "user_id", c.userId());
        for (int i = mine.size() - 1; i >= 0; i--) {
            JsonObject k = mine.get(i);
            tick(s, k);
            int status = k.get("status").getAsInt();
            if (orderId > 0 && k.get("oid").getAsInt() != orderId || subject != 0 && k.get("subject").getAsInt() != subject) continue;
            if (type == 0 && status != 0 || type == 1 && (status < 1 || status > 3) || type == 4 && status != 4 && status != 5 || type == 9 && status != 9) {
                continue;
            }
            JsonObject row = ShopServices.pick(k, "oid", "id", "ordernum", "childordernum", "co_name", "time_start", "time_finish", "date",
                    "subject", "payed", "trainStatus", "status", "price", "cs_id");
            row.addProperty("hour", k.get("hour").getAsString());
            row.addProperty("ActualHour", clock(effective(k)));
            list.add(row);
        }
        JsonObject info = new JsonObject();
        info.add("list", list);
        return info;
    }

    /**
     * Cancels an enrolment (childId -1: while unpaid, or paid but not yet confirmed) or a lesson of it (while the
     * coach has not confirmed it); a paid one is refunded to the balance.
     */
    private static Object cancel(BackendServer s, Call c) {
        JsonObject order = ShopServices.ownOrder(s, c, c.intParam("orderId", 0));
        int childId = c.intParam("childId", -1);
        JsonObject bill = childId == -1 ? order : child(s, c, order, childId);
        int status = bill.get("status").getAsInt();
        if (status == 9) throw new Fail("订单已取消");
        if (bill.get("payed").getAsInt() == 1 && status != 0) throw new Fail(childId == -1 ? "订单已确认，不能取消" : "教练已确认，不能取消");
        if (bill.get("payed").getAsInt() == 1) {
            JsonObject user = c.user();
            double remain = Double.parseDouble(BackendServer.str(user, "remainSum") == null ? "0" : BackendServer.str(user, "remainSum"));
            user.addProperty("remainSum", ShopServices.money(remain + Double.parseDouble(BackendServer.str(bill, childId == -1 ? "pricetotal" : "price"))));
            bill.addProperty("payed", 2);
        }
        bill.addProperty("status", 9);
        return Reply.ok("取消成功", "");
    }

    /** Rates a finished lesson: five stars and a remark; the coach's rating takes it in. */
    private static Object evaluate(BackendServer s, Call c) {
        JsonObject k = child(s, c, ShopServices.ownOrder(s, c, c.intParam("orderId", 0)), c.intParam("childId", 0));
        if (k.get("status").getAsInt() != 4) throw new Fail(k.get("status").getAsInt() == 5 ? "该课程已评价" : "练车完成后才能评价");
        String remark = c.param("remark", "");
        if (remark.trim().isEmpty()) throw new Fail("请填写评价内容");
        JsonObject e = new JsonObject();
        double sum = 0;
        for (String key : new String[]{"eService", "eService2", "eService3", "eService4", "eService5"}) {
            double stars = c.doubleParam(key, 0);
            if (stars < 0 || stars > 5) throw new Fail("评分不正确");
            e.addProperty(key, stars);
            sum += stars;
        }
        e.addProperty("remark", remark);
        e.addProperty("timestamp", BackendServer.now());
        k.add("evaluation", e);
        k.addProperty("status", 5);
        JsonObject coach = coach(s, k.get("co_id").getAsInt());
        int n = coach.get("evaluateNum").getAsInt();
        coach.addProperty("evaluate", Math.round((coach.get("evaluate").getAsDouble() * n + sum / 5) / (n + 1) * 10) / 10.0);
        coach.addProperty("evaluateNum", n + 1);
        return Reply.ok("评价成功", "");
    }

    // ---- class sessions and check-in ------------------------------------------------------------------------

    /** A class session the learner booked: its coach, its time and state by the clock, and its learners. */
    private static Object classSession(BackendServer s, Call c) {
        JsonObject cs = session(s, c.param("cs_id", ""));
        List<JsonObject> learners = bookings(s, cs);
        boolean mine = false;
        for (JsonObject k : learners) mine |= c.userId().equals(BackendServer.str(k, "user_id"));
        if (!mine) throw new Fail("课程不存在");
        JsonObject slot = BackendServer.find(s.array("lessonSlots"), "id", cs.get("stp_id").getAsInt());
        long[] times = sessionTimes(s, cs);
        long now = nowSeconds();
        JsonObject coach = coach(s, cs.get("co_id").getAsInt());
        JsonObject coachInfo = ShopServices.pick(coach, "headimg", "name", "cf_name", "phone");
        coachInfo.addProperty("level", coach.get("level").getAsString());
        JsonObject csInfo = new JsonObject();
        csInfo.addProperty("subject", subjectName(cs.get("subject").getAsInt()));
        csInfo.addProperty("day", cs.get("day").getAsString() + " " + slot.get("time").getAsString());
        csInfo.addProperty("hour", String.valueOf(hours(slot)));
        csInfo.addProperty("dur", Math.max(0, Math.min(now, times[1]) - times[0]));
        csInfo.addProperty("status", now < times[0] ? "0" : now < times[1] ? "1" : "3");
        csInfo.addProperty("limit", slot.get("limit").getAsString());
        JsonArray customer = new JsonArray();
        for (JsonObject k : learners) {
            JsonObject user = s.userById(k.get("user_id").getAsString());
            JsonObject l = new JsonObject();
            l.addProperty("user_id", k.get("user_id").getAsString());
            String name = BackendServer.str(user, "name");
            l.addProperty("name", name != null ? name : "学员" + user.get("phone").getAsString().substring(7));
            l.addProperty("headimg", BackendServer.str(user, "headimg") != null ? BackendServer.str(user, "headimg") : "");
            l.addProperty("status", k.get("status").getAsString());
            l.addProperty("appointmentHours", k.get("hour").getAsString());
            l.addProperty("effectiveHours", effective(k));
            l.addProperty("childId", k.get("id").getAsInt());
            customer.add(l);
        }
        JsonObject info = new JsonObject();
        info.add("coachInfo", coachInfo);
        info.add("csInfo", csInfo);
        info.add("customer", customer);
        return info;
    }

    /** The learner's own lesson order of childId, brought up to the clock. */
    private static JsonObject ownLesson(BackendServer s, Call c) {
        JsonObject k = BackendServer.find(s.array("childOrders"), "id", c.intParam("childId", 0));
        if (k == null || !c.userId().equals(BackendServer.str(k, "user_id"))) throw new Fail("子订单不存在");
        tick(s, k);
        return k;
    }

    /** Start (confirmed) or continue (resting) practice while the class session runs. */
    private static Object checkIn(BackendServer s, Call c) {
        JsonObject k = ownLesson(s, c);
        if (!k.get("cs_id").getAsString().equals(c.param("cs_id"))) throw new Fail("课程不存在");
        long[] times = sessionTimes(s, session(s, k.get("cs_id").getAsString()));
        if (nowSeconds() < times[0]) throw new Fail("课程尚未开始");
        if (nowSeconds() >= times[1]) throw new Fail("课程已结束");
        int status = k.get("status").getAsInt();
        if (status != 1 && status != 3) throw new Fail(status == 2 ? "正在练车中" : "当前状态不能开始练车");
        k.addProperty("status", 2);
        k.addProperty("trainStatus", 1);
        k.addProperty("checkinAt", nowSeconds());
        place(k, c);
        return Reply.ok(status == 1 ? "开始练车" : "继续练车", "");
    }

    /** Where the learner's device was at the last check-in or check-out (the location the app stored at launch). */
    private static void place(JsonObject k, Call c) {
        k.addProperty("latitude", c.param("latitude", ""));
        k.addProperty("longitude", c.param("longitude", ""));
    }

    /** Ends a check-in: its time is added to the learner's effective time; the lesson is done once its hours are. */
    private static Object checkOut(BackendServer s, Call c) {
        JsonObject k = ownLesson(s, c);
        if (k.get("status").getAsInt() != 2) throw new Fail("当前不在练车中");
        checkOut(k, sessionTimes(s, session(s, k.get("cs_id").getAsString()))[1]);
        place(k, c);
        boolean done = k.get("effectiveSeconds").getAsInt() >= k.get("hour").getAsInt() * 3600;
        k.addProperty("status", done ? 4 : 3);
        if (done) k.addProperty("trainStatus", 3);
        return Reply.ok("已结束练车", "");
    }
}

