/*
 * Feeds ExoPlayer's PlayerNotificationManager with the title, text, subtext, tap intent and large
 * icon of the current media item. Each getter reads the GoldenItem stored as the MediaItem's local
 * configuration tag, and falls back to an empty string or a placeholder drawable when the tag is
 * absent. Large icons are looked up first in an in-memory cache keyed by item id, then in
 * MediaStore for audio or as a video thumbnail for video. Otherwise a Glide load is started with
 * the notification callback and the shared cache map, and the placeholder is shown meanwhile.
 */
package com.dornetro.goldenplayer.player;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerNotificationManager;
import com.dornetro.goldenplayer.MainActivity;
import com.dornetro.goldenplayer.R;
import com.dornetro.goldenplayer.general.MediaType;
import com.dornetro.goldenplayer.utils.ImageUtils;

import java.util.HashMap;
import java.util.Map;

public class DescriptionAdapter implements PlayerNotificationManager.MediaDescriptionAdapter {

    private final String TAG = DescriptionAdapter.class.getSimpleName();
    private Context context;
    /**
     * Cache of decoded icons keyed by GoldenItem id; it lives as long as this adapter, and nothing
     * in this class removes entries.
     */
    private Map<Long, Bitmap> bitmapMaps;

    public DescriptionAdapter(Context context) {
        this.context = context;
        bitmapMaps = new HashMap();
    }

    @Override
    public CharSequence getCurrentContentTitle(Player player) {
        if (player == null) {
            return "";
        }

        MediaItem mediaItem = player.getCurrentMediaItem();

        if (mediaItem != null) {
            // The tag is cast straight to GoldenItem, so every media item given to the player must
            // carry either a GoldenItem tag or none.
            if (mediaItem.localConfiguration.tag != null) {
                GoldenItem item = (GoldenItem) mediaItem.localConfiguration.tag;
                return item.getTitle();
            }
        }
        return "";
    }

    @Nullable
    @Override
    public PendingIntent createCurrentContentIntent(Player player) {
        /*start new activity from notification*/
        final Intent intent = new Intent(this.context, MainActivity.class);
        // From Android 12 (API 31) a PendingIntent must declare its mutability, so FLAG_IMMUTABLE
        // is used there; older releases update an existing matching intent instead. Request code 0
        // and the same intent mean repeated calls match one PendingIntent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        } else
            return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Nullable
    @Override
    public CharSequence getCurrentContentText(Player player) {
        if (player == null)
            return "";

        MediaItem mediaItem = player.getCurrentMediaItem();
        if (mediaItem != null) {
            if (mediaItem.localConfiguration.tag != null) {
                GoldenItem item = (GoldenItem) mediaItem.localConfiguration.tag;
                return item.getDescription();
            }
        }
        return "";
    }

    @Nullable
    @Override
    public CharSequence getCurrentSubText(Player player) {
        MediaItem mediaItem = player.getCurrentMediaItem();
        if (null != mediaItem) {
            if (mediaItem.localConfiguration.tag != null) {
                GoldenItem item = (GoldenItem) mediaItem.localConfiguration.tag;
                return item.getSubtext();
            }
        }
        return "";
    }

    @Nullable
    @Override
    public Bitmap getCurrentLargeIcon(Player player, PlayerNotificationManager.BitmapCallback callback) {
        MediaItem mediaItem = player.getCurrentMediaItem();
        if (null != mediaItem) {
            if (mediaItem.localConfiguration.tag != null) {

                GoldenItem item = (GoldenItem) mediaItem.localConfiguration.tag;
                Bitmap bitMap;
                bitMap = this.getBitmap(item, callback);
                // A null result means no synchronous source produced a bitmap, and a Glide load
                // may be pending; the placeholder fills in until the callback delivers the real
                // image.
                if (bitMap == null) {
                    bitMap = ImageUtils.getBitmapFromRessources(context, R.drawable.music_placeholder);
                }
                return bitMap;

            } else {
                /*default bit map in app*/
                return ImageUtils.getBitmapFromRessources(context, R.drawable.music_placeholder);
            }
        }
        /*default bit map in app*/
        return ImageUtils.getBitmapFromRessources(context, R.drawable.music_placeholder);
    }

    private Bitmap getBitmap(GoldenItem item, PlayerNotificationManager.BitmapCallback callback) {

        // Lookup is by id alone, so two items with the same id share one cached icon.
        if (bitmapMaps.containsKey(item.getId())) {
            return bitmapMaps.get(item.getId());
        } else {
            /*check is it audio ?*/
            Bitmap bitmap = null;
            if (item.getType() == MediaType.AUDIO) {
                // Audio items carry the album-art URI in bitmapURL; an item built from a song
                // without art has an empty string here.
                Uri uri = Uri.parse(item.getBitmapURL());
                bitmap = ImageUtils.getBitmapFromMdiaStore(context, uri);
            } else if (item.getType() == MediaType.VIDEO) {
                // Any Throwable from thumbnail extraction is printed and swallowed, so the method
                // falls through to the Glide path.
                try {
                    bitmap = ImageUtils.getBitmapByVideoId(context, item.getId());
                } catch (Throwable t) {
                    t.printStackTrace();
                }

            }
            // Items of other types, such as IPTV channels, links or items with a null type, never
            // get a synchronous bitmap and always reach the Glide branch.
            if (bitmap != null) {
                bitmapMaps.put(item.getId(), bitmap);
                return bitmap;
            } else {
                /*load asynchronously; the callback delivers the bitmap later*/
                ImageUtils.getBitmapFromUrlByGlide(context, item, callback, bitmapMaps);
                // The Glide helper also receives the cache map, and returning null tells the
                // caller to show the placeholder for now.
                return null;
            }

        }
    }

}
