/*
 * Bitmap helpers for video thumbnails, resource and stream decoding, and notification artwork. The
 * two artwork loaders, the Glide request and GetBitmapTask, report through
 * PlayerNotificationManager's BitmapCallback and fall back to the music_placeholder drawable. Both
 * can store results in a caller-owned map keyed by GoldenItem id.
 */
package com.dornetro.goldenplayer.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.exoplayer2.ui.PlayerNotificationManager;
import com.dornetro.goldenplayer.R;
import com.dornetro.goldenplayer.player.GoldenItem;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class ImageUtils {
    /**
     * Asks the platform for a MINI_KIND video thumbnail of the given file path.
     */
    public static Bitmap getThumblineImage(String filePath) {
        return ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Video.Thumbnails.MINI_KIND);
    }

    /**
     * On a decoding exception, the resource is decoded again with inSampleSize 4, a quarter of
     * each dimension: 800x800 becomes 200x200, 1/16 of the pixels.
     */
    public static Bitmap getBitmapFromRessources(Context context, int drawable) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeResource(context.getResources(), drawable);
        } catch (Exception ex) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 4;
            options.inDither = false;
            options.outHeight = 100;
            options.outWidth = 100;
            bitmap = BitmapFactory.decodeResource(context.getResources(), drawable, options);
        }
        return bitmap;
    }

    public static Bitmap getBitmapByVideoId(Context context, long videoId) {
        ContentResolver crThumb = context.getContentResolver();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inSampleSize 1 keeps the MICRO_KIND thumbnail at full resolution.
        options.inSampleSize = 1;
        return MediaStore.Video.Thumbnails.getThumbnail(crThumb, videoId, MediaStore.Video.Thumbnails.MICRO_KIND, options);
    }

    /**
     * Opens the path with an empty header map and grabs the frame closest to 1 microsecond. The
     * retriever is released in finally, and any failure is rethrown as a Throwable carrying the
     * original message.
     */
    public static Bitmap retriveVideoFrameFromVideo(Context context, String videoPath) throws Throwable {
        Bitmap bitmap = null;
        MediaMetadataRetriever mediaMetadataRetriever = null;
        try {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(videoPath, new HashMap<String, String>());
            bitmap = mediaMetadataRetriever.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST);
        } catch (Exception e) {
            e.printStackTrace();
            throw new Throwable("Exception in retriveVideoFrameFromVideo(String videoPath)" + e.getMessage());
        } finally {
            if (mediaMetadataRetriever != null) {
                mediaMetadataRetriever.release();
            }
        }
        return bitmap;
    }

    /**
     * Decodes the whole stream at full size; an IOException is printed and null is returned.
     */
    public static Bitmap getBitmapFromMdiaStore(Context context, Uri uri) {
        Bitmap bitmap = null;
        try {
            InputStream stream = context.getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Requests a 100x100 bitmap from the item's URL. On failure, the placeholder is stored in
     * bitmapMaps under the item id and sent to the callback. On success, the bitmap, or the
     * placeholder if it is null, goes to the callback without touching the map.
     */
    public static void getBitmapFromUrlByGlide(Context context, GoldenItem item, PlayerNotificationManager.BitmapCallback bitmapCallback, Map<Long, Bitmap> bitmapMaps) {
        Glide.with(context)
                .asBitmap()
                .load(item.getBitmapURL())
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                Target<Bitmap> target, boolean isFirstResource) {
                        Bitmap defaultBitmap = getBitmapFromRessources(context, R.drawable.music_placeholder);
                        bitmapMaps.put(item.getId(), defaultBitmap);
                        bitmapCallback.onBitmap(defaultBitmap);
                        return false; //this means we havent handled event, therefore Glide must handle it
                    }

                    @Override
                    public boolean onResourceReady(Bitmap bitmap, Object model,
                                                   Target<Bitmap> target, DataSource dataSource, boolean iisFirstResource) {
                        if (bitmap == null) {
                            bitmap = getBitmapFromRessources(context, R.drawable.music_placeholder);
                        }
                        bitmapCallback.onBitmap(bitmap);
                        return false; //by returning false we say that we haven't handled event, therefore Glide must handle it
                    }
                })
                .submit(100, 100); //width and height of an image

    }

    /**
     * Runnable form of the artwork download. It opens a URL connection on whatever thread runs it,
     * so it has to run off the main thread.
     */
    public static class GetBitmapTask implements Runnable {
        private final PlayerNotificationManager.BitmapCallback callback;

        private Context context;
        private GoldenItem item;
        private Map<Long, Bitmap> bitmapMaps;

        public GetBitmapTask(Context context, GoldenItem item, PlayerNotificationManager.BitmapCallback callback, Map<Long, Bitmap> bitmapMaps) {
            this.context = context;
            this.item = item;
            this.callback = callback;
            this.bitmapMaps = bitmapMaps;
        }

        @Override
        public void run() {
            // try-with-resources closes the stream whether decoding succeeds or an IOException is
            // thrown.
            try (InputStream in = new URL(item.getBitmapURL()).openConnection().getInputStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null) {
                    bitmap = getBitmapFromRessources(context, R.drawable.music_placeholder);
                }
                // Stores either the downloaded bitmap or the placeholder under the item id. On
                // IOException nothing is stored and the callback gets the placeholder.
                bitmapMaps.put(item.getId(), bitmap);
                callback.onBitmap(bitmap);
            } catch (IOException e) {
                callback.onBitmap(getBitmapFromRessources(context, R.drawable.music_placeholder));
            }
        }
    }


}
