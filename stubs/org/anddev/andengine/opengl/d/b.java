/* Stand-in for the game engine (GPU-free): the GL helper; there is no GL, so it does nothing. Only the members the project calls. */
package org.anddev.andengine.opengl.d;

import javax.microedition.khronos.opengles.GL10;

public class b {
  public static void h(GL10 gl) {
  }
}
