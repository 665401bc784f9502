/*
 * Stand-in for the iView/Scopia XML API extension bindings (outside product, not available here).
 * Tells the iView server that a desktop client installer was downloaded.
 */
package com.calmelio.icm.xmlapi.extensions.bindings;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "sdcDownloadNotificationType", propOrder = { "clientType", "osType", "version", "freshInstall", "clientIP" })
@XmlRootElement(name = "SDCDownloadNotification")
public class SDCDownloadNotificationElement {

    @XmlElement(name = "ClientType")
    protected String clientType;
    @XmlElement(name = "OSType")
    protected String osType;
    @XmlElement(name = "Version")
    protected String version;
    @XmlElement(name = "FreshInstall")
    protected boolean freshInstall;
    @XmlElement(name = "ClientIP")
    protected String clientIP;

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setOSType(String osType) {
        this.osType = osType;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setFreshInstall(boolean freshInstall) {
        this.freshInstall = freshInstall;
    }

    public void setClientIP(String clientIP) {
        this.clientIP = clientIP;
    }
}
