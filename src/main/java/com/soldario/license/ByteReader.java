package com.soldario.license;

import java.io.UnsupportedEncodingException;

/** Simple byte-array reader for length-prefixed strings and big endian numerics. */
final class ByteReader
{
  private final byte[] data;
  private int position;
  
  /**
   * Creates reader for provided data buffer.
   * 
   * @param data buffer to read from
   */
  public ByteReader(final byte[] data)
  {
    this.data = data;
  }
  
  /** Reads single ASCII string that starts with its length (big endian integer). */
  public final String readString()
  {
    final int length =  (data[position++] & 0xff) << 24 | 0 
            | (data[position++] & 0xff) << 16 
            | (data[position++] & 0xff) << 8  
            | (data[position++] & 0xff) << 0 ;
    
    String result;
    try
    {
      result = new String(data, position, length, "US-ASCII");
      // The position advances only on success, so a decoding failure leaves it just after the
      // length prefix.
      position += length;
    }
    catch (UnsupportedEncodingException e)
    {
      result = null;
      e.printStackTrace();
    }

    return result;
  }
  
  /** Reads 64 bits. */
  public final long readLong()
  {
    return 0 
            | (data[position++] & 0xFFL) << 56 
            | (data[position++] & 0xFFL) << 48 
            | (data[position++] & 0xFFL) << 40 
            | (data[position++] & 0xFFL) << 32  
            | (data[position++] & 0xFFL) << 24 
            | (data[position++] & 0xFFL) << 16 
            | (data[position++] & 0xFFL) << 8  
            | (data[position++] & 0xFFL) << 0;
  }
  
  /** Skips one byte. */
  public final void skip()
  {
    this.position++;
  }
}
