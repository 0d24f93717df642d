/*
 * Shows an about screen with a fixed title and a version line filled from SystemUtils; tapping the
 * left title bar icon closes the screen.
 */
package com.calnovex.weishi.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calnovex.weishi.R;
import com.welrera.library.base.BaseActivity;
import com.welrera.library.utils.SystemUtils;

/**
 * <p>
 * 描述：关于我们
 * </p>
 */
public class AboutActivity extends BaseActivity {
    @BindView(R.id.iv_title_bar_left)
    ImageView ivTitleBarLeft;
    @BindView(R.id.tv_title_bar_content)
    TextView tvTitleBarContent;
    @BindView(R.id.iv_title_bar_right)
    ImageView ivTitleBarRight;
    @BindView(R.id.ab_vs)
    TextView abVs;
    @BindView(R.id.ab_btmt)
    TextView abBtmt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Binding must come after setContentView, because the views it looks up exist only once
        // the layout is inflated.
        ButterKnife.bind(this);
        tvTitleBarContent.setText("关于我们");

        // The label is the fixed prefix followed by whatever SystemUtils.getVerName returns for
        // this activity.
        abVs.setText("版本:"+SystemUtils.getVerName(this));
    }

    @OnClick(R.id.iv_title_bar_left)
    public void onViewClicked() {
      finish();
    }
}
