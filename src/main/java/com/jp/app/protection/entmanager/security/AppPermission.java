package com.jp.app.protection.entmanager.security;

import java.security.Permission;

/**
 * A permission of the application, as a mask of rights: it implies every permission whose
 * rights are all among its own.
 */
public class AppPermission extends Permission {
    private static final long serialVersionUID = 1L;

    protected long mask;

    public AppPermission(long mask) {
        // The permission's name is the mask in hex; for example, mask 0x1f gives the name "1f".
        super(Long.toHexString(mask));
        this.mask = mask;
    }

    public boolean implies(Permission permission) {
        // Implied when the other has no bit outside this mask: mask 0b0111 implies 0b0101 but not
        // 0b1001. Mask 0 is implied by every AppPermission.
        return permission instanceof AppPermission
            && (((AppPermission) permission).mask & ~mask) == 0;
    }

    public boolean equals(Object object) {
        return object instanceof AppPermission && ((AppPermission) object).mask == mask;
    }

    public int hashCode() {
        return Long.hashCode(mask);
    }

    /** The rights are the mask; there are no separate actions. */
    public String getActions() {
        return "";
    }
}
