package com.jp.protection.pub.pro.lserver;

/**
 * Implemented by services whose session expires.
 */

public interface TimeoutAware
{
   /**
    * @return The lease of the session in milliseconds.
    */

   public long getTimeout();
}
