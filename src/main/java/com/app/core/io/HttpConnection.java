package com.app.core.io;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One HTTP exchange: headers and body out, then status, length, type and body in.
 */
public interface HttpConnection {
    void setHeader(final String key, final String value);

    DataOutputStream getOutputStream() throws IOException;

    int getStatusCode() throws IOException;

    long getContentLength() throws IOException;

    String getContentType() throws IOException;

    DataInputStream getInputStream() throws IOException;

    void close() throws IOException;
}
