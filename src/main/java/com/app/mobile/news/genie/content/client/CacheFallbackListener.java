package com.app.mobile.news.genie.content.client;

/**
* Trap error and then use the cache.
* The listener first looks in the response cache, and if it can't find an
* acceptable entry, it passes the error on to the downstream listener.
*/
final class CacheFallbackListener implements GenieListener {
	private final GenieRequest request;
	private final byte[] requestBytes;
	/**
	 * Staleness in hours passed to the cache on fallback, against 0 on the first lookup.
	 */
	private final long maxStalenessHours;
	final GenieClient client;
	private final GenieListener listener;

	CacheFallbackListener(final GenieClient client, final GenieRequest request,
			final byte[] requestBytes, final GenieListener listener) {
		this.client = client;
		this.request = request;
		this.requestBytes = requestBytes;
		this.maxStalenessHours = 12;
		this.listener = listener;
	}

	@Override
	public final void onError(Exception ex) {
		// Network failure retries the cache with the wider tolerance before giving up.
		GeniePayload payload = client.readCachedPayload(request, requestBytes, maxStalenessHours, listener);
		if (payload != null) {
			client.deliverPayload(request, payload, listener);
		} else {
			// Errors and cached results are posted to the client's handler thread.
			client.deliverError(ex, listener);
		}
	}


	@Override
	public final void onSuccess(final Object items, final Object cache) {
		listener.onSuccess(items, cache);
	}

	@Override
	public final void onProgress(final int percentage) {
		listener.onProgress(percentage);
	}
}
