/*
 * Receives WeChat Pay's result intent. onCreate or onNewIntent passes the intent to handleIntent,
 * which calls onResp back, and onResp finishes the screen whatever the answer. An intent the SDK
 * does not recognise makes onCreate finish at once.
 */
package com.torsaza.xianghuihui.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torsaza.xianghuihui.aty.PayResultActivity;
import com.torsaza.xianghuihui.base.BaseActivity;

/**
 * WeChat Pay's answer to PayonlineActivity.wechatPay. A paid answer opens PayResultActivity, which shows what
 * wechatPay saved under Sp "pay"; any other answer is told and this screen closes.
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        // handleIntent returns false when the intent is not a WeChat answer; onResp would then
        // never run to close the screen.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay answers are acted on; other answer types skip straight to finish.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                startActivity(new Intent(this, PayResultActivity.class));
            } else {
                Toast.makeText(this, "微信支付失败", Toast.LENGTH_SHORT).show();
            }
        }
        finish();
    }
}
