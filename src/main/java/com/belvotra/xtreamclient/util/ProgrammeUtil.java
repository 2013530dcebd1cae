/*
 * Reads EPG programmes either from the local ObjectBox store by channel id or by downloading the
 * server's XMLTV guide and turning each programme element into a Programme. getProgrammeByDay then
 * groups such a list into one bucket per start day.
 */
package com.belvotra.xtreamclient.util;

import android.util.Log;

import com.google.common.collect.ImmutableListMultimap;
import com.google.common.collect.Multimaps;
import com.belvotra.xtreamclient.entities.live.epg.Programme;
import com.belvotra.xtreamclient.entities.live.epg.Programme_;
import com.belvotra.xtreamclient.entities.login.Login;
import com.belvotra.xtreamclient.repository.Repo;
import com.belvotra.xtreamclient.ui.utility.XtreamConverter;

import io.objectbox.query.QueryBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;
import org.jsoup.select.Elements;

public class ProgrammeUtil {

    /**
     * Multimaps.index keeps input order inside each bucket and returns an immutable map; the key
     * uses the start only, so a programme running past midnight stays under its start day.
     */
    public static ImmutableListMultimap<String, Programme> getProgrammeByDay(List<Programme> programmes) {
        return Multimaps.index(programmes, p->p.getStartDate().toLocalDate().toString());
    }

    public static List<Programme> getProgrammeByChannelId(String channelId) {
        // A new query is built on every call; matching ignores case, so "ABC" and "abc" select the
        // same rows.
        return Repo.programmeBox.query().equal(Programme_.channelId, channelId, QueryBuilder.StringOrder.CASE_INSENSITIVE).build().find();
    }

    public static List<Programme> fetchProgrammeByJsoup(Login login) throws IOException {
        List<Programme> programmes = new ArrayList<>();
        Log.e("getBaseUrl",login.getBaseUrl());
        // The question marks are regex quantifiers, so only the script name is swapped and the
        // query string stays: ".../player_api.php?username=a" becomes ".../xmltv.php?username=a".
        String baseUrl = login.getBaseUrl().replaceAll("/player_api.php?|/get.php?|/panel_api.php?", "/xmltv.php");
        Log.e("fetchByJsoup: URL",baseUrl);
        // Jsoup treats a timeout or body size of 0 as unlimited, so the whole guide is read
        // however long it takes.
        Document doc = Jsoup.connect(baseUrl)
                .timeout(0)
                .ignoreContentType(true)
                .maxBodySize(0)
                .parser(Parser.xmlParser())
                .post();
        Elements elements = doc.getElementsByTag("programme");
        Log.e("fetchByJsoup: Elements",elements.size()+" ");
        for (Element element : elements) {
            try {
                Programme programme = new Programme();
                programme.setChannelId(element.attr("channel"));
                // The description is optional: with none, it is left empty.
                programme.setDescription(element.getElementsByTag("desc").text());
                // A programme without a title makes first() return null; the catch below skips
                // that entry and the loop goes on.
                programme.setTitle(element.getElementsByTag("title").first().text());
                programme.setStartDate(XtreamConverter.DATE_TIME_FORMATTER.parseDateTime(element.attr("start")));
                programme.setEndDate(XtreamConverter.DATE_TIME_FORMATTER.parseDateTime(element.attr("stop")));
                programmes.add(programme);
            }catch (NullPointerException n){
                n.printStackTrace();
                Log.e("fetchByJsoup: exception",n.getMessage());

            }
        }
        return programmes;
    }
}
