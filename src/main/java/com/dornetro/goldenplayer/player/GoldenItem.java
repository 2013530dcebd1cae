/*
 * Describes one playable item in a form independent of its source, built from a local song, a
 * local video, an IPTV channel, a saved link or raw strings. Each source constructor maps its own
 * fields onto title, description, subtext, media URL, artwork URL, type and MIME type. Local media
 * get wildcard MIME types, while channels and links derive theirs from the stream URL. Instances
 * are attached to ExoPlayer media items as tags and read back by the notification adapter and the
 * media session for display text, icons and the artwork cache key, which is the id.
 */
package com.dornetro.goldenplayer.player;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dornetro.goldenplayer.MediaFacer.mediaHolders.audioContent;
import com.dornetro.goldenplayer.MediaFacer.mediaHolders.videoContent;
import com.dornetro.goldenplayer.general.MediaType;
import com.dornetro.goldenplayer.ui.iptv.data.IptvChannel;
import com.dornetro.goldenplayer.ui.link.bean.Link;
import com.dornetro.goldenplayer.utils.GoldenUtils;

import java.util.Random;

public class GoldenItem {
    private final String TAG = GoldenItem.class.getSimpleName();
    private long id;
    private String title;
    private String description;
    private String subtext;
    private String url;
    private String bitmapURL;
    private MediaType type ;
    private String mimeType;

    /**
     * Placeholder values fill every text field; type is left null, and the MIME type is fixed to
     * MP4 video.
     */
    public GoldenItem() {
        this.id = getInRamdom();
        this.title = "title";
        this.description = "description";
        this.subtext = "subtext";
        this.url = "url";
        this.bitmapURL = "bitMapUrl";
        this.mimeType = "video/mp4";
    }

    public GoldenItem(audioContent song){
        this.id = song.getMusicID();
        this.title = song.getTitle();
        this.description = song.getArtist();
        this.subtext = song.getAlbum();
        this.type = MediaType.AUDIO;
        this.url = song.getFilePath();
        // A missing art URI becomes an empty string, so later Uri.parse calls get a non-null
        // value.
        this.bitmapURL = song.getArt_uri() ==null ? "": song.getArt_uri();
        this.mimeType = "audio/*";
    }

    public GoldenItem(videoContent video){
        this.id = video.getVideoId();
        this.title = video.getVideoName();
        this.description = video.getArtist();
        this.subtext = video.getAlbum();
        this.type = MediaType.VIDEO;
        this.url = video.getPath();
        // The artwork URL is the video's asset URI, but the notification adapter looks up video
        // artwork by id instead.
        this.bitmapURL = video.getAssetFileStringUri();
        this.mimeType = "video/*";
    }

    public GoldenItem(IptvChannel channel){
        this.id = channel.getId();
        this.title = channel.getTitle();
        this.description = channel.getGroupTitle();
        this.subtext = "";
        this.type = MediaType.IPTVCHANNEL;
        this.url = channel.getUrl();
        this.bitmapURL = channel.getTvgLogoUrl();
        this.mimeType = GoldenUtils.getStreamMimeType(channel.getUrl());
    }

    public GoldenItem(Link link){
        this.id = link.getId();
        // An empty title falls back to the link's description, which this constructor also uses as
        // the media URL, the artwork URL and the source for the MIME type.
        this.title = TextUtils.isEmpty(link.getTitle()) ? link.getDescription() : link.getTitle();
        this.description = "link";
        this.subtext = "";
        this.type = MediaType.LINK;
        this.url = link.getDescription();
        this.bitmapURL = link.getDescription();
        this.mimeType = GoldenUtils.getStreamMimeType(link.getDescription());

    }

    /**
     * Type and MIME type stay null here, so the notification adapter treats such items as neither
     * audio nor video and goes straight to Glide for artwork.
     */
    public GoldenItem(String title, String description, String subtext, String mediaUrl, String bitMapUrl) {
        this.id = getInRamdom();
        this.title = title;
        this.description = description;
        this.subtext = subtext;
        this.url = mediaUrl;
        this.bitmapURL = bitMapUrl;
    }

    /**
     * Returns a value in [0, 9000000) from a fresh Random; separate items can draw the same id and
     * then share one cached icon.
     */
    private static int getInRamdom() {
        return new Random().nextInt(9000000);
    }

    // Getters and setters

    /*
    * return audio , video , ....
    * */

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;

    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSubtext() {
        return subtext;
    }

    public void setSubtext(String subtext) {
        this.subtext = subtext;
    }

    /*
    * return audio / video url
    * */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBitmapURL() {
        return bitmapURL;
    }

    public void setBitmapURL(String bitmapURL) {
        this.bitmapURL = bitmapURL;
    }

    public MediaType getType() {
        return type;
    }

    public void setType(MediaType type) {
        this.type = type;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @NonNull
    @Override
    public String toString() {
        return "GoldenItem{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", subtext='" + subtext + '\'' +
                ", url='" + url + '\'' +
                ", bitmapURL='" + bitmapURL + '\'' +
                ", type=" + type +
                ", mimeType='" + mimeType + '\'' +
                '}';
    }
}
