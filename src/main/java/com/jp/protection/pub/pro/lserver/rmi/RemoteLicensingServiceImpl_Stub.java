/*
 * Client-side proxy for a remote licensing service: each interface method packs its arguments into
 * an Object array and hands them, with a Method handle and a long hash, to the RemoteRef inherited
 * from RemoteStub, then casts the returned value. The Method handles and the Class objects behind
 * them are resolved once by the static initializer, so every call depends on class initialization
 * having succeeded. Runtime and remote exceptions pass through unchanged, and any other checked
 * exception is wrapped in UnexpectedException. getLicense also reads, and may invert, the shared
 * verbose flag of RmiLicensingServiceProvider.RemoteLicensingServiceAdapter.
 */
package com.jp.protection.pub.pro.lserver.rmi;

import com.jp.protection.pub.pro.lserver.LicenseData;
import com.jp.protection.pub.pro.lserver.LicensingServiceResult;

import dev.gui.actions.BasicAction;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Map;

/**
 * STUB remote call.
 */
public final class RemoteLicensingServiceImpl_Stub extends RemoteStub implements RemoteLicensingService, Remote {
    /**
     * The stub is serializable through RemoteStub, so a fixed ID keeps serialized stubs readable
     * by this class as long as the value stays the same.
     */
    private static final long serialVersionUID = 2;

    /**
     * Method handles are filled in by the static initializer and passed to RemoteRef.invoke to
     * name the operation being called; each stays null if initialization fails.
     */
    private static Method canLockLicenseMethod;

    private static Method confirmLicenseLockMethod;

    private static Method getLicenseMethod;

    private static Method getTicketMethod;

    private static Method getTimeoutMethod;

    private static Method lockLicenseMethod;

    private static Method unlockLicenseMethod;

    /**
     * Both messages are decoded once at class load: index 0 is the message of every
     * UnexpectedException thrown below and index 1 is the message of the NoSuchMethodError thrown
     * by the static initializer.
     */
    private static final String[] encodedStrings = {unscrambleString(unscrambleChars("")), unscrambleString(unscrambleChars(""))};

    /**
     * These Class caches are loaded on first need inside the static initializer and reused by
     * later lookups, so each class name is resolved only once.
     */
    static Class requestClass;

    static Class remoteServiceClass;

    static Class stringClass;

    static Class mapClass;

    /**
     * The RemoteRef comes from the RMI runtime; RemoteStub keeps it in the ref field that every
     * method here uses.
     */
    public RemoteLicensingServiceImpl_Stub(final RemoteRef remoteRef) {
        super(remoteRef);
    }

    public LicensingServiceResult canLockLicense(final LicenseData.Request request,
            final Map properties) throws RemoteException {
        try {
            // The long is the method hash the server uses to select the operation, so it must
            // change together with this method's signature.
            return (LicensingServiceResult)ref.invoke(this,
                canLockLicenseMethod, new Object[]{request, properties},
                -4015216711165045558L);
        }
        catch (final RuntimeException exception) {
            // Runtime and remote exceptions are rethrown as they are; without these two clauses
            // the Exception clause below would wrap them, RemoteException included, since it is an
            // IOException.
            throw exception;
        }
        catch (final RemoteException exception) {
            throw exception;
        }
        catch (final Exception exception) {
            // Any other checked exception from invoke is not declared by the interface, so it is
            // wrapped in UnexpectedException, itself a RemoteException, to fit the throws clause.
            throw new UnexpectedException(encodedStrings[0], exception);
        }
    }

    public LicensingServiceResult confirmLicenseLock(final String licenseID,
            final Map properties) throws RemoteException {
        try {
            return (LicensingServiceResult)ref.invoke(this,
                confirmLicenseLockMethod, new Object[]{licenseID, properties},
                4289758994790440069L);
        }
        catch (final RuntimeException exception) {
            throw exception;
        }
        catch (final RemoteException exception) {
            throw exception;
        }
        catch (final Exception exception) {
            throw new UnexpectedException(encodedStrings[0], exception);
        }
    }

    public LicensingServiceResult.LicenseResult getLicense(final LicenseData.Request request,
            final Map properties, final int flags) throws RemoteException {
        // The flag is read before the remote call, so the toggle below inverts the value seen at
        // entry even if it changed during the call.
        final boolean cachedVerbose = RmiLicensingServiceProvider.RemoteLicensingServiceAdapter.verbose;
        LicensingServiceResult.LicenseResult result;
        try {
            // flags is boxed to an Integer because invoke takes an Object array; the matching
            // lookup in the static initializer uses Integer.TYPE.
            result = (LicensingServiceResult.LicenseResult)ref.invoke(this,
                getLicenseMethod,
                new Object[]{request, properties, Integer.valueOf(flags)},
                -6113105457376856239L);
        }
        catch (final RuntimeException exception) {
            throw exception;
        }
        catch (final RemoteException exception) {
            throw exception;
        }
        catch (final Exception exception) {
            throw new UnexpectedException(encodedStrings[0], exception);
        }
        // Reached only after a successful call. For example, with verbose false at entry and
        // toggleFlag set, verbose becomes true; if toggleFlag is clear, it is left untouched.
        if (BasicAction.toggleFlag) {
            RmiLicensingServiceProvider.RemoteLicensingServiceAdapter.verbose = !cachedVerbose;
        }
        return result;
    }

    public String getTicket() throws RemoteException {
        try {
            // A null argument array is passed for methods without parameters.
            return (String)ref.invoke(this, getTicketMethod, null,
                4572737807391544267L);
        }
        catch (final RuntimeException exception) {
            throw exception;
        }
        catch (final RemoteException exception) {
            throw exception;
        }
        catch (final Exception exception) {
            throw new UnexpectedException(encodedStrings[0], exception);
        }
    }

    public long getTimeout() throws RemoteException {
        try {
            // The remote long result arrives boxed as a Long and is unboxed here.
            return ((Long)ref.invoke(this, getTimeoutMethod, null,
                7385521208972423806L)).longValue();
        }
        catch (final RuntimeException exception) {
            throw exception;
        }
        catch (final RemoteException exception) {
            throw exception;
        }
        catch (final Exception exception) {
            throw new UnexpectedException(encodedStrings[0], exception);
        }
    }

    public LicensingServiceResult lockLicense(final LicenseData.Request request,
            final Map properties) throws RemoteException {
        try {
            return (LicensingServiceResult)ref.invoke(this, lockLicenseMethod,
                new Object[]{request, properties}, 4376350761089218872L);
        }
        catch (final RuntimeException exception) {
            throw exception;
        }
        catch (final RemoteException exception) {
            throw exception;
        }
        catch (final Exception exception) {
            throw new UnexpectedException(encodedStrings[0], exception);
        }
    }

    public LicensingServiceResult unlockLicense(final String licenseID,
            final Map properties) throws RemoteException {
        try {
            return (LicensingServiceResult)ref.invoke(this,
                unlockLicenseMethod, new Object[]{licenseID, properties},
                8432014880176413130L);
        }
        catch (final RuntimeException exception) {
            throw exception;
        }
        catch (final RemoteException exception) {
            throw exception;
        }
        catch (final Exception exception) {
            throw new UnexpectedException(encodedStrings[0], exception);
        }
    }

    /**
     * Turns the checked ClassNotFoundException into an Error, keeping its message, so loadClass
     * can be called inside the expressions of the static initializer, which catches only
     * NoSuchMethodException.
     */
    static Class loadClass(final String className) {
        try {
            return Class.forName(className);
        }
        catch (final ClassNotFoundException classNotFoundEx) {
            throw new NoClassDefFoundError(classNotFoundEx.getMessage());
        }
    }

    // First decoding step: single-character strings get their only char flipped.
    private static char[] unscrambleChars(final String str) {
        // toCharArray gives a fresh array, so the in-place change below does not affect the
        // argument string.
        final char[] chars = str.toCharArray();
        // Only arrays shorter than two are altered here; longer ones reach unscrambleString
        // unchanged.
        if (chars.length < 2) {
            chars[0] ^= 0x11;
        }
        return chars;
    }

    // Second decoding step: XOR with a repeating five-value key, then intern.
    private static String unscrambleString(final char[] chars) {
        // The key is chosen by position modulo five; for example, index 7 gives 7 % 5 = 2 and is
        // XORed with 111, and index 10 starts the cycle again with 68.
        for (int len = chars.length, i = 0; i < len; i++) {
            switch (i % 5) {
            case 0:
                chars[i] ^= 68;
                break;
            case 1:
                chars[i] ^= 52;
                break;
            case 2:
                chars[i] ^= 111;
                break;
            case 3:
                chars[i] ^= 79;
                break;
            default:
                chars[i] ^= 17;
                break;
            }
        }
        // intern returns the canonical instance, so equal decoded strings share one String object.
        return new String(chars).intern();
    }

    static {
        // Lookups run in a fixed order, and each assigns its field before the next starts; after
        // the first lookup loads remoteServiceClass, the repeated null checks find it already set.
        Method m = null;
        try {
            if (remoteServiceClass == null) {
                remoteServiceClass = loadClass(unscrambleString(unscrambleChars("")));
            }
            // Each parameter type comes from its cache or is loaded on first use; the types must
            // match the interface method exactly, or getMethod fails.
            m = remoteServiceClass.getMethod(unscrambleString(unscrambleChars("")),
                    new Class[]{(requestClass == null) ? (requestClass = loadClass(unscrambleString(unscrambleChars("")))) : requestClass, (mapClass == null) ? (mapClass = loadClass(unscrambleString(unscrambleChars("")))) : mapClass});
            canLockLicenseMethod = m;
            if (remoteServiceClass == null) {
                remoteServiceClass = loadClass(unscrambleString(unscrambleChars("")));
            }
            m = remoteServiceClass.getMethod(unscrambleString(unscrambleChars("")),
                    new Class[]{(stringClass == null) ? (stringClass = loadClass(unscrambleString(unscrambleChars("")))) : stringClass, (mapClass == null) ? (mapClass = loadClass(unscrambleString(unscrambleChars("")))) : mapClass});
            confirmLicenseLockMethod = m;
            if (remoteServiceClass == null) {
                remoteServiceClass = loadClass(unscrambleString(unscrambleChars("")));
            }
            m = remoteServiceClass.getMethod(unscrambleString(unscrambleChars("")),
                    new Class[]{(requestClass == null) ? (requestClass = loadClass(unscrambleString(unscrambleChars("")))) : requestClass, (mapClass == null) ? (mapClass = loadClass(unscrambleString(unscrambleChars("")))) : mapClass, Integer.TYPE});
            getLicenseMethod = m;
            if (remoteServiceClass == null) {
                remoteServiceClass = loadClass(unscrambleString(unscrambleChars("")));
            }
            // An empty parameter array selects the no-argument overload.
            m = remoteServiceClass.getMethod(unscrambleString(unscrambleChars("")),
                    new Class[0]);
            getTicketMethod = m;
            if (remoteServiceClass == null) {
                remoteServiceClass = loadClass(unscrambleString(unscrambleChars("")));
            }
            m = remoteServiceClass.getMethod(unscrambleString(unscrambleChars("")),
                    new Class[0]);
            getTimeoutMethod = m;
            if (remoteServiceClass == null) {
                remoteServiceClass = loadClass(unscrambleString(unscrambleChars("")));
            }
            m = remoteServiceClass.getMethod(unscrambleString(unscrambleChars("")),
                    new Class[]{(requestClass == null) ? (requestClass = loadClass(unscrambleString(unscrambleChars("")))) : requestClass, (mapClass == null) ? (mapClass = loadClass(unscrambleString(unscrambleChars("")))) : mapClass});
            lockLicenseMethod = m;
            if (remoteServiceClass == null) {
                remoteServiceClass = loadClass(unscrambleString(unscrambleChars("")));
            }
            m = remoteServiceClass.getMethod(unscrambleString(unscrambleChars("")),
                    new Class[]{(stringClass == null) ? (stringClass = loadClass(unscrambleString(unscrambleChars("")))) : stringClass, (mapClass == null) ? (mapClass = loadClass(unscrambleString(unscrambleChars("")))) : mapClass});
            unlockLicenseMethod = m;
        }
        catch (final NoSuchMethodException noSuchMethodEx) {
            // The Error leaves the static initializer as is, so the class fails to initialize and
            // later attempts to use it get NoClassDefFoundError; the stub cannot be used against
            // an interface missing any of these methods.
            throw new NoSuchMethodError(encodedStrings[1]);
        }
    }
}
