/*
 * Event carrying an IptvChannel plus a SourceEvent tag that stays IPTV_DEFAULT until
 * setSourceEvent changes it.
 */
package com.dornetro.goldenplayer.busEvent;

import com.dornetro.goldenplayer.ui.iptv.data.IptvChannel;

//Event to play IPTV Channel
public class SendIptvChannelEvent {
    /**
     * Shared by all instances and raised by one in each constructor call, so it counts events
     * created in this process, not events delivered.
     */
    public static int NBSendIptvChannelEvent;
    private IptvChannel iptvChannel;

    public enum SourceEvent{SEARCH,FAVORITE,IPTV_DEFAULT,PLAYLIST_PLAYER}
    private SourceEvent sourceEvent;
    public SendIptvChannelEvent(IptvChannel iptvChannel) {
        this.iptvChannel = iptvChannel;
        NBSendIptvChannelEvent++;
        sourceEvent=SourceEvent.IPTV_DEFAULT;
    }
    public void setSourceEvent(SourceEvent sourceEvent){
        this.sourceEvent=sourceEvent;
    }
    public SourceEvent getSourceEvent(){
        return sourceEvent;
    }

    public IptvChannel getIptvChannel() {
        return iptvChannel;
    }

    public void setIptvChannel(IptvChannel iptvChannel) {
        this.iptvChannel = iptvChannel;
    }
}
