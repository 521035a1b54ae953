package com.app.core.util;

import com.app.core.io.HttpConnection;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * A core.io connection over java.net; a body written through the output stream makes it a POST.
 * Error statuses still give their body stream.
 */
final class UrlConnection implements HttpConnection {
    private final HttpURLConnection connection;

    UrlConnection(final HttpURLConnection connection) {
        this.connection = connection;
    }

    @Override
    public final void setHeader(final String key, final String value) {
        connection.setRequestProperty(key, value);
    }

    @Override
    public final DataOutputStream getOutputStream() throws IOException {
        // Enabling output makes java.net send the request as a POST.
        connection.setDoOutput(true);
        return new DataOutputStream(connection.getOutputStream());
    }

    @Override
    public final int getStatusCode() throws IOException {
        return connection.getResponseCode();
    }

    @Override
    public final long getContentLength() {
        // -1 when the server sends no length.
        return connection.getContentLength();
    }

    @Override
    public final String getContentType() {
        return connection.getContentType();
    }

    @Override
    public final DataInputStream getInputStream() throws IOException {
        // getResponseCode sends the request if that hasn't happened yet. From 400 up, java.net
        // throws on getInputStream, so the error stream is read instead.
        return new DataInputStream(connection.getResponseCode() < 400
            ? connection.getInputStream() : connection.getErrorStream());
    }

    @Override
    public final void close() {
        connection.disconnect();
    }
}
