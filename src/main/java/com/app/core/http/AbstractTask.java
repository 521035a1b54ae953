/*
 * Base state machine for asynchronous work, using the states 0 (new), 1 (markRunning), 2
 * (complete), 3 (fail) and 4 (cancel). Every method synchronizes on the task, so state, failure
 * and callback change together. complete and fail reschedule the callback if one is set, but
 * cancel does not. isFinished counts states 2 and 3 only, so a cancelled task is never finished.
 */
package com.app.core.http;

import com.app.core.task.ScheduledTask;

public abstract class AbstractTask implements Task {

    private Exception failure;
    private ScheduledTask callback;
    private int state;

    protected AbstractTask() {
        state = 0;
    }

    private synchronized void setState(int state) {
        this.state = state;
    }

    private synchronized void notifyCallback() {
        if (callback != null) {
            callback.reschedule();
        }
    }

    /**
     * Result getters call this, so reading a result before completion, or after failure or
     * cancellation, throws IllegalStateException.
     */
    protected final synchronized void checkCompleted() {
        if (state != 2) {
            throw new IllegalStateException("state != STATE_COMPLETED");
        }
    }

    protected final synchronized void setCallback(ScheduledTask cb) {
        this.callback = cb;
    }

    protected final synchronized void fail(Exception failure) {
        setState(3);
        this.failure = failure;
        notifyCallback();
    }

    public synchronized void cancel() {
        setState(4);
    }

    public final synchronized int getState() {
        return state;
    }

    @Override
    public final synchronized Exception getFailure() {
        return failure;
    }

    public final synchronized boolean isFinished() {
        return state == 2 || state == 3;
    }

    protected final synchronized void complete() {
        setState(2);
        notifyCallback();
    }

    /**
     * This depends on the stored exception, not on the state, so fail(null) sets state 3 while
     * this still returns false.
     */
    @Override
    public final synchronized boolean hasFailed() {
        return failure != null;
    }

    protected final synchronized void markRunning() {
        setState(1);
    }
}
