// Stand-in for com.alpha.m3uparser, which no registry serves: reads an M3U playlist (#EXTINF
// lines with tvg-id, tvg-name, tvg-logo and group-title attributes, #EXTGRP lines, then the
// stream URL) and returns its tracks by group title, groups in the order they first appear; a
// downloaded body that is no playlist is the stream itself.
// supportSeries selects the Xtream series entries (URL path /series/): true keeps only them,
// false keeps every other entry.
package com.alpha.m3uparser;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import w3ma.m3u8parser.data.Track;

public class AlphaParser {

    private static final Pattern ATTRIBUTE = Pattern.compile("([\\w-]+)=\"([^\"]*)\"");

    /**
     * Downloads the playlist at url; tracks without a group title go under "". A body that is no
     * playlist (it starts with neither a # line nor a URL: the link is a stream itself) gives one
     * track, the url.
     */
    public static Map<String, SortedSet<Track>> getPlaylist(String url, boolean supportSeries) throws IOException {
        URLConnection connection = new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(60000);
        try (InputStream in = new BufferedInputStream(connection.getInputStream())) {
            in.mark(16);
            byte[] head = new byte[16];
            int n = in.read(head);
            in.reset();
            String start = new String(head, 0, Math.max(n, 0), StandardCharsets.UTF_8).replace("\uFEFF", "").trim();
            if (!start.startsWith("#") && !start.matches("(?s)[a-zA-Z][a-zA-Z0-9+.-]*://.*")) {
                Map<String, SortedSet<Track>> stream = new LinkedHashMap<>();
                if (url.contains("/series/") == supportSeries) {
                    stream.computeIfAbsent("", k -> new TreeSet<>()).add(toTrack(url, null, null, ""));
                }
                return stream;
            }
            return parse(in, "", supportSeries);
        }
    }

    /** Reads a local playlist; tracks without a group title go under name. */
    public static Map<String, SortedSet<Track>> getPlaylist(FileInputStream file, String name, boolean supportSeries) throws IOException {
        try (InputStream in = file) {
            return parse(in, name, supportSeries);
        }
    }

    private static Map<String, SortedSet<Track>> parse(InputStream in, String defaultGroup, boolean supportSeries) throws IOException {
        Map<String, SortedSet<Track>> groups = new LinkedHashMap<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        String extInf = null;
        String extGrp = null;
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.startsWith("\uFEFF")) {
                line = line.substring(1);
            }
            if (line.isEmpty()) {
                continue;
            }
            if (line.startsWith("#EXTINF:")) {
                extInf = line.substring("#EXTINF:".length());
                extGrp = null;
            } else if (line.startsWith("#EXTGRP:")) {
                extGrp = line.substring("#EXTGRP:".length()).trim();
            } else if (!line.startsWith("#")) {
                if (line.contains("/series/") == supportSeries) {
                    Track track = toTrack(line, extInf, extGrp, defaultGroup);
                    groups.computeIfAbsent(track.getGroupTitle(), k -> new TreeSet<>()).add(track);
                }
                extInf = null;
                extGrp = null;
            }
        }
        return groups;
    }

    private static Track toTrack(String url, String extInf, String extGrp, String defaultGroup) {
        if (extInf == null) {
            return new Track(url, null, null, null, null, extGrp != null ? extGrp : defaultGroup, url);
        }
        // The title follows the first comma outside quotes; the attributes come before it.
        int comma = -1;
        boolean quoted = false;
        for (int i = 0; i < extInf.length() && comma < 0; i++) {
            char c = extInf.charAt(i);
            if (c == '"') {
                quoted = !quoted;
            } else if (c == ',' && !quoted) {
                comma = i;
            }
        }
        String head = comma < 0 ? extInf : extInf.substring(0, comma);
        String title = comma < 0 ? "" : extInf.substring(comma + 1).trim();
        Map<String, String> attributes = new LinkedHashMap<>();
        Matcher m = ATTRIBUTE.matcher(head);
        while (m.find()) {
            attributes.put(m.group(1).toLowerCase(), m.group(2).trim());
        }
        String duration = head.split("\\s", 2)[0];
        String group = attributes.get("group-title");
        if (group == null || group.isEmpty()) {
            group = extGrp != null ? extGrp : defaultGroup;
        }
        if (title.isEmpty()) {
            String tvgName = attributes.get("tvg-name");
            title = tvgName == null || tvgName.isEmpty() ? url : tvgName;
        }
        return new Track(url, duration, attributes.get("tvg-id"), attributes.get("tvg-name"),
                attributes.get("tvg-logo"), group, title);
    }
}
