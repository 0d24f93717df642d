/*
 * Lets the user pick up to nine pictures into a three-column grid, enter a title and text, and
 * send them as a work. The grid is driven by loadImgBeans, imageList mirrors its addresses, and
 * isAdded tells whether the last cell is an add-picture placeholder; setImages keeps these three
 * in step. On submit, the pictures are uploaded to Qiniu one after another, each upload starting
 * the next from its completion handler, and their addresses are joined into stringBuffer. After
 * the last upload, editWorks posts the title, text and joined addresses. The Qiniu token comes
 * from a request made in onCreate and is held in qnToken.
 */
package com.calnovex.weishi.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calnovex.weishi.R;
import com.calnovex.weishi.bean.CollectionBean;
import com.calnovex.weishi.bean.LoadImgBean;
import com.calnovex.weishi.bean.QnTokenBean;
import com.calnovex.weishi.bean.WorksDetailsBean;
import com.calnovex.weishi.http.ApiConfigs;
import com.calnovex.weishi.util.GifSizeFilter;
import com.calnovex.weishi.util.Glide4Engine;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.welrera.library.adapter.SingleAdapter;
import com.welrera.library.base.BaseActivity;
import com.welrera.library.base.BaseViewHolder;
import com.welrera.library.help.Constant;
import com.welrera.library.http.JsonCallback;
import com.welrera.library.utils.ToastUtil;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

/**
 * <p>
 * 描述：发布作品
 * </p>
 */
public class EditWorksActivity extends BaseActivity {
    private static final String TAG = "SubmitWorksActivity";
    @BindView(R.id.tv_cancel_submit)
    TextView tvCancelSubmit;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.et_submit_works_title)
    EditText etSubmitWorksTitle;
    @BindView(R.id.et_submit_works_content)
    EditText etSubmitWorksContent;
    @BindView(R.id.recycler_submit_works)
    RecyclerView recyclerSubmitWorks;
    //七牛云token
    private String qnToken;
    //表格适配器
    private SingleAdapter adapter;
    //选择图片最大数量
    private int maxImgCount = 9;
    //选择图片返回码
    private static final int REQUEST_CODE_CHOOSE = 18;
    /**
     * True when the grid's last cell is the add-picture placeholder rather than a picture; only
     * setImages sets it.
     */
    private boolean isAdded;
    /**
     * Addresses of the grid cells in grid order, including the placeholder's empty address when
     * isAdded is true.
     */
    private List<String> imageList = new ArrayList<>();
    private List<String> selectImages = new ArrayList<>();
    //已上传图片地址，以"|"分隔
    private StringBuffer stringBuffer = new StringBuffer();
    /**
     * Index of the picture being uploaded; it is reset to 0 on submit and advanced in the upload
     * completion handler.
     */
    private int picNum = 0;
    private List<String> upImgs;
    private List<LoadImgBean> loadImgBeans = new ArrayList<>();
    /**
     * Every picture chosen so far in the picker; each result is appended here rather than
     * replacing the earlier ones.
     */
    private List<LoadImgBean> selectImgBeans = new ArrayList<>();
    private WorksDetailsBean.DataBean dataBean;
    //作品名
    private String worksName;
    //作品内容
    private String worksContent;
    //发布作品0 修改作品999
    private int type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_works);
        ButterKnife.bind(this);
        // initRecycler must run before initView, so that setImages finds the adapter and refreshes
        // the grid.
        initRecycler();
        // The token request starts here, ahead of any submit, and its answer arrives later in a
        // callback.
        getQnToken();
        initView();
    }

    private void initView() {
        // The list passed is loadImgBeans itself, which setImages clears before copying, so the
        // grid starts with only the placeholder cell.
        setImages(loadImgBeans);
    }

    @OnClick({R.id.tv_cancel_submit, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel_submit:
                finish();
                break;
            case R.id.tv_submit:
                // Both texts are trimmed, so a title made only of spaces counts as empty; the
                // content text may be empty.
                worksName = etSubmitWorksTitle.getText().toString().trim();
                worksContent = etSubmitWorksContent.getText().toString().trim();
                if (worksName.isEmpty()) {
                    ToastUtil.showToast("请输入标题!");
                    return;
                }
                // getImages leaves out the placeholder, so this counts real pictures only.
                if (getImages().size() < 1) {
                    ToastUtil.showToast("请选择图片!");
                    return;
                }

                showLoading(mContext);
                // Each submit starts over, keeping nothing from an earlier one that failed.
                stringBuffer.setLength(0);
                picNum = 0;
                upImgs = getImages();
                for (int i = 0; i < upImgs.size(); i++) {
                    if (upImgs.get(i).contains("http://")) {
                        upImgs.remove(i);
                    }
                }

                // Only the first upload starts here; picSize is fixed at the list's current size,
                // and each completion starts the next upload.
                upImg(upImgs.get(picNum), upImgs.size());
                break;
        }
    }

    //七牛图片上传
    public void upImg(final String imagePath, final int picSize) {
        // Each call uploads one picture on a new thread, so a submit runs as a chain of threads,
        // one per picture, one after another.
        new Thread() {
            private SimpleDateFormat sdf;
            private UploadManager uploadManager;
            @Override
            public void run() {
                uploadManager = new UploadManager();
                sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                // A random UUID after the timestamp gives every picture its own key.
                String key = "wsapp_works_" + sdf.format(new Date()) + "_" + UUID.randomUUID();
                // The final null passes no upload options. The token from getQnToken authorizes
                // the upload, and it is still null if that request has not yet succeeded.
                uploadManager.put(imagePath, key, qnToken, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        // A failed upload ends the submit, so no work is sent with a missing picture.
                        // The SDK answers a bad argument on the uploading thread, so this goes to
                        // the main thread.
                        if (!info.isOK()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dissLoading();
                                    ToastUtil.showToast("图片上传失败!");
                                }
                            });
                            return;
                        }
                        // The last picture gets no separator, so three uploads give "A|B|C", where
                        // each part is QN_IMG_URL followed by that picture's key.
                        if (picNum == picSize - 1) {
                            stringBuffer.append(Constant.QN_IMG_URL + key);
                        } else {
                            stringBuffer.append(Constant.QN_IMG_URL + key + "|");
                        }
                        picNum++;
                        // With picSize 3, picNum becomes 3 after the third success, so the chain
                        // ends and the work is posted.
                        if (picNum < picSize) {
                            upImg(upImgs.get(picNum), upImgs.size());
                        } else {
                            // Both branches call editWorks, so the request is the same for a new
                            // work and an edited one.
                            if(type == 999){//编辑作品
                                editWorks();
                            }else{//新作品
                                editWorks();
                            }
                        }

                        Log.e(TAG, "complete: " + stringBuffer.toString());
                    }
                }, null);
            }
        }.start();
    }
    //编辑作品
    private void editWorks() {
        // Sends the title, text and joined picture addresses, with the login token as a header.
        // The loading view is closed in both callbacks.
        OkGo.<CollectionBean>post(ApiConfigs.EDIT_WORk)
                .tag(this)
                .headers("token", Constant.TOKEN)
                .params("title", worksName)
                .params("desc", worksContent)
                .params("pic", stringBuffer.toString())
                .execute(new JsonCallback<CollectionBean>() {
                    @Override
                    public void onSuccess(Response<CollectionBean> response) {
                        dissLoading();
                        // The server's message is shown whether or not the code is 2000, and the
                        // screen stays open in both cases.
                        if (response.body().getCode() == 2000) {
                            ToastUtil.showToast(response.body().getMsg());
                        } else {
                            ToastUtil.showToast(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<CollectionBean> response) {
                        super.onError(response);
                        dissLoading();
                        ToastUtil.showToast(response.message());
                    }
                });
    }

    //获取七牛token
    private void getQnToken() {
        // Asks for a Qiniu upload token. Only a reply with code 2000 sets qnToken; any other reply
        // or a failure leaves it unchanged and shows no message.
        OkGo.<QnTokenBean>post("http://backend.example/app/qntoken")
                .tag(this)
                .execute(new JsonCallback<QnTokenBean>() {
                    @Override
                    public void onSuccess(Response<QnTokenBean> response) {
                        if (response.body().getCode() == 2000) {
                            qnToken = response.body().getData();
                        }
                    }
                });
    }

    private void initRecycler() {
        // Three columns; the adapter works on loadImgBeans, the list that setImages rebuilds.
        recyclerSubmitWorks.setLayoutManager(new GridLayoutManager(mContext, 3));
        adapter = new SingleAdapter<LoadImgBean>(mContext, loadImgBeans, R.layout.item_image) {
            @Override
            public void BindAdapterData(BaseViewHolder helper, int position, LoadImgBean item) {
                ImageView ivItemImage = helper.getView(R.id.iv_item_image);
                // The last cell shows the add icon only while isAdded is true; imageList has as
                // many entries as the grid, so its last index is the placeholder.
                if (isAdded && position == imageList.size() - 1) {
                    ivItemImage.setImageResource(R.mipmap.icon_add_image);
                } else {
                    if (item.isUri()) {
                        Glide.with(BaseActivity.mContext).load(Uri.fromFile(new File(item.getImgUrl()))).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivItemImage);
                    } else {
                        Glide.with(BaseActivity.mContext).load("http://" + item.getImgUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivItemImage);
                    }
                }

            }
        };
        recyclerSubmitWorks.setAdapter(adapter);
        adapter.setOnItemSingleClickListen(new SingleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // Only a tap on the placeholder opens the picker; taps on pictures do nothing.
                if (isAdded && position == imageList.size() - 1) {
                    getImage();
                }
            }
        });
    }

    public List<String> getImages() {
        // With the placeholder present, the result is a new list without it, so five cells give
        // four pictures. Without it, the result is imageList itself, so changing the result
        // changes the field.
        if (isAdded) return new ArrayList<>(imageList.subList(0, imageList.size() - 1));
        return imageList;
    }

    public void setImages(List<LoadImgBean> imageList) {
        this.loadImgBeans.clear();
        this.loadImgBeans.addAll(imageList);
        // Below nine pictures a placeholder is added, so four pictures make five cells with
        // isAdded true; nine pictures make nine cells and no placeholder.
        if (this.loadImgBeans.size() < maxImgCount) {
            loadImgBeans.add(new LoadImgBean("", false));
            isAdded = true;
        } else {
            isAdded = false;
        }
        // imageList mirrors the grid's addresses, placeholder included, for getImages and the taps.
        this.imageList.clear();
        for (LoadImgBean bean : loadImgBeans) {
            this.imageList.add(bean.getImgUrl());
        }
        // The adapter is null only if this runs before initRecycler.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 选择图片
     */
    private void getImage() {
        // Opens the Matisse picker with camera capture and numbered choices. It allows only as
        // many picks as there are free slots, so with four pictures already chosen, up to five
        // more can be picked. Results return to onActivityResult under REQUEST_CODE_CHOOSE.
        Matisse.from(this)
                .choose(MimeType.ofAll(), false)
                .countable(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.calnovex.weishi.fileprovider", "test"))
                .maxSelectable(maxImgCount - getImages().size())
                .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new Glide4Engine())    // for glide-V4
                .originalEnable(true)
                .maxOriginalSize(10)
                .autoHideToolbarOnSingleTap(true)
                .forResult(REQUEST_CODE_CHOOSE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            for (int i = 0; i < Matisse.obtainPathResult(data).size(); i++) {
                // New paths are appended to selectImgBeans and marked as local files, so picking
                // two and then three pictures shows five.
                selectImgBeans.add(new LoadImgBean(Matisse.obtainPathResult(data).get(i), true));
            }
            setImages(selectImgBeans);
            Log.e("OnActivityResult ", String.valueOf(Matisse.obtainOriginalState(data)));
        }
    }
}
