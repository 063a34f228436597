/*
 * Callback interface that receives GridViewEvent notifications.
 */
package com.jp.comp.grid.panel;

import java.util.EventListener;

public interface GridViewEventListener extends EventListener {
   public void eventOccurred(GridViewEvent evt);
}
