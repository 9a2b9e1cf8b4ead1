// The app's WeChat pay launcher, over the WeChat Open SDK (com.tencent.mm.opensdk, served): builds a
// PayReq from the server's order (WeixinInfo), signs it the standard WeChat way (MD5 of the sorted
// fields plus "&key=" and the merchant key, upper-case hex) and sends it to the WeChat app. Without
// the WeChat app sendReq returns false and nothing is paid; the answer comes to WXPayEntryActivity.
package jt.driver.wxapi;

import android.app.Activity;
import android.util.Log;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

import jt.driver.model.bean.WeixinInfo;
import jt.driver.utils.Sp;

public final class WeiXin {
    private static final String TAG = "WeiXin";

    private WeiXin() {
    }

    /** Sends the pay request for info to WeChat; returns the API used. */
    public static IWXAPI createWXAPI(WeixinInfo info, Activity activity) {
        String appId = info.getAppid();
        if (appId != null && !appId.isEmpty()) {
            Sp.INSTANCE.setWex_appid(appId);
        }
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);
        api.registerApp(appId);
        PayReq request = buildPayReq(info, System.currentTimeMillis() / 1000);
        if (!api.sendReq(request)) {
            Log.w(TAG, "WeChat did not take the pay request (WeChat app missing?)");
        }
        return api;
    }

    /** The signed pay request for info at timeSeconds (seconds since the epoch). */
    public static PayReq buildPayReq(WeixinInfo info, long timeSeconds) {
        PayReq request = new PayReq();
        request.appId = info.getAppid();
        request.partnerId = info.getMch_id();
        request.prepayId = info.getPrepay_id();
        request.nonceStr = info.getNonce_str();
        request.timeStamp = String.valueOf(timeSeconds);
        request.packageValue = "Sign=WXPay";

        Map<String, String> fields = new TreeMap<>();
        fields.put("appid", request.appId);
        fields.put("noncestr", request.nonceStr);
        fields.put("package", request.packageValue);
        fields.put("partnerid", request.partnerId);
        fields.put("prepayid", request.prepayId);
        fields.put("timestamp", request.timeStamp);
        request.sign = sign(fields, info.getKey());
        return request;
    }

    /** WeChat pay signature: "k1=v1&k2=v2...&key=KEY" over the non-empty fields in key order, MD5, upper-case hex. */
    public static String sign(Map<String, String> fields, String key) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> field : new TreeMap<>(fields).entrySet()) {
            if (field.getValue() != null && !field.getValue().isEmpty()) {
                text.append(field.getKey()).append('=').append(field.getValue()).append('&');
            }
        }
        text.append("key=").append(key != null ? key : "");
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
