package com.dornetro.goldenplayer.dialogs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dornetro.goldenplayer.utils.GoldenUtils;

/**
 * Short toasts. Callable from any thread: off the main thread the toast is posted to it.
 */
public class AlertDialogs {

    public static void showToast(Context context, String msg) {
        if (context == null) return;
        Context appContext = context.getApplicationContext();
        Runnable show = () -> Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }

    /**
     * Shown through the main activity; nothing is shown when there is none.
     */
    public static void showToast(String msg) {
        showToast(GoldenUtils.getMainActivity(), msg);
    }
}
