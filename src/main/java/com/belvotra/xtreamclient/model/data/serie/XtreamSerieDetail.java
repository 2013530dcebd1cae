package com.belvotra.xtreamclient.model.data.serie;

import java.util.List;
import java.util.Map;

/**
 * Answer of get_series_info: the seasons and, by season number, their episodes.
 */
public class XtreamSerieDetail {

    public List<XtreamSeason> seasons;
    public Map<String, List<XtreamEpisodeDetail>> episodes;
}
