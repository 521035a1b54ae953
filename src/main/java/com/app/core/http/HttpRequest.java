/*
 * One HTTP exchange as a Task: method, body, content type and timeout are set first, then status,
 * length, charset and the response stream are read.
 */
package com.app.core.http;

import java.io.DataInputStream;
import java.io.InputStream;

public interface HttpRequest extends Task {
    void setTimeout(final long timeout);
    
    void setBody(final InputStream body);
    
    void setContentType(final String contentType);
    
    int getStatus();
    
    void cancel();
    
    void setMethod(final String method);
    
    long getLength();
    
    DataInputStream getInputStream();
    
    String getCharset();
}
