package com.app.core.io;

import java.io.IOException;

/**
 * Opens connections for the HTTP tasks; the platform supplies it.
 */
public interface HttpConnector {
    /**
     * Each call gives a new connection, which the caller closes.
     */
    HttpConnection open(final String url) throws IOException;

    /**
     * Called after a request answered 200.
     */
    void validate();
}
