package com.jp.protection.pub;

import dev.util.DateUtils;

import java.text.DateFormat;
import java.util.Date;
import java.util.Vector;
import java.util.function.Consumer;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * The licence host: holds the licence read by its licence reader, checks it, tells its listeners and
 * lets its issue resolver deal with a licence that fails the check.
 * <p>
 * A check validates the licence ({@link #validate}), then its licensing and trial models; a licence that
 * passes is valid (state 2), one that fails validation is expired (3), one that fails a model check is
 * invalid (4). The first time a valid licence is seen the licence validator is asked to accept it. The
 * outcome is reported through {@link #reportError}: 2 valid, 3 expired, 4 invalid, 0 declined, or the code
 * a subclass reported during the check.
 * <p>
 * The host also keeps a small store of values that outlives the process (user preferences).
 */
public abstract class BaseLicenseChecker
{
    /**
     * Lets the protected product revoke activation keys and allow trials.
     */
    public interface KeyCallback
    {
        boolean isRevoked(BaseLicenseChecker checker, String key);

        boolean isRevoked(BaseLicenseChecker checker);

        boolean allowTrial(BaseLicenseChecker checker);
    }

    /**
     * A licence number that has a value under this prefix in the store counts as already accepted
     * (see isRegistered).
     */
    private static final String REGISTERED_PREFIX = "registered.";

    protected Vector listeners;
    protected OutputTarget output;
    protected DateFormat dateFormat = DateFormat.getDateInstance();
    protected KeyCallback keyCallback;
    protected LicenseReader licenseReader;
    protected IssueResolver issueResolver;
    protected LicenseValidator licenseValidator;
    protected LicenseImpl license;
    protected String licenseSource;
    protected boolean loaded;
    protected int reportedError;
    protected boolean debug;
    /**
     * This is the per-user node for this package, so every checker in the same user account reads
     * and writes the same values.
     */
    protected Preferences store = Preferences.userNodeForPackage(BaseLicenseChecker.class);

    public BaseLicenseChecker()
    {
    }

    /**
     * @param output the licence target.
     */
    public BaseLicenseChecker(OutputTarget output)
    {
        setOutput(output);
    }

    /**
     * @param output the licence target.
     * @param listener a listener to add.
     */
    public BaseLicenseChecker(OutputTarget output, LicenseListener listener)
    {
        this(output);
        addLicenseListener(listener);
    }

    public synchronized void addLicenseListener(LicenseListener listener)
    {
        if(listeners == null)
            listeners = new Vector();
        // Null and duplicate listeners are ignored, so each listener hears an event once.
        if(listener != null && !listeners.contains(listener))
            listeners.addElement(listener);
    }

    public OutputTarget getOutputTarget()
    {
        return output;
    }

    public void setOutput(OutputTarget target)
    {
        output = target;
    }

    public LicenseReader getLicenseReader()
    {
        return licenseReader;
    }

    public void setLicenseReader(LicenseReader reader)
    {
        licenseReader = reader;
        // A new reader makes the next access read the licence again.
        loaded = false;
    }

    public IssueResolver getIssueResolver()
    {
        return issueResolver;
    }

    public void setIssueResolver(IssueResolver resolver)
    {
        issueResolver = resolver;
    }

    public void setLicenseValidator(LicenseValidator validator)
    {
        licenseValidator = validator;
    }

    public boolean isDebug()
    {
        return debug;
    }

    public void setDebug(boolean b)
    {
        debug = b;
    }

    /**
     * Forgets the licence; the next access reads it again.
     */
    public void reset()
    {
        license = null;
        licenseSource = null;
        loaded = false;
        reportedError = 0;
    }

    /**
     * @return the licence, read on first use.
     */
    public License currentLicense()
    {
        return getLicense(false);
    }

    public License getLicense()
    {
        return currentLicense();
    }

    /**
     * @param reload if true the licence is read again.
     * @return the licence, null if there is none.
     */
    public License getLicense(boolean reload)
    {
        // The licence is read at most once until reload or reset. With no reader it still counts
        // as loaded, and the licence is null.
        if(reload || !loaded)
        {
            license = null;
            licenseSource = null;
            if(licenseReader != null)
            {
                license = licenseReader.readLicense();
                licenseSource = licenseReader.getLicenseSource();
            }
            loaded = true;
        }
        return license;
    }

    /**
     * @return the licence text as read.
     */
    public String getLicenseSource()
    {
        getLicense(false);
        return licenseSource;
    }

    /**
     * @param endOfDay if true the end of the expiry day, else its start.
     * @return the expiry of the licence, null if it does not expire.
     */
    public Date getLicenseExpiry(boolean endOfDay)
    {
        License l = currentLicense();
        return l != null ? dayBound(l.getLicenseExpireDate(), endOfDay) : null;
    }

    public boolean isActivated()
    {
        License l = currentLicense();
        // Only state 2 (valid) counts. The state is set by runCheck.
        return l != null && l.getLicenseState() == 2;
    }

    /**
     * Checks the licence. When it fails and an issue resolver is set, the resolver is asked to deal with
     * the reported issue; when it does, the licence is read and checked again.
     *
     * @param reload if true the licence is read again.
     * @return true if the licence is valid.
     */
    public boolean checkLicense(boolean reload)
    {
        boolean ok = runCheck(reload);
        // There is only one retry. A check that fails after the resolver finished is returned as
        // is.
        if(!ok && issueResolver != null && resolveIssue(reportedError))
            ok = runCheck(true);
        return ok;
    }

    protected boolean runCheck(boolean reload)
    {
        // This is cleared first so a code from an earlier check cannot pick the outcome or the
        // issue.
        reportedError = 0;
        // The reader must return a LicenseImpl, or this cast fails.
        LicenseImpl lic = (LicenseImpl)getLicense(reload);
        if(lic == null)
        {
            // With no licence, onCheckComplete reports nothing and reportedError stays 0, so
            // checkLicense asks the resolver nothing.
            if(licenseReader != null)
                fireLicenseMissing(licenseReader.getOutputTarget());
            onCheckComplete(null, 0, 0, false);
            return false;
        }
        String key = lic.getLicenseNumber();
        int status = 2;
        try
        {
            // Dates are checked first, so a licence past its expiry gets state 3 even if its
            // models would also fail.
            if(!validate(lic, key, 3, 3))
                status = 3;
            else if(!checkLicenseModel(lic) || !checkTrialModel(lic))
                status = 4;
        }
        catch(RuntimeException e)
        {
            // a revoked key (LicenseOutdatedException) or an unreadable stored value
            logException(e);
            status = 4;
        }
        // Only a valid licence with no stored acceptance counts as new.
        boolean registered = status == 2 && !isRegistered(lic);
        boolean declined = registered && licenseValidator != null && !licenseValidator.verify(this);
        if(declined)
        {
            // a declined licence is invalid, with no issue to resolve (code 0)
            registered = false;
            status = 4;
        }
        // A code reported during the check wins over the state. An expired licence with no such
        // code gives 3, which leads the resolver to deactivation.
        int error = declined ? 0 : reportedError != 0 ? reportedError : status;
        if(registered)
            onLicenseRegistered(lic, key, error, status);
        else
            onLicenseChecked(lic, key, error, status);
        onCheckComplete(key, error, status, status == 2);
        return status == 2;
    }

    /**
     * Lets the issue resolver deal with a reported issue: 3 (expired) deactivation, 4 (invalid) activation,
     * 5 (activation key missing) registration with the licence key, 6 (key mismatch) registration,
     * 7 (licence lock failed) registration of the edition.
     *
     * @return true if the resolver finished.
     */
    protected boolean resolveIssue(int code)
    {
        // Codes without a case, 0 and 2 among them, leave the issue unresolved, so no second check
        // runs.
        switch(code)
        {
            case 3:
                return issueResolver.deactivateLicense(this);
            case 4:
                return issueResolver.activateLicense(this);
            case 5:
                License l = currentLicense();
                // With no licence the resolver gets a null key.
                return issueResolver.registerLicenseWithKey(this, l != null ? l.getLicenseNumber() : null);
            case 6:
                return issueResolver.registerLicense(this);
            case 7:
                return issueResolver.registerEdition(this);
            default:
                return false;
        }
    }

    /**
     * Checks the licence's dates: it must not be used before its issue day nor after its expiry day.
     *
     * @param lic the licence.
     * @param key the licence number, the key of its stored values.
     * @param errorMessage the code reported when the licence fails here.
     * @param status the state the licence gets when it fails here.
     * @return true if the licence passes.
     */
    protected boolean validate(LicenseImpl lic, String key, int errorMessage, int status)
    {
        // The time is read once, so both bounds are compared with the same instant.
        long now = System.currentTimeMillis();
        Date issued = dayBound(lic.getLicenseIssueDate(), false);
        // The issue date counts from the start of its day and the expiry up to its last
        // millisecond, so a licence expiring on day D passes until D 23:59:59.999.
        Date expiry = dayBound(lic.getLicenseExpireDate(), true);
        // Listeners are warned only once the whole expiry day is over.
        if(expiry != null && now > expiry.getTime())
            fire(l -> l.expiryWarning(this, lic, 1 + DateUtils.dayDifference(dayBound(lic.getLicenseExpireDate(), false), new Date())));
        return (issued == null || now >= issued.getTime()) && (expiry == null || now <= expiry.getTime());
    }

    protected abstract boolean checkLicenseModel(LicenseImpl lic);

    protected abstract boolean checkTrialModel(LicenseImpl lic);

    /**
     * Tells the listeners which product features the licence state supports.
     */
    protected abstract void applyFeatures(License lic);

    /**
     * A licence that is not new was checked: it gets its state.
     */
    protected void onLicenseChecked(LicenseImpl lic, String key, int errorMessage, int status)
    {
        applyState(lic, status);
    }

    /**
     * A new licence was accepted: it is remembered and gets its state.
     */
    protected void onLicenseRegistered(LicenseImpl lic, String key, int errorMessage, int status)
    {
        // The value is the time of acceptance in milliseconds; isRegistered checks only that it is
        // present.
        writeValue(REGISTERED_PREFIX + key, String.valueOf(System.currentTimeMillis()));
        applyState(lic, status);
    }

    /**
     * Reports the outcome unless a code was reported during the check.
     */
    public void onCheckComplete(String key, int errorMessage, int status, boolean flag)
    {
        // A code already reported during the check is left as it is. With no licence held, nothing
        // is reported.
        if(reportedError == 0 && license != null)
            reportError(license, errorMessage);
    }

    /**
     * Records the outcome or issue of a check; see {@link #resolveIssue(int)}.
     */
    protected void reportError(LicenseImpl lic, int code)
    {
        reportedError = code;
    }

    protected boolean isRegistered(License lic)
    {
        return readValue(REGISTERED_PREFIX + lic.getLicenseNumber(), null) != null;
    }

    private void applyState(LicenseImpl lic, int status)
    {
        // The state is set before applyFeatures, so subclasses see the new state.
        lic.setLicenseState(status);
        applyFeatures(lic);
    }

    public void logException(Exception e)
    {
        if(debug)
            e.printStackTrace();
    }

    /**
     * Tells the listeners that there is no licence at the target (not found) or none that can be read (file
     * error); the licence they get carries only the target's location.
     */
    protected void fireLicenseMissing(OutputTarget target)
    {
        LicenseImpl missing = new LicenseImpl();
        missing.setLicenseLocation(target.getPath());
        // No bytes means the target holds nothing, so it is reported as not found. Bytes that gave
        // no licence are reported as a file error.
        if(target.getBytes() == null)
            fire(l -> l.licenseNotFound(this, missing));
        else
            fire(l -> l.licenseFileError(this, missing));
    }

    private void fire(Consumer<LicenseListener> event)
    {
        if(listeners != null)
            for(Object listener : (Vector)listeners.clone())
                event.accept((LicenseListener)listener);
    }

    protected void fireFeatureChanged(BaseLicenseChecker s, License l, String feature, boolean b)
    {
        fire(listener -> listener.featureChanged(s, l, feature, b));
    }

    public String readValue(String key, String dflt)
    {
        return store.get(key, dflt);
    }

    /**
     * Stores a value; null removes it.
     */
    public void writeValue(String key, String value)
    {
        if(value != null)
            store.put(key, value);
        else
            store.remove(key);
        try
        {
            // The value is flushed at once so other processes and later runs see it. A failed
            // flush is only logged, and the value stays in this process.
            store.flush();
        }
        catch(BackingStoreException e)
        {
            logException(e);
        }
    }

    /**
     * @param tolerant if true a value that is not a number gives the default, else it throws.
     * @param sync if true values written by other processes are read first.
     */
    public int readIntValue(String key, boolean tolerant, long dflt, boolean sync)
    {
        String value = readStored(key, sync);
        if(value != null)
        {
            try
            {
                // The value is trimmed first, so " 42 " reads 42. A number outside the int range
                // counts as not a number.
                return Integer.parseInt(value.trim());
            }
            catch(NumberFormatException e)
            {
                if(!tolerant)
                    throw e;
            }
        }
        // The long default is cut to an int: 4294967297 gives 1.
        return (int)dflt;
    }

    /**
     * Reads a date stored as its milliseconds.
     *
     * @param tolerant if true a value that is not a number gives the default, else it throws.
     * @param sync if true values written by other processes are read first.
     */
    public Date readDateValue(String key, boolean tolerant, Date dflt, boolean sync)
    {
        String value = readStored(key, sync);
        if(value != null)
        {
            try
            {
                // The stored text is milliseconds since the epoch, as written by
                // onLicenseRegistered.
                return new Date(Long.parseLong(value.trim()));
            }
            catch(NumberFormatException e)
            {
                if(!tolerant)
                    throw e;
            }
        }
        return dflt;
    }

    private String readStored(String key, boolean sync)
    {
        if(sync)
        {
            try
            {
                // Sync pulls in values that other processes flushed. A failure is only logged, and
                // the value held in this process is read.
                store.sync();
            }
            catch(BackingStoreException e)
            {
                logException(e);
            }
        }
        return store.get(key, null);
    }

    /**
     * @return the start of the date's day, or with end the last millisecond of it (the next day's start less 1 ms).
     */
    private static Date dayBound(Date date, boolean end)
    {
        // A time of 15:30 gives 00:00 of that day, or 23:59:59.999 with end.
        if(end && date != null)
            return new Date(DateUtils.dayOf(DateUtils.addDays(date, 1)).getTime() - 1);
        return DateUtils.dayOf(date);
    }
}
