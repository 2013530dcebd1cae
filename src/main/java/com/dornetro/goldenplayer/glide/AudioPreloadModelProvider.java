/*
 * Supplies Glide's ListPreloader with one audio item per list position and a request that loads
 * that item's art URI with the music placeholder, so artwork is fetched ahead of scrolling.
 */
package com.dornetro.goldenplayer.glide;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.ListPreloader;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.dornetro.goldenplayer.MediaFacer.mediaHolders.audioContent;
import com.dornetro.goldenplayer.R;

import java.util.Collections;
import java.util.List;

public class AudioPreloadModelProvider implements ListPreloader.PreloadModelProvider {

    private Context context;
    /**
     * Held by reference, so later calls see any change made to the list after construction.
     */
    private List<audioContent> audioContentList;

    public AudioPreloadModelProvider(Context context, List<audioContent> audioContentList) {
        this.context = context;
        this.audioContentList = audioContentList;
    }


    @NonNull
    @Override
    public List<audioContent> getPreloadItems(int position) {
        // A null list, an empty list or an out-of-range position gives an empty list, e.g.
        // position 5 in a list of 5, so the preloader skips it.
        if (audioContentList == null || audioContentList.isEmpty() || position < 0 || audioContentList.size() <= position) {
            return Collections.emptyList();
        }

        audioContent item = audioContentList.get(position);

        return Collections.singletonList(item);
    }

    @Nullable
    @Override
    public RequestBuilder getPreloadRequestBuilder(@NonNull Object item) {
        if (item instanceof audioContent) {

            return Glide.with(context)
                    .load(((audioContent) item).getArt_uri())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.music_placeholder)
                            .centerCrop())
                    .circleCrop()
                    .centerCrop();
        }
        // Items that are not audioContent get no request.
        return null;
    }
}
