// Stand-in for Matisse's Item: one picked picture with what a filter looks at.
package com.zhihu.matisse.internal.entity;

import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.zhihu.matisse.MimeType;

import java.io.File;

public class Item {
    public final Uri uri;
    public final String path;
    public final String mimeType;
    public final long size;
    public final int width;
    public final int height;

    private Item(Uri uri, String path, String mimeType) {
        this.uri = uri;
        this.path = path;
        this.mimeType = mimeType;
        this.size = new File(path).length();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        this.width = options.outWidth;
        this.height = options.outHeight;
    }

    // A file:// answer gives its path; a content:// one the MediaStore DATA column, else its uri path.
    public static Item fromUri(Context context, Uri uri) {
        String path = null;
        String mimeType = null;
        if ("content".equals(uri.getScheme())) {
            mimeType = context.getContentResolver().getType(uri);
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) path = cursor.getString(0);
                cursor.close();
            }
        }
        if (path == null) path = uri.getPath();
        if (mimeType == null) mimeType = MimeType.typeOfPath(path);
        return new Item(uri, path, mimeType);
    }
}
