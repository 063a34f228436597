package com.jp.app.protection.entmanager.entity;

/**
 * An e-mail template of a product, chosen by edition, version, licence type and action type.
 */
public interface EmailMessage {

    /**
     * The JPA form casts to its own classes, so only ProductJPAImpl and ProductEditionJPAImpl may
     * be passed.
     */
    void setProduct(Product product);

    /** @return the edition, or null for any */
    ProductEdition getEdition();

    void setEdition(ProductEdition edition);

    /** @return the major version, or -1 for any */
    int getProductMajorVersion();

    void setProductMajorVersion(int productMajorVersion);

    int getLicenseType();

    void setLicenseType(int licenseType);

    int getActionType();

    void setActionType(int actionType);

    /**
     * The JPA form limits cc, bcc and subject to 300 characters each and the body to 4000.
     */
    String getCc();

    void setCc(String cc);

    String getBcc();

    void setBcc(String bcc);

    String getSubject();

    void setSubject(String subject);

    String getBody();

    void setBody(String body);
}
