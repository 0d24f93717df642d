/*
 * Shows a paged vertical list of recommended foods, loaded by POST from the home recommend
 * endpoint. Refresh resets page to 1 and replaces foods, load-more raises page and appends, and
 * loadFailed undoes the page step after a failed load-more. Tapping a row opens
 * FoodDetailsActivity with the row's position and intentType 1. When a CollectionEvent comes back
 * with that intentType, it updates the collected icon of the row at that position. The sort and
 * search buttons open SortActivity and SearchActivity, and the fragment registers with EventBus
 * itself in onCreateView and unregisters in onDestroyView.
 */
package com.calnovex.weishi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.calnovex.weishi.R;
import com.calnovex.weishi.activity.FoodDetailsActivity;
import com.calnovex.weishi.activity.SearchActivity;
import com.calnovex.weishi.activity.SortActivity;
import com.calnovex.weishi.bean.FoodListBean;
import com.calnovex.weishi.event.CollectionEvent;
import com.calnovex.weishi.http.ApiConfigs;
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

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeFragment extends BaseLazyFragment {

    @BindView(R.id.iv_home_fragment_sort)
    ImageView ivHomeFragmentSort;
    @BindView(R.id.iv_home_fragment_search)
    TextView ivHomeFragmentSearch;
    @BindView(R.id.ll_home_search)
    LinearLayout llHomeSearch;
    @BindView(R.id.home_fragment_recycler)
    RecyclerView homeFragmentRecycler;
    @BindView(R.id.refresh_footer_home)
    ClassicsFooter refreshFooterHome;
    @BindView(R.id.refresh_home_fragment)
    SmartRefreshLayout refreshHomeFragment;
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    private SingleAdapter adapter;
    /**
     * One-based page number sent with each request; raised before a load-more and lowered by
     * loadFailed if that load fails.
     */
    private int page = 1;
    /**
     * True when the next answer should replace foods rather than append; loadFailed also reads it
     * to decide whether to undo the page step.
     */
    private boolean isRefresh = true;
    /**
     * Indexed by adapter position both by the click handler and by changeCollection, so the row
     * order must match the adapter.
     */
    private List<FoodListBean.DataBean.ListBean> foods = new ArrayList<>();
    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_home;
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
        unbinder = ButterKnife.bind(this, view);
        // EventBus refuses a second registration of the same subscriber; the unregister in
        // onDestroyView allows this call to run again when the view is rebuilt.
        EventBus.getDefault().register(this);
        initRecycler();
        getData();
        return view;
    }

    /**
     * Acts only on events from a recipe opened from this list (intentType 1), whose position
     * indexes foods. A successful event stores is_col 0, which the row draws as collected;
     * otherwise it stores 1.
     */
    @Subscribe
    public void changeCollection(CollectionEvent event) {
        if (event.getIntentType() != 1) {
            return;
        }
        if (event.isSuccuss()) {
            foods.get(event.getPostion()).setIs_col(0);
            // Only the changed row is rebound, which redraws its collection icon from the new
            // is_col value.
            adapter.notifyItemChanged(event.getPostion());
        } else {
            foods.get(event.getPostion()).setIs_col(1);
            adapter.notifyItemChanged(event.getPostion());
        }
    }


    private void initRecycler() {
        refreshHomeFragment.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isRefresh = true;
                page = 1;
                // Clears the no-more-data mark that the end check in getData may have set, so
                // load-more works again after a refresh.
                refreshFooterHome.setLoadmoreFinished(false);
                getData();
            }
        });
        refreshHomeFragment.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The page is raised before the request; loadFailed lowers it again if the request
                // fails.
                page++;
                isRefresh = false;
                getData();
            }
        });
        // A single-column vertical list.
        homeFragmentRecycler.setLayoutManager(new LinearLayoutManager(context));
        adapter = new SingleAdapter<FoodListBean.DataBean.ListBean>(context, foods, R.layout.item_home) {
            @Override
            public void BindAdapterData(BaseViewHolder baseViewHolder, int position, FoodListBean.DataBean.ListBean listBean) {
                ImageView ivItemHome = baseViewHolder.getView(R.id.iv_item_home);
                ImageView ivItemHomeCollection = baseViewHolder.getView(R.id.iv_item_home_collection);
                TextView tvItemHomeName = baseViewHolder.getView(R.id.tv_item_home_name);
                TextView tvItemHomeDetails = baseViewHolder.getView(R.id.tv_item_home_details);

                // Each picture is drawn with corners rounded to a radius of 20 by a bitmap
                // transform.
                Glide.with(context)
                        .load(listBean.getPic())
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                        .into(ivItemHome);
                tvItemHomeName.setText(listBean.getName());
                tvItemHomeDetails.setText(listBean.getContent());
                // is_col 0 shows the collected icon; any other value shows the plain one.
                if (listBean.getIs_col() == 0) {
                    ivItemHomeCollection.setImageResource(R.mipmap.icon_collection_succuss);
                } else {
                    ivItemHomeCollection.setImageResource(R.mipmap.icon_collection);
                }

            }
        };
        homeFragmentRecycler.setAdapter(adapter);
        adapter.setOnItemSingleClickListen(new SingleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                Intent intent = new Intent(context, FoodDetailsActivity.class);
                intent.putExtra("id",foods.get(position).getId());
                intent.putExtra("title",foods.get(position).getName());
                // intentType 1 and the position come back in the CollectionEvent, which is how
                // changeCollection finds this row.
                intent.putExtra("intentType",1);
                intent.putExtra("position",position);
                startActivity(intent);
            }
        });
    }

    private void getData() {
        //获取当前首页推荐
        showLoading(context);
        // Sends the token header with page and pageSize, and no search keyword.
        OkGo.<FoodListBean>post(ApiConfigs.HOME_RECOMMEND)
                .tag(this)
                .headers("token", Constant.TOKEN)
                .params("page", page)
                .params("pageSize", Constant.pageSize)
                .execute(new JsonCallback<FoodListBean>() {
                    @Override
                    public void onSuccess(Response<FoodListBean> response) {
                        dissLoading();
                        // An answer that lands after the view has gone (the screen was recreated or
                        // closed) has nothing to show on.
                        if (getView() == null) {
                            return;
                        }
                        // With code 2000 the data is read without a null check, so such an answer
                        // is expected to carry data and a list.
                        if (response.body().getCode() == 2000) {
                            if (isRefresh) {
                                foods.clear();
                                if (refreshHomeFragment.isRefreshing())
                                    refreshHomeFragment.finishRefresh();
                            } else {
                                if (refreshHomeFragment.isLoading()) {
                                    refreshHomeFragment.finishLoadmore();
                                }
                            }
                            foods.addAll(response.body().getData().getList());
                            adapter.notifyDataSetChanged();
                        } else {
                            // Any other code shows the server's msg, then closes the indicators
                            // and undoes a load-more's page step.
                            Toast.makeText(getActivity(), response.body().getMsg(), Toast.LENGTH_SHORT).show();
                            loadFailed();
                        }
                        // Runs after success and failure alike: with a count of 25 and pages of
                        // 10, foods reaches 25 after the third page and the footer is marked as
                        // having no more data.
                        if (response.body().getData() != null && response.body().getData().getCount()==foods.size()){
                            refreshFooterHome.setLoadmoreFinished(true);
                        }

                    }

                    @Override
                    public void onError(Response<FoodListBean> response) {
                        super.onError(response);
                        // Runs before the view check, so the loading indicator closes even when
                        // the answer is dropped.
                        dissLoading();
                        if (getView() == null) {
                            return;
                        }
                        // Shows the response's message before the indicators are closed.
                        Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                        loadFailed();
                    }
                });
    }

    /**
     * A request that fails closes its indicator, and a failed load-more takes its page back, so the
     * next one asks for that page again.
     */
    private void loadFailed() {
        if (refreshHomeFragment.isRefreshing()) {
            refreshHomeFragment.finishRefresh();
        }
        if (refreshHomeFragment.isLoading()) {
            refreshHomeFragment.finishLoadmore();
        }
        if (!isRefresh) {
            page--;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // registered again in onCreateView when the view is recreated
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.iv_home_fragment_sort, R.id.iv_home_fragment_search})
    public void onViewClicked(View view) {
        // Both ids are bound to this method by @OnClick, so the view id picks the screen to open.
        switch (view.getId()) {
            case R.id.iv_home_fragment_sort:
                startActivity(new Intent(context, SortActivity.class));
                break;
            case R.id.iv_home_fragment_search:
                startActivity(new Intent(context, SearchActivity.class));
                break;
        }
    }
}
