package com.app.core.util;

import com.app.core.io.HttpConnection;
import com.app.core.io.HttpConnector;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens java.net connections for the HTTP tasks.
 */
final class UrlConnector implements HttpConnector {
    @Override
    public final HttpConnection open(final String url) throws IOException {
        // openConnection does not connect yet. The cast holds for http and https URLs.
        return new UrlConnection((HttpURLConnection) new URL(url).openConnection());
    }

    @Override
    public final void validate() {
    }
}
