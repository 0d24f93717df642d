// Stand-in for Matisse (com.zhihu.matisse), which no registry serves: instead of its own gallery
// it opens the system's picture picker and reads the picked pictures back.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {
    public static final String EXTRA_RESULT_ORIGINAL_ENABLE = "extra_result_original_enable";

    // The settings of the last forResult; the answer is read with them.
    static SelectionCreator spec;

    private final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new SelectionCreator(activity, mimeTypes, mediaTypeExclusive);
    }

    // The paths of the picked pictures, at most maxSelectable, leaving out those a filter refuses.
    public static List<String> obtainPathResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        List<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            if (paths.size() >= spec.maxSelectable) break;
            Item item = Item.fromUri(spec.context, uri);
            IncapableCause cause = null;
            for (Filter filter : spec.filters) {
                cause = filter.filter(spec.context, item);
                if (cause != null) break;
            }
            if (cause == null) {
                paths.add(item.path);
            } else {
                Toast.makeText(spec.context, cause.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        return paths;
    }

    public static boolean obtainOriginalState(Intent data) {
        return data.getBooleanExtra(EXTRA_RESULT_ORIGINAL_ENABLE, false);
    }
}
