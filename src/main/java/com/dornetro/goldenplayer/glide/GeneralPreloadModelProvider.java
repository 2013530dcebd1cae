/*
 * Serves Glide's ListPreloader for lists that mix several media holder types. getPreloadItems
 * returns the item at a position only when it is one of six known classes.
 * getPreloadRequestBuilder dispatches on the same classes to a private builder per type, and each
 * builder picks the image source and the placeholder. Items of any other class yield no preload
 * work.
 */
package com.dornetro.goldenplayer.glide;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.ListPreloader;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.dornetro.goldenplayer.MediaFacer.mediaHolders.audioAlbumContent;
import com.dornetro.goldenplayer.MediaFacer.mediaHolders.audioArtistContent;
import com.dornetro.goldenplayer.MediaFacer.mediaHolders.audioContent;
import com.dornetro.goldenplayer.MediaFacer.mediaHolders.audioFolderContent;
import com.dornetro.goldenplayer.MediaFacer.mediaHolders.videoContent;
import com.dornetro.goldenplayer.MediaFacer.mediaHolders.videoFolderContent;
import com.dornetro.goldenplayer.R;

import java.util.Collections;
import java.util.List;

public class GeneralPreloadModelProvider implements ListPreloader.PreloadModelProvider {

    /**
     * Kept by reference and typed loosely so one provider can serve any of these lists; types are
     * checked per item.
     */
    private List<? extends Object> items;
    private Context context;


    public GeneralPreloadModelProvider(Context context, List<? extends Object> items) {
        this.context = context;
        this.items = items;

    }

    @NonNull
    @Override
    public List<Object> getPreloadItems(int position) {
        // Guards bad positions: for a list of 3, positions -1 and 3 both give an empty list.
        if (items == null || items.isEmpty() || position < 0 || items.size() <= position) {
            return Collections.emptyList();
        }

        Object item = items.get(position);

        // Each branch returns the item unchanged in a one-element list; the casts add nothing
        // beyond the type check.
        if (item instanceof videoContent)
            return Collections.singletonList((videoContent) item);

        if (item instanceof audioContent)
            return Collections.singletonList((audioContent) item);

        if (item instanceof videoFolderContent)
            return Collections.singletonList((videoFolderContent) item);

        if (item instanceof audioAlbumContent)
            return Collections.singletonList((audioAlbumContent) item);

        if (item instanceof audioArtistContent)
            return Collections.singletonList((audioArtistContent) item);

        if (item instanceof audioFolderContent)
            return Collections.singletonList((audioFolderContent) item);


        // Unrecognised types are left out, so the preloader gets no item from them to build a
        // request for.
        return Collections.emptyList();
    }

    @Nullable
    @Override
    public RequestBuilder getPreloadRequestBuilder(@NonNull Object item) {
        if (item instanceof videoContent)
            return makeVideoBuilder(item);

        if (item instanceof audioContent)
            return makeAudioBuilder(item);

        if (item instanceof videoFolderContent)
            return makeVideoFolderBuilder(item);

        if (item instanceof audioAlbumContent)
            return makeAudioAlbumBuilder(item);

        if (item instanceof audioArtistContent)
            return makeArtistBuilder(item);

        if (item instanceof audioFolderContent)
            return makeAudioFolderBuilder(item);

        // Reached only for items of other classes; null tells Glide there is nothing to preload.
        return null;
    }

    private RequestBuilder makeAudioFolderBuilder(@NonNull Object item) {
        // Uses the first music file's art, so the folder must hold at least one file or get(0)
        // throws.
        return Glide.with(context)
                .load(((audioFolderContent) item).getMusicFiles().get(0).getArt_uri())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.ic_folder_black_24dp)
                        .centerCrop())
                .circleCrop()
                .centerCrop();

    }

    private RequestBuilder makeArtistBuilder(@NonNull Object item) {

        // Uses the first album's art URI; an artist with no albums makes get(0) throw.
        return Glide.with(context)
                .load(((audioArtistContent) item).getAlbums().get(0).getAlbumArtUri())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.ic_folder_black_24dp)
                        .centerCrop())
                .circleCrop()
                .centerCrop();
    }

    private RequestBuilder makeAudioAlbumBuilder(@NonNull Object item) {

        // Album art keeps only the centre crop, with the folder icon as its placeholder.
        return Glide.with(context)
                .load(((audioAlbumContent) item).getAlbumArtUri())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.ic_folder_black_24dp)
                        .centerCrop());


    }

    private RequestBuilder makeVideoFolderBuilder(@NonNull Object item) {
        // Ignores the item and always loads the folder drawable, so every video folder preloads
        // the same image.
        return Glide.with(context)
                .load(R.drawable.ic_folder_black_24dp)
                .centerCrop();

    }

    private RequestBuilder makeAudioBuilder(@NonNull Object item) {
        return Glide.with(context)
                .load(((audioContent) item).getArt_uri())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.music_placeholder)
                        .centerCrop())
                .circleCrop()
                .centerCrop();
    }

    private RequestBuilder makeVideoBuilder(@NonNull Object item) {
        // Glide decodes a frame from the video file path, and the override sizes the result to 140
        // by 180 pixels.
        String path = ((videoContent) item).getPath();
        return Glide.with(context)
                .load(path)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.music_placeholder)
                        .centerCrop())
                .override(140, 180);
    }

}
