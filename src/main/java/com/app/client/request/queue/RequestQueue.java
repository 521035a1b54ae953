package com.app.client.request.queue;

import com.app.core.Platform;
import com.app.core.http.ThreadPool;
import com.app.core.task.Job;
import com.app.core.task.TaskScheduler;
import com.app.core.thread.ThreadSpawner;
import com.app.http.client.HttpRequest;

import java.io.ByteArrayInputStream;
import java.util.Vector;

/**
 * Sends queued requests, one POST each to the configured URL, on the HTTP thread pool; outcomes
 * come back to each request's callback on the scheduler thread.
 */
public final class RequestQueue extends BaseRequestCache
{
	private static RequestQueue instance;
	private static String url;
	private ThreadPool pool;
	private TaskScheduler scheduler;
	private int bufferSize;
	private Job worker;
	private Object lock;
	private Vector queue;

	public RequestQueue(TaskScheduler scheduler, ThreadPool pool)
	{
		super();
		queue = new Vector();
		// Buffer size starts at 16384 and is not changed by the constructor.
		this.bufferSize = 16384;
		this.lock = new Object();
		this.scheduler = scheduler;
		this.pool = pool;
		// The worker sends the queued requests on the scheduler passed in.
		this.worker = new Job(scheduler, new QueueRunner(this));
	}

	/**
	 * Sets the URL every request goes to; the first call also starts the scheduler and the pool.
	 * The application strings identify the caller and are not sent.
	 */
	public static synchronized void configure(String requestUrl, String application, String version, String platform, String distribution)
	{
		url = requestUrl;
		if (instance == null)
		{
			ThreadSpawner spawner = new ThreadSpawner();
			TaskScheduler scheduler = new TaskScheduler(spawner, "RequestQueue");
			ThreadPool pool = new ThreadPool(scheduler, spawner, Platform.getInstance().createConnector(), "HttpPool");
			scheduler.start();
			pool.start();
			instance = new RequestQueue(scheduler, pool);
		}
	}

	public static synchronized RequestQueue getInstance()
	{
		return instance;
	}

	public final void enqueue(HttpRequest request)
	{
		synchronized (lock)
		{
			queue.addElement(request);
		}
		worker.reschedule();
	}

	/**
	 * Run by the worker: hands every waiting request to the pool as a task whose completion runs a
	 * ResponseRunner.
	 */
	final void sendQueued()
	{
		while (true)
		{
			HttpRequest request;
			synchronized (lock)
			{
				if (queue.isEmpty())
					return;
				request = (HttpRequest) queue.elementAt(0);
				queue.removeElementAt(0);
			}
			com.app.core.http.HttpRequest task = pool.newRequest(url);
			task.setMethod(request.getMethod());
			task.setContentType(request.getHeader("Content-Type"));
			if (request.getBody() != null)
				task.setBody(new ByteArrayInputStream(request.getBody()));
			task.setListener(new Job(scheduler, new ResponseRunner(task, request)));
		}
	}
}
