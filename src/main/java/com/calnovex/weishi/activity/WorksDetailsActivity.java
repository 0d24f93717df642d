/*
 * Shows one work fetched by id: onCreate reads the workId extra, sets up the picture list and
 * posts to the work-info endpoint, and the response fills the header, texts and pictures. When the
 * uid in Constant matches the work's uid, the title bar's right icon opens a bottom popup that
 * offers delete or edit. Delete posts with the stored token, closes the screen and announces an
 * EditSuccuss on EventBus. Any EditSuccuss with a true flag received while the screen is open
 * reloads the data.
 */
package com.calnovex.weishi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.calnovex.weishi.R;
import com.calnovex.weishi.bean.SubmitWorksBean;
import com.calnovex.weishi.bean.WorksDetailsBean;
import com.calnovex.weishi.event.EditSuccuss;
import com.calnovex.weishi.http.ApiConfigs;
import com.calnovex.weishi.util.URLEncodeUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.welrera.library.adapter.SingleAdapter;
import com.welrera.library.base.BaseActivity;
import com.welrera.library.base.BaseViewHolder;
import com.welrera.library.help.Constant;
import com.welrera.library.http.JsonCallback;
import com.welrera.library.ui.RoundImageView;
import com.welrera.library.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WorksDetailsActivity extends BaseActivity {

    @BindView(R.id.iv_title_bar_left)
    ImageView ivTitleBarLeft;
    @BindView(R.id.tv_title_bar_content)
    TextView tvTitleBarContent;
    @BindView(R.id.iv_title_bar_right)
    ImageView ivTitleBarRight;
    @BindView(R.id.riv_works_details)
    RoundImageView rivWorksDetails;
    @BindView(R.id.tv_works_details_about_name)
    TextView tvWorksDetailsAboutName;
    @BindView(R.id.tv_works_details_time)
    TextView tvWorksDetailsTime;
    @BindView(R.id.tv_works_details_name)
    TextView tvWorksDetailsName;
    @BindView(R.id.tv_works_details_content)
    TextView tvWorksDetailsContent;
    @BindView(R.id.recycler_works_details)
    RecyclerView recyclerWorksDetails;

    /**
     * Initialised once and never replaced; the adapter was built with this same list object, and
     * initView refills it in place before notifyDataSetChanged.
     */
    private List<String> pics = new ArrayList<>();
    private SingleAdapter adapter;
    /**
     * Screen size in pixels, read in onCreate and used to size the popup.
     */
    private int height = 0, width = 0;
    private PopupWindow popupWindow;
    /**
     * Work id from the workId extra, 0 when absent; both the info request and the delete request
     * send it.
     */
    private int id;
    /**
     * Null until the first successful info request; initView and the edit action read it.
     */
    private WorksDetailsBean.DataBean worksDetailsBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_works_details);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        height = dm.heightPixels;
        width = dm.widthPixels;

        id = getIntent().getIntExtra("workId", 0);

        initRecycler();
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initRecycler() {
        recyclerWorksDetails.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new SingleAdapter<String>(mContext, pics, R.layout.item_works_details) {
            @Override
            public void BindAdapterData(BaseViewHolder holder, int position, String imgUrl) {
                ImageView imageView = holder.getView(R.id.iv_item_works_details);
                Glide.with(WorksDetailsActivity.this).load("http://" + imgUrl).into(imageView);
            }
        };

        RecyclerView.RecycledViewPool pool = recyclerWorksDetails.getRecycledViewPool();
        // Lets the pool keep up to ten spare views of view type 0, up from RecyclerView's default
        // of five, so scrolling back through pictures reuses more rows.
        pool.setMaxRecycledViews(0, 10);
        recyclerWorksDetails.setRecycledViewPool(pool);

        recyclerWorksDetails.setAdapter(adapter);
    }

    private void getData() {
        // The loading indicator is dismissed in both callbacks, so it clears whether the request
        // succeeds, returns another code or fails.
        showLoading(mContext);
        OkGo.<WorksDetailsBean>post(ApiConfigs.WORK_INFO)
                .tag(this)
                .params("id", id)
                .execute(new JsonCallback<WorksDetailsBean>() {
                    @Override
                    public void onSuccess(Response<WorksDetailsBean> response) {
                        dissLoading();
                        // Only code 2000 fills the screen; other codes leave earlier content in
                        // place and toast the server's msg.
                        if (response.body().getCode() == 2000) {
                            worksDetailsBean = response.body().getData();
                            initView();
                        } else {
                            ToastUtil.showToast(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<WorksDetailsBean> response) {
                        super.onError(response);
                        dissLoading();
                        ToastUtil.showToast(response.message());
                    }
                });
    }

    private void initView() {
        // The more icon is shown only to the work's owner, checked against the uid saved at login;
        // for anyone else it is GONE, so the popup cannot be opened.
        if (Constant.UID == worksDetailsBean.getUid()) {
            ivTitleBarRight.setVisibility(View.VISIBLE);
            ivTitleBarRight.setImageResource(R.mipmap.icon_more);
        } else {
            ivTitleBarRight.setVisibility(View.GONE);
        }
        tvTitleBarContent.setText("作品");
        // The avatar URL and nickname are URL-decoded before use, and a failed avatar load shows
        // icon_head.
        Glide.with(mContext).load(URLEncodeUtils.toURLDecoded(worksDetailsBean.getHeadimgurl())).error(R.mipmap.icon_head).into(rivWorksDetails);
        tvWorksDetailsAboutName.setText(URLEncodeUtils.toURLDecoded(worksDetailsBean.getNickName()));
        tvWorksDetailsTime.setText(worksDetailsBean.getCtime());
        tvWorksDetailsName.setText(worksDetailsBean.getTitle());
        tvWorksDetailsContent.setText(worksDetailsBean.getDesc());

        // Clearing first makes a reload after an edit replace the pictures rather than append to
        // them.
        pics.clear();
        pics.addAll(worksDetailsBean.getPic());
        adapter.notifyDataSetChanged();

    }

    /**
     * Sets the activity window's alpha: 0.5 while the popup shows, then 1 again on dismiss.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    public void showPopupWindow() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_works_details_pop, null);
        // The popup spans the full screen width and one fifth of its height, for example 384 px on
        // a 1920 px tall screen; the true focus flag lets it take touches and the back key.
        popupWindow = new PopupWindow(view, width, height / 5, true);
        popupWindow.setContentView(view);
        //设置PopupWindow外部区域是否可触摸
        popupWindow.setOutsideTouchable(false);
        //设置PopupWindow弹出窗体的动画效果
        popupWindow.setAnimationStyle(R.style.MyPopupWindow_anim_style);
        // Anchored at the bottom of the root layout; each call builds a new popup and replaces the
        // field.
        popupWindow.showAtLocation((View) findViewById(R.id.ll_works_details_root), Gravity.BOTTOM, 0, 0);
        backgroundAlpha(0.5f);

        // Dismissal by any path, including the edit and delete actions below, restores full window
        // alpha.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

        //删除作品
        view.findViewById(R.id.tv_works_details_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delWork();
                popupWindow.dismiss();
            }
        });

        //编辑作品
        view.findViewById(R.id.tv_works_details_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the edit screen starts, so the window alpha is
                // already back to 1 when the user returns.
                popupWindow.dismiss();
                Intent intent = new Intent(mContext, SubmitWorksActivity.class);
                intent.putExtra("type", 999);
                intent.putExtra("workBean", worksDetailsBean);
                startActivity(intent);
            }
        });
    }

    @Subscribe
    public void changeData(EditSuccuss succuss) {
        // A screen that is closing, as after its own delete, loads nothing.
        if (succuss.isSuccuss() && !isFinishing()) {
            getData();
        }
    }

    private void delWork() {
        showLoading(mContext);
        OkGo.<SubmitWorksBean>post(ApiConfigs.DEL_WORK)
                .tag(this)
                .headers("token", Constant.TOKEN)
                .params("id", id)
                .execute(new JsonCallback<SubmitWorksBean>() {
                    @Override
                    public void onSuccess(Response<SubmitWorksBean> response) {
                        dissLoading();
                        if (response.body().getCode() == 2000) {
                            ToastUtil.showToast(response.body().getMsg());
                            // finish() comes before the post so that this screen's own changeData,
                            // still registered until onDestroy and called synchronously by the
                            // default posting mode, sees isFinishing() and skips reloading a
                            // deleted work, while other subscribers get the event.
                            finish();
                            EventBus.getDefault().post(new EditSuccuss(true));
                        } else {
                            ToastUtil.showToast(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<SubmitWorksBean> response) {
                        super.onError(response);
                        dissLoading();
                        ToastUtil.showToast(response.message());
                    }
                });
    }

    @OnClick({R.id.iv_title_bar_left, R.id.iv_title_bar_right})
    public void onViewClicked(View view) {
        // Both title-bar icons route here: back closes the screen, and the right icon opens the
        // owner's action popup.
        switch (view.getId()) {
            case R.id.iv_title_bar_left:
                finish();
                break;
            case R.id.iv_title_bar_right:
                showPopupWindow();
                break;
        }
    }
}
