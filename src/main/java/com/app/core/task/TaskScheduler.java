/*
 * Runs jobs on worker threads, taking them from a priority-ordered ready queue that is fed by a
 * due-time-ordered delay queue. Tasks enter through dispatch, which calls the task's own execute
 * to either enqueue it or park it as delayed. The worker loop in run moves due delayed tasks to
 * the ready queue, takes the first ready job and runs it outside the lock. Both queues and every
 * task state change are guarded by lock, and nothing runs until start creates the workers. Task
 * states are 0 idle, 1 delayed, 2 ready, 3 running, and 4 running and dispatched again.
 */
package com.app.core.task;

import com.app.core.Clock;
import com.app.core.Platform;
import com.app.core.thread.ThreadSpawner;

import java.util.Vector;

public final class TaskScheduler implements Runnable {

    private int basePriority = 127;
    private int maxPriority = 255;
    private int reserved = 0;

    protected Object lock = new Object();
    protected final Clock clock;
    protected Vector readyTasks = new Vector();
    protected boolean started = false;
    protected Vector delayedTasks = new Vector();
    protected Thread[] workers;
    protected String name;
    protected ThreadSpawner spawner;

    public TaskScheduler(ThreadSpawner spawner, String name) {
        this.spawner = spawner;
        this.name = name;
        // One slot, so start spawns a single worker thread.
        this.workers = new Thread[1];
        this.clock = Platform.getInstance().getClock();
    }

    /**
     * Caller holds lock. Because delayedTasks is sorted by due time, the scan stops at the first
     * task not yet due; the job taken is marked running (3).
     */
    private Job nextTask() {
        // move expired delayed tasks to active queue
        while (!delayedTasks.isEmpty()) {
            DelayedTask delayedTask = (DelayedTask)delayedTasks.elementAt(0);
            if ((delayedTask.getDueTime() - clock.currentMillis()) <= 0L) {
                delayedTasks.removeElementAt(0);
                enqueue(delayedTask);
            } else {
                break;
            }
        }
        Job nextTask = null;
        // return the next ready task
        if (!readyTasks.isEmpty()) {
            nextTask = (Job)readyTasks.elementAt(0);
            nextTask.setState(3);
            readyTasks.removeElementAt(0);
        }
        return nextTask;
    }

    /**
     * Caller holds lock, which wait releases while sleeping. With no delayed tasks it waits until
     * enqueue or scheduleDelayed notifies; otherwise it waits only until the earliest due time.
     * Returns started, so the run loop ends when it is false.
     */
    private boolean waitForWork() {
        if (readyTasks.isEmpty()) {
            try {
                if (delayedTasks.isEmpty()) {
                    lock.wait();
                } else {
                    DelayedTask task = (DelayedTask)delayedTasks.elementAt(0);
                    long timeLeft = task.getDueTime() - clock.currentMillis();
                    if (timeLeft > 0L) {
                        lock.wait(timeLeft);
                    }
                }
            } catch (InterruptedException ex) { }
        }
        return started;
    }

    final int getBasePriority() {
        return basePriority;
    }

    /**
     * An idle task (0) is queued through its own execute. A running one (3) is marked 4, so run
     * queues it again when it finishes. Tasks already delayed or ready are left alone, so repeated
     * dispatches do not queue duplicates.
     */
    final void dispatch(ScheduledTask task) {
        synchronized (lock) {
            switch (task.getState()) {
                case 0:
                    task.execute();
                    break;
                case 3:
                    task.setState(4);
                    break;
            }
        }
    }

    final void enqueue(Job job) {
        synchronized (lock) {
            try {
                int priority = job.getPriority();
                int i = 0;
                int j = readyTasks.size();
                // keep the queue ordered by descending priority, equal ones in arrival order
                while (i < j) {
                    // Example: with priorities [200, 127, 127, 50], a new 127 ends with i = 3,
                    // after both existing 127s.
                    int k = (i + j) / 2;
                    if (priority <= ((Job)readyTasks.elementAt(k)).getPriority())
                        i = k + 1;
                    else
                        j = k;
                }
                readyTasks.insertElementAt(job, i);
                job.setState(2);
                lock.notifyAll();
            } catch (Exception e) { }
        }
    }

    final void scheduleDelayed(DelayedTask task) {
        synchronized (lock) {
            long dueTime = task.getDueTime();
            int i = 0;
            int j = delayedTasks.size();
            // Same binary search by due time: equal due times go after existing ones, so [100,
            // 200, 200] with a new 200 inserts at index 3.
            while (i < j) {
                int k = (i + j) / 2;
                if (dueTime < ((DelayedTask)delayedTasks.elementAt(k)).getDueTime())
                    j = k;
                else
                    i = k + 1;
            }
            delayedTasks.insertElementAt(task, i);
            task.setState(1);
            lock.notifyAll();
        }
    }

    public final void start() {
        synchronized (lock) {
            // A second start is ignored; threads are named from name and index, such as name-0.
            if (!started) {
                started = true;
                for (int i = 0; i < workers.length; i++) {
                    workers[i] = spawner.newThread(name + "-" + i, this);
                    workers[i].start();
                }
            }
        }
    }

    public final void run() {
        Job nextTask = null;
        while (true) {
            synchronized (lock) {
                // After a job runs, a state of 4 (dispatched while running) queues it again;
                // otherwise it returns to idle so a later dispatch can queue it.
                if (nextTask != null) {
                    if (nextTask.getState() == 4) {
                        nextTask.execute();
                    } else {
                        nextTask.setState(0);
                    }
                }
                if (!waitForWork()) {
                    break;
                }
                nextTask = nextTask();
            }
            if (nextTask != null) {
                try { 
                    // The job runs outside lock, so a dispatch during its run marks it state 4.
                    nextTask.runSafely();
                } catch (Exception ex) { }
            }
        }
    }
}
