/*
 * Produces the result of issuing a license: issueLicense encodes the license through the tracer
 * set by setTracer and wraps the encoded form in a LicensingFacadeResult with delivery type 1. The
 * work is bracketed by enter and exit calls on the shared ExecutionTracer, keyed by class name and
 * logTag. setTracer must be called before issueLicense.
 */
package com.jp.protection.priv.pro.presentation;

import com.jp.protection.pub.License;
import com.jp.protection.pub.pro.integration.LicensingFacadeResult;

import dev.model.Customer;

public class LicenseDeliveryHandler implements LicenseIssuer {

    protected ExecutionTracer tracer;

    public LicenseDeliveryHandler() {
    }

	/**
	* issues the given license
	* @param licReq LicenseRequest object
	* @param license the license to be issued
	* 
	* @return LicensingFacadeResult object containing the generated license
    */
    public LicensingFacadeResult issueLicense(LicenseRequest licReq, com.jp.protection.pub.License license, Customer customer)
    {
    	LicensingFacadeResult facadeResult;
        // licReq and customer are never read; only the license decides the result.
        ExecutionTracer.getTracer().enter(getClass().getName(), logTag);
        facadeResult = new LicensingFacadeResult(1, tracer.encodeLicense(license), null);
        facadeResult.setDeliveryType(1);
        // The exit call is skipped if encoding throws, so enter and exit are then unbalanced.
        ExecutionTracer.getTracer().exit(getClass().getName(), logTag);
        return facadeResult;
    }

    public void setTracer(ExecutionTracer tracer) {
        this.tracer = tracer;
    }

    /**
     * Set once in the static block below, each character xored with one of five keys picked by its
     * index mod 5, then interned.
     */
    private final static String logTag;

    static {
        // the tag is stored xor-encoded
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 5) {
                case 0:
                    chars[i] ^= 0x79;
                    break;
                case 1:
                    chars[i] ^= 0x62;
                    break;
                case 2:
                    chars[i] ^= 0x13;
                    break;
                case 3:
                    chars[i] ^= 0x6B;
                    break;
                default:
                    chars[i] ^= 0x4F;
            }
        }
        logTag = new String(chars).intern();
    }
}
