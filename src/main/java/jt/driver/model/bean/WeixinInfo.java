// The app's WeChat pay order, as the server's Wx.Payment answer gives it; jt.driver.wxapi.WeiXin
// turns it into a signed PayReq. Passed between screens in an Intent (Serializable).
package jt.driver.model.bean;

import java.io.Serializable;

public class WeixinInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String mch_id;
    private String prepay_id;
    private String appid;
    private String nonce_str;
    private String trade_type;
    private String key;

    public WeixinInfo() {
    }

    public String getMch_id() {
        return mch_id;
    }

    public void setMch_id(String mch_id) {
        this.mch_id = mch_id;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public void setPrepay_id(String prepay_id) {
        this.prepay_id = prepay_id;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public void setNonce_str(String nonce_str) {
        this.nonce_str = nonce_str;
    }

    public String getTrade_type() {
        return trade_type;
    }

    public void setTrade_type(String trade_type) {
        this.trade_type = trade_type;
    }

    /** The merchant's signing key: never print it. */
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
