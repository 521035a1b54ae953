/*
 * Task with a fixed priority, taken from the scheduler's base priority; execute puts it in the
 * scheduler's ready queue, which keeps jobs ordered by that priority.
 */
package com.app.core.task;

public class Job extends ScheduledTask {
    private int priority;

    public Job(TaskScheduler scheduler, Runnable runnable) {
        this(scheduler, runnable, scheduler.getBasePriority());
    }

    private Job(TaskScheduler scheduler, Runnable action, int priority) {
        super(scheduler, action);
        this.priority = priority;
    }

    protected void execute() {
        scheduler.enqueue(this);
    }

    public final int getPriority() {
        synchronized(this) {
            return priority;
        }
    }
}
