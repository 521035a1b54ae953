/* Stand-in for Google's licensing library (not served): the licence checker. Only the members the project calls. */
package com.google.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Always refuses: checkAccess answers dontAllow(Policy.NOT_LICENSED) later, on the main looper, as the
 * real checker answers after its round trip to the store; no key is checked.
 */
public class LicenseChecker {
  private final Handler handler = new Handler(Looper.getMainLooper());

  public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {
  }

  public synchronized void checkAccess(final LicenseCheckerCallback callback) {
    handler.post(new Runnable() {
      public void run() {
        callback.dontAllow(Policy.NOT_LICENSED);
      }
    });
  }
}
