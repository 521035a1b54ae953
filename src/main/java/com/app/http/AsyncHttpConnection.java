/*
 * Adapts an HttpRequest sent through RequestQueue to the HttpConnection interface. The constructor
 * prepares a POST request with this object as its listener. Callers set headers, write the body
 * into an in-memory buffer, then call send, which hands the request to the queue. onEvent and
 * onError record the response or failure when they arrive, and the getters return whatever has
 * been recorded so far, throwing on a closed connection and rethrowing a recorded failure. All
 * shared fields are guarded by this object's monitor.
 */
package com.app.http;

import com.app.client.request.queue.RequestQueue;
import com.app.core.io.StreamUtil;
import com.app.core.registry.Registry;
import com.app.http.client.HttpCallback;
import com.app.http.client.HttpRequest;
import com.app.http.client.HttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class AsyncHttpConnection extends Registry implements
    com.app.core.io.HttpConnection, HttpCallback {

  private String[] headerValues;
  private String[] headerKeys;
  private ByteArrayOutputStream requestBody;
  /**
   * 0 idle, 1 sent, 2 failed, 3 closed.
   */
  private int state = 0;
  private Exception error;
  private int contentLength;
  private int statusCode;
  private String contentType;
  private DataInputStream responseStream;
  private HttpRequest connection;

  public String normalizeName(String s) {
    return s;
  }

  public final boolean isClosed() {
    synchronized (this) {
      return state == 3;
    }
  }

  public final boolean isIdle() {
    synchronized (this) {
      return state == 0;
    }
  }

  public final boolean isFailed() {
    synchronized (this) {
      return state == 2;
    }
  }

  private void setState(int value) {
    state = value;
    snapshot();
  }

  private void ensureOpen() {
    if (state == 3) {
      throw sneakyThrow(new IOException("connection closed"));
    }
  }

  /**
   * Rethrows a stored IOException or RuntimeException; other exception types are not thrown here,
   * so the getter goes on.
   */
  private void throwIfFailed() {
    if(error != null) {
      if(error instanceof IOException) {
        throw sneakyThrow(error);
      }
      if (error instanceof RuntimeException) {
        throw (RuntimeException)error;
      }
    }
  }

  public AsyncHttpConnection(String url) {
    connection = new HttpRequest(url);
    connection.setListener(this);
    connection.setMethod("POST");
    connection.prepare();
  }

  public final void close() {
    synchronized (this) {
      StreamUtil.close(requestBody);
      requestBody = null;
      connection = null;
      StreamUtil.close(responseStream);
      responseStream = null;
      headerKeys = null;
      headerValues = null;
      setState(3);
    }
  }

  /**
   * Needs the request object, so it works only before close, which sets it to null.
   */
  public final void setHeader(String key, String value) {
    synchronized(this) {
      connection.setHeader(key,value);
    }
  }

  /**
   * Every call wraps the same buffer, so bytes written through separate streams accumulate into
   * one body.
   */
  public final DataOutputStream getOutputStream() {
    synchronized (this) {
      if (requestBody == null) {
        requestBody = new ByteArrayOutputStream();
      }
      return new DataOutputStream(requestBody);
    }
  }

  /**
   * Only an idle connection is sent, so a second send, or a send after close, does nothing. The
   * body is copied from the buffer at this point, so later writes are not sent.
   */
  public final void send() {
    synchronized (this) {
      if (state == 0) {
        if (requestBody != null) {
        	connection.setBody(requestBody.toByteArray());
        }
        RequestQueue.getInstance().enqueue(connection);
        setState(1);
      }
    }
  }

  public final void onError(Exception error) {
    synchronized (this) {
      this.error = error;
      setState(2);
    }
  }

  /**
   * Records status, length, type and a stream over the body; state is left unchanged.
   */
  public final void onEvent(HttpResponse event) {
    synchronized (this) {
      statusCode = event.getStatusCode();
      contentLength = event.getContentLength();
      contentType = event.getContentType();
      responseStream = new DataInputStream(event.getInputStream());
    }
  }

  public String getContentType() {
    synchronized(this) {
      ensureOpen();
      throwIfFailed();
      return contentType;
    }
  }

  public long getContentLength() {
    synchronized(this) {
      ensureOpen();
      throwIfFailed();
        return contentLength;
    }
  }

  public int getStatusCode() {
    synchronized(this) {
      ensureOpen();
      throwIfFailed();
      return statusCode;
    }
  }

  public DataInputStream getInputStream() {
    synchronized (this) {
      ensureOpen();
      throwIfFailed();
      return responseStream;
    }
  }

  /** Throws a checked exception without declaring it. */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast is unchecked and erased, so the checked exception leaves without a throws clause;
    // the RuntimeException return type only lets callers write throw sneakyThrow(...).
    throw (T) thrown;
  }
}
