/*
 * Keeps a Swing list of the customers carried by CustomerHolder events on the frame's event
 * manager, adding each new one and selecting it. Each row is drawn as the customer's name and
 * company. A double click passes the selected customer to MainFrame.showEntity, which activates
 * the customer screen and selects the entry there. updateNode redraws a listed customer after it
 * changes.
 */
package com.jp.app.protection.entmanager.gui;

import com.jp.app.protection.entmanager.entity.Customer;
import com.jp.app.protection.entmanager.gui.model.CustomerHolder;

import dev.kit.appshell.EventManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The customers met in this session: those selected in the customer list and
 * those added there. A double click shows a customer in the customer list.
 */
public class CustomerNavigator extends JPanel implements EventManager.Listener {

    /**
     * Holds the customers; contains and indexOf match entries by their equals.
     */
    protected DefaultListModel fNodes = new DefaultListModel();
    protected JList fList = new JList(fNodes);
    protected MainFrame fFrame;

    static final long serialVersionUID = 1L;

    public CustomerNavigator(MainFrame frame) {
        super(new BorderLayout());
        fFrame = frame;
        setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        setPreferredSize(new Dimension(180, 100));
        JLabel title = new JLabel("Customers");
        title.setLabelFor(fList);
        add(title, BorderLayout.NORTH);
        add(new JScrollPane(fList), BorderLayout.CENTER);
        // The renderer casts every element to Customer, so only customers may be put in the model.
        fList.setCellRenderer(new DefaultListCellRenderer() {
            static final long serialVersionUID = 1L;

            public Component getListCellRendererComponent(JList list, Object value, int index,
                    boolean isSelected, boolean cellHasFocus) {
                return super.getListCellRendererComponent(list, textOf((Customer) value), index, isSelected, cellHasFocus);
            }
        });
        fList.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // Two clicks with nothing selected do nothing.
                if (e.getClickCount() == 2 && fList.getSelectedValue() != null)
                    fFrame.showEntity(MainFrame.CUSTOMER_SCREEN, fList.getSelectedValue());
            }
        });
    }

    /**
     * Joins the first and last name with a space and appends the company in brackets, skipping
     * null parts. For example, "Ann", "Lee", "Acme" gives "Ann Lee (Acme)", and all three null
     * give an empty text.
     */
    protected static String textOf(Customer customer) {
        String name = (customer.getFirstName() == null ? "" : customer.getFirstName() + " ")
            + (customer.getLastName() == null ? "" : customer.getLastName());
        return customer.getCompany() == null ? name : name + " (" + customer.getCompany() + ")";
    }

    /**
     * Adds the customer, unless it is there already, and selects it.
     */
    public void addNode(Object customer) {
        if (!fNodes.contains(customer))
            fNodes.addElement(customer);
        // Selecting with scrolling brings the entry into view even when it was already listed.
        fList.setSelectedValue(customer, true);
    }

    /**
     * Shows the changed customer anew.
     */
    public void updateNode(Customer customer) {
        int index = fNodes.indexOf(customer);
        if (index != -1)
            fNodes.set(index, customer);
    }

    public void eventFired(Object source, Object event) {
        if (event instanceof CustomerHolder && ((CustomerHolder) event).getCustomers() != null) {
            Customer[] customers = ((CustomerHolder) event).getCustomers();
            // Adding the customers one by one leaves the last customer of the event selected.
            for (int i = 0; i < customers.length; i++)
                addNode(customers[i]);
        }
    }
}
