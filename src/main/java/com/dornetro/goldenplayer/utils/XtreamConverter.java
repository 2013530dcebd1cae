/*
 * Turns an Xtream panel response into grouped IptvChannel lists. getChannelListGroups builds a
 * Login from the panel's server and user info, posts it on the default EventBus, converts each
 * available channel through getIptvChannel, and indexes the results by group title. Each group
 * becomes an IptvChannelListGroup that holds a set of its channels. getIptvChannel copies name,
 * group, EPG id and logo, then chooses the stream URL kind from the lower-cased stream type.
 */
package com.dornetro.goldenplayer.utils;

import com.google.common.base.Function;
import com.google.common.collect.Collections2;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Multimaps;
import com.google.common.collect.Sets;
import com.belvotra.xtreamclient.entities.common.Category;
import com.belvotra.xtreamclient.entities.login.Login;
import com.belvotra.xtreamclient.model.login.XtreamLogin;
import com.belvotra.xtreamclient.model.panel.XtreamChannel;
import com.belvotra.xtreamclient.model.panel.XtreamPanel;
import com.belvotra.xtreamclient.ui.utility.XtreamUtility;
import com.dornetro.goldenplayer.busEvent.ShowLoginInfos;
import com.dornetro.goldenplayer.ui.iptv.data.IptvChannel;
import com.dornetro.goldenplayer.ui.iptv.data.IptvChannelListGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class XtreamConverter {

    /**
     * The group title joins type and category. For example, type "movie" and category "Action"
     * give "movie: Action", and a null type gives "null: Action".
     */
    public static IptvChannel getIptvChannel(XtreamChannel xtreamChannel, Login login) {

        IptvChannel iptvChannel = new IptvChannel();
        iptvChannel.setTitle(xtreamChannel.getName());
        iptvChannel.setTvgName(xtreamChannel.getName());
        iptvChannel.setGroupTitle(xtreamChannel.getStreamType() + ": " + xtreamChannel.getCategoryName());
        iptvChannel.setTvgId(xtreamChannel.getEpgChannelId());
        iptvChannel.setTvgLogoUrl(xtreamChannel.getStreamIcon());

        // A channel whose stream type is null is returned with titles, group, EPG id and logo set
        // but no URL.
        if (xtreamChannel == null || xtreamChannel.getStreamType() == null)
            return iptvChannel;

        // Matching ignores case, so "Movie" and "MOVIE" both reach the movie branch. Four
        // spellings map to SERIE, and any other value, such as "radio", builds the URL with
        // UNKNOWN.
        switch (xtreamChannel.getStreamType().toLowerCase()) {
            case "movie":
                iptvChannel.setUrl(
                        XtreamUtility.getUrl(
                                login,
                                Category.Type.MOVIE,
                                xtreamChannel.getStreamId(),
                                xtreamChannel.getContainerExtension()));
                break;
            case "series":
            case "serie":
            case "serie_stream":
            case "serie_streams":
                iptvChannel.setUrl(
                        XtreamUtility.getUrl(
                                login,
                                Category.Type.SERIE,
                                xtreamChannel.getStreamId(),
                                xtreamChannel.getContainerExtension()));
                break;
            case "live":
                iptvChannel.setUrl(
                        XtreamUtility.getUrl(
                                login,
                                Category.Type.LIVE,
                                xtreamChannel.getStreamId(),
                                xtreamChannel.getContainerExtension()));
                break;
            default:
                iptvChannel.setUrl(
                        XtreamUtility.getUrl(
                                login,
                                Category.Type.UNKNOWN,
                                xtreamChannel.getStreamId(),
                                xtreamChannel.getContainerExtension()));
                break;
        }

        return iptvChannel;
    }

    public static List<IptvChannelListGroup> getChannelListGroups(XtreamPanel xtreamPanel) {

        // Fully qualified because the library's converter shares this class's simple name.
        Login login = com.belvotra.xtreamclient.ui.utility.XtreamConverter.getLogin(
                new XtreamLogin(
                        xtreamPanel.getServerInfo(),
                        xtreamPanel.getUserInfo()));
        // Posted before any channel is converted, so subscribers get the login even if conversion
        // later throws.
        EventBus.getDefault().post(new ShowLoginInfos(login));
        // Guava's Function, which Collections2.transform and Multimaps.index require.
        Function<IptvChannel, String> groupTitle = IptvChannel::getGroupTitle;
        Function<XtreamChannel, IptvChannel> toIptvChannel = channel -> getIptvChannel(channel, login);
        // group the converted channels by their group title
        ImmutableMap<String, Collection<IptvChannel>> groups = Multimaps.index(
                Collections2.transform(xtreamPanel.getAvailableChannels().values(), toIptvChannel),
                groupTitle).asMap();
        // The groups follow the order in which each title first appeared among the channels, since
        // Multimaps.index keeps key insertion order.
        List<IptvChannelListGroup> iptvChannelListGroups = new ArrayList<>();
        for (Map.Entry<String, Collection<IptvChannel>> entry : groups.entrySet()) {
            // Copying into a HashSet merges channels that IptvChannel's equals treats as equal and
            // drops their order within the group.
            iptvChannelListGroups.add(new IptvChannelListGroup(Sets.newHashSet(entry.getValue()), entry.getKey()));
        }
        return iptvChannelListGroups;
    }


}
