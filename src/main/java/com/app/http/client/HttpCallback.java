package com.app.http.client;

/**
 * Receives the outcome of a queued request: the response, or the exception that stopped it.
 */
public interface HttpCallback {
    /**
     * Called when the request ends with an exception instead of a response.
     */
    void onError(Exception error);

    void onEvent(HttpResponse response);
}
