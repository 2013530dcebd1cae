/*
 * Owns the app's MediaSessionCompat and the ExoPlayer MediaSessionConnector that mirrors a
 * player's state and commands into it. A TimelineQueueNavigator publishes one queue entry per
 * timeline window, each built from the GoldenItem tag of that window's media item. Callers
 * construct it, attach a player with setPlayer, pass getSessionToken to notifications, and call
 * releaseMediaSession last, which detaches the player before the session itself is released.
 */
package com.dornetro.goldenplayer.player;

import android.content.Context;
import android.net.Uri;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.session.MediaSessionCompat;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector;
import com.google.android.exoplayer2.ext.mediasession.TimelineQueueNavigator;

public class GoldenMediaSession {
    private static final String MEDIA_SESSIO_TAGE = "GoldenMediaSession";
    private MediaSessionCompat mediaSessionCompat;
    private MediaSessionConnector mediaSessionConnector;

    public GoldenMediaSession(Context context) {
        /*init media sesssion*/
        this.mediaSessionCompat = new MediaSessionCompat(context,MEDIA_SESSIO_TAGE);

        /*init media session connector*/
        this.mediaSessionConnector = new MediaSessionConnector(this.mediaSessionCompat);

        /*set media timeline navigator*/
        this.mediaSessionConnector.setQueueNavigator(new TimelineQueueNavigator(this.mediaSessionCompat) {
            // The connector calls this for each window index when it rebuilds the session queue.
            @Override
            public MediaDescriptionCompat getMediaDescription(Player player, int windowIndex) {
                /*get creat and set media description compact*/
                return createMediaDescription(player,windowIndex);
            }
        });

    }
    /*
    * create , set and return media description compat for media session connector
    * */
    private MediaDescriptionCompat createMediaDescription(Player player , int windowIndex){
        final MediaDescriptionCompat.Builder desc=new MediaDescriptionCompat.Builder();

        MediaItem mediaItem = player.getMediaItemAt(windowIndex);
        // Items without a GoldenItem tag get a generic "Now Playing" entry, so every window still
        // has a title.
        if (mediaItem != null && mediaItem.localConfiguration.tag != null) {
            GoldenItem item = (GoldenItem) mediaItem.localConfiguration.tag;

            desc.setTitle(item.getTitle());
            desc.setDescription(item.getDescription());
            try{
                // The icon URI is set before the media URI, so if the second parse throws, the
                // entry keeps its title, description and icon but has no media URI.
                desc.setIconUri(Uri.parse(item.getBitmapURL()));
                desc.setMediaUri(Uri.parse(item.getUrl()));
            }catch (Exception e){
                e.printStackTrace();

            }

        }else{
            desc.setTitle("Now Playing");
            desc.setDescription("");
        }
        return desc.build();
    }

    /*
    * connect the media session to a new player, so the old player no longer controls the current media session
    * */
    public void setPlayer(Player player){
        // Passing a new player rebinds the connector, so only the most recent player receives
        // session commands; passing null detaches it.
        this.mediaSessionConnector.setPlayer(player);
    }

    public void releaseMediaSession(){
        // Detaching first stops the connector from pushing player updates into a session that is
        // being released.
        this.mediaSessionConnector.setPlayer(null);
        this.mediaSessionCompat.release();
    }

    public MediaSessionCompat.Token getSessionToken(){
        return this.mediaSessionCompat.getSessionToken();
    }


}
