/*
 * Shows a paged, searchable list of works in a two-column staggered grid, loaded by POST from the
 * works list endpoint. Pull to refresh, a keyboard search and a successful EditSuccuss event all
 * reset page to 1 and set isRefresh, so the next answer replaces worksList. Load-more raises page
 * and appends instead. getData sends the current searchContent and page, and its callbacks close
 * whichever indicator is running, using loadFailed to roll page back after a failed load-more.
 * Tapping a cell opens WorksDetailsActivity. The fragment registers itself with EventBus in
 * onCreateView and unregisters in onDestroyView, even though isRegisterEventBus returns false.
 */
package com.calnovex.weishi.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.calnovex.weishi.R;
import com.calnovex.weishi.activity.SubmitWorksActivity;
import com.calnovex.weishi.activity.WechatLoginActivity;
import com.calnovex.weishi.activity.WorksDetailsActivity;
import com.calnovex.weishi.bean.WorksBean;
import com.calnovex.weishi.event.EditSuccuss;
import com.calnovex.weishi.http.ApiConfigs;
import com.calnovex.weishi.ui.GridDividerItemDecoration;
import com.calnovex.weishi.ui.ScreenUtils;
import com.calnovex.weishi.util.URLEncodeUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.welrera.library.adapter.SingleAdapter;
import com.welrera.library.base.BaseLazyFragment;
import com.welrera.library.base.BaseViewHolder;
import com.welrera.library.event.EventCenter;
import com.welrera.library.help.Constant;
import com.welrera.library.http.JsonCallback;
import com.welrera.library.ui.RoundImageView;
import com.welrera.library.utils.KeyUtils;
import com.welrera.library.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DynamicFragment extends BaseLazyFragment {

    @BindView(R.id.iv_dynamic_fragment_submit)
    ImageView ivDynamicFragmentSubmit;
    @BindView(R.id.ll_home_search)
    LinearLayout llHomeSearch;
    @BindView(R.id.recycler_dynamic_fragment)
    RecyclerView recyclerDynamicFragment;
    @BindView(R.id.refresh_footer_dynamic)
    ClassicsFooter refreshFooterDynamic;
    @BindView(R.id.refresh_dynamic_fragment)
    SmartRefreshLayout refreshDynamicFragment;
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.et_dynamic_search_content)
    EditText etDynamicSearchContent;
    private SingleAdapter adapter;
    /**
     * Changed in place with clear and addAll and never reassigned; the click handler reads it by
     * adapter position.
     */
    private List<WorksBean.DataBean.ListBean> worksList = new ArrayList<>();
    /**
     * One-based page number sent with each request; raised before a load-more and lowered again by
     * loadFailed if that load fails.
     */
    private int page = 1;
    /**
     * True when the next answer should replace the list rather than append to it; loadFailed also
     * reads it to decide whether to undo the page step.
     */
    private boolean isRefresh = true;
    /**
     * Keyword sent with every request; it stays the same across refreshes and load-mores until the
     * next keyboard search replaces it.
     */
    private String searchContent = "";

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_dynamic;
    }

    @Override
    public boolean isRegisterEventBus() {
        return false;
    }

    @Override
    public View getLoadingTargeView() {
        return null;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onFragmentFirstVisible() {

    }

    @Override
    protected void onReceiverEvent(EventCenter eventCenter) {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must come first, because initRecycler and addEditTextLinsenter both use the
        // bound views.
        unbinder = ButterKnife.bind(this, view);
        // EventBus refuses a second registration of the same subscriber, so this relies on the
        // unregister in onDestroyView before the view is built again.
        EventBus.getDefault().register(this);
        // The adapter must exist before getData is called, since the answer calls
        // notifyDataSetChanged on it.
        initRecycler();
        getData();
        addEditTextLinsenter();
        return view;
    }

    private void addEditTextLinsenter() {
        etDynamicSearchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled and consumed; returning false for
                // other actions leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏软键盘
                    KeyUtils.closeInoutDecorView(getActivity());
                    // The text is trimmed, so a box holding only spaces searches with an empty
                    // keyword.
                    searchContent = etDynamicSearchContent.getText().toString().trim();
                    page = 1;
                    isRefresh = true;
                    // Clears any earlier no-more-data state on the footer, so load-more works
                    // again for the new results.
                    refreshFooterDynamic.setLoadmoreFinished(false);
                    getData();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound view fields, which is why the request callbacks check getView
        // before touching them.
        unbinder.unbind();
        // registered again in onCreateView when the view is recreated
        EventBus.getDefault().unregister(this);
    }

    private void initRecycler() {
        refreshDynamicFragment.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isRefresh = true;
                page = 1;
                refreshFooterDynamic.setLoadmoreFinished(false);
                getData();
            }
        });
        refreshDynamicFragment.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The page is raised before the request; if the request fails, loadFailed lowers
                // it again.
                page++;
                isRefresh = false;
                getData();
            }
        });
        recyclerDynamicFragment.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerDynamicFragment.addItemDecoration(new GridDividerItemDecoration(10, getResources().getColor(R.color.white)));
        adapter = new SingleAdapter<WorksBean.DataBean.ListBean>(context, worksList, R.layout.item_dynamic) {
            @Override
            public void BindAdapterData(BaseViewHolder baseViewHolder, int position, WorksBean.DataBean.ListBean listBean) {
                ImageView imageView = baseViewHolder.getView(R.id.iv_item_dynamic);
                RoundImageView avatarView = baseViewHolder.getView(R.id.riv_item_dynamic);
                TextView nameView = baseViewHolder.getView(R.id.tv_item_dynamic_name);
                TextView aboutNameView = baseViewHolder.getView(R.id.tv_item_dynamic_about_name);
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                int width = ScreenUtils.getScreenWidth(context);
                // width and 50 are both ints, so the division truncates before the result becomes
                // a float: a 1081-pixel screen gives 1031 / 2 = 515, not 515.5.
                float itemWidth = (width - 50) / 2;
                // Only the width is fixed here; the height is set once the bitmap arrives and its
                // aspect ratio is known.
                layoutParams.width = (int) itemWidth;

                // A target bound to the view, so binding the view again cancels its earlier request;
                // the bitmap keeps its original size.
                Glide.with(context)
                        .asBitmap()
                        .load("http://"+listBean.getPic().get(0))
                        .error(R.mipmap.icon_app)
                        .override(Target.SIZE_ORIGINAL)
                        .into(new BitmapImageViewTarget(imageView) {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // Height is scaled by the same factor as width: a 1000x1500 bitmap
                                // in a 515-pixel cell gives a scale of 0.515 and a height of 772.
                                float scale = itemWidth / resource.getWidth();
                                layoutParams.height = (int) (resource.getHeight() * scale);
                                imageView.setLayoutParams(layoutParams);
                                imageView.setImageBitmap(resource);
                            }
                        });
                nameView.setText(listBean.getTitle());
                // The nickname and the avatar URL are URL-decoded before use.
                aboutNameView.setText(URLEncodeUtils.toURLDecoded(listBean.getNickName()));
                Glide.with(context).load(URLEncodeUtils.toURLDecoded(listBean.getHeadimgurl())).into(avatarView);
            }
        };
        recyclerDynamicFragment.setAdapter(adapter);
        adapter.setOnItemSingleClickListen(new SingleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                Intent intent = new Intent(context, WorksDetailsActivity.class);
                // The position comes from the adapter and indexes worksList; the work's id goes in
                // the "workId" extra.
                intent.putExtra("workId", worksList.get(position).getId());
                startActivity(intent);
            }
        });
    }

    /**
     * An event whose isSuccuss is false leaves the list as it is.
     */
    @Subscribe
    public void changeData(EditSuccuss event) {
        // Reloads from page 1, replacing the list as a pull to refresh does.
        if (event.isSuccuss()) {
            page = 1;
            isRefresh = true;
            refreshFooterDynamic.setLoadmoreFinished(false);
            getData();
        }
    }

    /**
     * Requests are tagged with this fragment, so OkGo can find or cancel them by that tag.
     */
    private void getData() {
        //获取作品列表
        showLoading(context);
        OkGo.<WorksBean>post(ApiConfigs.DYNAMIC_LIST)
                .tag(this)
                .headers("token", Constant.TOKEN)
                .params("keyword", searchContent)
                .params("page", page)
                .params("pageSize", Constant.pageSize)
                .execute(new JsonCallback<WorksBean>() {
                    @Override
                    public void onSuccess(Response<WorksBean> response) {
                        // Runs before the view check, so the loading indicator closes even when
                        // the answer is dropped.
                        dissLoading();
                        // An answer that lands after the view has gone (the screen was recreated or
                        // closed) has nothing to show on.
                        if (getView() == null) {
                            return;
                        }
                        // Only code 2000 changes the list; any other code ends as a failure does.
                        if (response.body().getCode() == 2000) {
                            // With code 2000 and null data, a refresh empties the list, and a
                            // load-more marks the footer as having no more data.
                            if (response.body().getData()!=null) {
                                if (isRefresh) {
                                    worksList.clear();
                                    if (refreshDynamicFragment.isRefreshing())
                                        refreshDynamicFragment.finishRefresh();
                                } else {
                                    if (refreshDynamicFragment.isLoading()) {
                                        refreshDynamicFragment.finishLoadmore();
                                    }
                                }
                                // On a refresh this fills the list that was just cleared; on a
                                // load-more the new page goes after the rows already shown.
                                worksList.addAll(response.body().getData().getList());
                                adapter.notifyDataSetChanged();
                            }else {
                                if (isRefresh) {
                                    worksList.clear();
                                    adapter.notifyDataSetChanged();
                                    if (refreshDynamicFragment.isRefreshing())
                                        refreshDynamicFragment.finishRefresh();
                                }
                                // Only a load-more can be running here; on a refresh isLoading is
                                // false, so the footer is left as it is.
                                if (refreshDynamicFragment.isLoading()) {
                                    refreshDynamicFragment.finishLoadmore();
                                    refreshFooterDynamic.setLoadmoreFinished(true);
                                }
                            }
                        } else {
                            loadFailed();
                        }
                    }

                    @Override
                    public void onError(Response<WorksBean> response) {
                        super.onError(response);
                        dissLoading();
                        if (getView() == null) {
                            return;
                        }
                        // Shows the response's message before the indicators are closed.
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
        if (refreshDynamicFragment.isRefreshing()) {
            refreshDynamicFragment.finishRefresh();
        }
        if (refreshDynamicFragment.isLoading()) {
            refreshDynamicFragment.finishLoadmore();
        }
        if (!isRefresh) {
            page--;
        }
    }

    @OnClick(R.id.iv_dynamic_fragment_submit)
    public void onViewClicked() {
        // TextUtils.isEmpty is true for both a null and an empty token, and either one sends the
        // user to log in.
        if (!TextUtils.isEmpty(Constant.TOKEN)) {
            startActivity(new Intent(context, SubmitWorksActivity.class));
        } else {
            ToastUtil.showToast("当前未登陆,请先登录!");
            startActivity(new Intent(context, WechatLoginActivity.class));
        }
    }
}
