/*
 * Shows one recipe. It reads an id, a title, a list position and an intent type from the launching
 * Intent, posts the id with the stored token to the details endpoint, and fills the header views
 * and two RecyclerViews (materials and steps) from the reply. The isCollection flag is shared by
 * the load, the collect toggle and both exit paths: initView seeds it from the reply, collection()
 * flips it after each successful request, and leaving posts a CollectionEvent built from it,
 * fromPosition and intentType. A bottom PopupWindow offers four share buttons and dims the window
 * while it is open.
 */
package com.calnovex.weishi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.calnovex.weishi.R;
import com.calnovex.weishi.bean.CollectionBean;
import com.calnovex.weishi.bean.FoodDetailsBean;
import com.calnovex.weishi.event.CollectionEvent;
import com.calnovex.weishi.http.ApiConfigs;
import com.calnovex.weishi.util.QQShareUtil;
import com.calnovex.weishi.util.WechatShareUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.welrera.library.adapter.SingleAdapter;
import com.welrera.library.base.BaseActivity;
import com.welrera.library.base.BaseViewHolder;
import com.welrera.library.help.Constant;
import com.welrera.library.http.JsonCallback;
import com.welrera.library.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: 美食详情界面
 */
public class FoodDetailsActivity extends BaseActivity {


    @BindView(R.id.iv_title_bar_left)
    ImageView ivTitleBarLeft;
    @BindView(R.id.tv_title_bar_content)
    TextView tvTitleBarContent;
    @BindView(R.id.iv_title_bar_right)
    ImageView ivTitleBarRight;
    @BindView(R.id.iv_food_details)
    ImageView ivFoodDetails;
    @BindView(R.id.tv_food_details_name)
    TextView tvFoodDetailsName;
    @BindView(R.id.tv_food_details_count)
    TextView tvFoodDetailsCount;
    @BindView(R.id.tv_food_details_time)
    TextView tvFoodDetailsTime;
    @BindView(R.id.tv_food_details_cook_time)
    TextView tvFoodDetailsCookTime;
    @BindView(R.id.tv_food_details_tag)
    TextView tvFoodDetailsTag;
    @BindView(R.id.tv_food_details_content)
    TextView tvFoodDetailsContent;
    @BindView(R.id.recycler_food_details_material)
    RecyclerView recyclerFoodDetailsMaterial;
    @BindView(R.id.recycler_food_details_step)
    RecyclerView recyclerFoodDetailsStep;
    @BindView(R.id.iv_food_details_collection)
    ImageView ivFoodDetailsCollection;
    @BindView(R.id.ll_food_details_collection)
    LinearLayout llFoodDetailsCollection;
    @BindView(R.id.tv_food_Details_share)
    TextView tvFoodDetailsShare;

    private SingleAdapter materialAdatper;
    private SingleAdapter stepAdapter;
    /**
     * initRecycler hands these same list objects to the adapters, and getData appends to them in
     * place before notifying the adapters, so they are filled rather than reassigned.
     */
    private List<FoodDetailsBean.DataBean.MaterialBean> materialBeans = new ArrayList<>();
    private List<FoodDetailsBean.DataBean.ProcessBean> processBeans = new ArrayList<>();
    private int intentType;
    private int id;
    private String title;
    /**
     * 0 means collected and 1 means not collected. The field stays -1 until initView copies is_col,
     * so leaving before the data arrives reports nothing.
     */
    private int isCollection = -1; // 判断是否收藏
    private int fromPosition;
    /**
     * Null until a details request returns code 2000; initView reads every displayed field from
     * it.
     */
    private FoodDetailsBean.DataBean dataBean;
    /**
     * Screen size in pixels, read once in onCreate and used only to size the share popup: full
     * width and a quarter of the height, so a 1920-pixel-high screen gives a 480-pixel popup.
     */
    private int height = 0;//screen height
    private int width = 0;//screen width
    private PopupWindow popupWindow;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_details);
        // Binding has to follow setContentView so the annotated views exist, and it has to come
        // before tvTitleBarContent is used a few lines below.
        ButterKnife.bind(this);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        height = dm.heightPixels;
        width = dm.widthPixels;
        // A missing id extra becomes 0, and that value is sent unchanged by both the details
        // request and the collect request.
        id = getIntent().getIntExtra("id", 0);
        title = getIntent().getStringExtra("title");
        // The position defaults to -1 and intentType to 0 when absent. Both are only handed back in
        // every CollectionEvent so the list that opened this screen can find its row.
        fromPosition = getIntent().getIntExtra("position", -1);
        intentType = getIntent().getIntExtra("intentType", 0);
        tvTitleBarContent.setText(title);
        // The adapters are created before getData so they already exist when its success callback
        // calls notifyDataSetChanged on them.
        initRecycler();
        getData();
    }

    private void initRecycler() {
        recyclerFoodDetailsMaterial.setLayoutManager(new LinearLayoutManager(mContext));
        // Each material row shows name and amount, with a label taken from type: 1 and 0 each get
        // their own label, and any other value sets no label text.
        materialAdatper = new SingleAdapter<FoodDetailsBean.DataBean.MaterialBean>(mContext, materialBeans, R.layout.item_food_details_material) {
            @Override
            public void BindAdapterData(BaseViewHolder holder, int position, FoodDetailsBean.DataBean.MaterialBean data) {
                TextView tvName = holder.getView(R.id.tv_item_meaterial_name);
                TextView tvType = holder.getView(R.id.tv_item_meaterial_type);
                TextView tvAmount = holder.getView(R.id.tv_item_meaterial_amount);
                tvName.setText(data.getMname());
                tvAmount.setText(data.getAmount());
                if (data.getType() == 1) {
                    tvType.setText("主料");
                } else if (data.getType() == 0) {
                    tvType.setText("辅料");
                }
            }
        };
        recyclerFoodDetailsMaterial.setAdapter(materialAdatper);

        recyclerFoodDetailsStep.setLayoutManager(new LinearLayoutManager(mContext));
        stepAdapter = new SingleAdapter<FoodDetailsBean.DataBean.ProcessBean>(mContext, processBeans, R.layout.item_food_details_step) {


            @Override
            public void BindAdapterData(BaseViewHolder holder, int position, FoodDetailsBean.DataBean.ProcessBean data) {
                TextView tvStepNumber = holder.getView(R.id.tv_food_details_step_number);
                TextView tvContent = holder.getView(R.id.tv_food_details_step_content);
                ImageView ivStep = holder.getView(R.id.iv_food_details_step);
                // position is zero-based, so the first row shows step number 1, the second shows
                // 2, and so on.
                tvStepNumber.setText("步骤" + (position + 1));
                tvContent.setText(data.getPcontent());
                // Each step row loads its own picture by URL from the process item.
                Glide.with(mContext).load(data.getPic()).into(ivStep);
            }
        };
        recyclerFoodDetailsStep.setAdapter(stepAdapter);
    }

    private void getData() {
        showLoading(mContext);
        // The request is tagged with this activity and carries the Constant.TOKEN header and the
        // recipe id as the only parameter.
        PostRequest<FoodDetailsBean> request = OkGo.<FoodDetailsBean>post(ApiConfigs.FOOD_DETAILS)
                .tag(this)
                .headers("token", Constant.TOKEN)
                .params("id", id);
        request.execute(new JsonCallback<FoodDetailsBean>() {

            @Override
            public void onSuccess(Response<FoodDetailsBean> response) {
                // The loading dialog is closed before the code is checked, so it closes on every
                // reply, including a non-2000 code.
                dissLoading();
                int code = response.body().getCode();
                // Only code 2000 counts as success; any other code just shows the server's msg and
                // leaves the lists, views and isCollection untouched.
                if (code == 2000) {
                    // addAll appends to what is already in the lists; getData is called once, from
                    // onCreate.
                    materialBeans.addAll(response.body().getData().getMaterial());
                    processBeans.addAll(response.body().getData().getProcess());
                    materialAdatper.notifyDataSetChanged();
                    stepAdapter.notifyDataSetChanged();
                    // dataBean must be assigned before initView, because initView reads nothing
                    // but this field.
                    dataBean = response.body().getData();
                    initView();
                } else {
                    ToastUtil.showToast(response.body().getMsg());
                }
            }

            @Override
            public void onError(Response<FoodDetailsBean> response) {
                super.onError(response);
                dissLoading();
                ToastUtil.showToast(response.message());
            }
        });
    }

    private void initView() {

        // RoundedCorners(20) rounds the corners of the main picture by 20 pixels before it is
        // shown.
        Glide.with(mContext).load(dataBean.getPic()).apply(RequestOptions.bitmapTransform(new RoundedCorners(20))).into(ivFoodDetails);
        tvFoodDetailsName.setText(dataBean.getName());
        tvFoodDetailsCount.setText("用餐人数:" + dataBean.getPeoplenum());
        tvFoodDetailsTime.setText("备材时间:" + dataBean.getPreparetime());
        tvFoodDetailsCookTime.setText("烹饪时间:" + dataBean.getCookingtime());
        tvFoodDetailsTag.setText("标签:" + dataBean.getTag());
        tvFoodDetailsContent.setText(dataBean.getContent());
        // From here on isCollection holds the server's is_col; a value of 0 shows the collected
        // icon, and any other value shows the grey one.
        isCollection = dataBean.getIs_col();
        if (isCollection == 0) {
            ivFoodDetailsCollection.setImageResource(R.mipmap.icon_collection_succuss);
        } else {
            ivFoodDetailsCollection.setImageResource(R.mipmap.icon_gary_collecion);
        }
    }

    @OnClick({R.id.iv_title_bar_left, R.id.ll_food_details_collection, R.id.tv_food_Details_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_title_bar_left:
                // The activity finishes first, and then the event is posted: 0 sends true and 1
                // sends false, along with the position and intent type from the launch Intent. Any
                // other value sends no event.
                finish();
                if (isCollection == 0) {
                    EventBus.getDefault().post(new CollectionEvent(true, fromPosition, intentType));
                } else if (isCollection == 1) {
                    EventBus.getDefault().post(new CollectionEvent(false, fromPosition, intentType));
                }
                break;
            case R.id.ll_food_details_collection:
                // An empty token means no request is made; instead a toast is shown and the login
                // screen is started.
                if (!TextUtils.isEmpty(Constant.TOKEN)) {
                    collection();
                } else {
                    ToastUtil.showToast("当前未登陆,请先登录!");
                    startActivity(new Intent(mContext, WechatLoginActivity.class));
                }
                break;
            case R.id.tv_food_Details_share:
                //弹出分享界面
                showPopupWindow();
                break;
        }
    }

    /**
     * The same request, with the recipe id as autoId, is sent whether the user is adding or
     * removing. The local isCollection decides which toast and icon follow a successful reply.
     */
    private void collection() {
        showLoading(this);
        PostRequest<CollectionBean> request = OkGo.<CollectionBean>post(ApiConfigs.COLLECION)
                .tag(this)
                .headers("token", Constant.TOKEN)
                .params("autoId", id);
        request.execute(new JsonCallback<CollectionBean>() {
            @Override
            public void onSuccess(Response<CollectionBean> response) {
                dissLoading();
                // As in getData, only 2000 is a success; the loading dialog is already dismissed
                // by this point.
                int code = response.body().getCode();
                if (code == 2000) {
                    // 1 (not collected) becomes 0 after success, and 0 becomes 1. This keeps the
                    // icon consistent with initView. Before the details load (-1) the server adds it.
                    if (isCollection != 0) {
                        Toast.makeText(mContext, "收藏成功!", Toast.LENGTH_SHORT).show();
                        ivFoodDetailsCollection.setImageResource(R.mipmap.icon_collection_succuss);
                        isCollection = 0;
                    } else {
                        Toast.makeText(mContext, "取消收藏成功!", Toast.LENGTH_SHORT).show();
                        ivFoodDetailsCollection.setImageResource(R.mipmap.icon_gary_collecion);
                        isCollection = 1;
                    }


                } else {
                    // On a failure code the flag and the icon keep their previous state, so a
                    // later tap sends the same toggle again.
                    Toast.makeText(mContext, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Response<CollectionBean> response) {
                super.onError(response);
                dissLoading();
                Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Sets the alpha of the whole activity window: 0.5f dims it while the share popup is shown,
     * and the dismiss listener restores 1f.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * 分享按钮点击后弹出的popupwindow
     */
    public void showPopupWindow() {
        // 利用layoutInflater获得View
        View view = LayoutInflater.from(mContext).inflate(R.layout.per_poply, null);
        // The fourth argument makes the popup focusable; its size comes from the screen metrics
        // captured in onCreate.
        popupWindow = new PopupWindow(view, width, height/4,true);
        popupWindow.setContentView(view);//设置contentview

        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.MyPopupWindow_anim_style);
        // Shown at the bottom of the root layout with zero offsets, using the slide style set just
        // above.
        popupWindow.showAtLocation((View) findViewById(R.id.ll_fooddetails_root), Gravity.BOTTOM, 0, 0);
        backgroundAlpha(0.5f);//设置屏幕透明度
        // Every dismiss() below goes through this listener, which is what brings the window alpha
        // back to 1.
        popupWindow.setOnDismissListener(new poponDismissListener());
        /**
         * 这里添加每个按钮的事件
         */
        view.findViewById(R.id.ll_share_wechat_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                WechatShareUtil.getInstance().shareUrlToWx("http://cdn.example/5d073a64aa672_admin_sm_html.html", "味食", "分享美食记录", "http://cdn.example/weishi180.png", 1);
            }
        });
        view.findViewById(R.id.ll_share_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // Identical to the previous button except for the final argument, 0 here and 1
                // there.
                WechatShareUtil.getInstance().shareUrlToWx("http://cdn.example/5d073a64aa672_admin_sm_html.html", "味食", "分享美食记录", "http://cdn.example/weishi180.png", 0);
            }
        });
        view.findViewById(R.id.ll_share_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // The QQ helpers take both a Context and this activity as their last two
                // arguments.
                QQShareUtil.getInstance().shareTOQQ("味食", "分享美食记录", "http://cdn.example/5d073a64aa672_admin_sm_html.html", "http://cdn.example/weishi180.png", mContext,FoodDetailsActivity.this);
            }
        });
        view.findViewById(R.id.ll_share_qzone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                QQShareUtil.getInstance().shareTOQZone("味食", "分享美食记录", "http://cdn.example/5d073a64aa672_admin_sm_html.html", "http://cdn.example/weishi180.png", mContext,FoodDetailsActivity.this);
            }
        });
        view.findViewById(R.id.pop_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing() && popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * Restores full window opacity when the share popup closes, reversing the 0.5f set in
     * showPopupWindow.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    @Override
    public void onBackPressed() {
        // Posts the same event as the title-bar back button, after the default back handling has
        // run.
        super.onBackPressed();
        if (isCollection == 0) {
            EventBus.getDefault().post(new CollectionEvent(true, fromPosition, intentType));
        } else if (isCollection == 1) {
            EventBus.getDefault().post(new CollectionEvent(false, fromPosition, intentType));
        }
    }
}
