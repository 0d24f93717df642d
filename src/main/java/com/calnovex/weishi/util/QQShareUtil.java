/*
 * Both share methods build a Bundle of QQ SDK keys for one page link, create a Tencent instance
 * for APP_ID with the given context, and start the share from the given activity with a new
 * ShareListener. The listener turns the SDK's answer into a toast on the context passed in.
 * getInstance keeps one lazily created instance, which holds no state of its own.
 */
package com.calnovex.weishi.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

/**
 * Shares a web page to QQ friends or QZone through the QQ SDK; the outcome is shown as a toast.
 */
public class QQShareUtil {
    private static final String APP_ID = "YOUR_QQ_APP_ID";
    private static QQShareUtil instance;

    public static QQShareUtil getInstance() {
        if (instance == null) {
            instance = new QQShareUtil();
        }
        return instance;
    }

    public void shareTOQQ(String title, String summary, String targetUrl, String imageUrl, Context context, Activity activity) {
        Bundle params = new Bundle();
        // The default type shares an image-and-text link, and the app name shown with it is fixed.
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, summary);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, targetUrl);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imageUrl);
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "味食");
        // A Tencent instance is made on each call rather than kept.
        Tencent.createInstance(APP_ID, context).shareToQQ(activity, params, new ShareListener(context));
    }

    public void shareTOQZone(String title, String summary, String targetUrl, String imageUrl, Context context, Activity activity) {
        Bundle params = new Bundle();
        params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
        params.putString(QzoneShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, summary);
        params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, targetUrl);
        // QZone takes its image as a list of URLs, so the single image goes into a one-element
        // list.
        ArrayList<String> images = new ArrayList<>();
        images.add(imageUrl);
        params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, images);
        Tencent.createInstance(APP_ID, context).shareToQzone(activity, params, new ShareListener(context));
    }

    private static class ShareListener implements IUiListener {
        private Context context;

        ShareListener(Context context) {
            this.context = context;
        }

        /**
         * The toasts read "share succeeded" on completion, show the SDK's own errorMessage on
         * error, and read "share cancelled" on cancel.
         */
        @Override
        public void onComplete(Object response) {
            Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(UiError error) {
            Toast.makeText(context, error.errorMessage, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            Toast.makeText(context, "分享取消", Toast.LENGTH_SHORT).show();
        }
    }
}
