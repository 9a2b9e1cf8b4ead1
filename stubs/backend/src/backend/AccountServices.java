/*
 * Replacement for the app's backend server, account part: SMS-code login (the SMS service is stood in for by
 * printing the code), logout, and the city lookup by location (stands in for the Baidu lookup on the server).
 * Services: User.GetAuthCode, User.Login, User.Loginout, Baidu.GetAreaByLatLng.
 */
package backend;

import backend.BackendServer.Call;
import backend.BackendServer.Fail;
import backend.BackendServer.Reply;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public final class AccountServices {

    private AccountServices() {
    }

    static void register(BackendServer s) {
        s.register("User.GetAuthCode", c -> getAuthCode(s, c));
        s.register("User.Login", c -> login(s, c));
        s.register("User.Loginout", c -> {
            s.logout(c.param("token"));
            return Reply.ok("退出成功", "");
        });
        s.register("Baidu.GetAreaByLatLng", c -> areaByLatLng(s, c));
    }

    /** The last code issued to that phone (tests cannot read the printed SMS), or null. */
    public static String lastCode(BackendServer s, String phone) {
        return BackendServer.str(s.object("authCodes"), phone);
    }

    private static String phone(Call c) {
        String phone = c.param("username", "");
        if (!phone.matches("1\\d{10}")) throw new Fail("请输入正确的手机号");
        return phone;
    }

    private static Object getAuthCode(BackendServer s, Call c) {
        String phone = phone(c);
        String code = String.format("%06d", BackendServer.random().nextInt(1000000));
        s.object("authCodes").addProperty(phone, code);   // stays valid until the next one (the app's auto-login re-sends it)
        System.out.println("[SMS] 验证码 " + code + " → " + phone);
        JsonObject data = new JsonObject();
        data.addProperty("code", 0);
        data.addProperty("msg", "验证码已发送");
        return Reply.rawData(data);
    }

    private static Object login(BackendServer s, Call c) {
        String phone = phone(c);
        String issued = lastCode(s, phone);
        if (issued == null) throw new Fail("请先获取验证码");
        if (!issued.equals(c.param("password"))) throw new Fail("验证码错误");

        JsonObject user = BackendServer.find(s.array("users"), "phone", phone);
        boolean isNew = user == null;
        if (isNew) {
            user = new JsonObject();
            for (Map.Entry<String, JsonElement> e : s.object("userDefaults").entrySet()) user.add(e.getKey(), e.getValue().deepCopy());
            int id = s.nextId("users");
            user.addProperty("id", id);
            user.addProperty("user_id", String.valueOf(id));
            user.addProperty("phone", phone);
            user.addProperty("created", BackendServer.now());
            s.array("users").add(user);
        }
        JsonObject info = new JsonObject();
        info.addProperty("user_id", user.get("user_id").getAsString());
        info.addProperty("token", s.login(user));
        info.addProperty("status", BackendServer.str(user, "status"));
        info.addProperty("isbind", user.has("isbind") ? user.get("isbind").getAsInt() : 0);
        info.addProperty("is_new", isNew ? 1 : 0);
        info.add("name", BackendServer.toJson(user.get("name")));
        info.add("headimg", BackendServer.toJson(user.get("headimg")));
        return Reply.ok("登录成功", info);
    }

    /** The city (area with a centre) nearest to the given point. */
    private static Object areaByLatLng(BackendServer s, Call c) {
        double lat = c.doubleParam("latitude", Double.NaN);
        double lng = c.doubleParam("longitude", Double.NaN);
        if (Double.isNaN(lat) || Double.isNaN(lng) || Math.abs(lat) > 90 || Math.abs(lng) > 180 || (lat == 0 && lng == 0)) {
            throw new Fail("无法获取当前位置");
        }
        JsonObject best = null;
        double bestDist = Double.MAX_VALUE;
        for (JsonElement e : s.array("areas")) {
            JsonObject a = e.getAsJsonObject();
            if (!a.has("lat") || !a.has("lng")) continue;
            double dLat = a.get("lat").getAsDouble() - lat;
            double dLng = (a.get("lng").getAsDouble() - lng) * Math.cos(Math.toRadians(lat));
            double dist = dLat * dLat + dLng * dLng;
            if (dist < bestDist) {
                bestDist = dist;
                best = a;
            }
        }
        if (best == null) throw new Fail("暂无开通城市");
        JsonObject info = new JsonObject();
        info.addProperty("areaid", best.get("areaid").getAsInt());
        info.addProperty("areaname", best.get("name").getAsString());
        return info;
    }
}
