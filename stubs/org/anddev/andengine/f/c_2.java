/* Stand-in for the game engine (GPU-free): the horizontal text alignment. Only the members the project calls. */
package org.anddev.andengine.f;

public enum c_2 {
  LEFT
}
