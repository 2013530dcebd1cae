package com.belvotra.xtreamclient.model.panel;

import com.belvotra.xtreamclient.model.data.live.XtreamLiveStream;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of panel_api.php's "available_channels": a live, movie or series stream, with the
 * fields of a live stream and a few of its own.
 */
public class XtreamChannel extends XtreamLiveStream {

    @SerializedName("type_name")
    private String typeName;
    @SerializedName("category_name")
    private String categoryName;
    @SerializedName("series_no")
    private String seriesNo;
    private String live;
    @SerializedName("container_extension")
    private String containerExtension;

    public String getTypeName() {
        return typeName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getSeriesNo() {
        return seriesNo;
    }

    public String getLive() {
        return live;
    }

    public String getContainerExtension() {
        return containerExtension;
    }
}
