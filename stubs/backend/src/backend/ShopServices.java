/*
 * Replacement for the app's backend server, shop part (tab 0): banners, class packages (goods) with their
 * training fields and schools, the area tree, the learner's addresses, the enrolment order and its payment.
 * Starting data: banners, goods (cf_ids = the package's training fields), fields, schools, areas.
 * State: addresses (one default per learner), orders, users[].remainSum (balance, text with two decimals).
 * An enrolment order (root array orders): id, ordernum, user_id, m_id, service_type (package name),
 * areaid/areaname (the package's city), pricetotal (text), payed (0 unpaid, 1 paid, 2 refunded), status
 * (0 待确认, 1 已确认 … 9 已取消), timestamp (created, unix s), cf_id, cf_name, school (-1 none), co_id, num,
 * contacts, phone, address, latitude, longitude, progress [{timestamp, content}], payment, paytime, endPrice
 * (the amount Order.Pay last quoted for WeChat/Alipay).
 * Wx.Payment and AliPay.Payment stand in for the providers' order creation only: no provider reports back,
 * so only Order.Pay with payment 1 (balance) marks an order paid. The lesson orders of LessonServices are paid
 * the same way (childId, childordernum), optionally with a coupon (couponId: LessonServices.withCoupon).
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
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class ShopServices {

    private ShopServices() {
    }

    static void register(BackendServer s) {
        s.register("Banner.GetList", c -> banners(s, c));
        s.register("Merchandise.GetList_Admin", c -> goodsList(s, c));
        s.register("Merchandise.GetMerchandiseInfo", c -> pick(goods(s, c.intParam("m_id", 0)),
                "id", "name", "price", "big_img", "small_img", "spec", "flagtext", "detail"));
        s.register("CompanyField.GetListByMid", c -> fieldsOf(s, goods(s, c.intParam("m_id", 0))));
        s.register("School.GetList", c -> listInfo(s.array("schools"), "id", "name"));
        s.register("Area.GetProvinceArea", c -> Reply.rawData(areasUnder(s, 0)));
        s.register("Area.GetCityArea", c -> Reply.rawData(areasUnder(s, c.intParam("parentId", -1))));
        s.register("Addre.Add", c -> addAddress(s, c));
        s.register("Addre.GetList", c -> addressList(s, c));
        s.register("Addre.EditDefault", c -> setDefault(s, c));
        s.register("Addre.GetDef", c -> {
            JsonObject def = defaultAddress(s, c.userId());
            if (def == null) throw new Fail("请添加地址信息");
            return addressInfo(def);
        });
        s.register("Addre.Delete", c -> {
            s.array("addresses").remove(ownAddress(s, c));
            return Reply.ok("删除成功", "");
        });
        s.register("Order.Add", c -> addOrder(s, c));
        s.register("Order.GetDetail", c -> orderDetail(s, c));
        s.register("Order.Pay", c -> pay(s, c));
        s.register("Wx.Payment", c -> wxPayment(s, c));
        s.register("AliPay.Payment", c -> aliPayment(s, c));
    }

    // ---- banners, goods ---------------------------------------------------------------------------------

    /** The banners of that type for the city and the nationwide ones (area_id 0). */
    private static Object banners(BackendServer s, Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.array("banners")) {
            JsonObject b = e.getAsJsonObject();
            String area = b.get("area_id").getAsString();
            if (b.get("type").getAsString().equals(c.param("type", "3")) && (area.equals("0") || area.equals(c.param("area_id")))) {
                out.add(pick(b, "url", "link", "title", "id"));
            }
        }
        return out;
    }

    private static Object goodsList(BackendServer s, Call c) {
        List<JsonObject> all = BackendServer.findAll(s.array("goods"), "area_id", c.intParam("areaid", 0));
        JsonArray list = new JsonArray();
        for (JsonObject g : page(all, c)) list.add(pick(g, "id", "area_id", "big_img", "name", "price"));
        JsonObject info = new JsonObject();
        info.addProperty("count", all.size());
        info.add("list", list);
        return info;
    }

    static JsonObject goods(BackendServer s, int mId) {
        JsonObject g = BackendServer.find(s.array("goods"), "id", mId);
        if (g == null) throw new Fail("商品不存在");
        return g;
    }

    private static JsonObject fieldsOf(BackendServer s, JsonObject goods) {
        JsonArray fields = new JsonArray();
        for (JsonElement id : goods.getAsJsonArray("cf_ids")) {
            fields.add(pick(BackendServer.find(s.array("fields"), "cf_id", id.getAsInt()), "cf_id", "cf_name"));
        }
        JsonObject info = new JsonObject();
        info.add("list", fields);
        return info;
    }

    private static JsonArray areasUnder(BackendServer s, int parentId) {
        JsonArray out = new JsonArray();
        for (JsonObject a : BackendServer.findAll(s.array("areas"), "parentid", parentId)) {
            out.add(pick(a, "areaid", "name", "parentid", "joinname"));
        }
        return out;
    }

    // ---- addresses ----------------------------------------------------------------------------------------

    private static Object addAddress(BackendServer s, Call c) {
        String name = c.param("name", "");
        String tel = c.param("tel", "");
        String addr = c.param("addr", "");
        if (name.isEmpty()) throw new Fail("姓名必填");
        if (!tel.matches("1\\d{10}")) throw new Fail("手机号码不正确");
        if (addr.isEmpty()) throw new Fail("地址必填");
        int areaId = c.intParam("area_id", 0);
        JsonObject area = BackendServer.find(s.array("areas"), "areaid", areaId);
        if (area == null || !BackendServer.findAll(s.array("areas"), "parentid", areaId).isEmpty()) {
            throw new Fail("请选择省市区");   // a district: a leaf of the area tree
        }
        JsonObject a = new JsonObject();
        a.addProperty("id", s.nextId("addresses"));
        a.addProperty("user_id", c.userId());
        a.addProperty("name", name);
        a.addProperty("tel", tel);
        a.addProperty("addr", addr);
        a.addProperty("area_id", areaId);
        a.addProperty("areaname", c.param("areaname", BackendServer.str(area, "name")));
        a.addProperty("door", "");
        a.addProperty("latitude", c.param("latitude", ""));
        a.addProperty("longitude", c.param("longitude", ""));
        a.addProperty("def", defaultAddress(s, c.userId()) == null ? 1 : 0);
        s.array("addresses").add(a);
        return Reply.ok("添加成功", "");
    }

    private static Object addressList(BackendServer s, Call c) {
        List<JsonObject> all = BackendServer.findAll(s.array("addresses"), "user_id", c.userId());
        JsonArray list = new JsonArray();
        for (JsonObject a : page(all, c)) list.add(addressInfo(a));
        JsonObject info = new JsonObject();
        info.addProperty("count", all.size());
        info.add("list", list);
        return info;
    }

    private static Object setDefault(BackendServer s, Call c) {
        JsonObject chosen = ownAddress(s, c);
        for (JsonObject a : BackendServer.findAll(s.array("addresses"), "user_id", c.userId())) {
            a.addProperty("def", a == chosen ? 1 : 0);
        }
        return Reply.ok("设置成功", chosen.get("id").getAsInt());
    }

    static JsonObject defaultAddress(BackendServer s, String userId) {
        for (JsonObject a : BackendServer.findAll(s.array("addresses"), "user_id", userId)) {
            if (a.get("def").getAsInt() == 1) return a;
        }
        return null;
    }

    private static JsonObject ownAddress(BackendServer s, Call c) {
        JsonObject a = BackendServer.find(s.array("addresses"), "id", c.intParam("ad_id", 0));
        if (a == null || !c.userId().equals(BackendServer.str(a, "user_id"))) throw new Fail("地址不存在");
        return a;
    }

    private static JsonObject addressInfo(JsonObject a) {
        return pick(a, "id", "name", "tel", "addr", "area_id", "areaname", "door", "latitude", "longitude", "def");
    }

    // ---- enrolment order, payment -------------------------------------------------------------------------

    private static Object addOrder(BackendServer s, Call c) {
        JsonObject goods = goods(s, c.intParam("m_id", 0));
        String contacts = c.param("contacts", "");
        String phone = c.param("phone", "");
        String address = c.param("address", "");
        int areaId = c.intParam("areaid", 0);
        if (contacts.isEmpty() || phone.isEmpty() || address.isEmpty() || areaId == 0) throw new Fail("默认地址不正确");
        int cfId = c.intParam("cf_id", -1);
        JsonObject field = null;
        for (JsonElement id : goods.getAsJsonArray("cf_ids")) {
            if (id.getAsInt() == cfId) field = BackendServer.find(s.array("fields"), "cf_id", cfId);
        }
        if (field == null) throw new Fail("请选择场地");
        int school = c.intParam("school", -1);
        if (school != -1 && BackendServer.find(s.array("schools"), "id", school) == null) throw new Fail("学校不存在");
        int num = Math.max(1, c.intParam("num", 1));

        JsonObject o = new JsonObject();
        int id = s.nextId("orders");
        String now = BackendServer.now();
        o.addProperty("id", id);
        o.addProperty("ordernum", new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date()) + String.format("%04d", id % 10000));
        o.addProperty("user_id", c.userId());
        o.addProperty("m_id", goods.get("id").getAsInt());
        o.addProperty("service_type", goods.get("name").getAsString());
        o.addProperty("areaid", goods.get("area_id").getAsInt());
        o.addProperty("areaname", BackendServer.str(BackendServer.find(s.array("areas"), "areaid", goods.get("area_id").getAsInt()), "name"));
        o.addProperty("pricetotal", money(goods.get("price").getAsDouble() * num));
        o.addProperty("payed", 0);
        o.addProperty("status", 0);
        o.addProperty("timestamp", now);
        o.addProperty("cf_id", cfId);
        o.addProperty("cf_name", field.get("cf_name").getAsString());
        o.addProperty("school", school);
        o.addProperty("co_id", c.intParam("co_id", 0));
        o.addProperty("num", num);
        o.addProperty("contacts", contacts);
        o.addProperty("phone", phone);
        o.addProperty("address", address);
        o.addProperty("latitude", c.param("latitude", ""));
        o.addProperty("longitude", c.param("longitude", ""));
        o.add("progress", new JsonArray());
        progress(o, now, "订单已提交，待支付");
        s.array("orders").add(o);

        JsonObject info = pick(o, "ordernum", "contacts", "phone", "address", "pricetotal", "service_type");
        info.addProperty("orderId", id);
        info.addProperty("childId", -1);
        info.addProperty("childnum", "-1");
        return Reply.ok("下单成功", info);
    }

    /** The learner's own order of that id. */
    static JsonObject ownOrder(BackendServer s, Call c, int orderId) {
        JsonObject o = BackendServer.find(s.array("orders"), "id", orderId);
        if (o == null || !c.userId().equals(BackendServer.str(o, "user_id"))) throw new Fail("订单不存在");
        return o;
    }

    /** What a payment settles: the enrolment itself for childId -1, else one of its lesson orders. */
    private static JsonObject bill(BackendServer s, Call c, JsonObject order) {
        int childId = c.intParam("childId", -1);
        return childId == -1 ? order : LessonServices.child(s, c, order, childId);
    }

    private static Object orderDetail(BackendServer s, Call c) {
        JsonObject order = ownOrder(s, c, c.intParam("orderId", 0));
        JsonObject bill = bill(s, c, order);
        JsonObject info = pick(bill, "id", "ordernum", "pricetotal", "payed", "status", "timestamp", "progress");
        info.addProperty("service_type", order.get("service_type").getAsString());
        return info;
    }

    private static Object pay(BackendServer s, Call c) {
        JsonObject order = ownOrder(s, c, c.intParam("orderId", 0));
        JsonObject bill = bill(s, c, order);
        int payment = c.intParam("payment", 1);
        if (payment < 1 || payment > 3) throw new Fail("请选择支付方式");
        if (order.get("status").getAsInt() == 9 || bill.get("status").getAsInt() == 9) throw new Fail("订单已取消");
        if (bill.get("payed").getAsInt() != 0) throw new Fail("订单已支付");
        double endPrice = LessonServices.withCoupon(s, c, Double.parseDouble(BackendServer.str(bill, bill.has("pricetotal") ? "pricetotal" : "price")));
        JsonObject user = c.user();
        double remain = Double.parseDouble(BackendServer.str(user, "remainSum") == null ? "0" : BackendServer.str(user, "remainSum"));
        String msg = payment == 2 ? "请在微信中完成支付" : "请在支付宝中完成支付";
        if (payment == 1) {
            if (remain < endPrice) throw new Fail("余额不足，请选择其他支付方式");
            remain -= endPrice;
            user.addProperty("remainSum", money(remain));
            settle(s, bill, payment);
            LessonServices.useCoupon(s, c);
            msg = "支付成功";
        } else {
            bill.addProperty("endPrice", money(endPrice));   // the amount the provider order must ask
        }
        JsonObject info = new JsonObject();
        info.addProperty("remain", remain);
        info.addProperty("endPrice", endPrice);
        return Reply.ok(msg, info);
    }

    /** Marks a bill paid; a paid enrolment is confirmed at once (no school staff side here) and gets its coaches; a paid lesson is confirmed (no coach side). */
    static void settle(BackendServer s, JsonObject bill, int payment) {
        String now = BackendServer.now();
        bill.addProperty("payed", 1);
        bill.addProperty("status", 1);
        bill.addProperty("payment", payment);
        bill.addProperty("paytime", now);
        if (bill.has("progress")) progress(bill, now, "订单已支付");
        if (bill.has("m_id")) LessonServices.assignCoaches(s, bill);
    }

    /** The unpaid order (or lesson order, childordernum) a provider payment is for, checked against the amount Order.Pay quoted. */
    private static JsonObject payable(BackendServer s, Call c, double amount) {
        JsonObject o = BackendServer.find(s.array("orders"), "ordernum", c.param("ordernum", ""));
        if (o == null || !c.userId().equals(BackendServer.str(o, "user_id"))) throw new Fail("订单不存在");
        String childnum = c.param("childordernum", "-1");
        JsonObject bill = "-1".equals(childnum) ? o : LessonServices.childByNumber(s, o, childnum);
        if (bill.get("payed").getAsInt() != 0) throw new Fail("订单已支付");
        String quoted = BackendServer.str(bill, "endPrice");
        if (quoted == null || Math.abs(Double.parseDouble(quoted) - amount) > 0.005) throw new Fail("支付金额不正确");
        return bill;
    }

    private static Object wxPayment(BackendServer s, Call c) {
        JsonObject o = payable(s, c, c.doubleParam("totalfee", -1) / 100);
        JsonObject info = new JsonObject();
        info.addProperty("mch_id", "1000000001");
        // WeChat Pay creates the prepay_id itself when the merchant places an order with it. This
        // stub instead builds it locally from the order number and calls no provider, and it
        // answers with fixed merchant and app ids rather than ones WeChat assigned.
        info.addProperty("prepay_id", "wx" + o.get("ordernum").getAsString());
        info.addProperty("appId", "wx0000000000000000");
        info.addProperty("nonceStr", Long.toHexString(BackendServer.random().nextLong()));
        info.addProperty("trade_type", "APP");
        info.addProperty("key", "00000000000000000000000000000000");
        return info;
    }

    private static Object aliPayment(BackendServer s, Call c) {
        JsonObject o = payable(s, c, c.doubleParam("totalfee", -1));
        // For alipay.trade.app.pay, Alipay expects sign to be an RSA2 signature over the other
        // parameters, as sign_type states, and expects out_trade_no and total_amount inside a
        // biz_content JSON parameter. This stub appends a random hex number as sign and puts those
        // two values at the top level.
        return "app_id=2000000000000000&method=alipay.trade.app.pay&charset=utf-8&sign_type=RSA2&version=1.0"
                + "&timestamp=" + BackendServer.now() + "&out_trade_no=" + o.get("ordernum").getAsString()
                + "&total_amount=" + o.get("endPrice").getAsString() + "&sign=" + Long.toHexString(BackendServer.random().nextLong());
    }

    private static void progress(JsonObject order, String timestamp, String content) {
        JsonObject p = new JsonObject();
        p.addProperty("timestamp", timestamp);
        p.addProperty("content", content);
        order.getAsJsonArray("progress").add(p);
    }

    // ---- helpers ------------------------------------------------------------------------------------------

    /** Amount as the app shows it: text with two decimals. */
    static String money(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }

    /** A copy with only those members. */
    static JsonObject pick(JsonObject o, String... keys) {
        JsonObject out = new JsonObject();
        for (String k : keys) {
            if (o.has(k)) out.add(k, o.get(k).deepCopy());
        }
        return out;
    }

    private static JsonObject listInfo(JsonArray all, String... keys) {
        JsonArray list = new JsonArray();
        for (JsonElement e : all) list.add(pick(e.getAsJsonObject(), keys));
        JsonObject info = new JsonObject();
        info.add("list", list);
        return info;
    }

    /** The page limit_page (from 1) of limit_count items. */
    static List<JsonObject> page(List<JsonObject> all, Call c) {
        int count = Math.max(1, c.intParam("limit_count", 20));
        int from = (Math.max(1, c.intParam("limit_page", 1)) - 1) * count;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + count));
    }
}
