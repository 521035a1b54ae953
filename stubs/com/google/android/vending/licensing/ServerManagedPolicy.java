/* Stand-in for Google's licensing library (not served): the server-managed policy. Only the members the project calls. */
package com.google.android.vending.licensing;

import android.content.Context;

/** Holds nothing: the stand-in checker never consults a policy. */
public class ServerManagedPolicy implements Policy {
  /**
   * Ignores both arguments, while the library's policy keeps its answers in preferences.
   */
  public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
  }
}
