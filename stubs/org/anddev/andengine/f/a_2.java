/* Stand-in for the game engine (GPU-free): the debug log; writes to android.util.Log. Only the members the project calls. */
package org.anddev.andengine.f;

import android.util.Log;

public class a_2 {
  private static final String TAG = "AndEngine";

  public static void a(String message) {
    Log.d(TAG, message);
  }

  public static void c(String message) {
    Log.e(TAG, message);
  }
}
