package com.app.client.request.queue;

import com.app.http.client.HttpCallback;
import com.app.http.client.HttpRequest;
import com.app.http.client.HttpResponse;

/**
 * Runs when a request's task finishes: reports its failure, or its response, to the request's
 * callback, which reads the response stream.
 */
final class ResponseRunner implements Runnable
{
	private final com.app.core.http.HttpRequest task;
	private final HttpRequest request;

	ResponseRunner(com.app.core.http.HttpRequest task, HttpRequest request)
	{
		this.task = task;
		this.request = request;
	}

	@Override
	public final void run()
	{
		// Exactly one of onError and onEvent is called per run, and the listener must have been
		// set.
		HttpCallback listener = request.getListener();
		if (task.hasFailed())
		{
			listener.onError(task.getFailure());
		}
		else
		{
			// The task's length is narrowed to int, and its stream goes to the listener unread.
			listener.onEvent(new HttpResponse(task.getStatus(), (int) task.getLength(), task.getInputStream(), task.getCharset()));
		}
	}
}
