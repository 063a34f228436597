// Example: the part a licence-protected application plays. Its main reads the launcher configuration shipped
// beside it (launcher.xml, as JarLauncherConfigWriter writes it) through ProtectionLauncher, which checks the
// licence, and reports the licence state it gets. It makes no key and passes no check.
// Start: mvn -q compile exec:java -Dexec.mainClass=examples.launch.ProtectedApplication
package examples.launch;

import com.jp.protection.pub.launch.ProtectionLauncher;
import com.jp.protection.pub.launch.ProtectionLauncherConfigReader;

public class ProtectedApplication
{
    public static void main(String[] args) throws Exception
    {
        // The class and the file name together tell ProtectionLauncher where to find the
        // configuration, so launcher.xml has to ship beside this class.
        ProtectionLauncher launcher = ProtectionLauncher.getProtectionLauncher(
                new ProtectionLauncherConfigReader(), ProtectedApplication.class, "launcher.xml");
        // The result only picks the word printed below. The application goes on to exit normally
        // either way.
        boolean valid = launcher.checkLicense(false);
        System.out.println(launcher.getProductInfo().getProductName() + ": licence " + (valid ? "valid" : "not valid"));
    }
}
