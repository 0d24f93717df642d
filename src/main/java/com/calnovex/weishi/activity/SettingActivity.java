/*
 * Runs the settings screen, where one id switch handles every click: it closes the screen, opens
 * the share sheet, opens the feedback or about screens, clears the cache, or logs out. Cache
 * clearing runs on a worker thread and reports back through a Handler on the main thread. That
 * handler dismisses the progress dialog the click created. Logout posts to the server with the
 * stored token, and on an HTTP 200 it clears the shared token and user id. The share sheet is a
 * bottom popup whose entries close it before handing off to the WeChat or QQ share helpers.
 */
package com.calnovex.weishi.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calnovex.weishi.R;
import com.calnovex.weishi.http.ApiConfigs;
import com.calnovex.weishi.util.QQShareUtil;
import com.calnovex.weishi.util.WechatShareUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.welrera.library.base.BaseActivity;
import com.welrera.library.help.Constant;
import com.welrera.library.utils.CacheDataManager;
import com.welrera.library.utils.SharedUtils;
import com.welrera.library.utils.ToastUtil;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.iv_title_bar_left)
    ImageView ivTitleBarLeft;
    @BindView(R.id.tv_title_bar_content)
    TextView tvTitleBarContent;
    @BindView(R.id.tv_setting_share)
    TextView tvSettingShare;
    @BindView(R.id.tv_setting_idea)
    TextView tvSettingIdea;
    @BindView(R.id.tv_setting_about)
    TextView tvSettingAbout;
    @BindView(R.id.tv_setting_clear_cache)
    TextView tvSettingClearCache;
    @BindView(R.id.tv_setting_exit_login)
    TextView tvSettingExitLogin;
    /**
     * A new dialog is created on each clear-cache click and dismissed by the handler, so the
     * handler depends on a click having set this field first.
     */
    private ProgressDialog progressDialog;
    private PopupWindow popupWindow;
    /**
     * Screen size in pixels, read in onCreate and used to size the share popup. Both stay 0 until
     * onCreate runs.
     */
    private int height = 0;
    private int width = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        tvTitleBarContent.setText("设置");
        DisplayMetrics dm = getResources().getDisplayMetrics();
        height = dm.heightPixels;
        width = dm.widthPixels;
    }


    /**
     * Every id listed here gets a listener from the binder, so each needs a matching case below.
     * An id without a case is silently ignored.
     */
    @OnClick({R.id.iv_title_bar_left, R.id.tv_setting_share, R.id.tv_setting_idea, R.id.tv_setting_about, R.id.tv_setting_clear_cache, R.id.tv_setting_exit_login})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_title_bar_left:
                finish();
                break;
            case R.id.tv_setting_share:
                showPopupWindow();
                break;
            case R.id.tv_setting_idea:
               intent=new Intent(mContext,FeedBackActivity.class);
               startActivity(intent);
                break;
            case R.id.tv_setting_about:
                intent = new Intent(mContext, AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_setting_clear_cache:
                progressDialog = new ProgressDialog(mContext);
                progressDialog.setMessage("正在清除缓存");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                // The files are deleted off the main thread so the dialog can appear; the result
                // comes back through handler.
                new Thread(new clearCache()).start();
                break;
            case R.id.tv_setting_exit_login:
                // An empty token means no one is logged in, so the server call is skipped and a
                // toast is shown instead.
                if(TextUtils.isEmpty(Constant.TOKEN)){
                    Toast.makeText(mContext, "当前未登陆!", Toast.LENGTH_SHORT).show();
                }else {
                    exitLogin();
                }

                break;
        }
    }

    private void exitLogin() {
        showLoading(mContext);
        // The request is tagged with this activity so OkGo can cancel requests carrying that tag.
        PostRequest<String> request= OkGo.<String>post(ApiConfigs.EXIT_LOGIN).tag(this);
        request.headers("token",Constant.TOKEN).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                dissLoading();
                // Only an HTTP 200 counts as a logout. Any other status shows the response message
                // and leaves the token and user id unchanged.
                if(response.code()==200){
                    Constant.TOKEN="";
                    Constant.UID=0;
                    Toast.makeText(mContext, "退出成功", Toast.LENGTH_SHORT).show();
                    // Stores an exit flag through SharedUtils so it outlasts the in-memory
                    // Constant values; this screen itself stays open.
                    SharedUtils.put("isExit",true);
                }else {
                    Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();
                dissLoading();
            }
        });

    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    progressDialog.dismiss();
                    ToastUtil.showToast("清理完成");
                    break;
            }
        }
    };

    /**
     * 清除缓存
     */
    class clearCache implements Runnable {
        @Override
        public void run() {
            // The worker clears the cache, waits three seconds and then reads the size again.
            // Message 0 is sent only when the size text starts with "0". In every other case,
            // including any exception, nothing is sent and the dialog stays up.
            try {
                CacheDataManager.clearAllCache(mContext);
                Thread.sleep(3000);
                if (CacheDataManager.getTotalCacheSize(mContext).startsWith("0")) {
                    handler.sendEmptyMessage(0);
                }
            } catch (Exception e) {
                // 清理失败时不做处理
            }
        }
    }

    /***
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Sets the alpha of the whole activity window, where 1.0 is fully opaque. showPopupWindow
        // sets 0.5 while the sheet is showing.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    //填充popupWindow的布局
    public void showPopupWindow() {
        View popupWindowView = LayoutInflater.from(mContext).inflate(R.layout.per_poply, null);
        // 创建PopupWindow对象，指定宽度和高度
        popupWindow = new PopupWindow(popupWindowView, width, height / 4, true);
        popupWindow.setContentView(popupWindowView);
        // 设置弹窗外不可点击
        popupWindow.setOutsideTouchable(false);
        // 设置弹窗弹出动画
        popupWindow.setAnimationStyle(R.style.MyPopupWindow_anim_style);
        //  显示PopupWindow
        popupWindow.showAtLocation((View) findViewById(R.id.ll_setting_root), Gravity.BOTTOM, 0, 0);
        backgroundAlpha(0.5f);//0.0-1.0
        // The window is restored to full opacity however the popup closes, including through the
        // entries and the back button below.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

        /**
         * 微信朋友圈
         */
        popupWindowView.findViewById(R.id.ll_share_wechat_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // The two WeChat entries pass the same page, title, text and icon and differ only
                // in the last argument to shareUrlToWx.
                WechatShareUtil.getInstance().shareUrlToWx("http://share.example/page.html", "味食", "分享美食记录", "http://share.example/icon.png", 1);
            }
        });
        /**
         * 微信好友
         */
        popupWindowView.findViewById(R.id.ll_share_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                WechatShareUtil.getInstance().shareUrlToWx("http://share.example/page.html", "味食", "分享美食记录", "http://share.example/icon.png", 0);

            }
        });
        /**
         * QQ
         */
        popupWindowView.findViewById(R.id.ll_share_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // The QQ helpers also take the context and this activity, besides the title, text,
                // page and image.
                QQShareUtil.getInstance().shareTOQQ("味食", "分享美食记录", "http://share.example/page.html", "http://share.example/icon.png", mContext, SettingActivity.this);
            }
        });
        /**
         * qq空间
         */
        popupWindowView.findViewById(R.id.ll_share_qzone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                QQShareUtil.getInstance().shareTOQZone("味食", "分享美食记录", "http://share.example/page.html", "http://share.example/icon.png", mContext, SettingActivity.this);
            }
        });

        // The back entry only closes the sheet; the dismiss listener then restores the window's
        // opacity.
        popupWindowView.findViewById(R.id.pop_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing() && popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });


    }
}
