/*
 * Static helpers shared across the player: permission checks and requests, Gson conversion of
 * channel and item lists to and from JSON strings, MIME type detection for local URIs and stream
 * paths, and intents for external players, sharing, store pages and cast settings. It also
 * provides dialogs, snackbars and a countdown timer. Many helpers reach the UI through one static
 * MainActivity reference, so setMainActivity must run before requestStoragePermission, the dialog
 * methods, brightness control and analytics logging. MIME detection is layered: playWith tries the
 * extension table and then stream-type inference, while getLocalMimeType tries the content
 * resolver or MimeTypeMap before the table and a keyword guess.
 */
package com.dornetro.goldenplayer.utils;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.amulyakhare.textdrawable.TextDrawable;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dornetro.goldenplayer.MainActivity;
import com.dornetro.goldenplayer.R;
import com.dornetro.goldenplayer.busEvent.NewChannelAddedEvent;
import com.dornetro.goldenplayer.dialogs.AlertDialogs;
import com.dornetro.goldenplayer.player.GoldenItem;
import com.dornetro.goldenplayer.ui.iptv.data.Favorite_IptvChannel;
import com.dornetro.goldenplayer.ui.iptv.data.IptvChannel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.jsoup.internal.StringUtil;

public class GoldenUtils {
    public static final String STRINGSET = "stringset";
    /**
     * Request code passed to requestPermissions; the grant result comes back to the activity's
     * permission callback with this code, so it can be told apart from other requests.
     */
    public static final int MY_PERMISSIONS_REQUEST_STORAGE_PERMISSIONS = 10;
    /**
     * Captured generic list types let Gson build ArrayList elements of the right class when
     * parsing, instead of generic maps.
     */
    private static final Type IptvChannellistType = new TypeToken<ArrayList<IptvChannel>>() {
    }.getType();
    private static final Type IptvFavoriteChannellistType = new TypeToken<ArrayList<Favorite_IptvChannel>>() {
    }.getType();
    private static final Type GoldenItemlistType = new TypeToken<ArrayList<GoldenItem>>() {
    }.getType();
    /**
     * serializeNulls makes null fields appear as JSON null in the stored strings instead of being
     * dropped.
     */
    private final static Gson gson = new GsonBuilder().serializeNulls().create();
    /**
     * Static activity reference set by setMainActivity; it stays null until then, and most UI
     * helpers below check it or depend on it.
     */
    private static MainActivity mainActivity = null;

    // Mime types by file extension
    private final static Map<String, String> MIME_TYPES = new HashMap<String, String>() {{
        //  Text

        put("html", "text/html");
        put("xml", "text/xml");
        put("md", "text/plain");
        put("txt", "text/plain");
        put("asc", "text/plain");

        // Image
        put("gif", "image/gif");
        put("jpg", "image/jpeg");
        put("jpeg", "image/jpeg");
        put("png", "image/png");

        // Audio and video
        put("mp3", "audio/mpeg");
        put("m3u", "audio/mpeg-url");
        put("mp4", "video/mp4");
        put("mkv", "video/mkv");

        put("ogv", "video/ogg");
        put("3gpp", "video/3gpp");
        put("flv", "video/x-flv");
        put("mov", "video/quicktime");
        put("swf", "application/x-shockwave-flash");
        put("ogg", "application/x-ogg");

    }};

    public static MainActivity getMainActivity() {
        return mainActivity;
    }

    public static void setMainActivity(MainActivity mainActivity) {
        GoldenUtils.mainActivity = mainActivity;
    }

    /**
     * Returns true when PackageManager resolves application info for the package name, and false
     * when it throws NameNotFoundException.
     */
    public static boolean isAppInstalled(Context ctx, String package_name) {
        try {
            ctx.getPackageManager().getApplicationInfo(package_name, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the app when it is installed. Otherwise tries the market scheme first and falls back
     * to the store web page when no activity handles it.
     */
    public static void launchInstallAppProcess(Context ctx, String package_name) {
        Intent launchIntent = ctx.getPackageManager().getLaunchIntentForPackage(package_name);
        if (launchIntent != null) {
            ctx.startActivity(launchIntent);
            return;
        }
        try {
            ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + package_name)));
        } catch (ActivityNotFoundException ignored) {
            ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + package_name)));
        }
    }

    /**
     * On API 33 (TIRAMISU) and above, all three media-read permissions must be granted; below it,
     * both legacy external storage read and write must be granted.
     */
    public static boolean checkReadWritePermission(Context ctx) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            boolean hasReadAudioPermission = ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_MEDIA_AUDIO) == PackageManager.PERMISSION_GRANTED;
            boolean hasReadVideoPermission = ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED;
            boolean hasReadImagesPermission = ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED;
            return hasReadAudioPermission && hasReadVideoPermission && hasReadImagesPermission;
        } else {
            boolean hasReadPermission = ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            boolean hasWritePermission = ContextCompat.checkSelfPermission(ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            return hasReadPermission && hasWritePermission;
        }
    }

    /**
     * Uses the stored MainActivity as the requesting activity. If any one permission of the
     * current API group is missing, the whole group is requested again, and the result arrives
     * with MY_PERMISSIONS_REQUEST_STORAGE_PERMISSIONS.
     */
    public static void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            boolean needReadAudioPermission = ContextCompat.checkSelfPermission(mainActivity, Manifest.permission.READ_MEDIA_AUDIO) != PackageManager.PERMISSION_GRANTED;
            boolean needReadVideoPermission = ContextCompat.checkSelfPermission(mainActivity, Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED;
            boolean needReadImagesPermission = ContextCompat.checkSelfPermission(mainActivity, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED;
            if (needReadAudioPermission || needReadVideoPermission || needReadImagesPermission) {
                String[] audio_images_Permissions = new String[]{Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES};
                ActivityCompat.requestPermissions(mainActivity, audio_images_Permissions, MY_PERMISSIONS_REQUEST_STORAGE_PERMISSIONS);
            }
        } else {
            boolean needReadPermission = ContextCompat.checkSelfPermission(mainActivity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
            boolean needWritePermission = ContextCompat.checkSelfPermission(mainActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
            if (needReadPermission || needWritePermission) {
                String[] ReadWritePermissions = new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE};
                ActivityCompat.requestPermissions(mainActivity, ReadWritePermissions, MY_PERMISSIONS_REQUEST_STORAGE_PERMISSIONS);
            }
        }


    }

    /**
     * Serializes with the captured list type so the JSON is a plain array;
     * getListIptvFavoriteChannellistFromString is the matching reader.
     */
    public static String getStringFromIptvFavoriteChannellist(ArrayList<Favorite_IptvChannel> list) {
        return gson.toJson(list, IptvFavoriteChannellistType);
    }

    /**
     * Writes the JSON array that getListFromGsonString reads back.
     */
    public static String getStringFromGoldenList(ArrayList<GoldenItem> list) {
        return gson.toJson(list, GoldenItemlistType);
    }

    /**
     * Parses a JSON array produced by getStringFromGoldenList back into GoldenItem objects.
     */
    public static ArrayList<GoldenItem> getListFromGsonString(String gsonStr) {
        return gson.fromJson(gsonStr, GoldenItemlistType);

    }

    public static String getStringFromGoldenItem(GoldenItem item) {
        return gson.toJson(item, GoldenItem.class);
    }


    /**
     * Reverse of getStringFromGoldenItem for a single item.
     */
    public static GoldenItem getGoldenItemFromString(String gsonStr) {
        return gson.fromJson(gsonStr, GoldenItem.class);
    }

    public static ArrayList<Favorite_IptvChannel> getListIptvFavoriteChannellistFromString(String gsonStr) {
        return gson.fromJson(gsonStr, IptvFavoriteChannellistType);
    }


    /**
     * The checks are ORed, so any string that begins with "http", even "httpx", passes before
     * URLUtil or the WEB_URL pattern is consulted.
     */
    public static boolean isValidUrl(String stringUrl) {
        return stringUrl.startsWith("http") || URLUtil.isValidUrl(stringUrl) || Patterns.WEB_URL.matcher(stringUrl).matches();
    }


    /**
     * Builds a letter placeholder with a new random colour on each call; each channel is 0..254,
     * because nextInt(255) excludes 255.
     */
    public static TextDrawable getDrawable(String title) {
        Random r = new Random();
        int red = r.nextInt(255);
        int green = r.nextInt(255);
        int blue = r.nextInt(255);
        String letter = "+";
        if (!TextUtils.isEmpty(title)) {
            // Strips non-alphanumerics, then uses the first remaining character: "#1 News" becomes
            // "1News" and shows "1"; "!!" leaves nothing and shows "Z"; a null or empty title
            // keeps "+".
            title = title.replaceAll("[^A-Za-z0-9]", "");
            letter = StringUtil.isBlank(title) ? "Z" : title + "";
            letter = letter.charAt(0) + "";
        }
        return new TextDrawable.Builder()
                .setText(letter)
                .setColor(Color.rgb(red, green, blue))
                .build();
    }

    /**
     * Shows a long snackbar; the action button is added only when textAction is non-blank and a
     * listener is given.
     */
    public static void displaySnakeBar(View view, String string, String textAction, View.OnClickListener onClickListener) {
        Snackbar snackbar = Snackbar.make(view, string, Snackbar.LENGTH_LONG);
        snackbar.setGestureInsetBottomIgnored(true);
        snackbar.setMaxInlineActionWidth(5);
        if (!StringUtil.isBlank(textAction) && onClickListener != null) {
            snackbar.setAction(textAction, onClickListener);
        }
        snackbar.show();
    }

    /**
     * The dialog is built on the stored MainActivity rather than the passed context, and it is
     * posted to that activity's UI thread so it can be called from any thread. It returns silently
     * when no activity is set.
     */
    public static void displaydialog(Context context, String title, String desc) {
        MainActivity mainActivity = getMainActivity();
        if (mainActivity == null) return;
        mainActivity.runOnUiThread(() -> {
            MaterialAlertDialogBuilder alertDialog = new MaterialAlertDialogBuilder(mainActivity);
            alertDialog.setIcon(R.drawable.exo_icon_play);
            alertDialog.setCancelable(true);
            alertDialog.setTitle(title).setMessage(desc);
            alertDialog.setPositiveButton("OK", (dialog, which) -> dialog.dismiss());
            alertDialog.create().show();
        });
    }

    public static void displayDialogThenShowIptv(Context context, String title, String desc) {
        MainActivity mainActivity = getMainActivity();
        if (mainActivity == null) return;
        mainActivity.runOnUiThread(() -> {
            MaterialAlertDialogBuilder alertDialog = new MaterialAlertDialogBuilder(mainActivity);
            alertDialog.setIcon(R.drawable.exo_icon_play);
            alertDialog.setCancelable(true);
            alertDialog.setTitle(title).setMessage(desc);
            alertDialog.setPositiveButton("OK", (dialog, which) -> {
                dialog.dismiss();
                // The event is sticky, so a subscriber that registers after the dialog closes
                // still receives the request for the nav_slideshow destination.
                EventBus.getDefault().postSticky(new NewChannelAddedEvent(R.id.nav_slideshow));
            });
            alertDialog.create().show();
        });

    }

    public static String getLocalMimeType(Context context, Uri uri) {
        String mime = "";
        if (uri == null) {
            return null;
        }
        if (uri.getScheme() != null && uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            ContentResolver cr = context.getContentResolver();
            mime = cr.getType(uri);
            if (TextUtils.isEmpty(mime)) {
                mime = getMimeType(getFilePathFromUri(context, uri));
            }
        } else {
            // The extension is lower-cased before the platform lookup, so "clip.MKV" is looked up
            // as "mkv".
            String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
            if (TextUtils.isEmpty(mime)) {
                mime = getMimeType(uri.toString());
            }
        }
        if (TextUtils.isEmpty(mime)) {
            if (uri.toString().contains("video")) {
                mime = "video/*";
            } else if (uri.toString().contains("audio")) {
                mime = "audio/*";
            } else {
                mime = "";
            }
        }
        Log.e("getLocalMimeType ", mime + "");
        return mime;
    }

    /**
     * Queries the MediaStore DATA column for the URI and returns the first row's value. It returns
     * null when the query throws, yields no rows or lacks the column. The cursor is closed in
     * finally, also after the early return.
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        String filePath = null;
        String[] projection = {MediaStore.Video.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                filePath = cursor.getString(columnIndex);
                return filePath;
            }
        } catch (Exception e) {
            Log.e("getFilePathFromUri", e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return filePath;
    }

    public static String getStreamMimeType(String streamPath) {
        if (StringUtil.isBlank(streamPath)) return "";
        try {
            Uri uri = Uri.parse(streamPath);
            if (uri != null) {
                int type = Util.inferContentType(uri.getLastPathSegment());
                if (type == C.TYPE_DASH) {
                    return MimeTypes.APPLICATION_MPD;
                } else if (type == C.TYPE_SS) {
                    return MimeTypes.APPLICATION_SS;
                } else if (type == C.TYPE_HLS) {
                    return MimeTypes.APPLICATION_M3U8;
                }
            }

        } catch (Exception e) {
        }
        return "application/*";
    }

    /**
     * Looks up the text after the last dot in MIME_TYPES, so "/sdcard/a.mp4" yields "video/mp4".
     * With no dot, lastIndexOf gives -1 and the whole path becomes the key, which normally misses.
     * Misses and blank input return "".
     */
    public static String getMimeType(String filePath) {
        if (StringUtil.isBlank(filePath)) return "";
        try {
            int dotPos = filePath.lastIndexOf(".");
            String mimeType = filePath.substring(dotPos + 1);
            if (MIME_TYPES.containsKey(mimeType)) {
                return MIME_TYPES.get(mimeType);
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Falls back to stream inference only when the extension table has no entry, so a URL ending
     * in .m3u8 is sent with the HLS type. NEW_TASK lets a non-activity context start the viewer.
     * Any failure, such as no app handling the type, is logged and sent to analytics instead of
     * propagating.
     */
    public static void playWith(Context context, String streamPath) {
        String file_mimeType = GoldenUtils.getMimeType(streamPath);
        if (TextUtils.isEmpty(file_mimeType)) {
            file_mimeType = GoldenUtils.getStreamMimeType(streamPath);
        }
        Log.e("playWith ", streamPath + " and mimetype = " + file_mimeType);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.parse(streamPath), file_mimeType);
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e("playWith ", e.getMessage());
            GoldenUtils.logEvent("playWith ", e.getMessage(), "use External Player");
        }

    }

    /**
     * Both the send intent and the chooser carry NEW_TASK so a non-activity context can open the
     * chooser. The share is recorded through logEvent after the chooser starts.
     */
    public static void shareUrl(Context context, String link, String mimetype) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, link);
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sendIntent.setType(mimetype);
        Intent shareIntent = Intent.createChooser(sendIntent, "Share With");
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(shareIntent);
        GoldenUtils.logEvent("shareUrl", link, "share");
    }

    /**
     * Passes the stored MainActivity as the context, so analytics calls made before
     * setMainActivity hand it null.
     */
    public static void logEvent(String name, String desc, String type) {
        FbAnalylitic.getInstance(GoldenUtils.getMainActivity()).logEvent(name, desc, type);
    }

    /**
     * Reads the window brightness override from the stored activity. setBrightness writes the same
     * field, where 0..1 sets a level and a negative value follows the system setting.
     */
    public static float getBrightness() {
        return getMainActivity().getWindow().getAttributes().screenBrightness;
    }

    /**
     * The attributes are read, changed and set back, because the window applies changes only
     * through setAttributes; nothing happens when no activity is stored.
     */
    public static void setBrightness(float brightness) {
        if (GoldenUtils.getMainActivity() != null) {
            WindowManager.LayoutParams layout = GoldenUtils.getMainActivity().getWindow().getAttributes();
            layout.screenBrightness = brightness;
            GoldenUtils.getMainActivity().getWindow().setAttributes(layout);
        }
    }

    /**
     * Tries the Wi-Fi display settings screen first, then the cast settings screen. The Wi-Fi
     * state only goes into the analytics event and does not change which screen is opened. If
     * neither settings action can be started, a toast reports the device as unsupported.
     */
    public static void enableScreenMirroring(Context context) {
        boolean isConnected = Network.isConnectedToWifi(context);
        try {
            context.startActivity(new Intent("android.settings.WIFI_DISPLAY_SETTINGS"));
            GoldenUtils.logEvent("try Screen Mirror", "android.settings.WIFI_DISPLAY_SETTINGS and isConnectedToWifi " + isConnected, "enableScreenMirroring");
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            try {
                // Fall back to the cast settings screen
                context.startActivity(new Intent("android.settings.CAST_SETTINGS"));
                GoldenUtils.logEvent("try Screen Mirror", "android.settings.CAST_SETTINGS and " + isConnected, "enableScreenMirroring");
            } catch (Exception ex) {
                GoldenUtils.logEvent("catch Screen Mirror", "Device not supported", "enableScreenMirroringError");
                AlertDialogs.showToast(context, "Device not supported");
            }
        }
    }

    /**
     * Opens this package's page in the store app; when no app handles the market scheme, it opens
     * the web page and shows a toast. The analytics event is logged in both cases.
     */
    public static void rate_this_app(Context context) {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
            Toast.makeText(context, " unable to find market app", Toast.LENGTH_LONG).show();
        }
        GoldenUtils.logEvent("rate_this_app", "rate_this_app", "rate app");
    }

    /**
     * Starts a CountDownTimer at once. The listener is told of each tick without the remaining
     * time, and a null listener makes the timer run with no effect.
     */
    public static void CountDown(int millisInFuture, int countDownInterval, OnCountDownListener countDownListener) {

        new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (countDownListener != null) countDownListener.onTick();
            }

            @Override
            public void onFinish() {
                if (countDownListener != null) countDownListener.onFinish();
            }
        }.start();
    }

    /**
     * Callback for CountDown: onTick once per interval, and onFinish when the total time has
     * elapsed.
     */
    public interface OnCountDownListener {
        void onTick();

        void onFinish();
    }


}
