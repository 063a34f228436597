package com.jp.protection.pub;

/**
 * The licence host's issue resolver, as the activation classes name it.
 */
public interface LicenseService extends IssueResolver
{
}
