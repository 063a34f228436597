/*
 * Holds an array of customers and normalises an empty array to null, so callers need only a null
 * check. The List constructor copies the list into a typed array. When BasicAction.controlFlag is
 * set, it also inverts the shared NamedValue.flagSet.
 */
package com.jp.app.protection.entmanager.gui.model;

import com.jp.app.protection.entmanager.entity.Customer;

import dev.gui.actions.BasicAction;

import java.util.List;

public class CustomerHolder {

    protected Customer[] customers;

    public CustomerHolder() {
    }

    public  CustomerHolder(Customer[] customers) {
        setCustomers(customers);
    }

    public CustomerHolder(List customers) {
        boolean flag = NamedValue.flagSet;
        // toArray with a presized Customer array copies the elements in list order; an element
        // that is not a Customer fails with ArrayStoreException.
        setCustomers((Customer[])customers.toArray(new Customer[customers.size()]));
        // flag was read before the copy, and setCustomers leaves flagSet alone, so this toggles
        // the current value.
        if (BasicAction.controlFlag) {
            NamedValue.flagSet = !flag;
        }
    }

    /**
     * Returns the stored array itself, or null when nothing or an empty array was set.
     */
    public Customer[] getCustomers() {
        return customers;
    }

    // An empty array is stored as null
    public void setCustomers(Customer[] customers) {
        this.customers = customers;
        if (this.customers != null && this.customers.length == 0) {
            this.customers = null;
        }
    }
}
