package com.app.mobile.news.genie.content.client;

/**
* Interface for Async Request processing.
* Receives progress updates, then either a success or an error.
*/
public interface GenieListener {
	/**
	 * Results and errors arrive through the client's handler; progress may be reported on the
	 * HTTP thread.
	 */
	public void onError(Exception e);
	public void onSuccess(Object items, Object payload);
	public void onProgress(int percentage);
}
