/*
 * Turns a GoldenItem into a MediaData for the casting library. Local audio and video are addressed
 * through the device's own HTTP server by IP and port; other items keep their own URLs. The stream
 * type follows the MIME type guessed from the URL, and the metadata type follows the item type.
 */
package com.dornetro.goldenplayer.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.dornetro.goldenplayer.general.MediaType;
import com.dornetro.goldenplayer.player.GoldenItem;
import com.selravio.caster.MediaData;

public class CastUtils {


    /**
     * Convert an goldenplayer content to mediacasterLib content
     * item content
     */
    public static MediaData createmediaData(Context context, GoldenItem goldenItem){
        String url; String bitmapURL;

        if(goldenItem.getType() == MediaType.AUDIO || goldenItem.getType() == MediaType.VIDEO){
            url = "http://" + Network.getIpAddress(context)+":" + Network.PORT + goldenItem.getUrl();
            bitmapURL = TextUtils.isEmpty(goldenItem.getBitmapURL()) ? "" : "http://" + Network.getIpAddress(context)+":" + Network.PORT + "/" + goldenItem.getBitmapURL();
        }else{ //live
            url = goldenItem.getUrl();
            bitmapURL = goldenItem.getBitmapURL();
        }


        final MediaData.Builder builder = new MediaData.Builder(url);

        //live we use stream type live
        if(GoldenUtils.getMimeType(goldenItem.getUrl()).equals(MimeTypes.APPLICATION_M3U8)){
            builder.setStreamType(MediaInfo.STREAM_TYPE_LIVE);
            Log.e("CastUtils" , "cast live: " + goldenItem.getUrl());
        }else{
            Log.e("CastUtils" , "cast vod: " + goldenItem.getUrl());

            builder.setStreamType(MediaInfo.STREAM_TYPE_BUFFERED);
        }

        // The content type comes from the item's own MIME type, not from the URL-based check
        // above.
        builder.setContentType(goldenItem.getMimeType())
                .setTitle(goldenItem.getTitle())
                .setPlaybackRate(1)
                .setAutoPlay(true);

        //set cast type
        if(goldenItem.getType() == MediaType.AUDIO){
            builder.setMediaType(MediaMetadata.MEDIA_TYPE_MUSIC_TRACK);
        }else{
            builder.setMediaType(MediaMetadata.MEDIA_TYPE_MOVIE);
        }

        // Local items get the server's prefix only when they have artwork, so an item without
        // any gets no thumbnail.
        if(!TextUtils.isEmpty(bitmapURL)){
            builder.setThumbnailUrl(bitmapURL);
        }

        return builder.build();
    }


}
