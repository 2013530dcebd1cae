/*
 * Static helpers that show simple two-button message dialogs on the activity returned by
 * GoldenUtils.getMainActivity. The shorter overloads, for plain text and for a string resource,
 * fill in defaults and funnel into the five-argument displaySimpleMsg. That method builds and
 * shows the dialog inside runOnUiThread, so callers may invoke it from any thread.
 */
package com.dornetro.goldenplayer.dialogs;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.dornetro.goldenplayer.MainActivity;
import com.dornetro.goldenplayer.R;
import com.dornetro.goldenplayer.utils.GoldenUtils;

public class MessageDialogs {

    public static void displaySimpleMsg(String msg, OnOKClickListener okListner, String positifButtonName, String negatifButtonName, boolean cancelable) {
        MainActivity currentActivity = GoldenUtils.getMainActivity();
        // Returns silently when there is no activity or it is finishing, since a dialog cannot be
        // shown on it.
        if (currentActivity == null || currentActivity.isFinishing()) {
            return;
        }
        currentActivity.runOnUiThread(() -> {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(currentActivity);
            builder.setMessage(msg);
            builder.setCancelable(cancelable);
            builder.setNegativeButton(negatifButtonName, (DialogInterface dialog, int id) -> {
                dialog.dismiss();
            });
            // The listener runs after dismiss and only for the positive button; the negative
            // button, back press and outside taps never call it.
            builder.setPositiveButton(positifButtonName, (DialogInterface dialog, int id) -> {
                dialog.dismiss();
                if (okListner != null) {
                    okListner.onclick();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        });
    }

    public static void displaySimpleMsg(String msg, OnOKClickListener okListner) {
        // Defaults are the labels OK and Cancel, with the dialog cancelable.
        displaySimpleMsg(msg, okListner, "OK", "Cancel", true);
    }

    /**
     * Resolves the resource text here; this overload checks only for a null activity, and the
     * finishing check happens in the five-argument form.
     */
    public static void displaySimpleMsg(int msgId, OnOKClickListener okListner) {
        MainActivity currentActivity = GoldenUtils.getMainActivity();
        if (currentActivity == null) {
            return;
        }
        displaySimpleMsg(currentActivity.getString(msgId), okListner);
    }

    public static void displayWarning(Context context) {

        MessageDialogs.displaySimpleMsg(context.getString(R.string.warning_message), () -> {
            System.out.println("ok test listener");
        });
    }

    public interface OnOKClickListener {
        void onclick();
    }

    public interface OnCompletedListener {
        void onSuccess();
    }

}
