/* Stand-in for the game engine (GPU-free): a particle initializer. Only the members the project calls. */
package org.anddev.andengine.d.b.b;

public interface h {
}
