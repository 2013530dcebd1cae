package com.belvotra.xtreamclient.model.data.live.tvguide;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The guide of xmltv.php: the &lt;tv&gt; document and its programmes.
 */
@XmlRootElement(name = "tv")
@XmlAccessorType(XmlAccessType.FIELD)
public class XMLTV {

    @XmlElement(name = "programme")
    public List<XMLTVProgramme> programmePojos;
}
