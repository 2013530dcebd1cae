/*
 * Immutable holder of a guide channel whose only behaviour is toString. It keeps the caller's
 * programme list as given, so later changes to that list show up in the text.
 */
package epg;

import java.util.List;

/**
 * One channel of an XMLTV guide with its programmes.
 */
public class EpgChannel {
    private final String id;
    private final String name;
    private final String logoUrl;
    private final String url;
    private final List<EpgProgramm> programms;

    public EpgChannel(String id, String name, String logoUrl, String url, List<EpgProgramm> programms) {
        this.id = id;
        this.name = name;
        this.logoUrl = logoUrl;
        this.url = url;
        this.programms = programms;
    }

    @Override
    public String toString() {
        // Prints each programme through its own toString, so the text grows with the list.
        return "EpgChannel{id=" + id + ", name=" + name + ", logo=" + logoUrl + ", url=" + url
                + ", programms=" + programms + "}";
    }
}
