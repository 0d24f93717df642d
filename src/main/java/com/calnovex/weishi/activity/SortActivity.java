/*
 * Shows a four-column grid of recipe categories, each with an icon, a title and a numeric id.
 * Tapping one opens SortDetailsActivity for it. onCreate binds the views and then calls initData,
 * which fills the list before building the adapter. The click handler reads the same list by
 * adapter position and passes the title and the id, the id as the "parentId" extra.
 */
package com.calnovex.weishi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calnovex.weishi.R;
import com.calnovex.weishi.bean.SortBean;
import com.welrera.library.adapter.SingleAdapter;
import com.welrera.library.base.BaseActivity;
import com.welrera.library.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SortActivity extends BaseActivity {

    @BindView(R.id.iv_title_bar_left)
    ImageView ivTitleBarLeft;
    @BindView(R.id.tv_title_bar_content)
    TextView tvTitleBarContent;
    @BindView(R.id.iv_title_bar_right)
    ImageView ivTitleBarRight;
    @BindView(R.id.recycler_sort)
    RecyclerView recyclerSort;
    /**
     * This list backs both the adapter and the click handler, so its order is the grid's order. It
     * is filled once in each onCreate.
     */
    private List<SortBean> list=new ArrayList<>();
    private SingleAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sort);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        tvTitleBarContent.setText("菜谱分类");
        // Each entry pairs an icon, a label and the id that is later sent as parentId. The ids are
        // fixed values listed here, not computed.
        list.add(new SortBean(R.mipmap.icon_sort1,"功效",1));
        list.add(new SortBean(R.mipmap.icon_sort2,"人群",113));
        list.add(new SortBean(R.mipmap.icon_sort3,"疾病",144));
        list.add(new SortBean(R.mipmap.icon_sort4,"体质",213));
        list.add(new SortBean(R.mipmap.icon_sort5,"菜系",223));
        list.add(new SortBean(R.mipmap.icon_sort6,"小吃",269));
        list.add(new SortBean(R.mipmap.icon_sort7,"菜品",301));
        list.add(new SortBean(R.mipmap.icon_sort8,"口味",390));
        list.add(new SortBean(R.mipmap.icon_sort9,"加工工艺",453));
        list.add(new SortBean(R.mipmap.icon_sort10,"厨房用具",524));
        list.add(new SortBean(R.mipmap.icon_sort11,"场景",561));
        initRecycler();
    }
    private void initRecycler() {
        // With four columns, the eleven entries fill two full rows and three cells of a third.
        recyclerSort.setLayoutManager(new GridLayoutManager(mContext, 4));
        adapter=new SingleAdapter<SortBean>(mContext,list,R.layout.item_sort) {
            @Override
            public void BindAdapterData(BaseViewHolder holder, int position, SortBean sortBean) {
                ImageView imageView= holder.getView(R.id.iv_sort_item);
                TextView textView= holder.getView(R.id.tv_sort_item);
                imageView.setImageResource(sortBean.getImg());
                textView.setText(sortBean.getTitle());
            }
        };
        recyclerSort.setAdapter(adapter);
        adapter.setOnItemSingleClickListen(new SingleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                Intent intent=new Intent(mContext,SortDetailsActivity.class);
                // position can index list directly because the adapter was built on this same list
                // and nothing changes it afterwards.
                intent.putExtra("title",list.get(position).getTitle());
                intent.putExtra("parentId",list.get(position).getId());
                startActivity(intent);
            }
        });
    }

    @OnClick(R.id.iv_title_bar_left)
    public void onViewClicked() {
        finish();
    }
}
