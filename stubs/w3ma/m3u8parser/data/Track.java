// Stand-in for w3ma's m3u8parser (Track), which no registry serves: one playlist entry, its URL
// and the values of its #EXTINF line. Tracks order by title, then URL.
package w3ma.m3u8parser.data;

public class Track implements Comparable<Track> {
    private final String url;
    private final String duration;
    private final String tvgId;
    private final String tvgName;
    private final String tvgLogoUrl;
    private final String groupTitle;
    private final String title;

    public Track(String url, String duration, String tvgId, String tvgName, String tvgLogoUrl,
                 String groupTitle, String title) {
        this.url = url;
        this.duration = duration;
        this.tvgId = tvgId;
        this.tvgName = tvgName;
        this.tvgLogoUrl = tvgLogoUrl;
        this.groupTitle = groupTitle;
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public String getDuration() {
        return duration;
    }

    public String getTvgId() {
        return tvgId;
    }

    public String getTvgName() {
        return tvgName;
    }

    public String getTvgLogoUrl() {
        return tvgLogoUrl;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int compareTo(Track o) {
        int c = title.compareTo(o.title);
        return c != 0 ? c : url.compareTo(o.url);
    }
}
