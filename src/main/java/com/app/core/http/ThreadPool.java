/*
 * Fixed pool of three worker threads that run HttpTasks in arrival order. newRequest creates tasks
 * bound to this pool, and a task's setListener puts it in the queue through enqueue. start creates
 * the workers once, through the ThreadSpawner, with names such as "name-0". Tasks queued before
 * start wait until the workers exist. Each worker takes the head of the queue under the lock and
 * runs the task after releasing the lock, and every task uses the shared connector.
 */
package com.app.core.http;

import com.app.core.io.HttpConnector;
import com.app.core.task.TaskScheduler;
import com.app.core.thread.ThreadSpawner;

import java.util.Vector;

public final class ThreadPool implements Runnable
{
    private boolean started;
    private Vector queue;
    private Object lock;
    private ThreadSpawner threadFactory;
    private Thread[] workers;
    TaskScheduler owner;
    private String name;
    HttpConnector connector;
    
    public ThreadPool(final TaskScheduler owner, final ThreadSpawner threadFactory, final HttpConnector connector, final String name) {
        this.lock = new Object();
        this.queue = new Vector();
        this.owner = owner;
        this.threadFactory = threadFactory;
        this.connector = connector;
        this.name = name;
        this.workers = new Thread[3];
    }
    
    /**
     * Duplicates are detected with contains, which uses identity for HttpTask, so the same task
     * object is only queued once at a time.
     */
    boolean enqueue(final HttpTask httpTask) {
        synchronized (this.lock) {
            if (!this.queue.contains(httpTask)) {
                this.queue.addElement(httpTask);
                this.lock.notifyAll();
                return true;
            }
            return false;
        }
    }
    
    public final HttpRequest newRequest(final String s) {
        return new HttpTask(this, s);
    }
    
    /**
     * The started flag makes a second call do nothing, so the pool never holds more than three
     * workers.
     */
    public final void start() {
        synchronized (this.lock) {
            if (!this.started) {
                this.started = true;
                for (int i = 0; i < this.workers.length; ++i) {
                    (this.workers[i] = this.threadFactory.newThread(this.name + "-" + i, this)).start();
                }
            }
        }
    }
    
    @Override
    public final void run() {
        while (true) {
            final HttpTask httpTask;
            synchronized (this.lock) {
                // After waking, the loop checks the queue again, because another worker may
                // already have taken the task, or the wakeup may not come from an enqueue.
                if (this.queue.size() == 0) {
                    try {
                        this.lock.wait();
                    }
                    catch (InterruptedException ex) {
                        // An interrupt ends this worker permanently, and the pool does not replace
                        // it.
                        return;
                    }
                    continue;
                }
                if (!this.started) {
                    return;
                }
                // Removing index 0 makes the queue first in, first out.
                httpTask = (HttpTask) this.queue.elementAt(0);
                this.queue.removeElementAt(0);
            }
            // Tasks run outside lock, so the workers run requests side by side.
            try {
                httpTask.run();
            }
            catch (Throwable t) {
                // a failing task must not stop the worker
            }
        }
    }
}
