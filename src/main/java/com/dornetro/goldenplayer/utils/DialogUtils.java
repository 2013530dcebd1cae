/*
 * Shows and hides the main activity's progress bar, builds Material alert dialogs, dismisses open
 * dialog fragments and raises the soft keyboard. The static UI helpers look up the main activity
 * through GoldenUtils and do nothing when it is absent. They switch to the UI thread with
 * runOnUiThread, so background threads can call them.
 */
package com.dornetro.goldenplayer.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.dornetro.goldenplayer.MainActivity;
import com.dornetro.goldenplayer.R;
import com.dornetro.goldenplayer.listeners.OnSuccessListener;

public class DialogUtils {


    public static void showHideProgresBar(boolean show){
        MainActivity activity = GoldenUtils.getMainActivity();
        if(activity == null) return;
        // runOnUiThread runs the task at once when already on the UI thread and otherwise posts
        // it, so the visibility change may happen after this method returns.
        activity.runOnUiThread(() -> showHideProgresBar(activity, show));
    }


    /**
     * A bar missing from the current layout is ignored. GONE, unlike INVISIBLE, also frees the
     * bar's layout space.
     */
    private static void showHideProgresBar(MainActivity mainActivity, boolean show) {
        ProgressBar bar = mainActivity.findViewById(R.id.indeterminateBar);
        if(bar == null) return;
        if(show) bar.setVisibility(View.VISIBLE);
        else bar.setVisibility(View.GONE);
    }

    /**
     * A drawable of 0 or less falls back to the player icon, and an empty title or message is left
     * out. Pressing OK runs successListener and then onDismiss, because dismissing triggers the
     * dismiss listener. Does nothing when there is no main activity.
     */
    public static void showMessage(Context context, String title, String msg, int drawable, boolean showcancel, OnSuccessListener successListener, OnSuccessListener onDismiss){
        MainActivity activity = GoldenUtils.getMainActivity();
        if(activity == null) return;
        // The dialog is themed from the passed context, not from the activity. The builder is
        // prepared on the calling thread, and only create and show run on the UI thread.
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        builder.setCancelable(true);

        if(drawable>0){
            builder.setIcon(drawable);
        }else {
            builder.setIcon(R.drawable.exo_icon_play);
        }

        if(!TextUtils.isEmpty(title)){
            builder.setTitle(title);
        }

        if(!TextUtils.isEmpty(msg)){
            builder.setMessage(msg);
        }

        if(showcancel){
            // Cancel only dismisses, which still fires onDismiss. Because the dialog is
            // cancelable, back presses and outside taps do the same.
            builder.setNegativeButton("Cancel", (dialog, i) -> {
                dialog.dismiss();
            });
        }

        builder.setPositiveButton("OK", (dialog, i) -> {
            dialog.dismiss();
            if(successListener!= null) successListener.onSuccess();
        });

        builder.setOnDismissListener(dialog -> {
            if(onDismiss!= null) onDismiss.onSuccess();
        });

        activity.runOnUiThread(() -> {
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        });


    }


    /**
     * getFragments lists only fragments added directly to this manager, so dialogs held by child
     * fragment managers stay open.
     */
    public static void closeAllFragmentDialogs(FragmentManager supportFragmentManager) {
        for(Fragment f : supportFragmentManager.getFragments()){
            if (f instanceof DialogFragment) {
                ((DialogFragment) f).dismiss();
            }
        }
    }


    /**
     * An instance method, unlike the others, so it needs a DialogUtils object. It runs 100 ms
     * later on the view's handler and asks for the keyboard only if requestFocusFromTouch
     * succeeds; flags 0 means a plain request.
     */
    public void showKeyboard(final View view, Context context){
        view.postDelayed(() -> {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (view.requestFocusFromTouch()) {
                    imm.showSoftInput(view, 0);
                }
        },100);
    }

}
