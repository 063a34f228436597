/*
 * Contract for issuing a licence to a customer in answer to a request, returning a licensing
 * result.
 */
package com.jp.protection.priv.pro.presentation;

import com.jp.protection.pub.License;
import com.jp.protection.pub.pro.integration.LicensingFacadeResult;

import dev.model.Customer;

/**
 * Issues licences to customers.
 */
public interface LicenseIssuer
{
    LicensingFacadeResult issueLicense(LicenseRequest request, License license, Customer customer);
}
