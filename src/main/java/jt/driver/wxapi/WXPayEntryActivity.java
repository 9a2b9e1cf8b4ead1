// The app's WeChat pay answer screen (WXPayEntryActivity, the class WeChat calls back), over the
// WeChat Open SDK (served): hands its intent to the SDK; a pay answer with errCode 0 (paid) sends the
// broadcast Sp.APP_BORADCASTRECEIVER4 ("weixpay_end") to this app; every answer ends the screen.
package jt.driver.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import jt.driver.utils.Sp;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Sp.INSTANCE.getWex_appid());
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        boolean handled;
        try {
            handled = api.handleIntent(intent, this);
        } catch (RuntimeException e) {
            handled = false;
        }
        if (!handled) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp != null && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            Intent paid = new Intent(Sp.INSTANCE.getAPP_BORADCASTRECEIVER4());
            paid.setPackage(getPackageName());
            sendBroadcast(paid);
        }
        finish();
    }
}
