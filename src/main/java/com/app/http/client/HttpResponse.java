package com.app.http.client;

import java.io.InputStream;

/**
 * A received response: status, declared length (-1 when unknown), content type and the body
 * stream, which every getInputStream call returns as is.
 */
public final class HttpResponse {
    private final int statusCode;
    private final int contentLength;
    /**
     * One stream for every caller, so its body can be read through only once in all.
     */
    private final InputStream inputStream;
    private final String contentType;

    public HttpResponse(int statusCode, int contentLength, InputStream inputStream, String contentType) {
        this.statusCode = statusCode;
        this.contentLength = contentLength;
        this.inputStream = inputStream;
        this.contentType = contentType;
    }

    public final int getStatusCode() {
        return statusCode;
    }

    public final int getContentLength() {
        // Callers pass an int, so a longer declared length must be narrowed first.
        return contentLength;
    }

    public final InputStream getInputStream() {
        return inputStream;
    }

    public final String getContentType() {
        return contentType;
    }
}
