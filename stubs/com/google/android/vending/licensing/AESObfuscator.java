/* Stand-in for Google's licensing library (not served): the obfuscator of the policy's stored answers. Only the members the project calls. */
package com.google.android.vending.licensing;

/** Keeps nothing: the stand-in policy stores no answers. */
public class AESObfuscator {
  public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
  }
}
