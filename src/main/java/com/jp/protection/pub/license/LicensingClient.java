package com.jp.protection.pub.license;

import com.jp.protection.pub.License;
import com.jp.protection.pub.LicenseImpl;
import com.jp.protection.pub.LicenseReader;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.pro.lserver.AbstractLicensingServiceProvider;
import com.jp.protection.pub.pro.lserver.LicenseData;
import com.jp.protection.pub.pro.lserver.LicenseDataImpl;
import com.jp.protection.pub.pro.lserver.LicenseResponse;
import com.jp.protection.pub.pro.lserver.LicenseServer;
import com.jp.protection.pub.pro.lserver.LicensingService;
import com.jp.protection.pub.pro.lserver.LicensingServiceProvider;
import com.jp.protection.pub.pro.lserver.LicensingServiceResult;
import com.jp.protection.pub.pro.lserver.LicensingServiceResultImpl;
import com.jp.protection.pub.pro.lserver.ServerConnection;
import com.jp.protection.pub.pro.lserver.ServerResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * The licence host's client of a licensing server, reached through the providers registered with the
 * {@link LicenseServer}. It locks the current licence on the server (trial models 4 and 5) and fetches
 * licences from it. Every server answer is kept as the last result.
 */
public class LicensingClient
{
    /**
     * The state of the client: the status of the last server answer, 0 if there is none.
     */
    public static class Status
    {
        /**
         * Status 1 is what the client treats as success throughout.
         */
        protected int value;

        public Status(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }
    }

    protected LicenseChecker checker;
    protected String server;
    protected ServerConnection connection;
    protected LicenseResponse response;
    protected String lockUID;
    protected byte[] licenseBytes;
    protected LicensingServiceResult lastResult;

    public LicensingClient(LicenseChecker checker)
    {
        this.checker = checker;
    }

    /**
     * @return the address of the licensing server, null for the first one of the setting.
     */
    public String getServer()
    {
        return server;
    }

    public void setServer(String server)
    {
        this.server = server;
    }

    /**
     * @return the addresses of the licensing servers of the setting.
     */
    public String[] getServers()
    {
        return LicenseServer.getInstance().getServerNames();
    }

    /**
     * @return true if a licensing server provider is registered.
     */
    public boolean isAvailable()
    {
        return LicenseServer.getInstance().isAvailable();
    }

    /**
     * @return true if this client holds a lock of the licence.
     */
    public boolean isReady()
    {
        return lockUID != null;
    }

    public Status getStatus()
    {
        return new Status(lastResult != null ? lastResult.getStatus() : 0);
    }

    public LicensingServiceResult getLastResult()
    {
        return lastResult;
    }

    public void setLastResult(LicensingServiceResult result)
    {
        lastResult = result;
    }

    /**
     * Locks the current licence on the licensing server, unless this client holds its lock already.
     *
     * @param relock if true a lock held is given back and taken again.
     * @return true if the licence is locked; false if the server refuses or cannot be reached.
     */
    public boolean check(boolean relock)
    {
        // Releasing first is what makes the isReady check below fail, so a new lock is taken.
        if(relock)
            close();
        if(isReady())
            return true;
        try
        {
            connect();
            // The order matters: validateLicense needs the response stored by fetchResponse, and
            // activate(false) confirms the lock.
            return fetchResponse() != null && validateLicense().getStatus() == 1 && activate(false);
        }
        catch(RuntimeException e)
        {
            // A connection failure ends up here too, because connect throws IllegalStateException.
            lastResult = fromException(e);
            return false;
        }
    }

    /**
     * Opens a session with the licensing server, unless one is open.
     *
     * @throws IllegalStateException if no licensing server is available.
     */
    public void connect()
    {
        if(connection == null)
            connection = open(server);
    }

    /**
     * Asks the server whether the current licence may be locked.
     *
     * @return the server's answer, null if none came back.
     */
    public LicenseResponse fetchResponse()
    {
        // connect must have been called first; without a session, connection is null.
        LicensingServiceResult result = connection.getService().canLockLicense(createRequest(), null);
        lastResult = result;
        response = result != null ? new LicenseResponse(result) : null;
        return response;
    }

    /**
     * @return the server's answer whether the licence may be locked (status 1).
     * @throws IllegalStateException if no answer was fetched.
     */
    public LicensingServiceResult validateLicense()
    {
        if(response == null)
            throw new IllegalStateException();
        // No new call is made: this returns the answer stored by fetchResponse.
        lastResult = response.getResult();
        return lastResult;
    }

    /**
     * Locks the current licence on the server.
     *
     * @param unconfirmed if true the lock is not confirmed, so the server keeps it only for its lease.
     * @return true if the licence is locked.
     */
    public boolean activate(boolean unconfirmed)
    {
        try
        {
            connect();
            LicensingService service = connection.getService();
            LicensingServiceResult result = service.lockLicense(createRequest(), null);
            lastResult = result;
            if(result == null || result.getStatus() != 1)
                return false;
            String uid = result.getLicenseUID();
            if(!unconfirmed)
            {
                // Without confirmation the server keeps the lock only for its lease.
                result = service.confirmLicenseLock(uid, null);
                lastResult = result;
                if(result == null || result.getStatus() != 1)
                {
                    // A lock that is not confirmed is given back, so the server holds nothing this
                    // client does not know of. The unlock answer is not kept; lastResult stays the
                    // confirmation's.
                    service.unlockLicense(uid, null);
                    return false;
                }
            }
            // An unconfirmed lock is recorded too, so isReady is then true.
            lockUID = uid;
            return true;
        }
        catch(RuntimeException e)
        {
            lastResult = fromException(e);
            return false;
        }
    }

    /**
     * Gives the lock back and ends the session.
     */
    public void close()
    {
        try
        {
            if(lockUID != null && connection != null)
                lastResult = connection.getService().unlockLicense(lockUID, null);
            if(connection != null)
                connection.close();
        }
        catch(RuntimeException e)
        {
            lastResult = fromException(e);
        }
        finally
        {
            // Cleared even when unlocking or closing fails, so the next check starts a new
            // session.
            lockUID = null;
            response = null;
            connection = null;
        }
    }

    /**
     * Opens a session with a licensing server to request a licence.
     *
     * @param server the server's address.
     * @return the session, null if the server is not available (the last result tells why).
     */
    public ServerConnection openConnection(String server)
    {
        try
        {
            // This session is separate from the client's own; the caller owns it and has to close
            // it.
            return open(server);
        }
        catch(RuntimeException e)
        {
            lastResult = fromException(e);
            return null;
        }
    }

    /**
     * Requests a licence.
     *
     * @return the server's answer, null if none came back.
     * @throws IllegalStateException if the session is not open.
     */
    public ServerResponse sendRequest(ServerConnection connection)
    {
        if(connection == null || connection.getService() == null)
            throw new IllegalStateException(lastResult != null ? lastResult.getMessage() : null);
        LicensingServiceResult.LicenseResult result = connection.getService().getLicense(createRequest(), null);
        lastResult = result;
        return result != null ? new ServerResponse(result) : null;
    }

    /**
     * Takes the licence of a server answer when it verifies and is for the product.
     *
     * @return true if a licence was taken; see {@link #getLicenseBytes()}.
     */
    public boolean applyResponse(ServerResponse serverResponse, ProductInfo productInfo)
    {
        LicensingServiceResult.LicenseResult result = serverResponse.getLicenseResult();
        lastResult = result;
        // Cleared first so a failed apply never leaves an earlier licence to be taken.
        licenseBytes = null;
        if(result.getStatus() != 1 || result.getLicenseData() == null)
            return false;
        byte[] bytes = result.getLicenseData().toBytes();
        LicenseReader reader = checker.getLicenseReader();
        LicenseImpl license = reader != null ? reader.decodeLicense(bytes) : null;
        // The products are compared as text. A licence that cannot be decoded, or is for another
        // product, counts as a failure.
        if(license == null || productInfo == null || !String.valueOf(productInfo.getProduct()).equals(license.getProduct()))
        {
            // The server's positive answer is replaced by a failed result without a message.
            lastResult = new LicensingServiceResultImpl(0, null, null);
            return false;
        }
        licenseBytes = bytes;
        return true;
    }

    /**
     * @return the licence taken by the last {@link #applyResponse}, null if none.
     */
    public byte[] getLicenseBytes()
    {
        return licenseBytes;
    }

    /**
     * @return a failed result whose message is that of the failure's cause.
     */
    public static LicensingServiceResult fromException(Throwable t)
    {
        Throwable cause = t;
        // The self-cause check stops the walk at an exception that names itself as its cause.
        while(cause.getCause() != null && cause.getCause() != cause)
            cause = cause.getCause();
        // Falls back to toString, which at least names the exception class, when the cause has no
        // message.
        return new LicensingServiceResultImpl(0, cause.getMessage() != null ? cause.getMessage() : cause.toString(), null);
    }

    /**
     * @return the request for the current licence: its product, its number as the token, its licensing model
     *         as the lock mode, one licence; without a licence, the machine's id as the token.
     */
    protected LicenseData.Request createRequest()
    {
        LicenseDataImpl.RequestImpl request = new LicenseDataImpl.RequestImpl();
        License license = checker.currentLicense();
        if(license != null)
        {
            request.setProduct(license.getProduct());
            request.setToken(license.getLicenseNumber());
            request.setLockMode(license.getUserLicensingModel());
        }
        else
        {
            // Without a licence, neither product nor lock mode is set.
            request.setToken(checker.getKeyForNumber(""));
        }
        request.setLicenseCount(1);
        return request;
    }

    /**
     * @param server the server's address, null for the first one of the setting.
     * @return an open session with the server.
     * @throws IllegalStateException if the server is not available.
     */
    protected static ServerConnection open(String server)
    {
        LicensingServiceProvider p = LicenseServer.getInstance().getServiceProvider(null, serverProperties(server));
        LicensingService s = p != null ? p.getService(null) : null;
        // With no server given and none in the setting, the message is the text "null".
        if(s == null)
            throw new IllegalStateException(String.valueOf(server));
        return new ServerConnection(p, s);
    }

    /**
     * @return the properties that point a provider at the server, null to keep the provider's own; without a
     *         server the first one of the setting is taken.
     */
    protected static Map serverProperties(String server)
    {
        if(server == null)
        {
            String[] names = LicenseServer.getInstance().getServerNames();
            server = names.length > 0 ? names[0] : null;
        }
        if(server == null)
            return null;
        Map properties = new HashMap();
        properties.put(AbstractLicensingServiceProvider.SERVER_ADDRESS, server);
        return properties;
    }
}
