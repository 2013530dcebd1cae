package com.dornetro.goldenplayer.glide;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.appbar.MaterialToolbar;
import com.dornetro.goldenplayer.R;
import com.dornetro.goldenplayer.player.GoldenItem;

/**
 * Derives toolbar, action bar and status bar colours from artwork using AndroidX Palette.
 */
public class GlideUtils {

    public static void createPaletteAsync(Activity activity, Bitmap bitmap) {
        Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
            public void onGenerated(Palette p) {
            }
        });
    }

    /**
     * Blocks the calling thread until the palette has been computed.
     */
    private static Palette createPaletteSync(Bitmap bitmap) {
        return Palette.from(bitmap).generate();

    }

    /**
     * @param baseColor The color to change(e.g. your primary: your_primary)
     * @param factor    how much to change in decimal percentage(e.g. 1.1 for 10% lighter, 0.9 for 10%
     *                  darker,& 1.04 for 4% lighter)
     * @return Color as Integer value
     */
    private static int manipulateColor(int baseColor, float factor) {
        // Alpha is kept as is and each channel is scaled, then capped at 255. For example, red 200
        // at 0.62 gives 124, and red 240 at 1.1 gives 264, which is capped to 255.
        int a = Color.alpha(baseColor);
        int r = Math.round(Color.red(baseColor) * factor);
        int g = Math.round(Color.green(baseColor) * factor);
        int b = Math.round(Color.blue(baseColor) * factor);
        return Color.argb(a,
                Math.min(r, 255),
                Math.min(g, 255),
                Math.min(b, 255));
    }

    /*change toolbar color if possible*/
    private static void setToolbarColor(Activity activity, Bitmap bitmap) {

        Palette.Swatch swatch = createPaletteSync(bitmap).getVibrantSwatch();
        MaterialToolbar toolbar = activity.findViewById(R.id.topAppBar);


        // Theme colours used when the bitmap has no vibrant swatch.
        int toolbarbackgroundColor = ContextCompat.getColor(activity, R.color.colorPrimaryDark);
        int titleColor = ContextCompat.getColor(activity, R.color.colorPrimary);

        if (swatch != null) {
            toolbarbackgroundColor = swatch.getRgb();
            titleColor = swatch.getTitleTextColor();
            Log.e("ChangeColorTheme", "setToolbarColor");

        }
        toolbar.setBackgroundColor(toolbarbackgroundColor);
        toolbar.setTitleTextColor(titleColor);


        //change status bar to same color
        activity.getWindow().setStatusBarColor(toolbarbackgroundColor);
    }


    /**
     * Loads the item's artwork as a bitmap and recolours the toolbar from it. If the load fails,
     * the colours stay unchanged. The future's callbacks come on a Glide thread: the toolbar is
     * recoloured on the main thread, and the future is cleared there, outside the callbacks, once
     * done with.
     */
    public static void ChangeColorTheme(Activity activity, GoldenItem goldenItem) {
        Log.e("ChangeColorTheme", "begin " + goldenItem.getBitmapURL());

        Glide.with(activity)
                .asBitmap()
                .load(goldenItem.getBitmapURL())
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {

                        Log.e("ChangeColorTheme", "onLoadFailed");
                        new Handler(Looper.getMainLooper()).post(() -> Glide.with(activity.getApplicationContext()).clear(target));

                        // Returning false lets Glide continue its normal handling, so the listener
                        // only observes.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {

                        if (resource != null) {
                            new Handler(Looper.getMainLooper()).post(() -> {
                                setToolbarColor(activity, resource);
                                Glide.with(activity.getApplicationContext()).clear(target);
                            });

                        }
                        Log.e("ChangeColorTheme", "onResourceReady");

                        return false;
                    }
                }).submit(500, 500);
    }

    /*this method takes a bitmap to change action bar colors to its Muted swatch*/
    private static void changePrimaryAndSecondaryColor(Activity activity, Bitmap bitmap) {
        ActionBar bar = activity.getActionBar();
        // Black is used when no muted swatch is found.
        int primaryColor = createPaletteSync(bitmap).getMutedColor(Color.BLACK);
        if (bar != null) {
            // For a muted RGB(100,150,200), the action bar gets (62,93,124) at 0.62 and the status
            // bar gets (32,48,64) at 0.32.
            bar.setBackgroundDrawable(new ColorDrawable(manipulateColor(primaryColor, 0.62f)));
            activity.getWindow().setStatusBarColor(manipulateColor(primaryColor, 0.32f));
        }
    }

}
