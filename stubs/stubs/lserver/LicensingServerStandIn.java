// Stand-in for the licensing server's RMI service (RemoteLicensingManager and its RemoteLicensingService
// sessions), which cannot be had: it REFUSES every request (status 3, no license available).
// Listens on the loopback address only, at the port of the setting stubs.lserver.port (default 1099), and
// binds the manager under the client's own RmiLicensingServiceProvider.lookupFormat.
// Start: java -Dstubs.lserver.port=1099 -cp target/classes:<dependencies> stubs.lserver.LicensingServerStandIn
// Clients: -Dcom.jp.protection.lserver.servers=127.0.0.1:1099
package stubs.lserver;

import com.jp.protection.pub.pro.lserver.LicenseData;
import com.jp.protection.pub.pro.lserver.LicensingServiceResult;
import com.jp.protection.pub.pro.lserver.LicensingServiceResultImpl;
import com.jp.protection.pub.pro.lserver.rmi.RemoteLicensingManager;
import com.jp.protection.pub.pro.lserver.rmi.RemoteLicensingService;
import com.jp.protection.pub.pro.lserver.rmi.RmiLicensingServiceProvider;

import java.io.IOException;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class LicensingServerStandIn implements RemoteLicensingManager {

    public static final String PORT_PROPERTY = "stubs.lserver.port";

    static final String REFUSAL = "Licensing server stand-in: no license available";

    /** Lease of a session in milliseconds. */
    static final long TIMEOUT = 60000;

    /** Opens the server sockets on the loopback address only. */
    static class LoopbackSocketFactory implements RMIServerSocketFactory, Serializable {
        public ServerSocket createServerSocket(int port) throws IOException {
            return new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        }

        public boolean equals(Object o) {
            return o instanceof LoopbackSocketFactory;
        }

        public int hashCode() {
            return LoopbackSocketFactory.class.hashCode();
        }
    }

    static final RMIServerSocketFactory LOOPBACK = new LoopbackSocketFactory();

    /** One client session: refuses every request. */
    static class Session implements RemoteLicensingService {
        final String ticket = UUID.randomUUID().toString();

        public LicensingServiceResult canLockLicense(LicenseData.Request request, Map properties) {
            return new LicensingServiceResultImpl(3, REFUSAL, null);
        }

        public LicensingServiceResult confirmLicenseLock(String licenseUID, Map properties) {
            return new LicensingServiceResultImpl(3, REFUSAL, null);
        }

        public LicensingServiceResult.LicenseResult getLicense(LicenseData.Request request, Map properties, int flags) {
            return new LicensingServiceResultImpl.LicenseResultImpl(3, REFUSAL, null);
        }

        public String getTicket() {
            return ticket;
        }

        public long getTimeout() {
            return TIMEOUT;
        }

        public LicensingServiceResult lockLicense(LicenseData.Request request, Map properties) {
            return new LicensingServiceResultImpl(3, REFUSAL, null);
        }

        public LicensingServiceResult unlockLicense(String licenseUID, Map properties) {
            return new LicensingServiceResultImpl(3, REFUSAL, null);
        }
    }

    protected final Map sessions = new HashMap();

    public synchronized RemoteLicensingService createLicensingService(Map clientProperties) throws RemoteException {
        Session session = new Session();
        RemoteLicensingService stub = (RemoteLicensingService) UnicastRemoteObject.exportObject(session, 0, null, LOOPBACK);
        sessions.put(session.ticket, session);
        return stub;
    }

    public synchronized void releaseLicensingService(String ticket) throws RemoteException {
        Session session = (Session) sessions.remove(ticket);
        if (session != null) {
            UnicastRemoteObject.unexportObject(session, true);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.getInteger(PORT_PROPERTY, 1099).intValue();
        String host = InetAddress.getLoopbackAddress().getHostAddress();
        if (System.getProperty("java.rmi.server.hostname") == null) {
            System.setProperty("java.rmi.server.hostname", host);
        }
        String address = host + ":" + port;

        LocateRegistry.createRegistry(port, null, LOOPBACK);
        LicensingServerStandIn manager = new LicensingServerStandIn();
        RemoteLicensingManager stub = (RemoteLicensingManager) UnicastRemoteObject.exportObject(manager, 0, null, LOOPBACK);
        String url = RmiLicensingServiceProvider.lookupFormat.format(new Object[] { address });
        try {
            Naming.rebind(url, stub);
        } catch (Exception e) {
            // the client's lookup format is a hidden string: if it names no object, nothing can be bound
            System.err.println("Licensing server stand-in: cannot bind the manager under the client's lookup URL \""
                    + url + "\": " + e);
            System.exit(1);
        }
        System.out.println("Licensing server stand-in (refuses every request) bound at " + url);
    }
}
