package com.app.core.http;

import com.app.core.task.AbstractTask;

/**
 * Work item whose result, or failure, is reported to a scheduled task listener.
 */
public interface Task {
    void setListener(final AbstractTask listener);
    
    Exception getFailure();
    
    boolean hasFailed();
}
