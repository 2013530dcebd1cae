/*
 * Implements Glide's ListPreloader.PreloadModelProvider with both methods returning null and with
 * no fields or setup.
 */
package com.dornetro.goldenplayer.glide;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.ListPreloader;
import com.bumptech.glide.RequestBuilder;

import java.util.List;

public class GoldenPreloadModelProvider implements ListPreloader.PreloadModelProvider {
    @NonNull
    @Override
    public List getPreloadItems(int position) {
        return null;
    }

    @Nullable
    @Override
    public RequestBuilder<?> getPreloadRequestBuilder(@NonNull Object item) {
        return null;
    }
}
