/*
 * Runs a WeChat sign-in screen: tapping the image sends an authorization request through the
 * WeChat SDK. A separate login starts whenever a SuccussEvent carrying openId, name and head image
 * arrives on the default EventBus. It POSTs these to the login endpoint, and on code 2000 it saves
 * the returned token and uid to the userInfo store and to Constant's static fields, then closes
 * the screen. The activity stays registered with EventBus from onCreate to onDestroy, so events
 * posted in that span reach it even while it is paused.
 */
package com.calnovex.weishi.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calnovex.weishi.R;
import com.calnovex.weishi.bean.UserBean;
import com.calnovex.weishi.event.SuccussEvent;
import com.calnovex.weishi.http.ApiConfigs;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.welrera.library.base.BaseActivity;
import com.welrera.library.help.Constant;
import com.welrera.library.http.JsonCallback;
import com.welrera.library.utils.SharedUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WechatLoginActivity extends BaseActivity {

    private static final String TAG = "WeChatLoginActivity";
    @BindView(R.id.wc_back)
    LinearLayout wcBack;
    @BindView(R.id.wcl_img)
    ImageView wclImg;


    //微信登录
    private IWXAPI wxAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_login);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        // The SDK handle is created and registered under the same app id string; the image click
        // uses it and onDestroy detaches it.
        wxAPI = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxAPI.registerApp("YOUR_WECHAT_APP_ID");
    }

    @OnClick({R.id.wc_back, R.id.wcl_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.wc_back:
                finish();
                break;
            case R.id.wcl_img:
                SendAuth.Req req = new SendAuth.Req();
                // snsapi_userinfo asks for profile access, and the state string comes back with
                // the authorization result so the reply can be matched to this request.
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_xb_live_state";
                wxAPI.sendReq(req);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (wxAPI != null) {
            wxAPI.detach();
        }
        // Unregistering pairs with the register call in onCreate; without it EventBus would keep
        // holding the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedUtils.init(this, "userInfo");
        // Logs, at error level, the values stored under wx_openId and wx_headimg, after selecting
        // the same userInfo store that login writes to.
        Log.e(TAG, "onResume: openId" + SharedUtils.getString("wx_openId") + ", headImg +" + SharedUtils.getString("wx_headimg"));
    }

    @Subscribe
    public void eventBusRespone(SuccussEvent succussEvent) {
        // Each SuccussEvent delivered here starts a separate login request.
        login(succussEvent.getOpenId(), succussEvent.getName(), succussEvent.getHeadImg());
    }

    private void login(String openId, String name, String headImg) {
        //微信登录
        SharedUtils.init(this, "userInfo");
        OkGo.<UserBean>post(ApiConfigs.WECHAT_LOGIN)
                .tag(this)
                .params("openId", openId)
                .params("nickName", name)
                .params("headImgUrl", headImg)
                .execute(new JsonCallback<UserBean>() {
                    @Override
                    public void onSuccess(Response<UserBean> response) {
                        // Only code 2000 counts as success, and any other code shows the server's
                        // msg; getData() is read without a null check, so a 2000 reply must carry
                        // data and userInfo.
                        if (response.body().getCode() == 2000) {

                            // The token and uid are written both to the userInfo store and to
                            // Constant, which other screens read, for example to send the token
                            // header and to compare a work's owner uid.
                            SharedUtils.put("token", response.body().getData().getToken());
                            SharedUtils.put("uid", response.body().getData().getUserInfo().getUid());
                            Constant.TOKEN = response.body().getData().getToken();
                            Constant.UID = response.body().getData().getUserInfo().getUid();

                            finish();
                        } else {
                            Toast.makeText(WechatLoginActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<UserBean> response) {
                        super.onError(response);
                        // A failed request toasts the response's message after the base callback's
                        // own handling.
                        Toast.makeText(WechatLoginActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
