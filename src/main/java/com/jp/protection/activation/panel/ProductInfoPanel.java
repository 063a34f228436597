package com.jp.protection.activation.panel;

import com.jp.protection.activation.base.AboutPanel;

/**
 * Product information page of the licence activation dialog: the product,
 * copyright and support links; Next goes to its next page.
 */
public class ProductInfoPanel extends AboutPanel {

   public ProductInfoPanel() {
      // The page is named after its class, like the other pages here.
      this.setName(ProductInfoPanel.class.getName());
   }
}
