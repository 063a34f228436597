/*
 * Lists the licence action types that ActionFormatter can name, one combo item per action code.
 */
package com.jp.app.protection.entmanager.gui.comp;

import com.jp.app.protection.entmanager.util.ActionFormatter;

/**
 * Choice of a licence action type.
 */
public class ActionTypeBox extends CodeComboBox {

    static final long serialVersionUID = 1L;

    protected String formatCode(int code) {
        return ActionFormatter.formatActionType(code);
    }
}
