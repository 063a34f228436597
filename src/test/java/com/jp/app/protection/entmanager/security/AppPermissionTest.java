/*
 * Checks bit-mask permissions. A permission with all bits set (-1) implies the product-editing bit
 * 4. One holding bits 1 and 2 (value 3) does not imply 4 but does imply 2. An empty set implies
 * nothing.
 */
package com.jp.app.protection.entmanager.security;

import static org.junit.Assert.*;

import java.security.Permissions;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

public class AppPermissionTest {
    @Rule public Timeout timeout = Timeout.seconds(30);

    @Test
    public void productEditingNeedsItsRightBit() {
        Permissions admin = new Permissions();
        admin.add(new AppPermission(-1L));
        admin.setReadOnly();
        Permissions user = new Permissions();
        user.add(new AppPermission(3L));
        user.setReadOnly();
        assertTrue(admin.implies(new AppPermission(4L)));
        assertFalse(user.implies(new AppPermission(4L)));
        assertTrue(user.implies(new AppPermission(2L)));
        assertFalse(new Permissions().implies(new AppPermission(4L)));
    }
}
