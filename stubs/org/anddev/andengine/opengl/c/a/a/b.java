/* Stand-in for the game engine (GPU-free): the texture region factory; a region is as big as the asset it names (read from the app's assets). Only the members the project calls. */
package org.anddev.andengine.opengl.c.a.a;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.anddev.andengine.opengl.c.a.a.a.a.d;
import org.anddev.andengine.opengl.c.d.c;

public class b {
  private static String basePath = "";

  /** Asset base path. */
  public static void a(String path) {
    basePath = path;
  }

  public static org.anddev.andengine.opengl.c.d.b a(a_2 atlas, Context context, String name) {
    BitmapFactory.Options bounds = bounds(context, name);
    return new org.anddev.andengine.opengl.c.d.b(atlas, bounds.outWidth, bounds.outHeight);
  }

  public static c a(a_2 atlas, Context context, String name, int columns, int rows) {
    BitmapFactory.Options bounds = bounds(context, name);
    return new c(atlas, bounds.outWidth, bounds.outHeight, columns, rows);
  }

  public static org.anddev.andengine.opengl.c.d.b b(a_2 atlas, Context context, String name) {
    return a(atlas, context, name);
  }

  /** A region filled by a generated source: the whole atlas. */
  public static org.anddev.andengine.opengl.c.d.b a(a_2 atlas, d source) {
    return new org.anddev.andengine.opengl.c.d.b(atlas, atlas.width, atlas.height);
  }

  /** Size of an asset; 0 x 0 (and an error in the log) when it can't be read. */
  private static BitmapFactory.Options bounds(Context context, String name) {
    BitmapFactory.Options bounds = new BitmapFactory.Options();
    bounds.inJustDecodeBounds = true;
    try {
      InputStream in = context.getAssets().open(basePath + name);
      try {
        BitmapFactory.decodeStream(in, null, bounds);
      } finally {
        in.close();
      }
    } catch (IOException e) {
      org.anddev.andengine.f.a_2.c("Failed to load asset " + basePath + name + ": " + e);
    }
    bounds.outWidth = Math.max(0, bounds.outWidth);
    bounds.outHeight = Math.max(0, bounds.outHeight);
    return bounds;
  }
}
