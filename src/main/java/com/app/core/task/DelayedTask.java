package com.app.core.task;

import com.app.core.Platform;

/**
 * A job executed after a delay, either from now or from a set base time, for a limited or
 * unlimited number of runs.
 */
public final class DelayedTask extends Job {

  /** Sleep time between successive executions. */
  private long delay = 0L;
  /** Base time the delay is added to, if set. */
  private long baseTime = -1L;
  /** Next scheduled execution time. */
  private long dueTime = -1L;
  /**
   * A due time of -1 means not scheduled; reschedule acts only then.
   */
  private long spare = -1L;
  /** Repeat-execution counter. */
  private int repeatCount = -1;
  private boolean spareFlag = false;

  /**
   * Extend a new task.
   *
   * @param scheduler
   *          the scheduler responsible for this task
   * @param action
   *          the underlying runnable that is executed when the task is invoked
   */
  public DelayedTask(TaskScheduler scheduler, Runnable action) {
    super(scheduler, action);
  }

  /**
   * Set the delay interval between task executions.
   *
   * @param time
   *          the sleep duration between successive invocations
   */
  public final void setDelay(long time) {
    synchronized (this) {
      delay = time;
    }
  }

  /**
   * Clears the due time, so a later reschedule schedules again, and counts a limited run down.
   */
  protected final void runSafely() {
    synchronized (this) {
      dueTime = -1L;
      if (repeatCount > 0) {
        repeatCount--;
      }
    }
    super.runSafely();
  }

  public final void reschedule()  {
    synchronized(this) {
      // A repeat count of -1 means unlimited; a set due time makes a repeat call do nothing.
      if ((repeatCount == -1 || repeatCount > 0)  && dueTime == -1L) {
        if (baseTime == -1L) {
          long currentTime = Platform.getInstance().getClock().currentMillis();
          // Example: a clock of 1000 ms and a delay of 250 give a due time of 1250.
          dueTime = currentTime + delay;
        } else {
          dueTime = baseTime + delay;
        }
        scheduler.dispatch(this);
      }
    }
  }

  protected final void execute() {
    // Executing a delayed task means inserting it into the scheduler's delayed queue by due time.
    scheduler.scheduleDelayed(this);
  }

  public final long getDueTime() {
    synchronized(this) {
      return dueTime;
    }
  }
}
