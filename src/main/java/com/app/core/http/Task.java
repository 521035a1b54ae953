package com.app.core.http;

import com.app.core.task.ScheduledTask;

/**
 * Work item whose result, or failure, is reported to a scheduled task listener.
 */
public interface Task {
    void setListener(final ScheduledTask listener);
    
    Exception getFailure();
    
    boolean hasFailed();
}
