/*
 * Lets the user publish a new work, or edit an existing one when type is 999, from a title, a
 * description and up to nine pictures. Pictures sit in a three-column grid whose last cell is an
 * add tile while fewer than nine are chosen, and the Matisse picker supplies new local files. On
 * submit, pictures whose address carries wsapp_works_ are copied straight into a '|'-joined
 * address string, the rest upload one at a time to Qiniu with a token fetched at start, and after
 * the last one the string goes to the submit or edit request. Success posts EditSuccuss(true) on
 * EventBus and closes the screen.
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
import com.calnovex.weishi.bean.QnTokenBean;
import com.calnovex.weishi.bean.WorksDetailsBean;
import com.calnovex.weishi.event.EditSuccuss;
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

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 提交作品
 */
public class SubmitWorksActivity extends BaseActivity {
    @BindView(R.id.tv_cancel_submit)
    TextView tvCancelSubmit;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.et_submit_works_title)
    EditText etSubmitWorksTitle;
    @BindView(R.id.recycler_submit_works)
    RecyclerView recyclerSubmitWorks;
    @BindView(R.id.et_submit_works_content)
    EditText etSubmitWorksContent;

    private static final String TAG = "SubmitWorksActivity";

    /**
     * Request code that onActivityResult matches to recognise the picker's answer.
     */
    private static final int REQUEST_CODE_CHOOSE = 18; //  图片选择

    private SingleAdapter adapter;
    private String imageUrl;
    /**
     * Cap on pictures; it decides when the add tile appears and how many more the picker allows.
     */
    private int maxImgCount = 9;
    /**
     * True while the last entry of imageList is the empty add tile rather than a picture.
     */
    private boolean isAdded;

    /**
     * Grid contents: the pictures followed, when isAdded, by an empty string that draws the add
     * tile.
     */
    private List<String> imageList = new ArrayList<>();
    /**
     * The real picture list, local paths and uploaded addresses alike; setImages copies it into
     * imageList.
     */
    private List<String> selectImages = new ArrayList<>();

    private String worksName;
    private String worksContent;

    /**
     * Upload token from getQnToken's answer; stays null until that request succeeds with code
     * 2000.
     */
    private String qnToken;
    /**
     * Pictures still to upload in this submit, a copy from getImages with the already-uploaded
     * ones removed.
     */
    private List<String> upImgs;
    /**
     * Collects the final picture addresses joined by '|', sent as the pic parameter of both
     * requests.
     */
    private StringBuffer stringBuffer = new StringBuffer();
    /**
     * The work being edited, taken from the workBean extra; editWorks reads its id.
     */
    private WorksDetailsBean.DataBean dataBean;

    private int type;  // 999 表示编辑


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_works);
        ButterKnife.bind(this);
        // Defaults to 0 when absent; any value but 999 runs as a new work.
        type = getIntent().getIntExtra("type", 0);
        initRecycler();
        // Requested at start because upImg passes this token with every upload.
        getQnToken();
        initView();
    }

    private void initView() {

        if (type == 999) {  // 编辑
            // Edit mode expects a serialised WorksDetailsBean.DataBean under workBean; its title,
            // text and picture addresses fill the form.
            dataBean = (WorksDetailsBean.DataBean) getIntent().getSerializableExtra("workBean");
            etSubmitWorksTitle.setText(dataBean.getTitle());
            etSubmitWorksContent.setText(dataBean.getDesc());
            // The existing addresses go into selectImages too, so later deletions and additions
            // work on the full list.
            selectImages.addAll(dataBean.getPic());
            setImages(dataBean.getPic());
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            tvSubmit.setText("提交");
        } else {
            // A new work starts with no pictures, which leaves only the add tile in the grid.
            setImages(selectImages);
        }
    }

    @OnClick({R.id.tv_cancel_submit, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel_submit:  // 取消
                finish();
                break;
            case R.id.tv_submit:  // 提交

                worksName = etSubmitWorksTitle.getText().toString().trim();
                worksContent = etSubmitWorksContent.getText().toString().trim();

                if (worksName.isEmpty()) {
                    ToastUtil.showToast("请输入标题!");
                    return;
                }

                // getImages leaves out the add tile, so this counts real pictures only.
                if (getImages().size() < 1) {
                    ToastUtil.showToast("请选择图片!");
                    return;
                }
                showLoading(mContext);
                // Each submit starts over, keeping nothing from an earlier one that failed.
                stringBuffer.setLength(0);
                picNum = 0;
                upImgs = getImages();
                // Images already uploaded (containing "wsapp_works_") go straight into
                // stringBuffer and are dropped from upImgs. i-- rechecks the element that shifted
                // into the freed index. Example: [w1, p2, w3] yields "w1|w3|" in the buffer and
                // leaves upImgs = [p2].
                for (int i = 0; i < upImgs.size(); i++) {
                    if (upImgs.get(i).contains("wsapp_works_")) {
                        // Only the last address of all, with no new image left to upload, gets no
                        // trailing "|".
                        if (upImgs.size() == 1) {
                            stringBuffer.append(upImgs.get(i));
                        } else {
                            stringBuffer.append(upImgs.get(i) + "|");
                        }
                        upImgs.remove(i);
                        i--;
                    }
                }
                // An edit whose pictures all carry the uploaded prefix has nothing left for Qiniu
                // and sends the joined string at once.
                if (upImgs.size() < 1 && type == 999) {  // 为编辑并没有修改添加图片
                    editWorks();
                } else {
                    // Starts the chain with the first remaining picture; each successful upload
                    // starts the next one.
                    upImg(upImgs.get(picNum), upImgs.size());
                }
                break;
        }
    }

    /**
     * Index into upImgs of the picture being uploaded; reset on each submit and advanced by the
     * upload callback.
     */
    private int picNum = 0;

    // 上传图片
    public void upImg(String imagePath, int picSize) {
        // Runs the upload off the main thread; the callback starts the next picture's upload on a
        // new thread of its own.
        new Thread() {
            private UploadManager uploadManager;
            private SimpleDateFormat sdf;

            @Override
            public void run() {
                uploadManager = new UploadManager();
                sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                // The key is "wsapp_works_" plus a yyyyMMddHHmmss timestamp and a random UUID, so
                // every picture gets its own key, even within one second. That prefix is what the
                // grid and the submit loop use to tell uploaded images from local files.
                final String key = "wsapp_works_" + sdf.format(new Date()) + "_" + UUID.randomUUID();
                // Uploads the file at imagePath under key with qnToken; the final null passes no
                // extra upload options.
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
                        // The last of picSize pictures gets no trailing '|'. Example: with picSize
                        // 3 this appends url0|, url1| and then url2, after any already-uploaded
                        // addresses.
                        if (picNum == picSize - 1) {
                            stringBuffer.append(Constant.QN_IMG_URL + key);
                        } else {
                            stringBuffer.append(Constant.QN_IMG_URL + key + "|");
                        }
                        picNum++;
                        if (picNum < picSize) {
                            // The next upload starts only after this one succeeded, so addresses
                            // join in upImgs order.
                            upImg(upImgs.get(picNum), upImgs.size());
                        } else {
                            // With every picture uploaded, the mode picks the request: 999 edits
                            // the existing work, anything else creates a new one.
                            if (type == 999) {
                                editWorks();
                            } else {
                                submitWorks();
                            }
                        }
                        Log.e(TAG, "complete: " + stringBuffer.toString());
                    }
                }, null);
            }
        }.start();
    }

    // 提交作品
    private void submitWorks() {
        // Sends title, description and the joined picture addresses, with the Constant.TOKEN set
        // at login as the token header.
        OkGo.<CollectionBean>post(ApiConfigs.SUBMIT_WORKS).tag(this)
                .headers("token", Constant.TOKEN)
                .params("title", worksName)
                .params("desc", worksContent)
                .params("pic", stringBuffer.toString())
                .execute(new JsonCallback<CollectionBean>() {
                    @Override
                    public void onSuccess(Response<CollectionBean> response) {
                        dissLoading();
                        if (response.body().getCode() == 2000) {
                            ToastUtil.showToast(response.body().getMsg());
                            // EditSuccuss(true) on the default EventBus tells subscribers the work
                            // changed, before this screen closes.
                            EventBus.getDefault().post(new EditSuccuss(true));
                            finish();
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

    // 编辑作品
    private void editWorks() {
        // Same fields as submitWorks plus the id of dataBean, so it runs only in edit mode, where
        // dataBean is set.
        OkGo.<CollectionBean>post(ApiConfigs.EDIT_WORk).tag(this)
                .headers("token", Constant.TOKEN)
                .params("title", worksName)
                .params("desc", worksContent)
                .params("pic", stringBuffer.toString())
                .params("id", dataBean.getId())
                .execute(new JsonCallback<CollectionBean>() {
                    @Override
                    public void onSuccess(Response<CollectionBean> response) {
                        dissLoading();
                        if (response.body().getCode() == 2000) {
                            ToastUtil.showToast(response.body().getMsg());
                            EventBus.getDefault().post(new EditSuccuss(true));
                            finish();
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

    // 获取token
    private void getQnToken() {
        OkGo.<QnTokenBean>post("http://backend.example/app/qntoken").tag(this)
                .execute(new JsonCallback<QnTokenBean>() {
                    @Override
                    public void onSuccess(Response<QnTokenBean> response) {
                        // Only a 2000 answer stores the token; another code or a failed request
                        // leaves qnToken as it was.
                        if (response.body().getCode() == 2000) {
                            qnToken = response.body().getData();
                        }
                    }
                });
    }

    private void initRecycler() {
        // Three columns, so nine pictures fill exactly three rows.
        recyclerSubmitWorks.setLayoutManager(new GridLayoutManager(mContext, 3));

        adapter = new SingleAdapter<String>(mContext, imageList, R.layout.item_image) {
            @Override
            public void BindAdapterData(final BaseViewHolder holder, final int position, final String str) {
                ImageView imageView = holder.getView(R.id.iv_item_image);
                ImageView delImg = holder.getView(R.id.iv_item_image_del);

                // The add tile is the last cell only while isAdded; it shows the add icon and
                // hides the delete button.
                if (isAdded && position == imageList.size() - 1) {
                    imageView.setImageResource(R.mipmap.icon_add_image);
                    delImg.setVisibility(View.GONE);
                } else {
                    delImg.setVisibility(View.VISIBLE);
                    // Addresses with the wsapp_works prefix load from the server over http;
                    // anything else is a local path from the picker, loaded as a file Uri.
                    if (!str.contains("wsapp_works")) {
                        Glide.with(mContext).load(Uri.fromFile(new File(str))).
                                diskCacheStrategy(DiskCacheStrategy.ALL).
                                into(imageView);
                    } else {
                        Glide.with(mContext).load("http://" + str).
                                diskCacheStrategy(DiskCacheStrategy.ALL).
                                into(imageView);
                    }
                }
                delImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the index from selectImages, which imageList mirrors position by
                        // position, and rebuilds the grid so the add tile returns below nine.
                        selectImages.remove(position);
                        setImages(selectImages);
                    }
                });
            }
        };

        recyclerSubmitWorks.setAdapter(adapter);
        adapter.setOnItemSingleClickListen(new SingleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View itemView, int position) {
                // Only the add tile opens the picker; tapping a picture does nothing.
                if (isAdded && position == imageList.size() - 1)
                    getImage();
            }
        });

    }


    /**
     * Returns a copy of the real images without the add tile, so callers that remove items leave
     * the grid alone.
     */
    public List<String> getImages() {
        if (isAdded) {
            // Drops the trailing add tile. Example: two pictures give imageList [a, b, ""] and a
            // result of [a, b].
            return new ArrayList<>(imageList.subList(0, imageList.size() - 1));
        } else {
            return new ArrayList<>(imageList);
        }
    }

    /**
     * Rebuilds imageList from images and appends the add tile when there is room. Example: 9
     * pictures leave isAdded false and no tile; 8 give 9 cells, the last of them the tile.
     */
    public void setImages(List<String> images) {
        imageList.clear();
        imageList.addAll(images);

        if (imageList.size() < maxImgCount) {
            imageList.add("");
            isAdded = true;
        } else {
            isAdded = false;
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void getImage() {
        // Opens the Matisse picker for all media types, with camera capture through the app's file
        // provider. maxSelectable is what remains of the nine: with 4 pictures chosen, up to 5
        // more can be picked. Paths come back through onActivityResult under REQUEST_CODE_CHOOSE.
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
                .imageEngine(new Glide4Engine())
                .originalEnable(true)
                .maxOriginalSize(10)
                .autoHideToolbarOnSingleTap(true)
                .forResult(REQUEST_CODE_CHOOSE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or another request code leaves the pictures unchanged.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            // Picked paths are appended to the existing ones. Example: 3 chosen plus 2 picked
            // makes 5 pictures and, being under nine, a sixth cell for the add tile.
            selectImages.addAll(Matisse.obtainPathResult(data));
            setImages(selectImages);
            Log.e("OnActivityResult ", String.valueOf(Matisse.obtainOriginalState(data)));
        }
    }
}
