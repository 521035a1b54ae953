package com.app.client.request.queue;

/**
 * Runnable bound to one RequestQueue; it sends the requests waiting in it.
 */
final class QueueRunner implements Runnable
{
	final RequestQueue queue;

	QueueRunner(RequestQueue queue)
	{
		this.queue = queue;
	}

	@Override
	public final void run()
	{
		queue.sendQueued();
	}
}
