/* Stand-in for Google's licensing library (not served): the callback of a licence check. Only the members the project calls. */
package com.google.android.vending.licensing;

/** Receives the answer of LicenseChecker.checkAccess. */
public interface LicenseCheckerCallback {
  void allow(int reason);

  void dontAllow(int reason);

  void applicationError(int errorCode);
}
