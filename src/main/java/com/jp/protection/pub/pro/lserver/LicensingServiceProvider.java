/*
 * Lends licensing service sessions; each session taken through getService is meant to be handed
 * back through returnService.
 */
package com.jp.protection.pub.pro.lserver;

import java.util.Map;

/**
 * Hands out <code>LicensingService</code> sessions.
 */

public interface LicensingServiceProvider
{
   public LicensingService getService(Map properties);

   public void returnService(LicensingService service);

   public void dispose();
}
