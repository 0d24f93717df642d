/*
 * WeChat starts this activity with its answer, and handleIntent passes that answer to onResp. A
 * successful sign-in code is posted to WX_ACCESS_TOKEN, the access_token and openid from that
 * reply are posted to WX_USER_INFO, and the returned profile is saved and posted as a SuccussEvent
 * before the activity finishes. Every other path, whether a failed response, an errcode reply, a
 * network error or malformed JSON, ends in finish without a message.
 */
package com.calnovex.weishi.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calnovex.weishi.event.SuccussEvent;
import com.calnovex.weishi.http.ApiConfigs;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.welrera.library.utils.SharedUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信回调：授权成功后用 code 换取 access_token 和用户信息，保存后通知登录界面
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI wxAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // false turns off the SDK's signature check for this API object.
        wxAPI = WXAPIFactory.createWXAPI(this, ApiConfigs.WX_APP_ID, false);
        wxAPI.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest answer when the activity is reused.
        setIntent(intent);
        wxAPI.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only a successful SendAuth reply proceeds; share replies, cancellations and denials all
        // close the screen.
        if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            getAccessToken(((SendAuth.Resp) baseResp).code);
        } else {
            finish();
        }
    }

    private void getAccessToken(String code) {
        // The requests are tagged with this activity so that they can be cancelled by that tag.
        OkGo.<String>post(ApiConfigs.WX_ACCESS_TOKEN).tag(this)
                .params("appid", ApiConfigs.WX_APP_ID)
                .params("secret", ApiConfigs.WX_APP_SECRET)
                .params("code", code)
                .params("grant_type", "authorization_code")
                .execute(new WxCallback() {
                    @Override
                    void onJson(JSONObject json) throws JSONException {
                        getUserInfo(json.getString("access_token"), json.getString("openid"));
                    }
                });
    }

    private void getUserInfo(String accessToken, String openId) {
        OkGo.<String>post(ApiConfigs.WX_USER_INFO).tag(this)
                .params("access_token", accessToken)
                .params("openid", openId)
                .execute(new WxCallback() {
                    @Override
                    void onJson(JSONObject json) throws JSONException {
                        // The openid saved here is the one in the user-info reply, not the one
                        // used to request it.
                        String openId = json.getString("openid");
                        String name = json.getString("nickname");
                        String headImg = json.getString("headimgurl");
                        // init runs before the puts and names the userInfo store they write into.
                        SharedUtils.init(WXEntryActivity.this, "userInfo");
                        SharedUtils.put("wx_openId", openId);
                        SharedUtils.put("wx_name", name);
                        SharedUtils.put("wx_headimg", headImg);
                        EventBus.getDefault().post(new SuccussEvent(openId, name, headImg));
                        finish();
                    }
                });
    }

    /**
     * 微信接口出错时返回 errcode，此时直接关闭
     */
    private abstract class WxCallback extends StringCallback {
        /**
         * As an inner class, each callback can call the enclosing activity's finish. A
         * JSONException thrown by an onJson body, such as getString on a missing key, is caught in
         * onSuccess and closes the activity.
         */
        abstract void onJson(JSONObject json) throws JSONException;

        @Override
        public void onSuccess(Response<String> response) {
            try {
                JSONObject json = new JSONObject(response.body());
                if (json.has("errcode")) {
                    finish();
                } else {
                    onJson(json);
                }
            } catch (JSONException e) {
                finish();
            }
        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            finish();
        }
    }
}
