/*
 * Supplies customers to the grids and evaluates their filter. list reads every customer ordered by
 * id and passes them through EntityService.filter, which asks getColumnValue for each cell the
 * filter tests. The column constants are the grids' model indices, so a value here must match the
 * grid's column at that index. Indices 13 to 18 and any unknown index fall through to the base
 * class. The base class answers only column 0 with the id, and null for everything else.
 */
package com.jp.app.protection.entmanager.service;

import com.jp.app.protection.entmanager.entity.Customer;
import com.jp.app.protection.entmanager.entity.impl.CustomerJPAImpl;
import com.jp.app.protection.entmanager.util.ActionFormatter;

import com.jp.comp.grid.filter.GridFilter;

import java.util.List;

import javax.persistence.EntityManager;

/**
 * The customers.
 */
public class CustomerService extends EntityService {

    // model indices of the customer columns of the grids (AbstractGridViewPane)
    public static final int COLUMN_FIRST_NAME = 1;
    public static final int COLUMN_LAST_NAME = 2;
    public static final int COLUMN_COMPANY = 3;
    public static final int COLUMN_EMAIL_USER = 4;
    public static final int COLUMN_EMAIL_DOMAIN = 5;
    public static final int COLUMN_PHONE = 6;
    public static final int COLUMN_ADDRESS = 7;
    public static final int COLUMN_CITY = 8;
    public static final int COLUMN_STATE = 9;
    public static final int COLUMN_ZIP = 10;
    public static final int COLUMN_COUNTRY = 11;
    public static final int COLUMN_CONTACT_ME = 12;
    /**
     * Title is 19, past indices 13 to 18, which this service leaves to the base class and so to
     * null.
     */
    public static final int COLUMN_TITLE = 19;

    public CustomerService(EntityManager entityManager) {
        super(entityManager);
    }

    /**
     * @param filter the grid filter, or null for all customers
     * @return the customers that pass the filter
     */
    public List list(GridFilter filter) {
        // The whole table is read and filtered in memory, so the filter sees exactly the values
        // getColumnValue returns. A null filter returns the queried list itself.
        return filter(query("select c from CustomerJPAImpl c order by c.id", new Object[0]), filter);
    }

    /**
     * Reads a customer again before it is edited.
     *
     * @return the customer with the id, or null when there is none
     */
    public Object load(Object entity, Object id) {
        // The entity argument is not used. The customer is found by id and refreshed, so any edits
        // pending on it in the unit of work are replaced by the stored values.
        return reread(CustomerJPAImpl.class, id);
    }

    protected Object getColumnValue(Object entity, int column) {
        Customer customer = (Customer) entity;
        switch (column) {
            case COLUMN_FIRST_NAME:
                return customer.getFirstName();
            case COLUMN_LAST_NAME:
                return customer.getLastName();
            case COLUMN_COMPANY:
                return customer.getCompany();
            case COLUMN_EMAIL_USER:
                // The user part is derived from the full address by ActionFormatter, while the
                // domain comes from the customer's own getter.
                return ActionFormatter.getEmailUser(customer.getEmail());
            case COLUMN_EMAIL_DOMAIN:
                return customer.getEmailDomain();
            case COLUMN_PHONE:
                return customer.getPhone();
            case COLUMN_ADDRESS:
                return customer.getAddress();
            case COLUMN_CITY:
                return customer.getCity();
            case COLUMN_STATE:
                return customer.getState();
            case COLUMN_ZIP:
                return customer.getZip();
            case COLUMN_COUNTRY:
                return customer.getCountry();
            case COLUMN_CONTACT_ME:
                // The flag is boxed so the filter sees an object value like every other column.
                return Boolean.valueOf(customer.getContactMe());
            case COLUMN_TITLE:
                return customer.getTitle();
            default:
                // Column 0 gives the id, which the base class also treats as its only number
                // column; any other index gives null.
                return super.getColumnValue(entity, column);
        }
    }
}
