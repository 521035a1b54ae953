/* Stand-in for the game engine (GPU-free): a particle modifier. Only the members the project calls. */
package org.anddev.andengine.d.b.c;

public interface h {
}
