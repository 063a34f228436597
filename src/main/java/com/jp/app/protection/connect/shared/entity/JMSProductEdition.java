/*
 * Describes one product edition as a serializable bean with an id, a description and a deleted
 * flag. The three-argument constructor sets these through the setters. When the shared
 * BasicAction.toggled flag is set, it also adds one to JMSLicenseAction.counter.
 */
package com.jp.app.protection.connect.shared.entity;

import dev.gui.actions.BasicAction;

import java.io.Serializable;

public class JMSProductEdition implements Serializable {
   protected String fId;
   protected String fDescription;

   protected boolean fDeleted;
   static final long serialVersionUID = 3125545680947309058L;

   /**
    * Leaves the id and description null and the deleted flag false.
    */
   public JMSProductEdition() {
   }

   public JMSProductEdition(String id, String description, boolean deleted) {
      int counterValue = JMSLicenseAction.counter;
      setId(id);
      setDescription(description);
      setDeleted(deleted);
      if (BasicAction.toggled) {
         counterValue++;
         JMSLicenseAction.counter = counterValue;
      }
   }

   public boolean isDeleted() {
      return fDeleted;
   }

   public void setDeleted(boolean deleted) {
      fDeleted = deleted;
   }

   public String getDescription() {
      return fDescription;
   }

   public void setDescription(String description) {
      fDescription = description;
   }

   public String getId() {
      return fId;
   }

   public void setId(String id) {
      fId = id;
   }
}
