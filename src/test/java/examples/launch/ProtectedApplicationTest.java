package examples.launch;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.jp.protection.pub.launch.ProtectionLauncherConfig;
import com.jp.protection.pub.launch.ProtectionLauncherConfigReader;

public class ProtectedApplicationTest
{
    /** The example's launcher configuration ships beside it; the launcher's licence check itself stops at a hidden string. */
    @Test(timeout = 30000)
    public void launcherConfigurationShipsBesideTheApplication() throws Exception
    {
        // launcher.xml is read as a resource beside ProtectedApplication, so it must sit in the
        // same package on the test class path.
        ProtectionLauncherConfig cfg = new ProtectionLauncherConfigReader().read(ProtectedApplication.class, "launcher.xml");
        assertEquals("Protected Example", cfg.getProductInfo().getProductName());
        assertEquals("example.lic", cfg.getLicenseFileName());
    }
}
