/*
 * Shows the user's profile with two switchable lists under one pull-to-refresh layout: their own
 * works in a two-column staggered grid and their saved recipes in a plain list. onCreateView binds
 * the views, registers with EventBus and builds both adapters. onResume then either reloads both
 * lists when Constant.TOKEN is set, or clears them and shows the login prompt. Works are fetched a
 * page at a time by getMyWorks, where page and isRefresh decide whether a result replaces or
 * extends worksDatas, while the collection list is replaced whole on each load. The event handlers
 * patch the lists while the view exists, and onDestroyView unbinds and unregisters.
 */
package com.calnovex.weishi.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.calnovex.weishi.R;
import com.calnovex.weishi.activity.FoodDetailsActivity;
import com.calnovex.weishi.activity.SettingActivity;
import com.calnovex.weishi.activity.WechatLoginActivity;
import com.calnovex.weishi.activity.WorksDetailsActivity;
import com.calnovex.weishi.bean.MineCollectionListBean;
import com.calnovex.weishi.bean.UserBean;
import com.calnovex.weishi.bean.WorksBean;
import com.calnovex.weishi.event.CollectionEvent;
import com.calnovex.weishi.event.EditSuccuss;
import com.calnovex.weishi.http.ApiConfigs;
import com.calnovex.weishi.ui.GridDividerItemDecoration;
import com.calnovex.weishi.ui.ScreenUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.welrera.library.adapter.SingleAdapter;
import com.welrera.library.base.BaseLazyFragment;
import com.welrera.library.base.BaseViewHolder;
import com.welrera.library.event.EventCenter;
import com.welrera.library.help.Constant;
import com.welrera.library.http.JsonCallback;
import com.welrera.library.ui.RoundImageView;
import com.welrera.library.utils.SharedUtils;
import com.welrera.library.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MineFragment extends BaseLazyFragment {

    @BindView(R.id.riv_mine_head)
    RoundImageView rivMineHead;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.tv_mine_name)
    TextView tvMineName;
    @BindView(R.id.ll_mine_login)
    LinearLayout llMineLogin;
    @BindView(R.id.iv_mine_setting)
    ImageView ivMineSetting;
    @BindView(R.id.tv_show_mine_work)
    TextView tvShowMineWork;
    @BindView(R.id.tv_show_mine_collection)
    TextView tvShowMineCollection;
    @BindView(R.id.works_recycler_mine)
    RecyclerView worksRecyclerMine;
    @BindView(R.id.collection_recycler_mine)
    RecyclerView collectionRecyclerMine;
    @BindView(R.id.refresh_header_mine)
    ClassicsHeader refreshHeaderMine;
    @BindView(R.id.refresh_footer_mine)
    ClassicsFooter refreshFooterMine;
    @BindView(R.id.refresh_mine)
    SmartRefreshLayout refreshMine;
    @BindView(R.id.tv_Show_no_data)
    TextView tvShowNoData;
    /**
     * Adapter over worksDatas, which is only ever cleared and refilled in place, so the adapter
     * keeps seeing the same list instance.
     */
    private SingleAdapter worksAdapter;
    private List<WorksBean.DataBean.ListBean> worksDatas = new ArrayList<>();
    /**
     * Positions here match collectionAdapter's rows, and the position put in the detail intent
     * indexes this list.
     */
    private List<MineCollectionListBean.DataBean> collectionDatas = new ArrayList<>();
    private SingleAdapter collectionAdapter;
    /**
     * True while the works tab is shown; onViewClicked flips it, and changeTextShape reads it to
     * pick the highlighted label.
     */
    private boolean isShowWork = true;
    /**
     * Tells getMyWorks' callback whether to replace the list or append to it, and tells loadFailed
     * whether to give back a page.
     */
    private boolean isRefresh = true;
    /**
     * Page number sent to the server, starting at 1; load more adds one before its request, and a
     * failed load more subtracts it again.
     */
    private int page = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // super.onCreateView supplies the view that bind searches for the @BindView fields.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must come before initRecycler, because initRecycler uses the bound views right
        // away.
        unbinder = ButterKnife.bind(this, view);
        // Registration follows the view: it pairs with unregister in onDestroyView, so the
        // @Subscribe methods only run while the views they touch are bound.
        EventBus.getDefault().register(this);
        initRecycler();
        return view;
    }

    @Subscribe
    public void changeCollection(CollectionEvent event) {
        // Only events from a recipe opened from this list (intentType 2) index collectionDatas.
        // Data and adapter are updated together so their positions stay in step.
        if (!event.isSuccuss() && event.getIntentType() == 2) {
            // For example, an event with position 3 drops the fourth recipe, and the adapter
            // animates only that row out.
            collectionDatas.remove(event.getPostion());
            collectionAdapter.notifyItemRemoved(event.getPostion());
        }
    }

    @Subscribe
    public void changeData(EditSuccuss event) {
        // Reloads works from page 1, replacing the list as a pull to refresh does.
        if (event.isSuccuss()) {
            page = 1;
            isRefresh = true;
            // An empty page may have marked load more as finished, and this lets the footer load
            // again.
            refreshFooterMine.setLoadmoreFinished(false);
            getMyWorks();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound view fields to null, which is why the network callbacks check getView()
        // before touching views.
        unbinder.unbind();
        // registered again in onCreateView when the view is recreated
        EventBus.getDefault().unregister(this);
    }

    private void initRecycler() {
        // Pull to refresh restarts at page 1 and replaces the works list.
        refreshMine.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                isRefresh = true;
                refreshFooterMine.setLoadmoreFinished(false);
                getMyWorks();
            }
        });
        // Load more advances page before it requests. For example, from page 2 it asks for page 3,
        // and a failure sends page back to 2.
        refreshMine.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(@NonNull RefreshLayout refreshLayout) {
                page++;
                isRefresh = false;
                getMyWorks();
            }
        });


        //作品列表
        worksRecyclerMine.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

        worksRecyclerMine.addItemDecoration(new GridDividerItemDecoration(10, getResources().getColor(R.color.white)));

        // Binds each work to item_mine_works: an image set to the column width with a height taken
        // from the bitmap's aspect ratio, the title, and a description line hidden when empty.
        worksAdapter = new SingleAdapter<WorksBean.DataBean.ListBean>(context, worksDatas, R.layout.item_mine_works) {
            @Override
            public void BindAdapterData(BaseViewHolder holder, int position, WorksBean.DataBean.ListBean listBean) {
                ImageView worksIcon = holder.getView(R.id.iv_item_mine_works);
                TextView worksName = holder.getView(R.id.tv_item_mine_works_name);
                TextView worksDes = holder.getView(R.id.tv_item_mine_works_des);
                //获取布局参数
                ViewGroup.LayoutParams params = worksIcon.getLayoutParams();
                // two columns, item width derived from the screen width
                final float width = (ScreenUtils.getScreenWidth(MineFragment.this.context) - 50) / 2;

                // For example, a screen width of 1080 gives (1080 - 50) / 2 = 515 as the image
                // width.
                params.width = (int) width;
                // A target bound to the view, so binding the view again cancels its earlier request;
                // the bitmap keeps its original size.
                Glide.with(MineFragment.this.context).asBitmap().load("http://" + listBean.getPic().get(0)).error(R.mipmap.icon_app)
                        .override(Target.SIZE_ORIGINAL).into(new BitmapImageViewTarget(worksIcon) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // Scales the height by the same ratio as the width: a 1000x1500 bitmap in
                        // a 515-wide slot gives a scale of 0.515 and a height of 772.
                        float scale = width / resource.getWidth();
                        params.height = (int) (resource.getHeight() * scale);
                        // Applying the params again makes the view measure with the new height
                        // before the bitmap is shown.
                        worksIcon.setLayoutParams(params);
                        worksIcon.setImageBitmap(resource);
                    }
                });

                worksName.setText(listBean.getTitle());
                // getDesc must not be null here; an empty description uses GONE, so the line takes
                // no space in the cell.
                if (!listBean.getDesc().isEmpty()) {
                    worksDes.setVisibility(View.VISIBLE);
                    worksDes.setText(listBean.getDesc());
                } else {
                    worksDes.setVisibility(View.GONE);
                }
            }
        };
        //设置adapter
        worksRecyclerMine.setAdapter(worksAdapter);
        worksAdapter.setOnItemSingleClickListen(new SingleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                Intent intent = new Intent(context, WorksDetailsActivity.class);
                // The clicked position indexes worksDatas, the same list the adapter was built on.
                intent.putExtra("workId", worksDatas.get(position).getId());
                startActivity(intent);
            }
        });


        //收藏的菜谱
        collectionRecyclerMine.setLayoutManager(new LinearLayoutManager(context));

        // Binds each saved recipe to item_mine_collection with a rounded picture and its name.
        collectionAdapter = new SingleAdapter<MineCollectionListBean.DataBean>(context, collectionDatas, R.layout.item_mine_collection) {
            @Override
            public void BindAdapterData(BaseViewHolder holder, int position, MineCollectionListBean.DataBean dataBean) {
                ImageView collectionIcon = holder.getView(R.id.iv_item_mine_collection);
                TextView collectionName = holder.getView(R.id.tv_item_mine_des);

                // The corners get radius 20 through a bitmap transform that Glide applies before
                // display.
                Glide.with(MineFragment.this.context).load(dataBean.getPic()).apply(RequestOptions.bitmapTransform(new RoundedCorners(20))).into(collectionIcon);
                collectionName.setText(dataBean.getName());
            }
        };
        collectionRecyclerMine.setAdapter(collectionAdapter);

        collectionAdapter.setOnItemSingleClickListen(new SingleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                Intent intent = new Intent(context, FoodDetailsActivity.class);
                intent.putExtra("id", collectionDatas.get(position).getId());
                intent.putExtra("title", collectionDatas.get(position).getName());
                // These match what changeCollection reads from a CollectionEvent: intentType 2 and
                // the index into collectionDatas.
                intent.putExtra("intentType", 2);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });

    }

    private void getCollectionList() {
        // Tagged with this fragment and sent with the current token header; it has no page
        // parameters, so the whole list comes back in one response.
        PostRequest<MineCollectionListBean> postRequest = OkGo.<MineCollectionListBean>post(ApiConfigs.COLLECTION_LIST).
                tag(this).headers("token", Constant.TOKEN);
        postRequest.execute(new JsonCallback<MineCollectionListBean>() {
            @Override
            public void onSuccess(Response<MineCollectionListBean> response) {

                // 2000 is the success code checked by every request in this class; any other code
                // shows the server's message instead.
                if (response.body().getCode() == 2000) {
                    // A null data block leaves the previous list on screen unchanged.
                    if (response.body().getData() != null) {
                        collectionDatas.clear();
                        collectionDatas.addAll(response.body().getData());
                        collectionAdapter.notifyDataSetChanged();
                    }

                } else {
                    ToastUtil.showToast(response.body().getMsg());
                }


            }

            @Override
            public void onError(Response<MineCollectionListBean> response) {
                super.onError(response);

                // Shows the message carried by the failed response.
                ToastUtil.showToast(response.message());
            }
        });

    }


    private void getMyWorks() {
        dissLoading();
        // Requests the current page with Constant.pageSize items, sent with the token header and
        // tagged with this fragment.
        PostRequest<WorksBean> postRequest = OkGo.<WorksBean>post(ApiConfigs.MY_WORKS).tag(this).headers("token", Constant.TOKEN).
                params("page", page).params("pageSize", Constant.pageSize);

        postRequest.execute(new JsonCallback<WorksBean>() {
            @Override
            public void onSuccess(Response<WorksBean> response) {
                dissLoading();
                // An answer that lands after the view has gone (the screen was recreated or
                // closed) has nothing to show on.
                if (getView() == null) {
                    return;
                }
                if (response.body().getCode() == 2000) {
                    if (response.body().getData() != null) {
                        tvShowNoData.setVisibility(View.GONE);
                        // A refresh replaces the list with the new page, and load more appends the
                        // page to what is already there.
                        if (isRefresh) {
                            worksDatas.clear();
                            worksDatas.addAll(response.body().getData().getList());
                        } else {
                            worksDatas.addAll(response.body().getData().getList());
                        }

                        // Both indicators are checked because either a refresh or a load more may
                        // have started this request; when onResume started it, neither is running
                        // and both checks are false.
                        if (refreshMine.isRefreshing()) {
                            refreshMine.finishRefresh();
                        }
                        if (refreshMine.isLoading()) {
                            refreshMine.finishLoadmore();
                        }
                        worksAdapter.notifyDataSetChanged();
                    } else {
                        // A null data block ends paging. On refresh it means there are no works at
                        // all, and on load more it means there are no further pages.
                        if (isRefresh) {
                            refreshMine.finishRefresh();
                            //只有刷新的时候才清空此数据
                            worksDatas.clear();
                            worksAdapter.notifyDataSetChanged();
                            tvShowNoData.setVisibility(View.VISIBLE);
                        } else {
                            refreshMine.finishLoadmore();
                            // Stays finished until a refresh, an edit event, a login or a resume
                            // sets it back to false.
                            refreshFooterMine.setLoadmoreFinished(true);
                        }
                    }

                } else {
                    ToastUtil.showToast(response.body().getMsg());
                    // A failure reported by the server is handled like a network error: the
                    // indicators close and a load-more page is given back.
                    loadFailed();
                }
            }

            @Override
            public void onError(Response<WorksBean> response) {
                super.onError(response);
                dissLoading();
                // The same guard as in onSuccess, since loadFailed touches bound views.
                if (getView() == null) {
                    return;
                }
                ToastUtil.showToast(response.message());
                loadFailed();
            }
        });
    }

    /**
     * A request that fails closes its indicator, and a failed load-more takes its page back, so the
     * next one asks for that page again.
     */
    private void loadFailed() {
        if (refreshMine.isRefreshing()) {
            refreshMine.finishRefresh();
        }
        if (refreshMine.isLoading()) {
            refreshMine.finishLoadmore();
        }
        // For example, a load more from page 2 set page to 3, and a failure returns it to 2; after
        // a refresh page stays at 1.
        if (!isRefresh) {
            page--;
        }
    }

    /**
     * These lazy-loading hooks are left empty; loading is driven from onResume and the refresh
     * listeners instead.
     */
    @Override
    protected void onFragmentFirstVisible() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onReceiverEvent(EventCenter eventCenter) {

    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public View getLoadingTargeView() {
        return null;
    }

    @Override
    public boolean isRegisterEventBus() {
        // The base class is told not to register, because this class registers with EventBus
        // itself in onCreateView.
        return false;
    }


    /**
     * Handles four taps: settings, the login area and the two tab labels.
     */
    @OnClick({R.id.iv_mine_setting, R.id.ll_mine_login, R.id.tv_show_mine_work, R.id.tv_show_mine_collection})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_mine_setting:
                startActivity(new Intent(context, SettingActivity.class));
                break;
            case R.id.ll_mine_login:
                // The login branch runs only while the name view shows the 登录 placeholder that
                // onResume sets when logged out.
                if (tvMineName.getText().toString().trim().equals("登录")) {
                    // With no saved openId the login screen opens; otherwise the saved openId,
                    // name and avatar go to login, but only while Constant.TOKEN is still empty.
                    if (TextUtils.isEmpty(SharedUtils.getString("wx_openId"))) {
                        startActivity(new Intent(context, WechatLoginActivity.class));
                    } else {
                        if(TextUtils.isEmpty(Constant.TOKEN)){
                            login(SharedUtils.getString("wx_openId"), SharedUtils.getString("wx_name"), SharedUtils.getString("wx_headimg"));
                        }

                    }

                }
                break;
            case R.id.tv_show_mine_work:
                // This check makes a tap on the tab that is already shown do nothing.
                if (!isShowWork) {
                    isShowWork = true;
                    worksRecyclerMine.setVisibility(View.VISIBLE);
                    collectionRecyclerMine.setVisibility(View.GONE);
                    changeTextShape();
                    // Paging and pull to refresh apply to works only, so they are turned on with
                    // this tab and off on the collection tab.
                    refreshMine.setEnableLoadmore(true);
                    refreshMine.setEnableRefresh(true);
                }
                break;
            case R.id.tv_show_mine_collection:
                if (isShowWork) {
                    isShowWork = false;
                    worksRecyclerMine.setVisibility(View.GONE);
                    collectionRecyclerMine.setVisibility(View.VISIBLE);
                    changeTextShape();
                    refreshMine.setEnableLoadmore(false);
                    refreshMine.setEnableRefresh(false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Logs in with the saved WeChat profile. On success it stores the token and uid both in
     * preferences and in Constant, then loads both lists, works from page 1.
     */
    private void login(String openId, String nickName, String headUrl) {
        // The loading indicator is shown here and closed in both onSuccess and onError.
        showLoading(context);
        PostRequest<UserBean> postRequest = OkGo.<UserBean>post(ApiConfigs.WECHAT_LOGIN).tag(this).params("openId", openId).
                params("nickName", nickName).params("headImgUrl", headUrl);
        postRequest.execute(new JsonCallback<UserBean>() {
            @Override
            public void onSuccess(Response<UserBean> response) {
                dissLoading();
                if (response.body().getCode() == 2000) {
                    //保存登录数据
                    SharedUtils.put("token", response.body().getData().getToken());
                    SharedUtils.put("uid", response.body().getData().getUserInfo().getUid());
                    // The token goes both to preferences and to Constant, which every request in
                    // this class reads for its token header.
                    Constant.TOKEN = response.body().getData().getToken();
                    Constant.UID = response.body().getData().getUserInfo().getUid();
                    // The login data is stored before this check, so a login that finishes after
                    // the view is gone still takes effect.
                    if (getView() == null) {
                        return;
                    }
                    //获取登录信息
                    Glide.with(context).load(SharedUtils.getString("wx_headimg")).error(R.mipmap.icon_head).into(rivMineHead);
                    tvMineName.setText(SharedUtils.getString("wx_name"));
                    SharedUtils.put("isExit", false);
                    // Resets paging the same way a pull to refresh does, then loads both lists for
                    // the newly logged-in user.
                    page = 1;
                    isRefresh = true;
                    refreshFooterMine.setLoadmoreFinished(false);
                    getMyWorks();
                    getCollectionList();
                } else {
                    Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Response<UserBean> response) {
                super.onError(response);
                dissLoading();
                Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Highlights the shown tab's label with the rounded background and white text and dims the
     * other. It shows the no-data text when the shown list is empty; for example, switching to a
     * collection of zero recipes shows it.
     */
    private void changeTextShape() {

        if (isShowWork) {
            tvShowMineWork.setBackground(getResources().getDrawable(R.drawable.shape_mine_collection));
            tvShowMineWork.setTextColor(getResources().getColor(R.color.white));
            tvShowMineCollection.setBackground(null);
            tvShowMineCollection.setTextColor(getResources().getColor(R.color.home_bottom_text_color));
            if (worksDatas.size() < 1) {
                tvShowNoData.setVisibility(View.VISIBLE);
            } else {
                tvShowNoData.setVisibility(View.GONE);
            }
        } else {
            tvShowMineCollection.setBackground(getResources().getDrawable(R.drawable.shape_mine_collection));
            tvShowMineCollection.setTextColor(getResources().getColor(R.color.white));
            tvShowMineWork.setBackground(null);
            tvShowMineWork.setTextColor(getResources().getColor(R.color.home_bottom_text_color));
            if (collectionDatas.size() < 1) {
                tvShowNoData.setVisibility(View.VISIBLE);
            } else {
                tvShowNoData.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Runs on every resume. Logged in: show the WeChat name and avatar and reload both lists, with
     * works starting again at page 1. Logged out: empty both lists and restore the
     * placeholder avatar and the "登录" text that onViewClicked checks for.
     */
    @Override
    public void onResume() {
        super.onResume();
        // A non-empty Constant.TOKEN is the logged-in test, and onViewClicked relies on it too.
        if (!TextUtils.isEmpty(Constant.TOKEN)) {
            // Glide.with(this) ties the load to the fragment's lifecycle, unlike the context-based
            // loads elsewhere in this class.
            Glide.with(this).load(SharedUtils.getString("wx_headimg")).error(R.mipmap.icon_head).into(rivMineHead);
            tvMineName.setText(SharedUtils.getString("wx_name"));
            page = 1;
            isRefresh = true;
            refreshFooterMine.setLoadmoreFinished(false);
            getMyWorks();
            getCollectionList();
        } else {
            worksDatas.clear();
            collectionDatas.clear();
            // Both adapters are notified because their lists were cleared in place.
            worksAdapter.notifyDataSetChanged();
            collectionAdapter.notifyDataSetChanged();
            rivMineHead.setImageResource(R.mipmap.icon_head);
            tvMineName.setText("登录");

        }
    }
}
