/*
 * Builds the MediaFacer holder objects and audio playlist events from stored recently-played
 * entities, so recent items can go through the same playback paths as scanned media. The two
 * single-item converters copy URI, name, duration, size, folder name and timestamps field by
 * field. The list converters apply them in input order, and the event builders wrap the resulting
 * audio holders in a SendAudioPlayListEvent with a start position. No method keeps state, so calls
 * can happen in any order.
 */
package com.dornetro.goldenplayer.localmedia.utils;

import android.net.Uri;

import com.dornetro.goldenplayer.MediaFacer.mediaHolders.audioContent;
import com.dornetro.goldenplayer.MediaFacer.mediaHolders.videoContent;
import com.dornetro.goldenplayer.busEvent.SendAudioPlayListEvent;
import com.dornetro.goldenplayer.general.MediaType;
import com.dornetro.goldenplayer.localmedia.data.entities.RecentMediaEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility class for converting RecentMediaEntity to existing MediaFacer types
 */
public class MediaConverter {
    
    /**
     * Convert RecentMediaEntity to videoContent
     */
    public static videoContent toVideoContent(RecentMediaEntity entity) {
        videoContent video = new videoContent();
        
        video.setAssetFileStringUri(entity.getUri());
        video.setVideoName(entity.getDisplayName());
        video.setVideoDuration(entity.getDuration());
        video.setVideoSize(entity.getSize());
        // A null folder name becomes an empty album rather than null.
        video.setAlbum(entity.getFolderName() != null ? entity.getFolderName() : "");
        video.setDate_added(entity.getDateAdded());
        // The holder's modified date takes the entity's last-accessed time, not a file
        // modification time.
        video.setDate_modified(entity.getLastAccessed());
        
        // Set path argument (try to get from URI)
        try {
            // Parsing and re-serialising the URI string stores its parsed form as the path; if
            // parsing throws, the catch stores the raw entity string instead.
            Uri uri = Uri.parse(entity.getUri());
            video.setPath(uri.toString());
        } catch (Exception e) {
            video.setPath(entity.getUri());
        }
        
        // Use the media ID
        video.setVideoId((int) entity.getId());
        
        // The video id set above was cast from long to int, so ids outside int range wrap: for
        // example 4294967297 becomes 1.
        return video;
    }
    
    /**
     * Convert RecentMediaEntity to audioContent
     */
    public static audioContent toAudioContent(RecentMediaEntity entity) {
        audioContent audio = new audioContent();
        
        audio.setAssetFileStringUri(entity.getUri());
        audio.setName(entity.getDisplayName());
        audio.setTitle(entity.getDisplayName());
        audio.setDuration(entity.getDuration());
        audio.setMusicSize(entity.getSize());
        audio.setAlbum(entity.getFolderName() != null ? entity.getFolderName() : "");
        // The folder name also stands in for the artist, but its fallback is "Unknown" while the
        // album's fallback is an empty string.
        audio.setArtist(entity.getFolderName() != null ? entity.getFolderName() : "Unknown");
        audio.setDate_added(entity.getDateAdded());
        audio.setDate_modified(entity.getLastAccessed());
        
        // Set file path
        try{
            Uri uri = Uri.parse(entity.getUri());
            audio.setFilePath(uri.toString());
        }catch (Exception e) {
            audio.setFilePath(entity.getUri());
        }
        // Unlike the video converter, the entity id is passed here without an int cast.
        audio.setMusicID(entity.getId());
        
        return audio;
    }
    
    /**
     * Convert list of RecentMediaEntity to list of videoContent
     */
    public static List<videoContent> toVideoContentList(List<RecentMediaEntity> entities) {
        List<videoContent> result = new ArrayList<>();
        // Output order matches input order; an empty list gives an empty result, and a null list
        // makes the for-each throw NullPointerException.
        for (RecentMediaEntity entity : entities) {
            result.add(toVideoContent(entity));
        }
        return result;
    }
    
    /**
     * Convert list of RecentMediaEntity to list of audioContent
     */
    public static List<audioContent> toAudioContentList(List<RecentMediaEntity> entities) {
        List<audioContent> result = new ArrayList<>();
        for (RecentMediaEntity entity : entities) {
            result.add(toAudioContent(entity));
        }
        return result;
    }
    
    /**
     * Convert RecentMediaEntity to SendAudioPlayListEvent
     */
    public static SendAudioPlayListEvent toAudioPlayListEvent(RecentMediaEntity entity) {
        audioContent audio = toAudioContent(entity);
        ArrayList<audioContent> list = new ArrayList<>();
        list.add(audio);
        // A single entity becomes a one-item audio playlist that starts at index 0.
        return new SendAudioPlayListEvent(list, MediaType.AUDIO, 0);
    }
    
    /**
     * Convert list of RecentMediaEntity to SendAudioPlayListEvent
     */
    public static SendAudioPlayListEvent toAudioPlayListEvent(List<RecentMediaEntity> entities, int position) {
        List<audioContent> audioContents = toAudioContentList(entities);
        // The converted list is copied into an ArrayList because the event takes that concrete
        // type; position is passed through without any range check here.
        ArrayList<audioContent> list = new ArrayList<>(audioContents);
        return new SendAudioPlayListEvent(list, MediaType.AUDIO, position);
    }
}
