/*
 * Helpers that test a string for null or empty and split a string on underscores.
 */
package com.app.core.registry.util;

public final class StringUtils {

  static final Boolean FALSE = new Boolean(false);
  static final Boolean TRUE = new Boolean(true);

  public static boolean isEmpty(String str) {
    return str == null || str.length() == 0;
  }

  /**
   * Counts the underscores first to size the array, then slices between them, so adjacent or edge
   * underscores give empty parts: "a__b" gives "a", "", "b", and "" gives one empty part; null
   * data throws NullPointerException.
   */
  public static String[] split(String data) {
    String delimeter = String.valueOf('_');
    int length = data.length();
    int numDelimiters = 0;
    int nextIndex = data.indexOf(delimeter, 0);
    while(nextIndex != -1 && nextIndex < length) {
      numDelimiters++;
      nextIndex =
          data.indexOf(delimeter, nextIndex + delimeter.length());
    }
    String[] parts = new String[numDelimiters + 1];
    int i = 0;
    String working = data;
    int offset = 0;
    while(i < numDelimiters){
      int index = data.indexOf(delimeter, offset);
      working = data.substring(offset, index);
      offset = index + delimeter.length();
      parts[i] = working;
      i++;
    }
    parts[parts.length - 1  ] = data.substring(offset);
    return parts;
  }
}
