/*
 * Builds loading and no-data layouts and hands them to a VaryViewHelper wrapping the view given to
 * the constructor, which puts them in place of that view; restore asks the helper to bring the
 * original back. showLoading inflates its layout through the application context and sets the
 * message only when one is given. showNoDataError instead inflates through the helper, fills in
 * text, image and click handling, then passes the result to showLayout.
 */
package com.welrera.library.ui.load;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrera.library.LibraryApplication;
import com.welrera.library.R;

/**
 * 逻辑层 在IVaryViewHelper规范的方法中操作
 */
public class VaryViewHelperController {
    /**
     * Created once per controller, so every call works on the same wrapped view.
     */
    private IVaryViewHelper varyViewHelper;
    public VaryViewHelperController(View view) {
        varyViewHelper = new VaryViewHelper(view);
    }

    public void showLoading(String msg) {

        // Inflated with no parent, so the loading layout's root layout params are not applied here
        // and the helper decides how it is attached.
        View view = LayoutInflater.from(LibraryApplication.getContext()).inflate(R.layout.loading, null);
        // A null or empty msg keeps the layout's own default text.
        if (!TextUtils.isEmpty(msg)) {
            TextView tip = view.findViewById(R.id.tv_loading_msg);
            tip.setText(msg);
        }
        varyViewHelper.showLoading(view);
    }

    public void disLoading() {
        varyViewHelper.disLoading();
    }

    public void showNoNetworkError(String msg,View.OnClickListener onClickListener) {
        showNoNetworkError(msg, onClickListener,0);
    }

    public void showNoNetworkError( String msg, View.OnClickListener onClickListener, int imgId ){

    }

    public void showOtherWrong(String msg, View.OnClickListener onClickListener, int imgId) {

    }

    public void showNetworkTimeoutError(String msg ,View.OnClickListener onClickListener) {
        showNetworkTimeoutError(msg,onClickListener,0);
    }

    public void showNetworkTimeoutError(String msg,View.OnClickListener onClickListener, int imgId) {

    }

    public void showNoDataError(String msg,View.OnClickListener onClickListener) {
        // Passing 0 as imgId makes the full overload clear the image view.
        showNoDataError(msg,onClickListener,0);
    }

    public void showNoDataError(String msg, View.OnClickListener onClickListener, int imgId) {
        View layout = varyViewHelper.inflate(R.layout.no_data_message);
        TextView tview = layout.findViewById(R.id.message_text);        
        ImageView imgView = layout.findViewById(R.id.message_img);

        // Any id of 0 or below, including the 0 from the two-argument overload, clears the image
        // rather than keeping the layout's drawable.
        if (imgId>0){
            imgView.setImageResource(imgId);
        }else {
            imgView.setImageResource(0);
        }

        // Null or empty msg falls back to the hint_no_data string resource.
        if (TextUtils.isEmpty(msg)){
            tview.setText(R.string.hint_no_data);
        }else {
            tview.setText(msg);
        }

        // The listener covers the whole layout, so a tap anywhere on it triggers the callback;
        // with null no listener is set.
        if (onClickListener!=null){
            layout.setOnClickListener(onClickListener);
        }
        varyViewHelper.showLayout(layout);
    }

    public void showLoading() {
        // Null skips the message override, so the loading layout shows its default text.
        showLoading(null);
    }

    public void restore() {
        varyViewHelper.restoreView();
    }

}
