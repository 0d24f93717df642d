/*
 * Shows a feedback form. Tapping submit posts the typed text with the login token and closes the
 * screen when the server answers with HTTP 200. Empty text only shows a reminder, and the left
 * title bar icon closes the screen. A loading view covers the request and is dismissed in both
 * callbacks.
 */
package com.calnovex.weishi.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calnovex.weishi.R;
import com.calnovex.weishi.http.ApiConfigs;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.welrera.library.base.BaseActivity;
import com.welrera.library.help.Constant;

/**
 * <p>
 * 描述：意见反馈
 * </p>
 */
public class FeedBackActivity extends BaseActivity {
    @BindView(R.id.iv_title_bar_left)
    ImageView ivTitleBarBack;
    @BindView(R.id.tv_title_bar_content)
    TextView tvTitleBarTitle;
    @BindView(R.id.et_feedback_content)
    EditText etFeedbackContent;
    @BindView(R.id.tv_submit_feedback)
    TextView tvSubmitFeedback;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        ButterKnife.bind(this);
        tvTitleBarTitle.setText("意见反馈");

    }

    @OnClick({R.id.iv_title_bar_left, R.id.tv_submit_feedback})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_title_bar_left:
                finish();
                break;
            case R.id.tv_submit_feedback:
                // The text is not trimmed, so spaces alone pass the emptiness check and are sent.
                String content = etFeedbackContent.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    submitFeedback(content);
                } else {
                    Toast.makeText(FeedBackActivity.this, "请输入您宝贵的意见!", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    //提交反馈
    private void submitFeedback(String content) {
        showLoading(this);
        OkGo.<String>post(ApiConfigs.SUBMIT_ADVICE)
                .tag(this)
                .headers("token", Constant.TOKEN)
                .params("content",content)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dissLoading();
                        // Only the HTTP status is checked and the body string is not read, so any
                        // 200 reply counts as success.
                        if (response.code() == 200) {
                            Toast.makeText(FeedBackActivity.this,"提交成功!",Toast.LENGTH_SHORT).show();
                            // The screen closes only on success; otherwise it stays open with the
                            // text kept, so the user can send again.
                            finish();
                        } else {
                            Toast.makeText(FeedBackActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dissLoading();
                        // Network and server errors end here and show the response message.
                        Toast.makeText(FeedBackActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
