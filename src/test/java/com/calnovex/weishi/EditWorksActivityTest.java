package com.calnovex.weishi;

import android.content.ComponentName;
import android.support.v7.widget.RecyclerView;

import com.calnovex.weishi.activity.EditWorksActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class EditWorksActivityTest extends AppTestBase {

    @Test
    public void declaredActivityOpensOnTheSubmitLayout() throws Exception {
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), EditWorksActivity.class), 0));
        EditWorksActivity edit = Robolectric.buildActivity(EditWorksActivity.class).setup().get();
        assertNotNull(edit.findViewById(R.id.et_submit_works_title));
        assertEquals(1, ((RecyclerView) edit.findViewById(R.id.recycler_submit_works)).getAdapter().getItemCount());
    }
}
