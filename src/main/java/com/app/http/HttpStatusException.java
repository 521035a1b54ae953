/*
 * IOException carrying an HTTP status code with the code as its message, so 404 gives the message
 * "404".
 */
package com.app.http;

import java.io.IOException;

public final class HttpStatusException extends IOException {


  private int statusCode;


  public HttpStatusException(int statusCode) {
    this(String.valueOf(statusCode), statusCode);
  }

  private HttpStatusException(String message, int statusCode) {
    super(message);
    this.statusCode = statusCode;
  }
}
