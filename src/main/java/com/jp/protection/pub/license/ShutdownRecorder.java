/*
 * Runs as the checker's JVM shutdown hook and records the exit time as the stored time, which
 * isPastExpiry later compares against.
 */
package com.jp.protection.pub.license;

import java.util.Date;

class ShutdownRecorder extends Thread {
  private final LicenseChecker checker;

  ShutdownRecorder(LicenseChecker checker) {
    this.checker = checker;
  }

  public void run() {
    Date expiryDate = checker.getExpiryDate();
    Date now = new Date();

    // The stored time is written only when none exists or it is earlier than now, so a later
    // recorded time is never moved back.
    if (expiryDate == null || now.getTime() > expiryDate.getTime()) {
      checker.setExpiryDate(now);
    }
  }
}
