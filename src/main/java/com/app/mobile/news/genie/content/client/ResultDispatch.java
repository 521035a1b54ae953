package com.app.mobile.news.genie.content.client;

/**
 * Delivers a payload on the handler's thread; the first argument is its item list, as on the
 * network path.
 */
final class ResultDispatch implements Runnable {
	private final GenieRequest request;
	private final GeniePayload payload;
	private final GenieListener listener;
	final GenieClient client;

	ResultDispatch(final GenieClient client, final GenieListener listener,
			final GenieRequest request, final GeniePayload payload) {
		this.client = client;
		this.listener = listener;
		this.request = request;
		this.payload = payload;
	}

	@Override
	public final void run() {
		listener.onSuccess(payload.getItems(), payload);
	}
}
