/*
 * Holds one slider entry that JAXB reads from and writes to XML. With field access the four fields
 * themselves are bound, and propOrder fixes their output order as Gucid, Name, Size, URL.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "sliderType", propOrder = {
    "gucid",
    "name",
    "size",
    "url"
})
public class SliderType {

    @XmlElement(name = "Gucid", required = true)
    protected String gucid;
    @XmlElement(name = "Name", required = true)
    protected String name;
    @XmlElement(name = "Size", required = true)
    protected String size;
    // The URL element is a nested UrlType object rather than plain text. The field stays null when
    // that element is absent, even though it is marked required.
    @XmlElement(name = "URL", required = true)
    protected UrlType url;

    public String getGucid() {
        return gucid;
    }

    public void setGucid(String value) {
        this.gucid = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String value) {
        this.size = value;
    }

    public UrlType getURL() {
        return url;
    }

    public void setURL(UrlType value) {
        this.url = value;
    }

}
