package com.app.core.task;

import java.util.Vector;

/**
 * Base for scheduled work; the scheduler reads and writes the state code while holding its lock.
 */
public abstract class ScheduledTask {

  /** Task state flag. */
  private int state;
  /** Number of failed executions. */
  private int errorCount;
  /** The scheduler responsible for this task. */
  protected TaskScheduler scheduler;
  /** Synchronization lock. */
  private Object lock = new Object();
  /** Child tasks. */
  protected Vector children;
  /** The underlying runnable object. */
  protected Runnable runnable;

  /** Immutable empty task vector */
  private static final ScheduledTask[] EMPTY_TASKS = new ScheduledTask[0];

  /**
   * Instantiate a new task.
   *
   * @param scheduler the scheduler responsible for this task
   * @param action a runnable that is invoked when the task is executed
   */
  public ScheduledTask(TaskScheduler scheduler, Runnable action) {
    // A null action is allowed; runSafely then does nothing.
    this.scheduler = scheduler;
    this.runnable = action;
  }

  /**
   * Atomically get the current set of child tasks.
   *
   * @return a snapshot of the active child tasks
   */
  private ScheduledTask[] snapshotChildren() {
    // Copies under the task's monitor so callers can walk the children without holding it; no
    // children gives the shared empty array.
    ScheduledTask[] snapshot;
    synchronized (this) {
      if (children != null) {
        snapshot = new ScheduledTask[children.size()];
        children.copyInto(snapshot);
      } else {
        snapshot = EMPTY_TASKS;
      }
    }
    return snapshot;
  }

  /**
   * Query the current state.
   */
  protected final int getState() {
    return state;
  }

  /**
   * Change the task's state.
   */
  protected final void setState(int value) {
    // Unsynchronized; the scheduler calls this while holding its own lock.
    state = value;
  }

  /**
   * Safely execute this task's runnable and fail gracefully if an exception
   * is caught. Upon encountering an error, this method increments the error
   * counter and reschedules the first child task (if any).
   */
  protected void runSafely() {
    // Every Throwable, Errors included, is caught, so a failing runnable never propagates to the
    // caller.
    try {
      if (runnable != null) {
        runnable.run();
      }
    } catch (Throwable ex) {
      // Errors are counted and waiters are woken under the private lock, separate from the task's
      // own monitor.
      synchronized(lock) {
        errorCount++;
        // Wakes every thread waiting on the lock once the count has changed.
        lock.notifyAll();
        // Ensure a child task keeps on executing (if it exists)
        ScheduledTask[] childTasks = snapshotChildren();
        // Only the first child is rescheduled, and the stack trace is printed only when such a
        // child exists.
        if (childTasks.length > 0) {
          // Runs with this task's lock held. The child then takes its own lock, clears its error
          // count and is dispatched.
          childTasks[0].reschedule();
          ex.printStackTrace();
        }
      }
    }
  }

  /**
   * Reset the error counter and reschedule the task for execution.
   */
  public void reschedule() {
    // Rescheduling clears the error count before handing the task to the scheduler.
    synchronized (lock) {
      errorCount = 0;
      // dispatch runs inside the lock, so a concurrent failure cannot count an error between the
      // reset and the dispatch.
      scheduler.dispatch(this);
    }
  }

  /**
   * This method is called when the job is scheduled for execution.
   */
  protected abstract void execute();
}
