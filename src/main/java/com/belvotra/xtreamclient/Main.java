/*
 * Runs three Utility parsers on one sample channel URL and prints, in order, the username, the
 * password and the server-and-port part each one extracts, one per line.
 */
package com.belvotra.xtreamclient;

import com.google.common.collect.Lists;
import com.belvotra.xtreamclient.util.Utility;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

public class Main {
    static String url6 = "https://iptv-panel.example:8080/get.php?username=USERNAME_PLACEHOLDER&password=PASSWORD_PLACEHOLDER&type=m3u";

    /**
     * Declares URISyntaxException because the URI constructor below throws it on a malformed
     * string, which would end main before anything prints.
     */
    public static void main(String[] args) throws IOException, URISyntaxException {
         Lists.newArrayList();
         new URI("http://stream-host.example:80/series/USERNAME_PLACEHOLDER/PASSWORD_PLACEHOLDER/183503.mkv");
         System.out.println(Utility.getUsernameFromChannelUrl("http://online.sputnik107.ru:8000/sputnik107_aacplus"));
        System.out.println(Utility.getPasswordFromChannelUrl("http://online.sputnik107.ru:8000/sputnik107_aacplus"));
        System.out.println(Utility.getServerAndPortUrl("http://online.sputnik107.ru:8000/sputnik107_aacplus"));
    }
}
