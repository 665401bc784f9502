package com.jaltatia.acs.ppm.utils;

import org.w3c.dom.Document;

/**
 * The answer of the Session Manager PPM web service: the HTTP status, the parsed response
 * document (null when there was none) and the SOAP fault string of a failed call.
 */
public class PPMResponse {

    private final int status;
    private final Document ppmResponseDoc;
    private final String faultString;

    public PPMResponse(int status, Document ppmResponseDoc, String faultString) {
        this.status = status;
        this.ppmResponseDoc = ppmResponseDoc;
        this.faultString = faultString;
    }

    public int getStatus() {
        return status;
    }

    public Document getPpmResponseDoc() {
        return ppmResponseDoc;
    }

    public String getFaultString() {
        return faultString;
    }

    @Override
    public String toString() {
        return "PPMResponse [status=" + status + ", faultString=" + faultString + "]";
    }
}
