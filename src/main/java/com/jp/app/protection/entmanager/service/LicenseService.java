package com.jp.app.protection.entmanager.service;

import com.jp.app.protection.entmanager.entity.Customer;
import com.jp.app.protection.entmanager.entity.License;
import com.jp.app.protection.entmanager.entity.LicenseAction;
import com.jp.app.protection.entmanager.entity.Product;
import com.jp.app.protection.entmanager.entity.ProductEdition;
import com.jp.app.protection.entmanager.entity.impl.LicenseActionJPAImpl;
import com.jp.app.protection.entmanager.entity.impl.LicenseJPAImpl;
import com.jp.app.protection.entmanager.util.ActionFormatter;

import com.jp.comp.grid.filter.GridFilter;
import com.jp.protection.pub.LicenseImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;

/**
 * The licence records and their licence actions. It is also a licence store.
 */
public class LicenseService extends LicenseStoreService {

    // model indices of the licence columns of the grids (AbstractGridViewPane)
    public static final int COLUMN_PRODUCT = 13;
    /**
     * Licence and customer columns share one index space: 19 is the customer title, and 1 to 12
     * are customer columns too.
     */
    public static final int COLUMN_EDITION = 14;
    public static final int COLUMN_TYPE = 16;
    public static final int COLUMN_NUMBER = 17;
    public static final int COLUMN_USER_MODEL = 18;
    public static final int COLUMN_ISSUE_DATE = 20;
    public static final int COLUMN_EXPIRE_DATE = 21;
    public static final int COLUMN_EXPIRE_GRACE_PERIOD = 31;
    public static final int COLUMN_USAGE_LIMIT = 32;
    public static final int COLUMN_USAGE_GRACE_PERIOD = 33;

    public LicenseService(EntityManager entityManager) {
        super(entityManager);
    }

    /**
     * @param filter the grid filter, or null for all licences
     * @return the licences that pass the filter
     */
    public List getLicenses(GridFilter filter) {
        // All licences are loaded, then filtered in memory.
        return filter(query("select l from LicenseJPAImpl l order by l.id", new Object[0]), filter);
    }

    /**
     * Reads a licence again before it is edited.
     *
     * @return the licence with the id, or null when there is none
     */
    public Object reload(Object entity, Object id) {
        return reread(LicenseJPAImpl.class, id);
    }

    /**
     * @param product the product, or null for all licences
     * @param edition the edition, or null for licences without one
     * @return the licences of the product and edition
     */
    public List findLicenses(Product product, ProductEdition edition) {
        if (product == null) {
            // Without a product the edition is ignored.
            return getLicenses(null);
        }
        if (edition == null) {
            // In JPQL "= null" matches no row, so a missing edition needs "is null".
            return query("select l from LicenseJPAImpl l where l.product = ?1 and l.edition is null order by l.id",
                new Object[] {product});
        }
        return query("select l from LicenseJPAImpl l where l.product = ?1 and l.edition = ?2 order by l.id",
            new Object[] {product, edition});
    }

    /**
     * @return a new, unsaved licence of the product's current version, issued now
     */
    public License newLicense(Product product, ProductEdition edition) {
        License license = new LicenseJPAImpl();
        license.setProduct(product);
        license.setEdition(edition);
        // The major version is copied when the licence is created; a later change to the product
        // does not alter it.
        license.setProductMajorVersion(product.getMajorVersion());
        license.setIssueDate(new Date());
        return license;
    }

    /**
     * Puts the licence into the unit of work.
     *
     * @return the stored licence
     */
    public Object save(License license) {
        // Nothing is committed here.
        return store(license);
    }

    /**
     * Adds a succeeded, active licence action of the licence and customer, taken now, and commits it.
     *
     * @return the stored action
     */
    public LicenseAction addAction(License license, Customer customer) {
        // The next id is max + 1: a maximum of 41 gives 42, and no actions yet gives 1.
        Integer last = (Integer) fEntityManager.createQuery("select max(a.id) from LicenseActionJPAImpl a").getSingleResult();
        LicenseActionJPAImpl action = new LicenseActionJPAImpl();
        // Because the id is preset, store() merges, and the action it returns is a managed copy
        // rather than this object.
        action.setId(Integer.valueOf(last == null ? 1 : last.intValue() + 1));
        action.setActionResult(1);
        action.setActionStatus(true);
        action.setTimeStamp(new Date());
        // All three stamps share one Date instance, so they hold the same instant.
        action.setDateStamp(action.getTimeStamp());
        action.setAccessed(action.getTimeStamp());
        action.setLicense(license);
        action.setCustomer(customer);
        LicenseAction stored = (LicenseAction) store(action);
        // This writes every pending change of the unit of work, not only this action. On failure
        // all of them are dropped and the exception propagates.
        commitWork();
        return stored;
    }

    /**
     * @param license the licence, or null for any
     * @param customer the customer, or null for any
     * @return the licence actions of the licence and customer, oldest first
     */
    public List getActions(License license, Customer customer) {
        List parameters = new ArrayList();
        StringBuffer jpql = new StringBuffer("select a from LicenseActionJPAImpl a");
        // Parameters are numbered in the order added: the licence is ?1, and the customer is ?1 or
        // ?2.
        if (license != null) {
            parameters.add(license);
            jpql.append(" where a.license = ?").append(parameters.size());
        }
        if (customer != null) {
            parameters.add(customer);
            // With both given: "where a.license = ?1 and a.customer = ?2"; with the customer only:
            // "where a.customer = ?1".
            jpql.append(parameters.size() == 1 ? " where" : " and").append(" a.customer = ?").append(parameters.size());
        }
        // a.id orders actions whose timestamps are equal.
        jpql.append(" order by a.timeStamp, a.id");
        return query(jpql.toString(), parameters.toArray());
    }

    protected Object getColumnValue(Object entity, int column) {
        License license = (License) entity;
        switch (column) {
            case COLUMN_PRODUCT:
                // A missing product or edition shows an empty cell.
                return license.getProduct() == null ? null : license.getProduct().getDescription();
            case COLUMN_EDITION:
                return license.getEdition() == null ? null : license.getEdition().getDescription();
            case COLUMN_TYPE:
                return ActionFormatter.formatLicenseType(license.getLicenseType());
            case COLUMN_NUMBER:
                return license.getLicenseNumber();
            case COLUMN_USER_MODEL:
                return LicenseImpl.getUserLicensingModelStr(license.getUserLicenseModel());
            case COLUMN_ISSUE_DATE:
                return license.getIssueDate();
            case COLUMN_EXPIRE_DATE:
                return license.getExpireDate();
            case COLUMN_EXPIRE_GRACE_PERIOD:
                // Values of 0 or below show as empty cells, not as 0.
                return license.getExpireGracePeriod() > 0 ? Integer.valueOf(license.getExpireGracePeriod()) : null;
            case COLUMN_USAGE_LIMIT:
                return license.getUsageLimit() > 0 ? Integer.valueOf(license.getUsageLimit()) : null;
            case COLUMN_USAGE_GRACE_PERIOD:
                return license.getUsageGracePeriod() > 0 ? Integer.valueOf(license.getUsageGracePeriod()) : null;
            default:
                return super.getColumnValue(entity, column);
        }
    }

    protected boolean isNumberColumn(int column) {
        // These three return an Integer or null and are compared as numbers; the other licence
        // columns are compared by their text.
        return column == COLUMN_EXPIRE_GRACE_PERIOD || column == COLUMN_USAGE_LIMIT
            || column == COLUMN_USAGE_GRACE_PERIOD || super.isNumberColumn(column);
    }
}
