package com.app.http.client;

import java.util.Hashtable;

/**
 * A request for the RequestQueue: the service it names, method, headers, body and the callback
 * that gets the outcome. The queue sends it to its configured URL.
 */
public class HttpRequest {
    private final String url;
    /**
     * POST unless setMethod changes it.
     */
    private String method = "POST";
    /**
     * A Hashtable, so null keys or values throw, and each name holds one value.
     */
    private Hashtable headers = new Hashtable();
    private byte[] body;
    private HttpCallback listener;

    public HttpRequest(String url) {
        this.url = url;
    }

    public final void setMethod(String method) {
        this.method = method;
    }

    public final String getMethod() {
        return method;
    }

    /**
     * Clears headers and body so the request is filled anew.
     */
    public final void prepare() {
        headers = new Hashtable();
        body = null;
    }

    public final void setHeader(String key, String value) {
        // Setting a name again replaces its value.
        headers.put(key, value);
    }

    public final String getHeader(String key) {
        return (String) headers.get(key);
    }

    public final void setBody(byte[] body) {
        // Stores the array itself, so later changes to it show in the request.
        this.body = body;
    }

    public final byte[] getBody() {
        return body;
    }

    public final void setListener(HttpCallback listener) {
        this.listener = listener;
    }

    public final HttpCallback getListener() {
        return listener;
    }
}
