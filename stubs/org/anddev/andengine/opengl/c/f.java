/* Stand-in for the game engine (GPU-free): the texture options. Only the members the project calls. */
package org.anddev.andengine.opengl.c;

public class f {
  public static final f b = new f();
  public static final f f = new f();
}
