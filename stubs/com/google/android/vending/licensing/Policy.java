/* Stand-in for Google's licensing library (not served): the policy and its answer codes. Only the members the project calls. */
package com.google.android.vending.licensing;

/** The answer codes a check passes to its callback. */
public interface Policy {
  int LICENSED = 0x0100;
  int NOT_LICENSED = 0x0231;
}
