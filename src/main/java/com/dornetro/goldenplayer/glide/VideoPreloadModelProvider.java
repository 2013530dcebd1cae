/*
 * Feeds Glide's ListPreloader from a list of videos. Each position maps to its video when that
 * video has a path, and the request loads that path at 140 by 180 pixels with the music
 * placeholder.
 */
package com.dornetro.goldenplayer.glide;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.ListPreloader;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.dornetro.goldenplayer.MediaFacer.mediaHolders.videoContent;
import com.dornetro.goldenplayer.R;

import java.util.Collections;
import java.util.List;

public class VideoPreloadModelProvider implements ListPreloader.PreloadModelProvider {

    private List<videoContent> videoContentList;
    private Context context;

    /**
     * Takes the list before the context, the reverse of the other providers' constructors.
     */
    public VideoPreloadModelProvider(List<videoContent> videoContentList, Context context) {
        this.videoContentList = videoContentList;
        this.context = context;
    }

    @NonNull
    @Override
    public List<videoContent> getPreloadItems(int position) {

        // There is no range check here, so position must be a valid index of a non-null list or
        // this throws.
        videoContent item = videoContentList.get(position);
        // Videos with a null or empty path are skipped, since Glide would have nothing to load.
        if (TextUtils.isEmpty(item.getPath())) {
            return Collections.emptyList();
        }
        return Collections.singletonList(item);

    }

    @Nullable
    @Override
    public RequestBuilder getPreloadRequestBuilder(@NonNull Object item) {
        if (item instanceof videoContent) {
            String path = ((videoContent) item).getPath();
            return Glide.with(context)
                    .load(path)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.music_placeholder)
                            .centerCrop())
                    .override(140, 180);
        }
        // Non-video items get no request.
        return null;
    }

}
