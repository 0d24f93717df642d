/*
 * Drives a recipe search screen with a text box, a tappable history list and a fixed list of
 * twenty recommended terms, both shown as flowing chips. Past searches live in the private
 * preferences file "search" under "searchHistory" as a string set. The strings field holds that
 * set for duplicate checks, and searchLists mirrors it for the history adapter. Submitting from
 * the keyboard's search action or the search button trims the text, stores it if it is new and
 * opens SearchDetailsActivity with it as the "search" extra. Tapping a chip opens the same screen
 * with that term but stores nothing. The clear button wipes the file, the set and the list
 * together.
 */
package com.calnovex.weishi.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calnovex.weishi.R;
import com.calnovex.weishi.ui.FlowLayoutManager;
import com.calnovex.weishi.ui.FlowSpaceItemDecoration;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.welrera.library.adapter.SingleAdapter;
import com.welrera.library.base.BaseActivity;
import com.welrera.library.base.BaseViewHolder;
import com.welrera.library.utils.KeyUtils;
import com.welrera.library.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

//菜谱搜索界面
public class SearchActivity extends BaseActivity {


    @BindView(R.id.iv_finish_search)
    ImageView ivFinishSearch;
    @BindView(R.id.et_search_content)
    EditText etSearchContent;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.tv_clear_search_history)
    TextView tvClearSearchHistory;
    @BindView(R.id.recycler_search_history)
    RecyclerView recyclerSearchHistory;
    @BindView(R.id.rl_search_history)
    RelativeLayout rlSearchHistory;
    @BindView(R.id.recycler_search_recommend)
    RecyclerView recyclerSearchRecommend;
    private SingleAdapter searchAdapter;
    private SingleAdapter recommendAdapter;
    private List<String> searchLists = new ArrayList<>();
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * Holds the same entries as searchLists, but as a set so contains() answers the duplicate
     * check; the two must be changed together.
     */
    private Set<String> strings = new HashSet<>();
    private List<String> recommends = new ArrayList<>();
    /**
     * Holds the term about to be opened; submission or a chip tap sets it right before
     * intentDetails reads it.
     */
    private String searchContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        // Loads history before the adapter is built, so the history adapter starts with the stored
        // entries and the history panel's visibility already matches them.
        initSharedData();
        initSearchAdapter();
        addEditTextLinsenter();

        // The recommendation list is filled before its adapter is created, so all twenty terms
        // appear without a change notification.
        initRecommendData();
        initRecommendAdapter();
    }

    //加载推荐数据
    private void initRecommendData() {
        recommends.add("小龙虾");
        recommends.add("家常菜");
        recommends.add("麻辣小龙虾");
        recommends.add("凉拌黄瓜");
        recommends.add("糖醋排骨");
        recommends.add("减肥食谱");
        recommends.add("可乐鸡翅");
        recommends.add("红烧茄子");
        recommends.add("土豆");
        recommends.add("红烧排骨");
        recommends.add("红烧肉");
        recommends.add("早餐");
        recommends.add("鸡爪");
        recommends.add("水煮肉片");
        recommends.add("鸡胸肉");
        recommends.add("茄子");
        recommends.add("蛋糕");
        recommends.add("豆腐");
        recommends.add("蛋挞");
        recommends.add("面包");
    }

    //初始化本地数据
    private void initSharedData() {
        sharedPreferences = getSharedPreferences("search", MODE_PRIVATE);
        // A fresh empty set is returned when nothing has been saved yet, so strings is never null
        // here. A set keeps no insertion order, so the history chips need not appear in the order
        // they were searched.
        strings = sharedPreferences.getStringSet("searchHistory", new HashSet<String>());
        editor = sharedPreferences.edit();
        //加载历史数据到列表
        for (String str : strings) {
            searchLists.add(str);
        }
        //检测是否有最近搜索的内容
        if (searchLists.size() > 0) {
            rlSearchHistory.setVisibility(View.VISIBLE);
        } else {
            rlSearchHistory.setVisibility(View.GONE);
        }
    }

    //添加搜索框键盘监听器
    private void addEditTextLinsenter() {
        etSearchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search key is handled and consumed; returning false for
                // other actions leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //关闭软键盘
                    KeyUtils.closeInoutDecorView(SearchActivity.this);
                    // Trimming turns input made only of spaces into an empty string, which
                    // saveSearchContent refuses; for example " 土豆 " is saved and searched as "土豆".
                    searchContent = etSearchContent.getText().toString().trim();
                    saveSearchContent();//保存搜索内容
                    return true;
                }
                return false;
            }
        });
    }

    //加载搜索历史数据
    private void initSearchAdapter() {
        //加载recyclerview布局设置器
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        //加载item间距设置器
        FlowSpaceItemDecoration flowSpaceItemDecoration = new FlowSpaceItemDecoration(DensityUtil.dp2px(10F));
        // DensityUtil.dp2px converts the 10 dp gap to pixels for this screen's density before the
        // decoration spaces the chips.
        recyclerSearchHistory.addItemDecoration(flowSpaceItemDecoration);
        recyclerSearchHistory.setLayoutManager(flowLayoutManager);
        //加载适配器
        searchAdapter = new SingleAdapter<String>(this, searchLists, R.layout.item_search_history) {
            @Override
            public void BindAdapterData(BaseViewHolder holder, int position, String s) {
                TextView tvSearchHistory = holder.getView(R.id.tv_item_search_history);//加载搜索内容
                tvSearchHistory.setText(s);//加载搜索内容
            }
        };
        //添加item点击事件
        recyclerSearchHistory.setAdapter(searchAdapter);
        searchAdapter.setOnItemSingleClickListen(new SingleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // position indexes searchLists, the same list the adapter shows, so the box text
                // matches the tapped chip.
                etSearchContent.setText(searchLists.get(position));//赋于搜索框内容
                // Chip taps skip saveSearchContent, so the term is opened but not added to history
                // again.
                searchContent = searchLists.get(position);
                intentDetails();//进入搜索详情
            }
        });

    }

    //加载搜索推荐数据
    private void initRecommendAdapter() {
        //加载recyclerview布局设置器
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        //加载item间距设置器
        FlowSpaceItemDecoration flowSpaceItemDecoration = new FlowSpaceItemDecoration(DensityUtil.dp2px(10F));
        recyclerSearchRecommend.addItemDecoration(flowSpaceItemDecoration);
        recyclerSearchRecommend.setLayoutManager(flowLayoutManager);
        //加载适配器
        recommendAdapter = new SingleAdapter<String>(this, recommends, R.layout.item_search_history) {
            @Override
            public void BindAdapterData(BaseViewHolder holder, int position, String s) {
                TextView tvSearchHistory = holder.getView(R.id.tv_item_search_history);//加载搜索内容
                tvSearchHistory.setText(s);//加载搜索内容
            }
        };
        //添加item点击事件
        recyclerSearchRecommend.setAdapter(recommendAdapter);
        recommendAdapter.setOnItemSingleClickListen(new SingleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                etSearchContent.setText(recommends.get(position));//赋于搜索框内容
                searchContent = recommends.get(position);
                intentDetails();//进入搜索详情
            }
        });

    }

    //保存搜索内容
    private void saveSearchContent() {
        // TextUtils.isEmpty is true for both null and "", so an empty box shows a toast and does
        // not navigate.
        if (!TextUtils.isEmpty(searchContent)) {
            if (!strings.contains(searchContent)) {//判断是否存在相同的数据，如果不存在进行新数据存储，并重新加载数据，如果存在，不做数据刷新工作
                strings.add(searchContent);
                searchLists.add(searchContent);
                searchAdapter.notifyDataSetChanged();
                editor.remove("searchHistory").commit();//先进行数据清除操作
                editor.putStringSet("searchHistory", strings).commit();//进行数据保存操作
            }
            // Reached for new and repeated terms alike, so a repeat still shows the panel and
            // opens the details screen.
            rlSearchHistory.setVisibility(View.VISIBLE);
            intentDetails();
        } else {
            ToastUtil.showToast("搜索内容不能为空!");
        }
    }

    //进入搜索详情
    private void intentDetails() {
        // The "search" extra key must match what SearchDetailsActivity reads with getStringExtra.
        Intent intent = new Intent(mContext, SearchDetailsActivity.class);
        intent.putExtra("search", searchContent);
        startActivity(intent);
    }


    @OnClick({R.id.iv_finish_search, R.id.tv_search, R.id.tv_clear_search_history})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_finish_search:
                finish();
                break;
            case R.id.tv_search:
                searchContent = etSearchContent.getText().toString().trim();
                saveSearchContent();//保存搜索内容
                break;
            case R.id.tv_clear_search_history:
                // commit writes synchronously, so the stored history is removed before the
                // in-memory set and list are emptied and the panel is hidden.
                editor.remove("searchHistory").commit();
                strings.clear();
                searchLists.clear();
                searchAdapter.notifyDataSetChanged();
                rlSearchHistory.setVisibility(View.GONE);
                break;
        }
    }
}
