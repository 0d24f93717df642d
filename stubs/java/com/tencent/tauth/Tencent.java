// Stand-in for the QQ open SDK's Tencent entry (com.tencent.tauth), which no registry serves.
// QQ is not installed here, so a share with a title and a target url answers "未安装QQ".
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.connect.share.QQShare;

public class Tencent {
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    private static void share(Bundle params, IUiListener listener) {
        String message;
        if (TextUtils.isEmpty(params.getString(QQShare.SHARE_TO_QQ_TITLE))) {
            message = "分享标题不能为空";
        } else if (TextUtils.isEmpty(params.getString(QQShare.SHARE_TO_QQ_TARGET_URL))) {
            message = "分享链接不能为空";
        } else {
            message = "未安装QQ";
        }
        listener.onError(new UiError(-1, message, null));
    }
}
