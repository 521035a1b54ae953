/*
 * Holds arrays of library types, plus number and flag arrays named for layers, positions, colors,
 * tile indexes, visibility, enabled state, scales and timestamps. It also has a count, a cursor
 * and frame index starting at 0, and a 30-int buffer. It declares no methods, and any class in
 * this package can read and write its fields directly.
 */
package com.ixnedex.trueweathercities;

import org.anddev.andengine.d.f.a;
import org.anddev.andengine.d.f.d;
import org.anddev.andengine.d.f.e;
import org.anddev.andengine.opengl.c.d.b;
import org.anddev.andengine.opengl.c.d.c;

public final class TextureBuffers
{      
   org.anddev.andengine.d.b.b_2 []   sourceTextures;
   org.anddev.andengine.opengl.c.a.a.a_2[]    textureRegions;
   org.anddev.andengine.d.b.b.h[]      textureLoaders;
   org.anddev.andengine.d.b.c.h[]        fontLoaders;
  b[]        vertexBuffers;
  c[]         indexBuffers;
  a[]             effects;
  e[]               textMaps;
  d[]       tiledFrames;
  
  int[]                  layers;
  float[]                xPositions;
  float[]                yPositions;  
  
  int []                          colors;  
  int []                              tileIndexes;  
  boolean[]                      visibleFlags;
  boolean[]                      enabledFlags;  
  float[]                         scales;
  long[]                        timestamps;
  int slotCount;  
  int cursor =0;
  int frameIndex=0;
  int[] buffer = new int[30];   
}
