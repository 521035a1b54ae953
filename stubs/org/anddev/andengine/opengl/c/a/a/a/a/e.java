/* Stand-in for the game engine (GPU-free): the direction of a gradient. Only the members the project calls. */
package org.anddev.andengine.opengl.c.a.a.a.a;

public enum e {
  TOP_TO_BOTTOM
}
