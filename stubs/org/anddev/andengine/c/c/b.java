/* Stand-in for the game engine (GPU-free): the screen orientation option. Only the members the project calls. */
package org.anddev.andengine.c.c;

public enum b {
  LANDSCAPE, PORTRAIT
}
