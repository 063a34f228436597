package com.jp.app.protection.entmanager.gui;

import com.jp.app.protection.entmanager.gui.panel.CustomerListPanel;

/**
 * Shows the customer selected in a customer list in the customer screen.
 */
public class GotoCustomerAction extends NavigationAction {

    static final long serialVersionUID = 1L;

    public GotoCustomerAction(CustomerListPanel panel) {
        super(panel, "Go to customer");
    }

    /**
     * The customer screen's id equals CustomerListPanel.PANEL_ID.
     */
    protected int getScreenId() {
        return MainFrame.CUSTOMER_SCREEN;
    }

    /**
     * fSource has to be a CustomerListPanel, or this cast throws ClassCastException.
     */
    protected Object getTarget() {
        return ((CustomerListPanel) fSource).getSelectedCustomer();
    }
}
