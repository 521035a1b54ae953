/* Stand-in for the game engine (GPU-free): the rectangle shape of a generated texture. Only the members the project calls. */
package org.anddev.andengine.opengl.c.a.a.a.a.a;

public class b {
}
