package com.app.text;

import java.util.Vector;

/**
 * Describes a message: per tag, a field type code and one object, such as the descriptor of the
 * message a field holds.
 */
public final class MessageDescriptor
{
  /**
   * Entry i of slots pairs with char i of chars; put keeps both stores the same length.
   */
  private final Vector slots;
  private final StringBuffer chars; 
  private final String label;

  public MessageDescriptor()
  {
    this.slots = new Vector();
    this.label = null;
    this.chars = new StringBuffer();
  }

  /**
   * Grows both stores together so chars and slots always have the same length; any gap before
   * position is filled with code 0x10 and a null slot.
   */
  public final MessageDescriptor put(int typeCode, int position, Object data)
  {
    // A position below the current length is overwritten in place. Otherwise both stores grow to
    // position + 1: length 2 and position 4 appends entries 2, 3 and 4.
    final int length = chars.length();

    // pad missing positions with the 0x10 filler code and empty slots
    for (int i = length; i <= position ; i++)
    {
      this.chars.append('\u0010');
      this.slots.addElement(null);
    }

    // Only the low 16 bits of typeCode are kept by the char cast.
    this.chars.setCharAt(position, (char)typeCode);
    // A negative position skips the loop and makes setCharAt throw
    // StringIndexOutOfBoundsException.
    this.slots.setElementAt(data, position);

    return this;
  }
  
  public final Object get(int position)
  {
    // Out-of-range positions, including negative ones, yield null instead of throwing.
    return (position >= 0) && (position < slots.size()) ? slots.elementAt(position) : null;
  }
  
  public final int codeAt(int position)
  {
    // Returns only the low 8 bits of the stored char, so codes above 0xFF read back masked;
    // out-of-range positions report the 0x10 filler code.
    return ((position >= 0) && (position < chars.length())) ? (0x000000FF & (int)chars.charAt(position)) : 16; 
  }

  @Override
  public final boolean equals(Object obj)
  {
    if (obj == null) return false;
    if (this == obj) return true;
    if (this.getClass() != obj.getClass()) return false;

    // Equality and hashCode look at the type codes only; slots and label take no part.
    MessageDescriptor that  = (MessageDescriptor)obj;    
    CharSequence a = chars;
    CharSequence b = that.chars;
    
    // The same buffer, including a descriptor compared with itself, needs no char comparison.
    if (a != b)
    {
      if ((a == null) || (b == null))
        return false;

      final int length = a.length();
      if (length != b.length())
        return false;

      if (a instanceof String && b instanceof String)
        return a.equals(b);

      // A StringBuffer is compared char by char because its own equals is identity only.
      for (int i=0; i < length; i++)
        if (a.charAt(i) != b.charAt(i))
          return false;
    }

    return true;
  }
  
  @Override
  public final int hashCode()
  {
    // Hashes the chars' content, as equals compares them; a StringBuffer's own hash is identity.
    return (chars != null) ? chars.toString().hashCode() : super.hashCode();
  }
  
  @Override
  public final String toString()
  {
    return label;
  }
}
