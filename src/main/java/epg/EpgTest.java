/*
 * Prints the size and every entry of the channel list built from an XMLTV guide, fetched from the
 * server and query of a playlist URL.
 */
package epg;

import java.util.List;

public class EpgTest {

    static String url = "http://iptv-one.example:25443/xmltv.php?username=USERNAME&password=PASSWORD&type=m3u_plus&output=ts";
    static String url6 = "http://iptv-two.example:8080/get.php?username=USERNAME&password=PASSWORD&type=m3u";
    static String url8 = "http://iptv-three.example/get.php?username=USERNAME&password=PASSWORD&type=m3U&output=mpegts";

    public static void main(String[] args) {
        // Swapping "get.php?" for "xmltv.php?" keeps the host and query but asks the same server
        // for its guide instead of its playlist.
        List<EpgChannel> list = Util.getEpgChannelsByURL(url6.replace("get.php?", "xmltv.php?"));
        System.out.println("size = " + list.size());
        list.forEach(System.out::println);
    }

}
