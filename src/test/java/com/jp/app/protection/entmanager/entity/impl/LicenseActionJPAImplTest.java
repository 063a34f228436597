/*
 * Checks that licence actions stored as GMT text are shown in local time when read through the
 * entity layer, and that saving an edit to one of them writes every stamp back unchanged. The
 * default zone is set to a fixed zone with daylight saving before the store opens and restored
 * after it closes. Rows are inserted with native SQL so the stored values are exactly the given
 * GMT strings. The entity manager is then cleared so the rows are read fresh.
 */
package com.jp.app.protection.entmanager.entity.impl;

import static org.junit.Assert.*;

import com.jp.app.protection.entmanager.entity.License;
import com.jp.app.protection.entmanager.entity.LicenseAction;
import com.jp.app.protection.entmanager.service.AccountService;
import com.jp.app.protection.entmanager.service.ConnectionService;
import com.jp.app.protection.entmanager.service.LicenseService;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import javax.persistence.EntityManager;

import org.h2.util.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

public class LicenseActionJPAImplTest {
    @Rule public Timeout timeout = Timeout.seconds(30);

    /**
     * Captured when the test object is built, before open changes it, so close can restore the
     * zone that other tests expect.
     */
    TimeZone zone = TimeZone.getDefault();
    ConnectionService store = new ConnectionService();

    @Before
    public void open() {
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        DateTimeUtils.resetCalendar(); // H2 keeps the zone it met first
        store.open("org.h2.Driver", "jdbc:h2:mem:actions" + System.nanoTime(), "sa", null);
    }

    @After
    public void close() {
        store.close();
        TimeZone.setDefault(zone);
        // Reset again after the zone is restored, so later tests do not inherit this test's zone
        // through H2.
        DateTimeUtils.resetCalendar();
    }

    @Test
    public void actionsShowLocalTimeAndStayInGmtWhenEdited() {
        EntityManager em = store.getEntityManager();
        LicenseService licenses = new LicenseService(em);
        ProductJPAImpl product = new ProductJPAImpl("P");
        em.persist(product);
        CustomerJPAImpl customer = new CustomerJPAImpl();
        em.persist(customer);
        License license = (License) licenses.save(licenses.newLicense(product, null));
        // the licensing server writes the actions in GMT; two of them lie next to a DST change
        String[] gmt = {"2024-07-09 23:30:00", "2024-03-31 01:30:00", "2024-10-27 01:30:00"};
        for (int i = 0; i < gmt.length; i++) {
            // The same GMT text, cast, fills TIME_STAMP and ACCESSED_ON, and DATE_STAMP takes its
            // date part; ids follow the array order, 1 to 3.
            em.createNativeQuery("insert into LICENSE_ACTION (ID, ACTION_TYPE, ACTION_RESULT, ACTION_STATUS, TIME_STAMP,"
                + " DATE_STAMP, OPTIONS, ACCESSED_ON, CUSTOMER_ID, LICENSE_ID) values (?1, 0, 1, true, cast(?2 as timestamp),"
                + " cast(cast(?2 as timestamp) as date), 0, cast(?2 as timestamp), ?3, ?4)")
                .setParameter(1, i + 1).setParameter(2, gmt[i]).setParameter(3, customer.getId())
                .setParameter(4, license.getId()).executeUpdate();
        }
        new AccountService(em).saveChanges();
        // Detaching everything makes getActions build its entities from the inserted rows rather
        // than from cached objects.
        em.clear();

        List actions = licenses.getActions(license, customer);
        // Formats in the default zone, which is the fixed local one here. Take 23:30 GMT in
        // summer, two hours behind local time: it shows as 01:30 on the next day, and the date
        // stamp moves to that day too. At the spring change, 01:30 GMT falls after the clocks jump
        // and shows 03:30. At the autumn change it shows 02:30, one hour ahead.
        SimpleDateFormat local = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String[] shown = new String[actions.size()];
        for (int i = 0; i < shown.length; i++) {
            LicenseAction action = (LicenseAction) actions.get(i);
            shown[i] = action.getId() + " " + local.format(action.getTimeStamp()) + " " + local.format(action.getDateStamp());
        }
        // The expected order 2, 1, 3 follows the times, not the ids.
        assertEquals(Arrays.asList("2 2024-03-31 03:30 2024-03-31 00:00", "1 2024-07-10 01:30 2024-07-10 00:00",
            "3 2024-10-27 02:30 2024-10-27 00:00"), Arrays.asList(shown));

        // the "Active" column switches one off; the commit must keep every time stamp in GMT
        ((LicenseAction) actions.get(0)).setActionStatus(false);
        // Reading the columns back cast to varchar checks the stored text itself rather than
        // values converted to the local zone on the way out.
        new AccountService(em).saveChanges();
        List rows = em.createNativeQuery("select cast(TIME_STAMP as varchar), cast(DATE_STAMP as varchar), ACTION_STATUS"
            + " from LICENSE_ACTION order by ID").getResultList();
        assertEquals("[2024-07-09 23:30:00, 2024-07-09, true]", Arrays.toString((Object[]) rows.get(0)));
        // Rows are ordered by ID, and the action switched off was the first one shown, id 2, so
        // only this row turns false.
        assertEquals("[2024-03-31 01:30:00, 2024-03-31, false]", Arrays.toString((Object[]) rows.get(1)));
        assertEquals("[2024-10-27 01:30:00, 2024-10-27, true]", Arrays.toString((Object[]) rows.get(2)));
    }
}
