/*
 * Shows paged recipe results for the term passed as the "search" extra, which also becomes the
 * title. getData posts the page, the page size and the term to the search endpoint. On code 2000
 * it either replaces the list or appends to it, as isRefresh decides. Pull-to-refresh and
 * load-more set page and isRefresh before calling it, and loadFailed rolls back a failed
 * load-more. Load-more is switched off once the server's count equals the number of rows held, and
 * the next refresh switches it back on. Tapping a row opens FoodDetailsActivity for that recipe.
 */
package com.calnovex.weishi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.calnovex.weishi.R;
import com.calnovex.weishi.bean.SearchDetailsBean;
import com.calnovex.weishi.http.ApiConfigs;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.welrera.library.adapter.SingleAdapter;
import com.welrera.library.base.BaseActivity;
import com.welrera.library.base.BaseViewHolder;
import com.welrera.library.help.Constant;
import com.welrera.library.http.JsonCallback;

import java.util.ArrayList;
import java.util.List;

//搜索详情页面
public class SearchDetailsActivity extends BaseActivity {

    @BindView(R.id.iv_title_bar_left)
    ImageView ivTitleBarLeft;
    @BindView(R.id.tv_title_bar_content)
    TextView tvTitleBarContent;
    @BindView(R.id.recycler_search_details)
    RecyclerView recyclerSearchDetails;
    @BindView(R.id.refresh_footer_search_details)
    ClassicsFooter refreshFooterSearchDetails;
    @BindView(R.id.refresh_search_details)
    SmartRefreshLayout refreshSearchDetails;
    private String searchContent;//搜索内容
    private SingleAdapter adapter;
    /**
     * Backs the adapter directly, so every change to it is followed by a notify call.
     */
    private List<SearchDetailsBean.DataBean.ListBean> searchDatas=new ArrayList<SearchDetailsBean.DataBean.ListBean>();
    /**
     * The 1-based page of the next request. Because isRefresh also starts true, the first load
     * from onCreate replaces the empty list with page 1.
     */
    private int page=1;
    private boolean isRefresh=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_details);
        ButterKnife.bind(this);
        searchContent=getIntent().getStringExtra("search");//获取搜索内容
        tvTitleBarContent.setText(searchContent);
        initRecycler();
        getData();
    }

    private void initRecycler() {
        refreshSearchDetails.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page=1;
                isRefresh=true;
                // Lifts the end-of-data stop that an earlier load may have set, since page 1
                // starts over.
                refreshSearchDetails.setLoadmoreFinished(false);
                getData();
            }
        });
        refreshSearchDetails.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Moves to the next page before the request; loadFailed steps it back if that
                // request fails.
                page++;
                isRefresh=false;
                getData();
            }
        });

        recyclerSearchDetails.setLayoutManager(new LinearLayoutManager(mContext));
        adapter=new SingleAdapter<SearchDetailsBean.DataBean.ListBean>(mContext,searchDatas,R.layout.item_search_details) {
            @Override
            public void BindAdapterData(BaseViewHolder holder, int position, SearchDetailsBean.DataBean.ListBean listBean) {

                ImageView ivItemSearchDetails = holder.getView(R.id.iv_item_search_details);
                TextView tvItemSearchDetailsName = holder.getView(R.id.tv_item_search_details_name);
                TextView tvItemSearchDetailsTag = holder.getView(R.id.tv_item_search_details_tag);
                TextView tvItemSearchDetailsTime = holder.getView(R.id.tv_item_search_details_time);

                Glide.with(mContext).load(listBean.getPic()).into(ivItemSearchDetails);
                tvItemSearchDetailsName.setText(listBean.getName());
                tvItemSearchDetailsTag.setText(listBean.getTag());
                tvItemSearchDetailsTime.setText(listBean.getCookingtime());

            }
        };
        recyclerSearchDetails.setAdapter(adapter);
        /**
         * 设置item点击事件
         */
        adapter.setOnItemSingleClickListen(new SingleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                Intent intent = new Intent(mContext, FoodDetailsActivity.class);
                // position indexes searchDatas, the list the adapter draws from, so the extras
                // belong to the tapped row.
                intent.putExtra("id", searchDatas.get(position).getId());
                intent.putExtra("title", searchDatas.get(position).getName());
                startActivity(intent);
            }
        });
    }
    /**
     *  获取数据
     */
    private void getData() {
        //显示动画
        showLoading(mContext);
        // Each call sends the current page and search term and relies on isRefresh, so callers
        // must set page and isRefresh first.
        OkGo.<SearchDetailsBean>post(ApiConfigs.SEARCH).tag(this)
                .params("page",page)
                .params("pageSize", Constant.pageSize)
                .params("recipeName",searchContent)
                .execute(new JsonCallback<SearchDetailsBean>() {
                    @Override
                    public void onSuccess(Response<SearchDetailsBean> response) {
                        //关闭动画
                        dissLoading();
                        // Only code 2000 updates the list. Any other code shows the server message,
                        // leaves the list as it was and ends as a failure does.
                        if (response.body().getCode()==2000){
                            if (isRefresh){
                                searchDatas.clear();
                                // The first load from onCreate is not a pull gesture, so the
                                // header is finished only when a refresh is actually running.
                                if (refreshSearchDetails.isRefreshing()){
                                    refreshSearchDetails.finishRefresh();
                                }
                            }else {
                                if (refreshSearchDetails.isLoading()){
                                    refreshSearchDetails.finishLoadmore();
                                }
                            }
                            searchDatas.addAll(response.body().getData().getList());
                            adapter.notifyDataSetChanged();
                        }else {
                            Toast.makeText(mContext,response.body().getMsg(),Toast.LENGTH_SHORT).show();
                            loadFailed();
                        }
                        //判断数据加载完毕
                        if (response.body().getData() != null && response.body().getData().getCount() == searchDatas.size()){
                            // Runs after any code. With, say, a count of 25 and 25 rows now held,
                            // load-more is turned off. A non-2000 reply that carries data is
                            // checked against the unchanged list, and the null check lets replies
                            // without data pass.
                            refreshSearchDetails.setLoadmoreFinished(true);
                        }

                    }

                    @Override
                    public void onError(Response<SearchDetailsBean> response) {
                        super.onError(response);
                        //关闭动画
                        dissLoading();
                        // Shows the failed call's response message as it is, then clears the
                        // refresh state.
                        Toast.makeText(mContext,response.message(),Toast.LENGTH_SHORT).show();
                        loadFailed();
                    }
                });

    }

    /**
     * A request that fails closes its indicator, and a failed load-more takes its page back, so the
     * next one asks for that page again.
     */
    private void loadFailed() {
        if (refreshSearchDetails.isRefreshing()) {
            refreshSearchDetails.finishRefresh();
        }
        if (refreshSearchDetails.isLoading()) {
            refreshSearchDetails.finishLoadmore();
        }
        if (!isRefresh) {
            // Only load-more moves page upward, and a refresh always asks for page 1, so a refresh
            // has nothing to undo; for example, a failed request for page 3 leaves page at 2.
            page--;
        }
    }


    @OnClick(R.id.iv_title_bar_left)
    public void onViewClicked() {
        // The title bar's back icon closes this screen.
        finish();
    }
}
