/*
 * Lists the child categories under one parent category and opens a search for the one the user
 * taps. onCreate reads the parentId and title extras, builds a flowing grid over listBeans, then
 * asks the server once for every child; the answer is appended to listBeans and the adapter is
 * refreshed. A tap reads the name at that position from the same list and passes it to
 * SearchDetailsActivity as the search extra.
 */
package com.calnovex.weishi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calnovex.weishi.R;
import com.calnovex.weishi.bean.SortDetailsBean;
import com.calnovex.weishi.http.ApiConfigs;
import com.calnovex.weishi.ui.FlowLayoutManager;
import com.calnovex.weishi.ui.FlowSpaceItemDecoration;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.welrera.library.adapter.SingleAdapter;
import com.welrera.library.base.BaseActivity;
import com.welrera.library.base.BaseViewHolder;
import com.welrera.library.http.JsonCallback;
import com.welrera.library.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 类别选择
 */
public class SortDetailsActivity extends BaseActivity {

    @BindView(R.id.iv_title_bar_left)
    ImageView ivTitleBarLeft;
    @BindView(R.id.tv_title_bar_content)
    TextView tvTitleBarContent;
    @BindView(R.id.recycler_sort_details)
    RecyclerView recyclerSortDetails;
    private SingleAdapter adapter;

    /**
     * Backs the adapter directly, so adding to this list and notifying the adapter is how fetched
     * categories reach the screen.
     */
    private List<SortDetailsBean.DataBean.ListBean> listBeans = new ArrayList<>();
    private int parentId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sort_details);
        ButterKnife.bind(this);
        // Falls back to 0 when the extra is absent, and that 0 is still sent as parentId.
        parentId = getIntent().getIntExtra("parentId", 0);
        tvTitleBarContent.setText(getIntent().getStringExtra("title"));
        initRecycler();
        getData();
    }

    private void initRecycler() {
        FlowLayoutManager manager = new FlowLayoutManager();

        // Puts 5 dp, converted to pixels for the device, between the flowing items.
        recyclerSortDetails.addItemDecoration(new FlowSpaceItemDecoration(DensityUtil.dp2px(5)));
        recyclerSortDetails.setLayoutManager(manager);

        adapter = new SingleAdapter<SortDetailsBean.DataBean.ListBean>(mContext, listBeans, R.layout.item_sort_details) {
            @Override
            public void BindAdapterData(BaseViewHolder holder, int position, SortDetailsBean.DataBean.ListBean listBean) {
                TextView textView = holder.getView(R.id.tv_sort_details_item);
                textView.setText(listBean.getName());
            }
        };
        recyclerSortDetails.setAdapter(adapter);

        adapter.setOnItemSingleClickListen(new SingleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                Intent intent = new Intent(mContext, SearchDetailsActivity.class);
                // position indexes listBeans, the same list the adapter draws, so the tapped tile
                // and the name sent always match.
                intent.putExtra("search", listBeans.get(position).getName());
                startActivity(intent);
            }
        });
    }

    private void getData() {
        showLoading(mContext);
        // Asks for page 1 with pageSize 1000 so the children arrive in one request; no further
        // page is ever requested.
        OkGo.<SortDetailsBean>post(ApiConfigs.RECIPE_CATE).tag(this)
                .params("parentId", parentId)
                .params("page", 1)
                .params("pageSize", 1000)
                .execute(new JsonCallback<SortDetailsBean>() {
                    @Override
                    public void onSuccess(Response<SortDetailsBean> response) {
                        dissLoading();
                        // 2000 is the success code; any other code shows the server's msg as a
                        // toast and leaves the list as it was.
                        if (response.body().getCode() == 2000) {
                            // Appends rather than replaces; getData runs only once, from onCreate,
                            // so the list starts empty.
                            listBeans.addAll(response.body().getData().getList());
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showToast(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<SortDetailsBean> response) {
                        super.onError(response);
                        // The loading dialog is closed on both the success and the error path, so
                        // neither leaves it showing.
                        dissLoading();
                        ToastUtil.showToast(response.message());
                    }
                });
    }


    @OnClick(R.id.iv_title_bar_left)
    public void onViewClicked() {
        finish();
    }
}
