/*
 * Fetches or receives XMLTV text and turns it into EpgChannel objects, each carrying its
 * programmes. getEpgChannelsByURL downloads the body and hands it to getEpgChannels, which parses
 * it as XML and reads each channel's display name, icon and id. getProgrammList then gathers the
 * programme elements whose channel attribute matches that id, and parses their start and stop
 * times with the shared formatter.
 */
package epg;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.internal.StringUtil;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;
import org.jsoup.select.Elements;

public class Util {

    public static DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyyMMddHHmmssZ");

    public static List<EpgChannel> getEpgChannelsByURL(String url) {
        List<EpgChannel> list = new ArrayList<>();
        try {
            // ignoreContentType makes jsoup return the body whatever content type the server
            // reports.
            Connection.Response response = Jsoup.connect(url).ignoreContentType(true).followRedirects(true).execute();
            String toRead = response.body();
            System.out.println("Length = " + toRead.length());
            return getEpgChannels(toRead);
        } catch (IOException ex) {
            Logger.getLogger(Util.class.getName()).log(Level.SEVERE, null, ex);
        }
        return list;
    }

    public static List<EpgChannel> getEpgChannels(String xml) {
        List<EpgChannel> list = new ArrayList<>();
        // Null or whitespace-only input returns an empty list without parsing.
        if(!StringUtil.isBlank(xml)) {        
        // The XML parser keeps tags such as programme and display-name as written instead of
        // applying HTML rules.
        Document doc = Jsoup.parse(xml, "", Parser.xmlParser());
        String name = "";
        String src = "";
   
            Elements channels = doc.select("channel");
            System.out.println(doc.text());
            for (Element e : channels) {
                name = getName(e);
                src = getLogoUrl(e);
                String id = e.attr("id");
                System.out.println("id = "+id);
                // The whole document is searched again for each channel.
                List<EpgProgramm> programmList = getProgrammList(doc,id);
                list.add(new EpgChannel(id, name, src, null,programmList));                
            }
        }
        return list;
    }

    private static String getName(Element e) {
        Element element = e.selectFirst("display-name");
        if (element != null) {
            return element.text();
        }
        return "";
    }

    private static String getLogoUrl(Element e) {
        Element element = e.selectFirst("icon");
        if (element != null) {
            return element.attr("src");
        }
        return "";
    }

    //20180224053500 +0300
    private static Date parseDate(String date)
    {
        // Removing the space turns "20180224053500 +0300" into "20180224053500+0300", which the
        // pattern reads as 05:35:00 at offset +03:00. A value that doesn't fit the pattern throws,
        // and getEpgChannels doesn't catch it.
        return fmt.parseDateTime(date.replace(" ", "")).toDate();
    }
    
    private static List<EpgProgramm> getProgrammList(Document doc,String channelId) {
        List<EpgProgramm> list = new ArrayList<>();
        // A channel with no id gets no programmes.
        if(StringUtil.isBlank(channelId)) return list;
        Elements elements = doc.select("programme[channel="+channelId+"]");
        for (Element e : elements) {
            EpgProgramm programm = new EpgProgramm();
            String start = e.attr("start");
            String end = e.attr("stop");
            // A missing title or desc yields an empty string.
            String title = e.select("title").text();
            String desc = e.select("desc").text(); 
            if(!StringUtil.isBlank(start))  programm.setStartDate(parseDate(start)); 
            if(!StringUtil.isBlank(end)) programm.setEndDate(parseDate(end));
            programm.setChannelId(channelId);
            programm.setTitle(title);
            programm.setDescription(desc);
            list.add(programm);
        }
        System.out.println(list.size());
        return list;
    }

}
