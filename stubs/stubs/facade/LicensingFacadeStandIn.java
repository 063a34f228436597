// Stand-in for the licensing facade's SOAP web service (ws.LicensingFacadeWS_Proxy, client types in
// com.jp.protection.pub.pro.integration.ws.gen), which cannot be had: it REFUSES every
// license request (result 0, no license). Served by Axis 1.4's SimpleAxisServer on the loopback address only,
// at the port of the setting stubs.facade.port (default 8080), path /axis/services/LicensingFacade.
// Start: java -Dstubs.facade.port=8080 -cp target/classes:<dependencies> stubs.facade.LicensingFacadeStandIn
// Clients: -Dcom.jp.protection.integration.facade.url=http://127.0.0.1:8080/axis/services/LicensingFacade
package stubs.facade;

import com.jp.protection.pub.pro.integration.LicenseDescr;
import com.jp.protection.pub.pro.integration.LicenseInfo;
import com.jp.protection.pub.pro.integration.ws.LicensingFacadeResultWS_Proxy;
import com.jp.protection.pub.pro.integration.ws.LicensingFacadeWS_Proxy;

import dev.model.Customer;

import java.io.ByteArrayInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Map;

import org.apache.axis.configuration.FileProvider;
import org.apache.axis.transport.http.SimpleAxisServer;

// Only constant strings are concatenated in this class: Axis 1.4 reads its bytecode for the parameter names
// and cannot read the invokedynamic entries that other string concatenation compiles to.
public class LicensingFacadeStandIn implements LicensingFacadeWS_Proxy {

    public static final String PORT_PROPERTY = "stubs.facade.port";

    static final String REFUSAL = "Licensing facade stand-in: no license issued";

    static final String VERSION = "stand-in";

    /** Deploys this class as the LicensingFacade service, with the bean types of the WSDL. */
    static final String WSDD =
        "<deployment xmlns='http://xml.apache.org/axis/wsdd/' xmlns:java='http://xml.apache.org/axis/wsdd/providers/java'"
        + " xmlns:lf='urn:LicensingFacade'>"
        + "<service name='LicensingFacade' provider='java:RPC' style='rpc' use='encoded'>"
        + "<namespace>urn:LicensingFacade</namespace>"
        + "<parameter name='className' value='stubs.facade.LicensingFacadeStandIn'/>"
        + "<parameter name='allowedMethods' value='getLicense activateLicense deactivateLicense getVersion'/>"
        + "<beanMapping qname='lf:LicenseDescr' languageSpecificType='java:com.jp.protection.pub.pro.integration.LicenseDescr'/>"
        + "<beanMapping qname='lf:LicenseInfo' languageSpecificType='java:com.jp.protection.pub.pro.integration.LicenseInfo'/>"
        + "<beanMapping qname='lf:Customer' languageSpecificType='java:dev.model.Customer'/>"
        + "<beanMapping qname='lf:LicensingFacadeResultWS_Proxy'"
        + " languageSpecificType='java:com.jp.protection.pub.pro.integration.ws.LicensingFacadeResultWS_Proxy'/>"
        + "</service>"
        + "</deployment>";

    protected LicensingFacadeResultWS_Proxy refuse() {
        return new LicensingFacadeResultWS_Proxy(0, null, REFUSAL, 1);
    }

    public LicensingFacadeResultWS_Proxy getLicense(LicenseDescr request, Customer user, String clientLogin, String clientPassword, Map params) {
        return refuse();
    }

    public LicensingFacadeResultWS_Proxy getLicense(String request, Customer user, String clientLogin, String clientPassword, Map params) {
        return refuse();
    }

    public LicensingFacadeResultWS_Proxy getLicense(LicenseInfo request, Customer user, String clientLogin, String clientPassword, Map params) {
        return refuse();
    }

    public LicensingFacadeResultWS_Proxy activateLicense(byte[] request, Customer user, String clientData, String clientLogin, String clientPassword, Map params) {
        return refuse();
    }

    public LicensingFacadeResultWS_Proxy deactivateLicense(byte[] request, String clientData, String clientLogin, String clientPassword, Map params) {
        return refuse();
    }

    public String getVersion() {
        return VERSION;
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.getInteger(PORT_PROPERTY, 8080).intValue();
        SimpleAxisServer server = new SimpleAxisServer();
        server.setServerSocket(new ServerSocket(port, 50, InetAddress.getLoopbackAddress()));
        server.setMyConfig(new FileProvider(new ByteArrayInputStream(WSDD.getBytes("UTF-8"))));
        server.start();
        System.out.println(new StringBuffer("Licensing facade stand-in (refuses every request) at http://")
                .append(InetAddress.getLoopbackAddress().getHostAddress()).append(':').append(port)
                .append("/axis/services/LicensingFacade"));
    }
}
