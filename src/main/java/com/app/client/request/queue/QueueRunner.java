package com.app.client.request.queue;

/**
 * Runnable bound to one RequestQueue; it sends the requests waiting in it.
 */
final class QueueRunner implements Runnable
{
	final RequestQueue queue;

	private QueueRunner(RequestQueue queue)
	{
		this.queue = queue;
	}

	// The extra byte only makes this package-visible constructor distinct from the private one
	QueueRunner(RequestQueue queue, byte marker)
	{
		this(queue);
	}

	@Override
	public final void run()
	{
		queue.sendQueued();
	}
}
