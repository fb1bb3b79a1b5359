/*
 * Handles WeChat callback intents by passing each one to the SDK, which calls back onReq or onResp
 * on this activity. A successful pay response is posted as PaySuccessEvent on the default
 * EventBus. Every response then closes the screen.
 */
package com.calratra.oldphoto.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calratra.oldphoto.APPConfig;
import com.calratra.oldphoto.event.PaySuccessEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat delivers the payment result here (the SDK finds it as &lt;package&gt;.wxapi.WXPayEntryActivity).
 * A paid result is posted as PaySuccessEvent for the open pay screen, which then polls its order.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, APPConfig.getWXpayId());
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest callback when the running activity is
        // reused instead of recreated.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a pay command that returned ERR_OK posts the event; cancelled or failed payments
        // and other response types just close the screen.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(new PaySuccessEvent());
        }
        finish();
    }
}
