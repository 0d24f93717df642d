/*
 * Hides the soft keyboard for an activity's window, or focuses an EditText and, after a 200 ms
 * delay, shows the keyboard for it and moves the cursor to the end of its text.
 */
package com.welrera.library.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Timer;
import java.util.TimerTask;

public class KeyUtils {
    public static void closeInoutDecorView(Activity activity) {
        // peekDecorView does not create the decor view, so this must be called once the window's
        // decor view exists.
        View v = activity.getWindow().peekDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

    }

    public static void openKeyBoard(final EditText editText, final Activity activity) {
        // Both focus flags are set first so requestFocus can succeed even on a field that was not
        // focusable.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();

        // The delay lets the focus request take effect before the keyboard is asked for.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
                // Places the cursor after the last character.
                editText.setSelection(editText.getText().length());
                // Ends the timer's thread; each call starts a new timer.
                timer.cancel();

            }

        }, 200);

    }

}
