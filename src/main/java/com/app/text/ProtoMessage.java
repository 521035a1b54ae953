package com.app.text;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * A message in the protocol buffer wire format. Every tag holds a list of values: Long (varint),
 * Double (fixed64), String or ProtoMessage (length-delimited). Parsed length-delimited values stay
 * bytes until read as a string or, typed by the descriptor's entry for the tag, as a message.
 * Tags are written in ascending order, so equal messages give equal bytes.
 */
public final class ProtoMessage
{
  private final MessageDescriptor type;
  /**
   * Keys are Integer tags and values are Vectors of values. TreeMap iterates in ascending key
   * order, which gives the sorted tag output.
   */
  private final TreeMap fields = new TreeMap();

  public ProtoMessage(MessageDescriptor type)
  {
    this.type = type;
  }

  /**
   * Creates and stores an empty list for an unknown tag; toByteArray writes nothing for an empty
   * list.
   */
  private Vector values(int tag)
  {
    Vector list = (Vector) fields.get(Integer.valueOf(tag));
    if (list == null)
    {
      list = new Vector();
      fields.put(Integer.valueOf(tag), list);
    }
    return list;
  }

  private void set(int tag, Object value)
  {
    Vector list = values(tag);
    // The same Vector is reused, so set leaves exactly one value under the tag.
    list.removeAllElements();
    list.addElement(value);
  }

  public final void setLong(int tag, long value)
  {
    set(tag, Long.valueOf(value));
  }

  public final void setDouble(int tag, double value)
  {
    set(tag, Double.valueOf(value));
  }

  public final void setString(int tag, String value)
  {
    set(tag, value);
  }

  public final void setMessage(int tag, ProtoMessage value)
  {
    set(tag, value);
  }

  public final void addInt(int tag, int value)
  {
    // Stored as Long, so it is written as a varint like setLong.
    values(tag).addElement(Long.valueOf(value));
  }

  public final void addString(int tag, String value)
  {
    values(tag).addElement(value);
  }

  public final void addMessage(int tag, ProtoMessage value)
  {
    values(tag).addElement(value);
  }

  public final void clear()
  {
    fields.clear();
  }

  public final int getCount(int tag)
  {
    Vector list = (Vector) fields.get(Integer.valueOf(tag));
    return list == null ? 0 : list.size();
  }

  public final boolean has(int tag)
  {
    return getCount(tag) > 0;
  }

  private Object get(int tag, int index)
  {
    // The index must not be negative; only indexes past the end yield null.
    return index < getCount(tag) ? values(tag).elementAt(index) : null;
  }

  /** 0 when absent. */
  public final long getLong(int tag)
  {
    Object value = get(tag, 0);
    // A tag holding a string, message or double makes this cast throw ClassCastException.
    return value == null ? 0L : ((Long) value).longValue();
  }

  public final int getInt(int tag)
  {
    // Keeps only the low 32 bits of the stored long.
    return (int) getLong(tag);
  }

  /** Null when absent. */
  public final String getString(int tag)
  {
    Object value = get(tag, 0);
    // The decoded String replaces the bytes, so later reads return the same object and toByteArray
    // re-encodes it as UTF-8.
    if (value instanceof byte[])
    {
      value = new String((byte[]) value, StandardCharsets.UTF_8);
      values(tag).setElementAt(value, 0);
    }
    return (String) value;
  }

  public final ProtoMessage getMessage(int tag)
  {
    return getMessage(tag, 0);
  }

  /** Null when absent; a message that can't be parsed reads as empty. */
  public final ProtoMessage getMessage(int tag, int index)
  {
    Object value = get(tag, index);
    if (value instanceof byte[])
    {
      // The nested message takes the descriptor's object for this tag; without a descriptor it
      // gets none.
      ProtoMessage message = new ProtoMessage(type == null ? null : (MessageDescriptor) type.get(tag));
      try
      {
        message.parse(new ByteArrayInputStream((byte[]) value));
      }
      catch (IOException ex)
      {
        // A parse failure may leave some fields read, so they are dropped. Because the empty
        // message then replaces the bytes, toByteArray writes it with length 0.
        message.clear();
      }
      values(tag).setElementAt(message, index);
      value = message;
    }
    return (ProtoMessage) value;
  }

  public final byte[] toByteArray() throws IOException
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    for (Iterator i = fields.entrySet().iterator(); i.hasNext();)
    {
      Map.Entry field = (Map.Entry) i.next();
      int tag = ((Integer) field.getKey()).intValue();
      for (Iterator v = ((Vector) field.getValue()).iterator(); v.hasNext();)
      {
        Object value = v.next();
        if (value instanceof Long)
        {
          // The key is tag << 3 | wire type, here 0 for varint. Tag 1 gives key 0x08.
          writeVarint(out, tag << 3);
          // A negative long always takes ten bytes, because writeVarint shifts without sign.
          writeVarint(out, ((Long) value).longValue());
        }
        else if (value instanceof Double)
        {
          writeVarint(out, (tag << 3) | 1);
          long bits = Double.doubleToLongBits(((Double) value).doubleValue());
          // Low byte first: fixed64 is little-endian.
          for (int b = 0; b < 8; b++)
            out.write((int) (bits >>> (8 * b)));
        }
        else
        {
          byte[] bytes;
          if (value instanceof String)
            bytes = ((String) value).getBytes(StandardCharsets.UTF_8);
          else if (value instanceof ProtoMessage)
            bytes = ((ProtoMessage) value).toByteArray();
          else
            bytes = (byte[]) value;
          writeVarint(out, (tag << 3) | 2);
          // Tag 1 holding "hi" is written as 0x0A 0x02 0x68 0x69.
          writeVarint(out, bytes.length);
          out.write(bytes);
        }
      }
    }
    return out.toByteArray();
  }

  /**
   * Adds the fields read up to the end of the stream.
   */
  public final void parse(InputStream in) throws IOException
  {
    int first;
    // The loop ends cleanly only at a field boundary; an end inside a field throws EOFException.
    while ((first = in.read()) >= 0)
    {
      long key = readVarint(in, first);
      int tag = (int) (key >>> 3);
      switch ((int) key & 7)
      {
        case 0:
          // in.read() may return -1 here, and readVarint then throws EOFException.
          values(tag).addElement(Long.valueOf(readVarint(in, in.read())));
          break;
        case 1:
          long bits = 0;
          for (int b = 0; b < 8; b++)
            bits |= ((long) readByte(in)) << (8 * b);
          values(tag).addElement(Double.valueOf(Double.longBitsToDouble(bits)));
          break;
        case 2:
          // The cast truncates the length to int; a negative result makes the array allocation
          // throw.
          byte[] bytes = new byte[(int) readVarint(in, in.read())];
          for (int b = 0; b < bytes.length; b++)
            bytes[b] = (byte) readByte(in);
          values(tag).addElement(bytes);
          break;
        default:
          // Wire types 3, 4 and 5 (groups and fixed32) are rejected along with 6 and 7.
          throw new IOException("wire type " + (key & 7));
      }
    }
  }

  private static int readByte(InputStream in) throws IOException
  {
    int b = in.read();
    if (b < 0)
      throw new EOFException();
    return b;
  }

  private static long readVarint(InputStream in, int first) throws IOException
  {
    long value = 0;
    int b = first;
    for (int shift = 0; ; shift += 7)
    {
      // Shifts 0, 7, …, 63 allow at most ten bytes; an eleventh continuation byte throws
      // EOFException.
      if (b < 0 || shift > 63)
        throw new EOFException();
      // At shift 63 only the lowest bit of the byte fits into the long.
      value |= ((long) (b & 0x7F)) << shift;
      if ((b & 0x80) == 0)
        return value;
      b = in.read();
    }
  }

  private static void writeVarint(OutputStream out, long value) throws IOException
  {
    // 300 is written as 0xAC 0x02. The unsigned shift ends negative values after ten bytes.
    while ((value & ~0x7FL) != 0)
    {
      out.write((int) ((value & 0x7F) | 0x80));
      value >>>= 7;
    }
    out.write((int) value);
  }
}
