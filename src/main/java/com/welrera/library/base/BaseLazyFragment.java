/*
 * Lifecycle base for fragments that subclasses complete through the abstract hooks. onCreateView
 * inflates getContentViewLayoutId. onViewCreated builds the optional VaryViewHelperController
 * around the loading target, then calls initData before initListener. One flag, checked from
 * onActivityCreated when the fragment is not hidden and from onHiddenChanged when it is shown,
 * makes onFragmentFirstVisible run once per instance. When isRegisterEventBus returns true, the
 * fragment is on the default EventBus from onCreate to onDestroy and passes each EventCenter post
 * to onReceiverEvent.
 */
package com.welrera.library.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrera.library.event.EventCenter;
import com.welrera.library.ui.load.VaryViewHelperController;
import com.welrera.library.utils.LoadingUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Fragment base: inflates the content layout, calls initData/initListener once the view exists and
 * onFragmentFirstVisible the first time the fragment is shown.
 */
public abstract class BaseLazyFragment extends Fragment {
    protected Context context;
    /**
     * Built around getLoadingTargeView() when that is not null.
     */
    protected VaryViewHelperController mVaryViewHelperController;
    private LoadingUtil loadingUtil;
    /**
     * Cleared before onFragmentFirstVisible runs, so showing the same instance again does not
     * repeat the call.
     */
    private boolean isFirstVisible = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isRegisterEventBus must give the same answer here as in onDestroy so that register and
        // unregister pair up.
        if (isRegisterEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getContentViewLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getLoadingTargeView is called twice here. When it returns null, no controller is built,
        // so subclasses must check mVaryViewHelperController before using it.
        if (getLoadingTargeView() != null) {
            mVaryViewHelperController = new VaryViewHelperController(getLoadingTargeView());
        }
        // Runs after the view exists, so initData and initListener can find views and
        // mVaryViewHelperController is already set.
        initData();
        initListener();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A fragment added hidden waits for onHiddenChanged(false) before its first-visible call.
        if (!isHidden()) {
            checkFirstVisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            checkFirstVisible();
        }
    }

    private void checkFirstVisible() {
        if (isFirstVisible) {
            isFirstVisible = false;
            onFragmentFirstVisible();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the registration in onCreate; without it the default bus keeps a reference to
        // the destroyed fragment.
        if (isRegisterEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEventBusEvent(EventCenter eventCenter) {
        onReceiverEvent(eventCenter);
    }

    public void showLoading(Context context) {
        if (loadingUtil == null) {
            loadingUtil = new LoadingUtil(context);
        }
        if (!loadingUtil.isShowing()) {
            loadingUtil.show();
        }
    }

    public void dissLoading() {
        if (loadingUtil != null && loadingUtil.isShowing()) {
            loadingUtil.dismiss();
        }
    }

    protected abstract void onFragmentFirstVisible();

    protected abstract void initData();

    protected abstract void initListener();

    protected abstract void onReceiverEvent(EventCenter eventCenter);

    public abstract int getContentViewLayoutId();

    public abstract View getLoadingTargeView();

    public abstract boolean isRegisterEventBus();
}
