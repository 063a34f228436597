/**
 * LicenseInfo.java
 *
 * This file was auto-generated from WSDL
 * by the Apache Axis 1.4 Apr 22, 2006 (06:55:48 PDT) WSDL2Java emitter.
 */

package com.jp.protection.pub.pro.integration.ws.gen;

public class LicenseInfo  implements java.io.Serializable {
    private int activationGracePeriod;

    private int gracePeriod;

    private java.util.Calendar licenseExpireDate;

    private java.util.Calendar licenseIssueDate;

    private java.lang.String licenseNumber;

    private int licenseOptions;

    private int licenseState;

    private java.lang.String licenseText;

    private int licenseType;

    private int lockGracePeriod;

    private int numberCopies;

    private java.lang.String product;

    private java.lang.String productEdition;

    private int productMajorVersion;

    private int productMinorVersion;

    private int usageLimit;

    private int userLicensingModel;

    public LicenseInfo() {
    }

    public LicenseInfo(
           int activationGracePeriod,
           int gracePeriod,
           java.util.Calendar licenseExpireDate,
           java.util.Calendar licenseIssueDate,
           java.lang.String licenseNumber,
           int licenseOptions,
           int licenseState,
           java.lang.String licenseText,
           int licenseType,
           int lockGracePeriod,
           int numberCopies,
           java.lang.String product,
           java.lang.String productEdition,
           int productMajorVersion,
           int productMinorVersion,
           int usageLimit,
           int userLicensingModel) {
           this.activationGracePeriod = activationGracePeriod;
           this.gracePeriod = gracePeriod;
           this.licenseExpireDate = licenseExpireDate;
           this.licenseIssueDate = licenseIssueDate;
           this.licenseNumber = licenseNumber;
           this.licenseOptions = licenseOptions;
           this.licenseState = licenseState;
           this.licenseText = licenseText;
           this.licenseType = licenseType;
           this.lockGracePeriod = lockGracePeriod;
           this.numberCopies = numberCopies;
           this.product = product;
           this.productEdition = productEdition;
           this.productMajorVersion = productMajorVersion;
           this.productMinorVersion = productMinorVersion;
           this.usageLimit = usageLimit;
           this.userLicensingModel = userLicensingModel;
    }


    /**
     * Gets the activationGracePeriod value for this LicenseInfo.
     * 
     * @return activationGracePeriod
     */
    public int getActivationGracePeriod() {
        return activationGracePeriod;
    }


    /**
     * Sets the activationGracePeriod value for this LicenseInfo.
     * 
     * @param activationGracePeriod
     */
    public void setActivationGracePeriod(int activationGracePeriod) {
        this.activationGracePeriod = activationGracePeriod;
    }


    /**
     * Gets the gracePeriod value for this LicenseInfo.
     * 
     * @return gracePeriod
     */
    public int getGracePeriod() {
        return gracePeriod;
    }


    /**
     * Sets the gracePeriod value for this LicenseInfo.
     * 
     * @param gracePeriod
     */
    public void setGracePeriod(int gracePeriod) {
        this.gracePeriod = gracePeriod;
    }


    /**
     * Gets the licenseExpireDate value for this LicenseInfo.
     * 
     * @return licenseExpireDate
     */
    public java.util.Calendar getLicenseExpireDate() {
        return licenseExpireDate;
    }


    /**
     * Sets the licenseExpireDate value for this LicenseInfo.
     * 
     * @param licenseExpireDate
     */
    public void setLicenseExpireDate(java.util.Calendar licenseExpireDate) {
        this.licenseExpireDate = licenseExpireDate;
    }


    /**
     * Gets the licenseIssueDate value for this LicenseInfo.
     * 
     * @return licenseIssueDate
     */
    public java.util.Calendar getLicenseIssueDate() {
        return licenseIssueDate;
    }


    /**
     * Sets the licenseIssueDate value for this LicenseInfo.
     * 
     * @param licenseIssueDate
     */
    public void setLicenseIssueDate(java.util.Calendar licenseIssueDate) {
        this.licenseIssueDate = licenseIssueDate;
    }


    /**
     * Gets the licenseNumber value for this LicenseInfo.
     * 
     * @return licenseNumber
     */
    public java.lang.String getLicenseNumber() {
        return licenseNumber;
    }


    /**
     * Sets the licenseNumber value for this LicenseInfo.
     * 
     * @param licenseNumber
     */
    public void setLicenseNumber(java.lang.String licenseNumber) {
        this.licenseNumber = licenseNumber;
    }


    /**
     * Gets the licenseOptions value for this LicenseInfo.
     * 
     * @return licenseOptions
     */
    public int getLicenseOptions() {
        return licenseOptions;
    }


    /**
     * Sets the licenseOptions value for this LicenseInfo.
     * 
     * @param licenseOptions
     */
    public void setLicenseOptions(int licenseOptions) {
        this.licenseOptions = licenseOptions;
    }


    /**
     * Gets the licenseState value for this LicenseInfo.
     * 
     * @return licenseState
     */
    public int getLicenseState() {
        return licenseState;
    }


    /**
     * Sets the licenseState value for this LicenseInfo.
     * 
     * @param licenseState
     */
    public void setLicenseState(int licenseState) {
        this.licenseState = licenseState;
    }


    /**
     * Gets the licenseText value for this LicenseInfo.
     * 
     * @return licenseText
     */
    public java.lang.String getLicenseText() {
        return licenseText;
    }


    /**
     * Sets the licenseText value for this LicenseInfo.
     * 
     * @param licenseText
     */
    public void setLicenseText(java.lang.String licenseText) {
        this.licenseText = licenseText;
    }


    /**
     * Gets the licenseType value for this LicenseInfo.
     * 
     * @return licenseType
     */
    public int getLicenseType() {
        return licenseType;
    }


    /**
     * Sets the licenseType value for this LicenseInfo.
     * 
     * @param licenseType
     */
    public void setLicenseType(int licenseType) {
        this.licenseType = licenseType;
    }


    /**
     * Gets the lockGracePeriod value for this LicenseInfo.
     * 
     * @return lockGracePeriod
     */
    public int getLockGracePeriod() {
        return lockGracePeriod;
    }


    /**
     * Sets the lockGracePeriod value for this LicenseInfo.
     * 
     * @param lockGracePeriod
     */
    public void setLockGracePeriod(int lockGracePeriod) {
        this.lockGracePeriod = lockGracePeriod;
    }


    /**
     * Gets the numberCopies value for this LicenseInfo.
     * 
     * @return numberCopies
     */
    public int getNumberCopies() {
        return numberCopies;
    }


    /**
     * Sets the numberCopies value for this LicenseInfo.
     * 
     * @param numberCopies
     */
    public void setNumberCopies(int numberCopies) {
        this.numberCopies = numberCopies;
    }


    /**
     * Gets the product value for this LicenseInfo.
     * 
     * @return product
     */
    public java.lang.String getProduct() {
        return product;
    }


    /**
     * Sets the product value for this LicenseInfo.
     * 
     * @param product
     */
    public void setProduct(java.lang.String product) {
        this.product = product;
    }


    /**
     * Gets the productEdition value for this LicenseInfo.
     * 
     * @return productEdition
     */
    public java.lang.String getProductEdition() {
        return productEdition;
    }


    /**
     * Sets the productEdition value for this LicenseInfo.
     * 
     * @param productEdition
     */
    public void setProductEdition(java.lang.String productEdition) {
        this.productEdition = productEdition;
    }


    /**
     * Gets the productMajorVersion value for this LicenseInfo.
     * 
     * @return productMajorVersion
     */
    public int getProductMajorVersion() {
        return productMajorVersion;
    }


    /**
     * Sets the productMajorVersion value for this LicenseInfo.
     * 
     * @param productMajorVersion
     */
    public void setProductMajorVersion(int productMajorVersion) {
        this.productMajorVersion = productMajorVersion;
    }


    /**
     * Gets the productMinorVersion value for this LicenseInfo.
     * 
     * @return productMinorVersion
     */
    public int getProductMinorVersion() {
        return productMinorVersion;
    }


    /**
     * Sets the productMinorVersion value for this LicenseInfo.
     * 
     * @param productMinorVersion
     */
    public void setProductMinorVersion(int productMinorVersion) {
        this.productMinorVersion = productMinorVersion;
    }


    /**
     * Gets the usageLimit value for this LicenseInfo.
     * 
     * @return usageLimit
     */
    public int getUsageLimit() {
        return usageLimit;
    }


    /**
     * Sets the usageLimit value for this LicenseInfo.
     * 
     * @param usageLimit
     */
    public void setUsageLimit(int usageLimit) {
        this.usageLimit = usageLimit;
    }


    /**
     * Gets the userLicensingModel value for this LicenseInfo.
     * 
     * @return userLicensingModel
     */
    public int getUserLicensingModel() {
        return userLicensingModel;
    }


    /**
     * Sets the userLicensingModel value for this LicenseInfo.
     * 
     * @param userLicensingModel
     */
    public void setUserLicensingModel(int userLicensingModel) {
        this.userLicensingModel = userLicensingModel;
    }

    private java.lang.Object __equalsCalc = null;
    public synchronized boolean equals(java.lang.Object obj) {
        if (!(obj instanceof LicenseInfo)) return false;
        LicenseInfo other = (LicenseInfo) obj;
        if (obj == null) return false;
        if (this == obj) return true;
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;
        boolean _equals;
        _equals = true && 
            this.activationGracePeriod == other.getActivationGracePeriod() &&
            this.gracePeriod == other.getGracePeriod() &&
            ((this.licenseExpireDate==null && other.getLicenseExpireDate()==null) || 
             (this.licenseExpireDate!=null &&
              this.licenseExpireDate.equals(other.getLicenseExpireDate()))) &&
            ((this.licenseIssueDate==null && other.getLicenseIssueDate()==null) || 
             (this.licenseIssueDate!=null &&
              this.licenseIssueDate.equals(other.getLicenseIssueDate()))) &&
            ((this.licenseNumber==null && other.getLicenseNumber()==null) || 
             (this.licenseNumber!=null &&
              this.licenseNumber.equals(other.getLicenseNumber()))) &&
            this.licenseOptions == other.getLicenseOptions() &&
            this.licenseState == other.getLicenseState() &&
            ((this.licenseText==null && other.getLicenseText()==null) || 
             (this.licenseText!=null &&
              this.licenseText.equals(other.getLicenseText()))) &&
            this.licenseType == other.getLicenseType() &&
            this.lockGracePeriod == other.getLockGracePeriod() &&
            this.numberCopies == other.getNumberCopies() &&
            ((this.product==null && other.getProduct()==null) || 
             (this.product!=null &&
              this.product.equals(other.getProduct()))) &&
            ((this.productEdition==null && other.getProductEdition()==null) || 
             (this.productEdition!=null &&
              this.productEdition.equals(other.getProductEdition()))) &&
            this.productMajorVersion == other.getProductMajorVersion() &&
            this.productMinorVersion == other.getProductMinorVersion() &&
            this.usageLimit == other.getUsageLimit() &&
            this.userLicensingModel == other.getUserLicensingModel();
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
        _hashCode += getActivationGracePeriod();
        _hashCode += getGracePeriod();
        if (getLicenseExpireDate() != null) {
            _hashCode += getLicenseExpireDate().hashCode();
        }
        if (getLicenseIssueDate() != null) {
            _hashCode += getLicenseIssueDate().hashCode();
        }
        if (getLicenseNumber() != null) {
            _hashCode += getLicenseNumber().hashCode();
        }
        _hashCode += getLicenseOptions();
        _hashCode += getLicenseState();
        if (getLicenseText() != null) {
            _hashCode += getLicenseText().hashCode();
        }
        _hashCode += getLicenseType();
        _hashCode += getLockGracePeriod();
        _hashCode += getNumberCopies();
        if (getProduct() != null) {
            _hashCode += getProduct().hashCode();
        }
        if (getProductEdition() != null) {
            _hashCode += getProductEdition().hashCode();
        }
        _hashCode += getProductMajorVersion();
        _hashCode += getProductMinorVersion();
        _hashCode += getUsageLimit();
        _hashCode += getUserLicensingModel();
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(LicenseInfo.class, true);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("urn:LicensingFacade", "LicenseInfo"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("activationGracePeriod");
        elemField.setXmlName(new javax.xml.namespace.QName("", "activationGracePeriod"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("gracePeriod");
        elemField.setXmlName(new javax.xml.namespace.QName("", "gracePeriod"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("licenseExpireDate");
        elemField.setXmlName(new javax.xml.namespace.QName("", "licenseExpireDate"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "dateTime"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("licenseIssueDate");
        elemField.setXmlName(new javax.xml.namespace.QName("", "licenseIssueDate"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "dateTime"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("licenseNumber");
        elemField.setXmlName(new javax.xml.namespace.QName("", "licenseNumber"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("licenseOptions");
        elemField.setXmlName(new javax.xml.namespace.QName("", "licenseOptions"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("licenseState");
        elemField.setXmlName(new javax.xml.namespace.QName("", "licenseState"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("licenseText");
        elemField.setXmlName(new javax.xml.namespace.QName("", "licenseText"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("licenseType");
        elemField.setXmlName(new javax.xml.namespace.QName("", "licenseType"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("lockGracePeriod");
        elemField.setXmlName(new javax.xml.namespace.QName("", "lockGracePeriod"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("numberCopies");
        elemField.setXmlName(new javax.xml.namespace.QName("", "numberCopies"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("product");
        elemField.setXmlName(new javax.xml.namespace.QName("", "product"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("productEdition");
        elemField.setXmlName(new javax.xml.namespace.QName("", "productEdition"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("productMajorVersion");
        elemField.setXmlName(new javax.xml.namespace.QName("", "productMajorVersion"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("productMinorVersion");
        elemField.setXmlName(new javax.xml.namespace.QName("", "productMinorVersion"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("usageLimit");
        elemField.setXmlName(new javax.xml.namespace.QName("", "usageLimit"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("userLicensingModel");
        elemField.setXmlName(new javax.xml.namespace.QName("", "userLicensingModel"));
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
