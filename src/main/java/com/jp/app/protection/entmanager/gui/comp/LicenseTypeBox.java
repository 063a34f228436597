/*
 * Lists the licence types that ActionFormatter can name, one combo item per licence type code.
 */
package com.jp.app.protection.entmanager.gui.comp;

import com.jp.app.protection.entmanager.util.ActionFormatter;

/**
 * Choice of a licence type.
 */
public class LicenseTypeBox extends CodeComboBox {

    static final long serialVersionUID = 1L;

    protected String formatCode(int code) {
        return ActionFormatter.formatLicenseType(code);
    }
}
