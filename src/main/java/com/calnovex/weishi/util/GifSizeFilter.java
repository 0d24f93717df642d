/*
 * Matisse calls filter for each picked item. needFiltering passes only GIFs, the type named in
 * constraintTypes, on to the size check, and a null result means the item may be chosen.
 */
package com.calnovex.weishi.util;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.EnumSet;
import java.util.Set;

/**
 * Refuses GIFs smaller than minWidth x minHeight or larger than maxSize bytes.
 */
public class GifSizeFilter extends Filter {
    private int minWidth;
    private int minHeight;
    private int maxSize;

    public GifSizeFilter(int minWidth, int minHeight, int maxSizeInBytes) {
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.maxSize = maxSizeInBytes;
    }

    @Override
    protected Set<MimeType> constraintTypes() {
        return EnumSet.of(MimeType.GIF);
    }

    @Override
    public IncapableCause filter(Context context, Item item) {
        if (!needFiltering(context, item)) {
            return null;
        }
        if (item.width < minWidth || item.height < minHeight || item.size > maxSize) {
            // The Chinese message gives the minimum size and the limit in megabytes, dividing by K
            // twice with integer division: a limit of 5,500,000 bytes shows as 5M.
            return new IncapableCause("GIF图片尺寸需不小于" + minWidth + "x" + minHeight
                    + ",大小不超过" + maxSize / K / K + "M");
        }
        return null;
    }
}
