package com.jp.protection.priv.pro.presentation;

/**
 * A licence request as a licence issuer receives it.
 */
public class LicenseRequest
{
}
