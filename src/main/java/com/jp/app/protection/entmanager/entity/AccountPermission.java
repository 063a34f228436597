/*
 * Links one account to one product and holds a delivery type code plus one yes/no flag per
 * licensing action: issue, retrieve, upgrade, activate, deactivate, reactivate, trial and
 * register. Only the product of the pair can be read back through this interface; the account can
 * only be set.
 */
package com.jp.app.protection.entmanager.entity;

/**
 * What an account may do for one product.
 */
public interface AccountPermission {

    void setAccount(Account account);

    Product getProduct();

    void setProduct(Product product);

    int getDeliveryType();

    void setDeliveryType(int deliveryType);

    boolean getAllowIssue();

    void setAllowIssue(boolean allowIssue);

    boolean getAllowRetrieve();

    void setAllowRetrieve(boolean allowRetrieve);

    boolean getAllowUpgrade();

    void setAllowUpgrade(boolean allowUpgrade);

    boolean getAllowActivate();

    void setAllowActivate(boolean allowActivate);

    boolean getAllowDeactivate();

    void setAllowDeactivate(boolean allowDeactivate);

    boolean getAllowReactivate();

    void setAllowReactivate(boolean allowReactivate);

    boolean getAllowTrial();

    void setAllowTrial(boolean allowTrial);

    boolean getAllowRegister();

    void setAllowRegister(boolean allowRegister);
}
