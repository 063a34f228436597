/*
 * Plain serializable holders for license data and license requests. The request class is a bean
 * with setters for the product, token, license count and lock mode. The data class wraps the bytes
 * of a license file.
 */
package com.jp.protection.pub.pro.lserver;

import java.io.Serializable;

/**
 * Serializable implementation of <code>LicenseData</code>.
 */

public class LicenseDataImpl implements LicenseData, Serializable
{
   private static final long serialVersionUID = 1L;

   /**
    * Serializable implementation of <code>LicenseData.Request</code>.
    */

   public static class RequestImpl implements LicenseData.Request, Serializable
   {
      private static final long serialVersionUID = 1L;

      protected String product;

      protected String token;

      protected int licenseCount;

      protected int lockMode;

      /**
       * The no-arg constructor leaves every field null or zero until the setters run.
       */
      public RequestImpl()
      {
      }

      public String getProduct()
      {
         return this.product;
      }

      public void setProduct(String product)
      {
         this.product = product;
      }

      public String getToken()
      {
         return this.token;
      }

      public void setToken(String token)
      {
         this.token = token;
      }

      public int getLicenseCount()
      {
         return this.licenseCount;
      }

      public void setLicenseCount(int licenseCount)
      {
         this.licenseCount = licenseCount;
      }

      public int getLockMode()
      {
         return this.lockMode;
      }

      public void setLockMode(int lockMode)
      {
         this.lockMode = lockMode;
      }
   }

   protected byte[] bytes;

   /**
    * The array is stored without a copy, so later changes by the caller show in toBytes; a null
    * array is kept and returned as null.
    */
   public LicenseDataImpl(byte[] bytes)
   {
      this.bytes = bytes;
   }

   public byte[] toBytes()
   {
      return this.bytes;
   }
}
