/**
 * LicensingFacadeSoapBindingStub.java
 *
 * The Axis 1.4 client stub of the LicensingFacade service (LicensingFacade.wsdl, rpc/encoded): one operation
 * description per port type method; the bean types are registered with the call on the first call.
 */

package com.jp.protection.pub.pro.integration.ws.gen;

public class LicensingFacadeSoapBindingStub extends org.apache.axis.client.Stub implements com.jp.protection.pub.pro.integration.ws.gen.LicensingFacade_PortType {
    /**
     * Namespace of the operation names sent in each request and of the XML types that the bean
     * classes are registered under.
     */
    static final java.lang.String NS = "urn:LicensingFacade";

    /**
     * XML types of the parameters and return values: STRING comes from the SOAP encoding
     * namespace, BYTES is the XML Schema base64Binary type that byte arrays are sent as, and MAP
     * is the Axis Map type used for the HashMap params argument.
     */
    static final javax.xml.namespace.QName STRING = new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string");
    static final javax.xml.namespace.QName BYTES = new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "base64Binary");
    static final javax.xml.namespace.QName MAP = new javax.xml.namespace.QName("http://xml.apache.org/xml-soap", "Map");
    /**
     * CUSTOMER types the user argument, and RESULT types the answer of every operation except
     * getVersion.
     */
    static final javax.xml.namespace.QName CUSTOMER = new javax.xml.namespace.QName(NS, "Customer");
    static final javax.xml.namespace.QName RESULT = new javax.xml.namespace.QName(NS, "LicensingFacadeResultWS_Proxy");

    /** The bean types of the WSDL; each one's XML type has its simple name. */
    static final java.lang.Class[] beanClasses = { Customer.class, LicenseDescr.class, LicenseInfo.class, LicensingFacadeResultWS_Proxy.class };

    /**
     * Operation descriptions indexed by position: the public methods pass the fixed indices 0 to 5
     * to invoke, so the entries must keep this order. The three getLicense entries share a name
     * and differ only in the XML type of the request parameter, which tells the overloads apart on
     * the wire.
     */
    static org.apache.axis.description.OperationDesc [] _operations = {
        operation("getLicense", new org.apache.axis.description.ParameterDesc[] {
            in("request", new javax.xml.namespace.QName(NS, "LicenseDescr"), LicenseDescr.class), in("user", CUSTOMER, Customer.class),
            in("clientLogin", STRING, java.lang.String.class), in("clientPassword", STRING, java.lang.String.class), in("params", MAP, java.util.HashMap.class) },
            RESULT, LicensingFacadeResultWS_Proxy.class),
        operation("getLicense", new org.apache.axis.description.ParameterDesc[] {
            in("request", STRING, java.lang.String.class), in("user", CUSTOMER, Customer.class),
            in("clientLogin", STRING, java.lang.String.class), in("clientPassword", STRING, java.lang.String.class), in("params", MAP, java.util.HashMap.class) },
            RESULT, LicensingFacadeResultWS_Proxy.class),
        operation("getLicense", new org.apache.axis.description.ParameterDesc[] {
            in("request", new javax.xml.namespace.QName(NS, "LicenseInfo"), LicenseInfo.class), in("user", CUSTOMER, Customer.class),
            in("clientLogin", STRING, java.lang.String.class), in("clientPassword", STRING, java.lang.String.class), in("params", MAP, java.util.HashMap.class) },
            RESULT, LicensingFacadeResultWS_Proxy.class),
        operation("activateLicense", new org.apache.axis.description.ParameterDesc[] {
            in("request", BYTES, byte[].class), in("user", CUSTOMER, Customer.class), in("clientData", STRING, java.lang.String.class),
            in("clientLogin", STRING, java.lang.String.class), in("clientPassword", STRING, java.lang.String.class), in("params", MAP, java.util.HashMap.class) },
            RESULT, LicensingFacadeResultWS_Proxy.class),
        operation("deactivateLicense", new org.apache.axis.description.ParameterDesc[] {
            in("request", BYTES, byte[].class), in("clientData", STRING, java.lang.String.class),
            in("clientLogin", STRING, java.lang.String.class), in("clientPassword", STRING, java.lang.String.class), in("params", MAP, java.util.HashMap.class) },
            RESULT, LicensingFacadeResultWS_Proxy.class),
        operation("getVersion", new org.apache.axis.description.ParameterDesc[0], STRING, java.lang.String.class)
    };

    /**
     * Builds an input parameter whose element name has no namespace and which travels in the SOAP
     * body rather than in a header.
     */
    private static org.apache.axis.description.ParameterDesc in(java.lang.String name, javax.xml.namespace.QName type, java.lang.Class cls) {
        return new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", name), org.apache.axis.description.ParameterDesc.IN, type, cls, false, false);
    }

    /**
     * Builds an rpc/encoded operation description whose return element is the operation name plus
     * Return; for example, getVersion answers in getVersionReturn.
     */
    private static org.apache.axis.description.OperationDesc operation(java.lang.String name, org.apache.axis.description.ParameterDesc[] params, javax.xml.namespace.QName returnType, java.lang.Class returnClass) {
        org.apache.axis.description.OperationDesc oper = new org.apache.axis.description.OperationDesc();
        oper.setName(name);
        // Parameters are added in array order, which fixes the position each argument must take in
        // the array given to invoke.
        for (int i = 0; i < params.length; i++) {
            oper.addParameter(params[i]);
        }
        oper.setReturnType(returnType);
        oper.setReturnClass(returnClass);
        oper.setReturnQName(new javax.xml.namespace.QName("", name + "Return"));
        oper.setStyle(org.apache.axis.constants.Style.RPC);
        oper.setUse(org.apache.axis.constants.Use.ENCODED);
        return oper;
    }

    /**
     * Keeps the service and the endpoint for later calls. The service must be an Axis client
     * Service, because the type mapping version is set on it through a cast. A null endpoint is
     * accepted here, but then every invoke fails.
     */
    public LicensingFacadeSoapBindingStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.service = service;
        ((org.apache.axis.client.Service)super.service).setTypeMappingVersion("1.2");
        super.cachedEndpoint = endpointURL;
    }

    /**
     * Makes a fresh Call for each request and copies onto it the settings cached in the stub:
     * session handling, credentials, endpoint, timeout, port name and every custom property. A
     * setting changed on the stub therefore takes effect from the next call.
     */
    protected org.apache.axis.client.Call createCall() throws java.rmi.RemoteException {
        try {
            org.apache.axis.client.Call _call = super._createCall();
            if (super.maintainSessionSet) {
                _call.setMaintainSession(super.maintainSession);
            }
            if (super.cachedUsername != null) {
                _call.setUsername(super.cachedUsername);
            }
            if (super.cachedPassword != null) {
                _call.setPassword(super.cachedPassword);
            }
            if (super.cachedEndpoint != null) {
                _call.setTargetEndpointAddress(super.cachedEndpoint);
            }
            if (super.cachedTimeout != null) {
                _call.setTimeout(super.cachedTimeout);
            }
            if (super.cachedPortName != null) {
                _call.setPortName(super.cachedPortName);
            }
            java.util.Enumeration keys = super.cachedProperties.keys();
            while (keys.hasMoreElements()) {
                java.lang.String key = (java.lang.String) keys.nextElement();
                _call.setProperty(key, super.cachedProperties.get(key));
            }
            // The type mappings are registered in the TypeMappingRegistry of the service,
            // so the first call registers them for all calls.
            synchronized (this) {
                // The check and the registration run under the stub's lock, so two threads making
                // their first call cannot both register, and later calls skip this block.
                if (firstCall()) {
                    // must set encoding style before registering serializers
                    _call.setSOAPVersion(org.apache.axis.soap.SOAPConstants.SOAP11_CONSTANTS);
                    _call.setEncodingStyle(org.apache.axis.Constants.URI_SOAP11_ENC);
                    for (int i = 0; i < beanClasses.length; ++i) {
                        // Each bean class is mapped to an XML type with the same simple name in
                        // NS, for example Customer to {urn:LicensingFacade}Customer, and Axis bean
                        // serializers handle its properties.
                        _call.registerTypeMapping(beanClasses[i], new javax.xml.namespace.QName(NS, beanClasses[i].getSimpleName()),
                                org.apache.axis.encoding.ser.BeanSerializerFactory.class, org.apache.axis.encoding.ser.BeanDeserializerFactory.class, false);
                    }
                }
            }
            return _call;
        }
        catch (java.lang.Throwable _t) {
            // Any failure while building the call, checked or not, is wrapped in an AxisFault, so
            // callers only see a RemoteException.
            throw new org.apache.axis.AxisFault("Failure trying to get the Call object", _t);
        }
    }

    /**
     * Calls an operation of _operations and returns its answer as the operation's return class.
     */
    protected java.lang.Object invoke(int operation, java.lang.Object[] args) throws java.rmi.RemoteException {
        // Fails before building a call when the stub holds no endpoint, for example when it was
        // created with a null URL.
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        org.apache.axis.client.Call _call = createCall();
        // The description sets the parameter types and the return class. The operation name is
        // then qualified with NS, so index 5 gives {urn:LicensingFacade}getVersion. An empty
        // SOAPAction header is still sent.
        _call.setOperation(_operations[operation]);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setSOAPVersion(org.apache.axis.soap.SOAPConstants.SOAP11_CONSTANTS);
        _call.setOperationName(new javax.xml.namespace.QName(NS, _operations[operation].getName()));

        setRequestHeaders(_call);
        setAttachments(_call);
        // The args array must match the parameter descriptions of the chosen operation in count
        // and in order.
        java.lang.Object _resp = _call.invoke(args);

        // A RemoteException handed back as the response, rather than thrown, is rethrown here so
        // that the caller receives it as an exception.
        if (_resp instanceof java.rmi.RemoteException) {
            throw (java.rmi.RemoteException)_resp;
        }
        extractAttachments(_call);
        java.lang.Class type = _operations[operation].getReturnClass();
        // A null answer, or one already of the operation's return class, is returned unchanged.
        // Anything else goes through Axis type conversion to that class before the public method
        // casts it.
        return (_resp == null || type.isInstance(_resp) ? _resp : org.apache.axis.utils.JavaUtils.convert(_resp, type));
    }

    public com.jp.protection.pub.pro.integration.ws.gen.LicensingFacadeResultWS_Proxy getLicense(com.jp.protection.pub.pro.integration.ws.gen.LicenseDescr request, com.jp.protection.pub.pro.integration.ws.gen.Customer user, java.lang.String clientLogin, java.lang.String clientPassword, java.util.HashMap params) throws java.rmi.RemoteException {
        // Index 0 is the overload whose request is a LicenseDescr bean.
        return (com.jp.protection.pub.pro.integration.ws.gen.LicensingFacadeResultWS_Proxy) invoke(0, new java.lang.Object[] {request, user, clientLogin, clientPassword, params});
    }

    public com.jp.protection.pub.pro.integration.ws.gen.LicensingFacadeResultWS_Proxy getLicense(java.lang.String request, com.jp.protection.pub.pro.integration.ws.gen.Customer user, java.lang.String clientLogin, java.lang.String clientPassword, java.util.HashMap params) throws java.rmi.RemoteException {
        // Index 1 sends the request as a plain string.
        return (com.jp.protection.pub.pro.integration.ws.gen.LicensingFacadeResultWS_Proxy) invoke(1, new java.lang.Object[] {request, user, clientLogin, clientPassword, params});
    }

    public com.jp.protection.pub.pro.integration.ws.gen.LicensingFacadeResultWS_Proxy getLicense(com.jp.protection.pub.pro.integration.ws.gen.LicenseInfo request, com.jp.protection.pub.pro.integration.ws.gen.Customer user, java.lang.String clientLogin, java.lang.String clientPassword, java.util.HashMap params) throws java.rmi.RemoteException {
        // Index 2 takes a LicenseInfo bean as the request.
        return (com.jp.protection.pub.pro.integration.ws.gen.LicensingFacadeResultWS_Proxy) invoke(2, new java.lang.Object[] {request, user, clientLogin, clientPassword, params});
    }

    public com.jp.protection.pub.pro.integration.ws.gen.LicensingFacadeResultWS_Proxy activateLicense(byte[] request, com.jp.protection.pub.pro.integration.ws.gen.Customer user, java.lang.String clientData, java.lang.String clientLogin, java.lang.String clientPassword, java.util.HashMap params) throws java.rmi.RemoteException {
        // Index 3 sends the request bytes as base64, followed by the user, the client data and the
        // credentials.
        return (com.jp.protection.pub.pro.integration.ws.gen.LicensingFacadeResultWS_Proxy) invoke(3, new java.lang.Object[] {request, user, clientData, clientLogin, clientPassword, params});
    }

    public com.jp.protection.pub.pro.integration.ws.gen.LicensingFacadeResultWS_Proxy deactivateLicense(byte[] request, java.lang.String clientData, java.lang.String clientLogin, java.lang.String clientPassword, java.util.HashMap params) throws java.rmi.RemoteException {
        // Index 4 sends no user, unlike activation, so its array has five elements.
        return (com.jp.protection.pub.pro.integration.ws.gen.LicensingFacadeResultWS_Proxy) invoke(4, new java.lang.Object[] {request, clientData, clientLogin, clientPassword, params});
    }

    public java.lang.String getVersion() throws java.rmi.RemoteException {
        // Index 5 takes no arguments and returns the server's answer as a String.
        return (java.lang.String) invoke(5, new java.lang.Object[] {});
    }

}
