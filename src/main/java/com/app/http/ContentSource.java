/*
 * Body source giving its byte length and a stream to read it.
 */
package com.app.http;

import java.io.InputStream;

public interface ContentSource {

    public abstract int length();
    public abstract InputStream openStream();

}
