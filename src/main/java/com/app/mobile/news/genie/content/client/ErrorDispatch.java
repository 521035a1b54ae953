/*
 * GenieClient.deliverError posts this Runnable to its handler, so the stored exception reaches the
 * listener's onError on that handler's thread.
 */
package com.app.mobile.news.genie.content.client;

final class ErrorDispatch implements Runnable {
	private final GenieListener listener;
	private final Exception e;
	final GenieClient client;

	ErrorDispatch(final GenieClient client, final GenieListener listener, final Exception e) {
		this.client = client;
		this.listener = listener;
		this.e = e;
	}

	@Override
	public final void run() {
		listener.onError(e);
	}
}
