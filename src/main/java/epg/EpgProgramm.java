/*
 * Holds one guide programme's channel id, title, description and start and end times, filled field
 * by field through setters and read back only through toString.
 */
package epg;

import java.util.Date;

/**
 * One programme of an XMLTV guide.
 */
public class EpgProgramm {
    private String channelId;
    private String title;
    private String description;
    private Date startDate;
    private Date endDate;

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    @Override
    public String toString() {
        // String concatenation renders any field not yet set as the text null, so a partly filled
        // programme still prints without throwing.
        return "EpgProgramm{channel=" + channelId + ", title=" + title + ", start=" + startDate
                + ", end=" + endDate + ", description=" + description + "}";
    }
}
