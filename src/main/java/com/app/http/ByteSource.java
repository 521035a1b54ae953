/*
 * ContentSource over a byte array held by reference; each openStream starts a new stream at byte
 * 0.
 */
package com.app.http;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public final class ByteSource implements ContentSource {

  private byte[] data;

  public ByteSource(byte[] data) {
    this.data = data;
  }

  public final InputStream openStream() {
    return new ByteArrayInputStream(data);
  }

  public final int length() {
    return data.length;
  }
}
