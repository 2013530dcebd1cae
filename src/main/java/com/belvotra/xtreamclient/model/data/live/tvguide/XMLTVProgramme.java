/*
 * JAXB fills one programme element of the XML guide. With FIELD access it binds the start, stop
 * and channel attributes and the title and desc child elements straight to the private fields.
 */
package com.belvotra.xtreamclient.model.data.live.tvguide;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/**
 * One &lt;programme start="" stop="" channel=""&gt; of the guide, times as "yyyyMMddHHmmss Z".
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class XMLTVProgramme {

    /**
     * Holds the raw attribute text; nothing here parses the time.
     */
    @XmlAttribute
    private String start;
    @XmlAttribute
    private String stop;
    @XmlAttribute
    private String channel;
    @XmlElement
    private String title;
    @XmlElement
    private String desc;

    public String getStart() {
        return start;
    }

    public String getStop() {
        return stop;
    }

    public String getChannel() {
        return channel;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
