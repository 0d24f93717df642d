/*
 * Fragment for the message tab: it only supplies the fragment_message layout to BaseLazyFragment,
 * leaves every lifecycle and event hook empty, gives no loading target view and opts out of event
 * registration.
 */
package com.calnovex.weishi.fragment;

import android.view.View;

import com.calnovex.weishi.R;
import com.welrera.library.base.BaseLazyFragment;
import com.welrera.library.event.EventCenter;

public class MessageFragment extends BaseLazyFragment {
    @Override
    protected void onFragmentFirstVisible() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onReceiverEvent(EventCenter eventCenter) {

    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    public View getLoadingTargeView() {
        return null;
    }

    @Override
    public boolean isRegisterEventBus() {
        return false;
    }
}
