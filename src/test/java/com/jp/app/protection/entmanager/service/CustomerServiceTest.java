/*
 * Checks that CustomerService filters customers with a GridFilter, using a new in-memory H2
 * database per run. The test persists three customers and lists them unfiltered to learn the first
 * id. It then runs one match-all filter and one match-any filter and compares the last names
 * returned, in order. The ConnectionService field is opened inside the test and closed after it.
 */
package com.jp.app.protection.entmanager.service;

import static org.junit.Assert.*;

import com.jp.app.protection.entmanager.entity.Customer;
import com.jp.app.protection.entmanager.entity.impl.CustomerJPAImpl;

import com.jp.comp.grid.filter.FilterCondition;
import com.jp.comp.grid.filter.FilterOperator;
import com.jp.comp.grid.filter.GridFilter;
import com.jp.comp.grid.filter.GridFilterHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

public class CustomerServiceTest {
    /**
     * Fails the test if it runs longer than 30 seconds.
     */
    @Rule public Timeout timeout = Timeout.seconds(30);

    ConnectionService store = new ConnectionService();

    @After
    public void close() {
        store.close();
    }

    /**
     * Builds one filter condition from a column model index, an operator and a value, so each
     * condition fits on one line.
     */
    static FilterCondition condition(int column, FilterOperator operator, String value) {
        FilterCondition condition = new FilterCondition();
        condition.setColumnModelIndex(column);
        condition.setOperator(operator);
        condition.setValue(value);
        return condition;
    }

    /**
     * Joins the last names in list order through List.toString, as in "[Doe, Roe]", so the
     * assertions check row order as well as content.
     */
    static String names(List rows) {
        List names = new ArrayList();
        for (int i = 0; i < rows.size(); i++) names.add(((Customer) rows.get(i)).getLastName());
        return names.toString();
    }

    @Test
    public void customersPassTheGridFilter() {
        // The nanoTime suffix names a new in-memory database on each run, so no rows from another
        // test are seen.
        store.open("org.h2.Driver", "jdbc:h2:mem:customers" + System.nanoTime(), "sa", null);
        CustomerService customers = new CustomerService(store.getEntityManager());
        String[][] data = {{"Doe", "jd@example.org"}, {"Roe", "rr@example.com"}, {"Poe", "ep@example.org"}};
        for (int i = 0; i < data.length; i++) {
            CustomerJPAImpl customer = new CustomerJPAImpl();
            customer.setLastName(data[i][0]);
            customer.setEmail(data[i][1]);
            store.getEntityManager().persist(customer);
        }
        // An unfiltered list is expected to return all three customers in the order they were
        // persisted.
        List all = customers.list(null);
        assertEquals("[Doe, Roe, Poe]", names(all));
        // Doe's id, as text, is the bound for the "more" condition below.
        String firstId = ((Customer) all.get(0)).getId().toString();

        // With match-all, domain example.org keeps Doe and Poe, and an id above Doe's keeps Roe
        // and Poe, so only Poe passes both.
        GridFilter filter = new GridFilter();
        filter.setMatchAll(true);
        filter.setConditions(Arrays.asList(
            condition(CustomerService.COLUMN_EMAIL_DOMAIN, GridFilterHelper.EQUALS_OPERATOR, "example.org"),
            condition(EntityService.COLUMN_ID, new FilterOperator("more", true), firstId)));
        assertEquals("[Poe]", names(customers.list(filter)));

        // With match-any, last name Doe or domain example.com lets Doe and Roe through, and Poe
        // matches neither condition.
        filter.setMatchAll(false);
        filter.setConditions(Arrays.asList(
            condition(CustomerService.COLUMN_LAST_NAME, GridFilterHelper.EQUALS_OPERATOR, "Doe"),
            condition(CustomerService.COLUMN_EMAIL_DOMAIN, GridFilterHelper.EQUALS_OPERATOR, "example.com")));
        assertEquals("[Doe, Roe]", names(customers.list(filter)));
    }
}
