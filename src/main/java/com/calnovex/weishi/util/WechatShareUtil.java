/*
 * A single instance, built on the application context, creates the WeChat API object and registers
 * the app id once. shareUrlToWx first loads the picture with Glide, and both the success and the
 * failure callback hand a bitmap to send. send wraps the link, title, description and thumbnail
 * into a request for the chosen scene and hands it to WeChat.
 */
package com.calnovex.weishi.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.calnovex.weishi.APP;
import com.calnovex.weishi.R;
import com.calnovex.weishi.http.ApiConfigs;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares a web page to WeChat through WeChat's SDK; the picture at imgUrl becomes the thumbnail.
 */
public class WechatShareUtil {
    private static final int THUMB_SIZE = 150;
    private static WechatShareUtil instance;
    private Context context;
    private IWXAPI api;

    private WechatShareUtil() {
        context = APP.appContext;
        api = WXAPIFactory.createWXAPI(context, ApiConfigs.WX_APP_ID, true);
        api.registerApp(ApiConfigs.WX_APP_ID);
    }

    public static WechatShareUtil getInstance() {
        if (instance == null) {
            instance = new WechatShareUtil();
        }
        return instance;
    }

    /**
     * type 0: to a friend (WXSceneSession); 1: to moments (WXSceneTimeline). Call on the main
     * thread; the request is sent once the thumbnail has loaded (the app icon if it fails).
     */
    public void shareUrlToWx(final String url, final String title, final String desc, String imgUrl, final int type) {
        // Loading with the application context ties the request to the app's lifetime rather than
        // to a screen, so leaving an activity does not cancel it.
        Glide.with(context).asBitmap().load(imgUrl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                send(url, title, desc, resource, type);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                send(url, title, desc, BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_app), type);
            }
        });
    }

    private void send(String url, String title, String desc, Bitmap bitmap, int type) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        // decodeResource can return null, and in that case the message goes without a thumbnail.
        if (bitmap != null) {
            // The bitmap is scaled to 150 by 150 whatever its aspect ratio, so non-square pictures
            // are stretched.
            msg.setThumbImage(Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp makes the transaction strings of calls made in different milliseconds
        // differ.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // Any type other than 1 goes to a friend chat, so type 2 also shares to a friend.
        req.scene = type == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
}
