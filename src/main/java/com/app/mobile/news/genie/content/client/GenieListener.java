package com.app.mobile.news.genie.content.client;

/**
* Interface for Async Request processing.
* Receives progress updates, then either a success or an error.
*/
public interface GenieListener {
	/**
	 * Network results call onSuccess on the HTTP thread; cached results and errors arrive through
	 * the handler.
	 */
	public void onError(Exception e);
	public void onSuccess(Object items, Object payload);
	public void onProgress(int percentage);
}
