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

	ResultDispatch(final GenieClient arg0, final GenieListener listener,
			final GenieRequest request, final GeniePayload payload) {
		this.client = arg0;
		this.listener = listener;
		this.request = request;
		this.payload = payload;
	}

	@Override
	public final void run() {
		listener.onSuccess(payload.getItems(), payload);
	}
}
