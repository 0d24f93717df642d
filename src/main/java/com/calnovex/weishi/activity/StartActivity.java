/*
 * Startup screen that restores the saved login before opening HomeActivity. onCreate reads the
 * stored token; with none it schedules home after two seconds, otherwise it calls tokenLogin. A
 * success stores the new token and uid both through SharedUtils and in Constant; codes 4120 and
 * 4010 fall back to userLogin with the saved WeChat details, and every other outcome of either
 * request still schedules home. Navigation always goes through message 1 on mhandler, sent with a
 * 2000 ms delay.
 */
package com.calnovex.weishi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.calnovex.weishi.R;
import com.calnovex.weishi.bean.UserBean;
import com.calnovex.weishi.http.ApiConfigs;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.welrera.library.base.BaseActivity;
import com.welrera.library.help.Constant;
import com.welrera.library.http.JsonCallback;
import com.welrera.library.utils.SharedUtils;
import com.welrera.library.utils.bar.LightStatusBarUtil;

import java.lang.ref.WeakReference;

public class StartActivity extends BaseActivity {

    /**
     * Delayed navigation goes through this handler. It holds the activity weakly, and onDestroy
     * removes what is pending, so no home screen opens after the user has left.
     */
    MyHandler mhandler = new MyHandler(this);

    /**
     * Token read from storage at start; tokenLogin sends it to the server to renew the session.
     */
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        LightStatusBarUtil.setLightStatusBar(this, false);

        // Names the userInfo store for SharedUtils before the token is read; the login callbacks
        // later write token and uid through the same helper.
        SharedUtils.init(this, "userInfo");
        token = SharedUtils.getString("token");

        // An empty or null token skips the network and just waits out the two seconds.
        if (TextUtils.isEmpty(token)) {
            mhandler.sendEmptyMessageDelayed(1, 2000);
        } else {
            tokenLogin();
        }
    }

    /**
     * Static, so it holds no hidden reference to the activity; its only link is the WeakReference
     * below.
     */
    static class MyHandler extends Handler {
        WeakReference<StartActivity> mActivity;

        MyHandler(StartActivity activity) {
            mActivity = new WeakReference<StartActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            StartActivity theActivity = mActivity.get();
            // A login answer that lands after the user has left must not open home.
            if (theActivity == null || theActivity.isFinishing()) {
                return;
            }

            Intent intent;
            // Only message 1 is acted on: it opens HomeActivity and finishes this screen so Back
            // does not return to it.
            if (msg.what == 1) {
                intent = new Intent(theActivity, HomeActivity.class);
                theActivity.startActivity(intent);
                theActivity.finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mhandler.removeCallbacksAndMessages(null);
    }

    // token 登陆
    private void tokenLogin() {
        OkGo.<UserBean>post(ApiConfigs.TOKEN_LOGIN).tag(this)
                .params("token", token)
                .execute(new JsonCallback<UserBean>() {
                    @Override
                    public void onSuccess(Response<UserBean> response) {
                        if(response.body().getCode() == 2000) {
                            SharedUtils.put("token", response.body().getData().getToken());
                            SharedUtils.put("uid", response.body().getData().getUserInfo().getUid());
                            // Constant.TOKEN is what SubmitWorksActivity sends as its token
                            // header, so the token is set here as well as stored.
                            Constant.TOKEN = response.body().getData().getToken();
                            Constant.UID = response.body().getData().getUserInfo().getUid();
                            mhandler.sendEmptyMessageDelayed(1, 2000);
                        } else if (response.body().getCode() == 4120 || response.body().getCode() == 4010) {
                            // Codes 4120 and 4010 retry with a WeChat login built from the openId,
                            // name and head image kept under the wx_ keys; that call schedules
                            // home itself on every outcome.
                            userLogin(SharedUtils.getString("wx_openId"), SharedUtils.getString("wx_name"), SharedUtils.getString("wx_headimg"));
                        } else {
                            // Any other code still reaches home after the usual delay, without
                            // storing anything.
                            mhandler.sendEmptyMessageDelayed(1, 2000);
                        }
                    }

                    @Override
                    public void onError(Response<UserBean> response) {
                        super.onError(response);
                        // A failed request also leads home, so a network error does not keep the
                        // user on this screen.
                        mhandler.sendEmptyMessageDelayed(1, 2000);
                    }
                });
    }


    // 微信登陆
    private void userLogin(String openId, String nickName, String headimg) {
        OkGo.<UserBean>post(ApiConfigs.WECHAT_LOGIN).tag(this)
                .params("openId", openId)
                .params("nickName", nickName)
                .params("headImgUrl", headimg)
                .execute(new JsonCallback<UserBean>() {
                    @Override
                    public void onSuccess(Response<UserBean> response) {
                        if (response.body().getCode() == 2000) {
                            SharedUtils.put("token", response.body().getData().getToken());
                            SharedUtils.put("uid", response.body().getData().getUserInfo().getUid());
                            Constant.TOKEN = response.body().getData().getToken();
                            Constant.UID = response.body().getData().getUserInfo().getUid();
                            mhandler.sendEmptyMessageDelayed(1, 2000);
                        } else {
                            // A rejected WeChat login shows the server's msg, then still moves on
                            // to home.
                            Toast.makeText(StartActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                            mhandler.sendEmptyMessageDelayed(1, 2000);
                        }
                    }

                    @Override
                    public void onError(Response<UserBean> response) {
                        super.onError(response);
                        mhandler.sendEmptyMessageDelayed(1, 2000);
                    }
                });
    }
}
