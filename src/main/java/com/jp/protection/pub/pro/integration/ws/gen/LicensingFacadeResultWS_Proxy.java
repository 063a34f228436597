/**
 * LicensingFacadeResultWS_Proxy.java
 *
 * This file was auto-generated from WSDL
 * by the Apache Axis 1.4 Apr 22, 2006 (06:55:48 PDT) WSDL2Java emitter.
 */

package com.jp.protection.pub.pro.integration.ws.gen;

public class LicensingFacadeResultWS_Proxy  implements java.io.Serializable {
    private int deliveryType;

    private java.lang.String licenseBytes;

    private java.lang.String message;

    private int result;

    public LicensingFacadeResultWS_Proxy() {
    }

    public LicensingFacadeResultWS_Proxy(
           int deliveryType,
           java.lang.String licenseBytes,
           java.lang.String message,
           int result) {
           this.deliveryType = deliveryType;
           this.licenseBytes = licenseBytes;
           this.message = message;
           this.result = result;
    }


    /**
     * Gets the deliveryType value for this LicensingFacadeResultWS_Proxy.
     * 
     * @return deliveryType
     */
    public int getDeliveryType() {
        return deliveryType;
    }


    /**
     * Sets the deliveryType value for this LicensingFacadeResultWS_Proxy.
     * 
     * @param deliveryType
     */
    public void setDeliveryType(int deliveryType) {
        this.deliveryType = deliveryType;
    }


    /**
     * Gets the licenseBytes value for this LicensingFacadeResultWS_Proxy.
     * 
     * @return licenseBytes
     */
    public java.lang.String getLicenseBytes() {
        return licenseBytes;
    }


    /**
     * Sets the licenseBytes value for this LicensingFacadeResultWS_Proxy.
     * 
     * @param licenseBytes
     */
    public void setLicenseBytes(java.lang.String licenseBytes) {
        this.licenseBytes = licenseBytes;
    }


    /**
     * Gets the message value for this LicensingFacadeResultWS_Proxy.
     * 
     * @return message
     */
    public java.lang.String getMessage() {
        return message;
    }


    /**
     * Sets the message value for this LicensingFacadeResultWS_Proxy.
     * 
     * @param message
     */
    public void setMessage(java.lang.String message) {
        this.message = message;
    }


    /**
     * Gets the result value for this LicensingFacadeResultWS_Proxy.
     * 
     * @return result
     */
    public int getResult() {
        return result;
    }


    /**
     * Sets the result value for this LicensingFacadeResultWS_Proxy.
     * 
     * @param result
     */
    public void setResult(int result) {
        this.result = result;
    }

    private java.lang.Object __equalsCalc = null;
    public synchronized boolean equals(java.lang.Object obj) {
        if (!(obj instanceof LicensingFacadeResultWS_Proxy)) return false;
        LicensingFacadeResultWS_Proxy other = (LicensingFacadeResultWS_Proxy) obj;
        if (obj == null) return false;
        if (this == obj) return true;
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;
        boolean _equals;
        _equals = true && 
            this.deliveryType == other.getDeliveryType() &&
            ((this.licenseBytes==null && other.getLicenseBytes()==null) || 
             (this.licenseBytes!=null &&
              this.licenseBytes.equals(other.getLicenseBytes()))) &&
            ((this.message==null && other.getMessage()==null) || 
             (this.message!=null &&
              this.message.equals(other.getMessage()))) &&
            this.result == other.getResult();
        __equalsCalc = null;
        return _equals;
    }

    private boolean __hashCodeCalc = false;
    public synchronized int hashCode() {
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        int _hashCode = 1;
        _hashCode += getDeliveryType();
        if (getLicenseBytes() != null) {
            _hashCode += getLicenseBytes().hashCode();
        }
        if (getMessage() != null) {
            _hashCode += getMessage().hashCode();
        }
        _hashCode += getResult();
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(LicensingFacadeResultWS_Proxy.class, true);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("urn:LicensingFacade", "LicensingFacadeResultWS_Proxy"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("deliveryType");
        elemField.setXmlName(new javax.xml.namespace.QName("", "deliveryType"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("licenseBytes");
        elemField.setXmlName(new javax.xml.namespace.QName("", "licenseBytes"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("message");
        elemField.setXmlName(new javax.xml.namespace.QName("", "message"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("result");
        elemField.setXmlName(new javax.xml.namespace.QName("", "result"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
    }

    /**
     * Return type metadata object
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }

    /**
     * Get Custom Serializer
     */
    public static org.apache.axis.encoding.Serializer getSerializer(
           java.lang.String mechType, 
           java.lang.Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        return 
          new  org.apache.axis.encoding.ser.BeanSerializer(
            _javaType, _xmlType, typeDesc);
    }

    /**
     * Get Custom Deserializer
     */
    public static org.apache.axis.encoding.Deserializer getDeserializer(
           java.lang.String mechType, 
           java.lang.Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        return 
          new  org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }

}
