/*
 * Base of LicensingFacadeResult; it holds only one static flag, which is shared process-wide.
 */
package com.jp.protection.pub.pro.integration;

public class LicensingFacadeResultBase
{
	public static boolean stateFlag = false;
}
