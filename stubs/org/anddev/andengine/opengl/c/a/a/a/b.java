/* Stand-in for the game engine (GPU-free): an empty texture source. Only the members the project calls. */
package org.anddev.andengine.opengl.c.a.a.a;

public class b {
}
