/*
 * Receives the HTTP result of a fetch. A 200 response is parsed through GenieClient.parseStream,
 * which writes the raw bytes to the cache under cacheKey only after parsing succeeds; it is then
 * decoded and the items are posted to the client's handler. A non-200 status or an IOException
 * goes straight to the listener's onError. In fetch that listener is a CacheFallbackListener,
 * which retries the cache with more staleness before posting an error.
 */
package com.app.mobile.news.genie.content.client;

import com.app.text.ProtoMessage;
import com.app.http.client.HttpCallback;
import com.app.http.client.HttpResponse;

import java.io.IOException;
import java.util.List;

/** Handles the HTTP response of a fetch. */
final class FetchCallback implements HttpCallback {
	private final GenieListener listener;
	private final GenieClient clientRef;
	private final GenieRequest request;
	/** The response is cached under this key. */
	private final byte[] cacheKey;
	final GenieClient client;

	FetchCallback(final GenieClient client, final GenieListener listener,
			final GenieClient clientRef, final GenieRequest request, final byte[] cacheKey) {
		this.client = client;
		this.listener = listener;
		this.clientRef = clientRef;
		this.request = request;
		this.cacheKey = cacheKey;
	}

	@Override
	public final void onEvent(HttpResponse httpResponse) {
		if (httpResponse.getStatusCode() != 200) {
			// Any status other than 200, including other 2xx codes, counts as a failure, and
			// nothing is cached.
			listener.onError(new IOException("Masf error: "));
		} else {
			try {
				int contentLength = httpResponse.getContentLength();
				ProtoMessage response =
					clientRef.parseStream(httpResponse.getInputStream(), contentLength, listener, cacheKey);
				final List items = clientRef.protocol.decodeItems(request, response);
				// Posted to the client's handler thread, like cached results and errors; the second
				// argument is null.
				clientRef.handler.post(new Runnable() {
					@Override
					public final void run() {
						listener.onSuccess(items, null);
					}
				});
			} catch (IOException ex) {
				listener.onError(ex);
			}
		}
	}

	@Override
	public final void onError(Exception ex) {
		listener.onError(ex);
	}
}
