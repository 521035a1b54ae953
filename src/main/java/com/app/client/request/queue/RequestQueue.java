package com.app.client.request.queue;

import com.app.client.RequestManager;
import com.app.client.io.RequestSink;
import com.app.core.task.Job;
import com.app.core.task.TaskScheduler;

import java.util.Vector;

public final class RequestQueue extends BaseRequestCache
{
	private RequestSink sink;
	private TaskScheduler channel;
	private int bufferSize;
	private RequestManager manager;
	private Job worker;
	private Object lock;
	private Vector queue;

	public RequestQueue(RequestManager manager, TaskScheduler channel, RequestSink sink)
	{
		super();
		queue = new Vector();
		// Buffer size starts at 16384 and is not changed by the constructor.
		this.bufferSize = 16384;
		this.lock = new Object();
		this.manager = manager;
		this.channel = channel;
		this.sink = sink;
		// The worker runs on the same scheduler passed in as the channel; the byte argument only
		// selects the package-visible QueueRunner constructor.
		this.worker = new Job(channel, new QueueRunner(this, (byte)0));
	}
}
