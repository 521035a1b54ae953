/* Stand-in for the game engine (GPU-free): the maths helpers. Only the members the project calls. */
package org.anddev.andengine.f;

import java.util.Random;

public class d {
  private static final Random RANDOM = new Random();

  /** Random int in min..max, both included. */
  public static int a(int min, int max) {
    return min + RANDOM.nextInt(max - min + 1);
  }
}
