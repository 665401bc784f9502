package com.jaltatia.cas.ac.client.response;

import java.io.Serializable;
import java.util.List;

/**
 * The outcome of an admin operation, as text for the console: a first line, then one line per
 * message added.
 */
public class AdminCoreResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private String responseMessage;

    public AdminCoreResponse() {
    }

    public AdminCoreResponse(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public void addResponseMessage(String message) {
        responseMessage = responseMessage == null ? message : responseMessage + "\n" + message;
    }

    public void addResponseMessages(List<String> messages) {
        for (String message : messages) {
            addResponseMessage(message);
        }
    }

    public String getResponseMessage() {
        return responseMessage;
    }
}
