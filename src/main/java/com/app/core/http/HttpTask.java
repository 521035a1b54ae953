/*
 * Runs one HTTP request on a ThreadPool worker. Setters configure the request, and setListener
 * both records the callback and enqueues the task, so it must come last. run opens the connection
 * through the pool's connector and sends the body only for POST. It then records status, length,
 * content type and the response stream, and either completes or fails the task. The result getters
 * throw unless the task reached the completed state.
 */
package com.app.core.http;

import com.app.core.io.HttpConnection;
import com.app.core.io.StreamUtil;
import com.app.core.task.ScheduledTask;
import com.app.http.HttpStatusException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;

final class HttpTask extends AbstractTask implements HttpRequest, Runnable {
    private String url;
    private String method;
    private InputStream body;
    private String contentType;
    private ThreadPool pool;
    private HttpConnection connection;
    private DataInputStream input;
    private int status;
    private long length;
    private String charset;
    private long timeout;
    
    public HttpTask(final ThreadPool pool, final String url) {
        this.method = "GET";
        this.timeout = 20000L;
        this.pool = pool;
        this.url = url;
    }
    
    @Override
    public final synchronized void setTimeout(final long timeout) {
        this.timeout = timeout;
    }
    
    @Override
    public final synchronized void setBody(final InputStream body) {
        this.body = body;
    }
    
    @Override
    public final synchronized void setContentType(final String contentType) {
        this.contentType = contentType;
    }
    
    @Override
    public final synchronized int getStatus() {
        this.checkCompleted();
        return this.status;
    }
    
    /**
     * Streams are closed and the state set to cancelled only while the task has not yet completed
     * or failed.
     */
    @Override
    public final synchronized void cancel() {
        if (!this.isFinished()) {
            StreamUtil.close(this.input);
            StreamUtil.close(this.connection);
            super.cancel();
        }
    }
    
    /**
     * Not synchronized. If this is called again while the task is still queued, the callback is
     * replaced, but the pool rejects the duplicate, so the task runs only once.
     */
    @Override
    public final void setListener(final ScheduledTask callback) {
        this.setCallback(callback);
        this.pool.enqueue(this);
    }
    
    @Override
    public final synchronized void setMethod(final String method) {
        this.method = method;
    }
    
    @Override
    public final synchronized long getLength() {
        this.checkCompleted();
        return this.length;
    }
    
    @Override
    public final synchronized DataInputStream getInputStream() {
        this.checkCompleted();
        return this.input;
    }
    
    @Override
    public final synchronized String getCharset() {
        this.checkCompleted();
        return this.charset;
    }
    
    /**
     * Every method opens a connection; only a POST sends its body. A status other than 200 closes
     * the connection and fails the task. A task cancelled while it waited is not run.
     */
    @Override
    public final void run() {
        try {
            // The state check and markRunning share one lock, so a cancel cannot fall between
            // them.
            synchronized (this) {
                if (this.getState() == 4) {
                    return;
                }
                this.markRunning();
            }
            // Opened outside the lock, so a concurrent cancel can close this connection while the
            // request is in progress.
            this.connection = this.pool.connector.open(this.url);
            if (this.contentType != null) {
                this.connection.setHeader("Content-Type", this.contentType);
            }
            if (this.method.equals("POST") && this.body != null) {
                final DataOutputStream output = this.connection.getOutputStream();
                StreamUtil.copy(this.body, output);
            }
            this.status = this.connection.getStatusCode();
            this.length = this.connection.getContentLength();
            this.charset = this.connection.getContentType();
            // After a 200 the stream stays open for the caller, who reads it through
            // getInputStream.
            this.input = this.connection.getInputStream();
            // Completes only if the task is still running, so a cancel made during the request
            // keeps its state.
            if (this.status == 200) {
                this.pool.connector.validate();
            }
            else {
                StreamUtil.close(this.input);
                StreamUtil.close(this.connection);
                // For example, a 404 closes both streams and sets state 3, so the following check
                // finds state 1 missing and skips complete.
                this.fail(new HttpStatusException(this.status));
            }
            if (this.getState() == 1) {
                this.complete();
            }
        }
        catch (Exception ex2) {
            // Any exception from opening, writing or reading the response moves the task to state
            // 3 and reschedules its callback.
            this.fail(ex2);
        }
    }
}
