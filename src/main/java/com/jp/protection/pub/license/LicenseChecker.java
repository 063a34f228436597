package com.jp.protection.pub.license;

import com.jp.protection.pub.BaseLicenseChecker;
import com.jp.protection.pub.License;
import com.jp.protection.pub.LicenseImpl;
import com.jp.protection.pub.LicenseListener;
import com.jp.protection.pub.LicenseOutdatedException;
import com.jp.protection.pub.OutputAdapter;
import com.jp.protection.pub.OutputListener;
import com.jp.protection.pub.OutputTarget;
import com.jp.protection.pub.pro.usage.LicenseEventSink;
import com.jp.protection.pub.pro.usage.LicenseRecord;

import dev.gui.actions.BasicAction;
import dev.lang.BitTools;
import dev.util.DateUtils;
import dev.util.StringUtils;

import java.io.File;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * License checker adding activation keys, usage counting, trial handling
 * and usage records to the base checker.
 */
public class LicenseChecker extends BaseLicenseChecker
                        implements LicenseEventSink
{
    static ResourceBundle resources;

    /**
     * Key under which the number of applied counter resets is stored.
     */
    public static final String USAGE_COUNTER_KEY;
    public static final String EXPIRED_KEY;
    public static final String SINGLE_ACTIVATION_KEY;
    public static final String TRIAL_EXPIRED_KEY;
    public static final String ACTIVATION_FAILED_KEY;
    public static final String LOCK_FLAG_KEY;
    public static final String ID_CHECK_FAILED_KEY;
    public static final String MULTIPLE_ACTIVATION_KEY;

    /**
     * Name of the system property that enables test mode.
     */
    public static final String TEST_MODE_PROPERTY;

    /**
     * Template for encoded keys; each placeholder is replaced by a charset character.
     */
    public static final String KEY_TEMPLATE;
    public static final char KEY_PLACEHOLDER = '#';

    protected static final char[] TRUE_CHARS;
    protected static final char[] FALSE_CHARS;

    /**
     * Mode flag: start from the key provider's list of values.
     */
    public static final int FLAG_1 = 1 << 0;

    /**
     * Mode flag: mix in the key provider's user id.
     */
    public static final int FLAG_2 = 1 << 1;

    /**
     * Mode flag: mix in the key provider's host name.
     */
    public static final int FLAG_4 = 1 << 2;

    /**
     * Mode flag: mix in the key provider's host address.
     */
    public static final int FLAG_8 = 1 << 3;

    /**
     * Mode flag: mix in the key provider's environment code.
     */
    public static final int FLAG_16 = 1 << 4;

    /**
     * Mode flag: mix in the key provider's sequence value.
     */
    public static final int FLAG_32 = 1 << 5;

    /**
     * Convenience flag for all mode flags.
     */
    public static final int FLAG_ALL =
                            FLAG_1 |
                            FLAG_2 |
                            FLAG_4 |
                            FLAG_8 |
                            FLAG_16 |
                            FLAG_32;

    protected static int version;
    protected static boolean testMode;
    protected static final MessageFormat suffixFormat;
    protected static final MessageFormat remainingFormat;
    public static boolean loopGuard;
    private static final String[] messages;

    /**
     * Forwards a usage change reported by the usage record to the listeners.
     *
     * @param r the usage record.
     * @param count the reported usage value.
     */
    public void onEvent(LicenseRecord r, int count) {
        fireUsageChanged( this, currentLicense(), count );
    }


    public String buildActivationCode()
    {
        LicenseImpl lic = (LicenseImpl)currentLicense();
        if(lic == null) throw new IllegalStateException(messages[16]);

        if(BitTools.checkBit(lic.getLicenseOptions(), 1))
        {
            String key = encodeKeyFor(lic);
            if(!loopGuard) return key;
        }

        if(BitTools.checkBit(lic.getLicenseOptions(), 2))
        {
            String key = getKeyFor(lic);
            if(!loopGuard) return key;
        }

        throw new IllegalStateException(messages[15]);
    }

    /**
     * Returns a hash of the license number and its stored counter
     * encoded as a string.
     *
     * @param l the License instance.
     * @return the encoded hash.
     */
    public String encodeKeyFor(LicenseImpl l)
    {
        return encodeNumber(l.getLicenseNumber());
    }

    /**
     * Returns a hash of the specified string and its stored counter
     * encoded as a string.
     *
     * @param s the value to hash.
     * @return the encoded hash.
     */
    public String encodeNumber(String s)
    {
        return encodeLong(hashNumber(s), getCharset());
    }


    /**
     * Returns a hash of the specified string including its stored counter.
     *
     * @param s the value to hash.
     * @return the hash.
     */
    protected long hashNumber(String s)
    {
        return s.hashCode() + readCounter(s);
    }

    /**
     * Combination of mode flags used when building keys.
     */
    protected int mode = FLAG_1;

    /**
     * Returns the combination of mode flags currently configured.
     *
     * @return the configured mode flags.
     *
     * @see  #FLAG_ALL
     */
    public int getMode(){
        return mode;
    }

    /**
     * Defines the combination of mode flags to use.
     * The default mode is <i>FLAG_1</i>.
     *
     * @param m the mode to use.
     */
    public void setMode(int m){
        if(m < FLAG_1 || m > FLAG_ALL)
        {
            throw new IllegalArgumentException(messages[18]+m);
        }
        mode = m;
    }

    protected boolean flagged = false;

    public boolean isFlagged(){
        return flagged;
    }

    public void setFlagged(boolean b){
        flagged = b;
    }

    /**
     * Returns the character set used for encoding keys.
     *
     * @return the character set used for encoding data.
     *
     * @see  #selectCharset(boolean)
     */
    protected char[] getCharset() {

        return selectCharset(isFlagged());
    }

    /**
     * Returns one of the two character sets used by the encoding functions.
     *
     * @param f the flag.
     *
     * @return the character set depending on the state of the flag.
     */
    public static char[] selectCharset(boolean f) {
        return f?TRUE_CHARS:FALSE_CHARS;
    }

    protected static String encodeDefault(long value)
    {
        return encodeLong(value, FALSE_CHARS);
    }

    protected static String encodeLong(long value, char[] charset)
    {
        return encodeBytes(String.valueOf(value).getBytes(), charset);
    }

    /**
     * Fills the placeholders of the key template with characters chosen from the bytes.
     */
    public static String encodeBytes(byte[] bytes, char[] charset)
    {
        StringBuffer buffer = new StringBuffer(KEY_TEMPLATE);
        int length = buffer.length();
        int charIndex = 0;
        int byteIndex = 0;
        int position = 0;
        while(byteIndex < bytes.length && position < length)
        {
            charIndex += Math.abs(bytes[byteIndex]);
            while(charIndex >= charset.length)
            {
                charIndex -= charset.length;
                if(loopGuard) break;
            }
            // skip to the next placeholder of the template
            while(buffer.charAt(position) != KEY_PLACEHOLDER && position < length)
            {
                position++;
                if(loopGuard) break;
            }
            buffer.setCharAt(position, charset[charIndex]);
            // cycle through the bytes until the template is filled
            if(byteIndex == bytes.length - 1) byteIndex = -1;
            byteIndex++;
            position++;
            if(loopGuard) break;
        }
        return buffer.toString();
    }

    private long mixLong(long hash)
    {
        if(BitTools.checkBit(mode, FLAG_2)) hash += (long)getProvider().getUserId().hashCode();

        if(BitTools.checkBit(mode, FLAG_16)) hash += (long)getProvider().getEnvironmentCode();

        if(BitTools.checkBit(mode, FLAG_32)) hash += (long)getProvider().getSequence();

        try{
            if(BitTools.checkBit(mode, FLAG_4)) hash += (long)getProvider().getHostName().hashCode();
            if(BitTools.checkBit(mode, FLAG_8)) hash += (long)getProvider().getHostAddress().hashCode();
        }catch(Exception ex){
            logException(ex);
        }
        return hash;
    }

    protected long[] getHashes()
    {
        long[] h;
        if(BitTools.checkBit(mode, FLAG_1))
        {
            h = getProvider().getValues();
            if(loopGuard) h = new long[1];
        }else{
            h = new long[1];
        }

        for(int i=0;i<h.length;i++){
            h[i] = mixLong(h[i]);
            if(loopGuard) break;
        }
        return h;
    }

    protected long getPrimaryHash(){
        long[] h = getHashes();
        if(h != null && h.length > 0) {
            return h[0];
        }
        return 0;
    }

    /**
     * Returns the activation key for this license.
     *
     * @return the activation key for this license.
     */
    public String getKeyFor(LicenseImpl lic)
    {
        return getKeyForNumber(lic.getLicenseNumber());
    }


    /**
     * Returns the keys built for the specified value, one for each hash.
     *
     * @param number the value to build keys for.
     *
     * @return a list of keys.
     */
    protected String[] getKeyArrayForNumber(String number)
    {
        long[] hashes = getHashes();
        String[] results = new String[hashes.length];

        for(int i=0;i<results.length;i++)
        {
            long hash = mixHash(number,hashes[i]);
            results[i] = encodeLong(hash,getCharset());
            if(loopGuard) break;
        }
        return results;
    }

    /**
     * Returns a single key for the specified value, built from the primary hash.
     *
     * @param number the item to get a key for.
     *
     * @return a single key.
     */
    public String getKeyForNumber(String number)
    {
        long hash = getPrimaryHash();
        return encodeLong(mixHash(number,hash),getCharset());
    }

    /**
     * Returns all keys accepted for the specified license.
     *
     * @see #getKeyFor(LicenseImpl l)
     *
     * @param l the License instance.
     *
     * @return the keys generated.
     */
    protected String[] getKeysFor(LicenseImpl l) {
        return getKeyArrayForNumber(l.getLicenseNumber());
    }

    /**
     * Hashes the specified values.
     *
     * @param number the value to hash.
     * @param credential the hash to mix in.
     *
     * @return a mix of the specified values.
     */
    protected long mixHash(String number,long credential)
    {
        return number.hashCode() + credential + readCounter(number);
    }


     /**
     * Enables or disables test mode.
     *
     * @param enable if true then test mode is enabled
     */
    public static void setTestMode(boolean enable)
    {
        testMode = enable;
    }

    /**
     * Returns true if test mode is enabled.
     * @return true if test mode is enabled.
     */
    public static boolean isTestMode(){
        return testMode || System.getProperty(TEST_MODE_PROPERTY,messages[0]).equals(messages[1]);
    }


    protected boolean isExpiryOk()
    {
        boolean ok = true;

        if(isTimed())
        {
            Date expiry = getExpiryDate();
            if(expiry != null)
            {
                ok = DateUtils.compareDays(new Date(),expiry) >= 0;
            }
        }
        return ok;
    }

    /**
     * Returns the number of <i>days</i> remaining before the activation grace period has expired.
     * If no activation grace period is set this method returns <i>0</i>.
     *
     * @param lic the License instance.
     *
     * @return the number of days remaining.
     */
    public int getActivationRemaining(License lic){
        return getGraceRemaining(lic,lic.getActivationGracePeriod());
    }


    /**
     * Does the work of computing remaining grace.
     *
     * @param lic the License instance.
     * @param grace the grace period in days.
     *
     * @return the number of days remaining.
     */
    protected int getGraceRemaining(License lic,int grace)
    {
        int days = 0;
        if(grace != -1)
        {
            try{
                Date in = getStoredExpiry(lic);
                if(in != null && isExpiryOk())
                {
                    days = (grace - DateUtils.elapsedDays(new Date(),in));
                }
            }catch(Exception x){
                logException(x);
            }
        }
        return days;
    }

    /**
     * Returns the number of <i>days</i> remaining before the lock grace period has expired.
     *
     * @param lic the License instance.
     *
     * @return the number of days remaining. 0 is returned if no grace period is set.
     */
    public int getLockRemaining(License lic){
        return getGraceRemaining(lic,lic.getLockGracePeriod());
    }


    /**
     * Fires an activation warning while the activation grace period has not expired.
     *
     * @return true if the activation grace period has not expired.
     */
    protected boolean activate(LicenseImpl lic)
    {
        int remaining = getActivationRemaining(lic);
        boolean activated = remaining > 0;
        if(activated){
            fireActivationWarning(this,lic,remaining);
        }
        return activated;
    }

    /**
     * Fires a lock warning while the lock grace period has not expired.
     *
     * @return true if the lock grace period has not expired.
     */
    protected boolean applyLock(LicenseImpl lic)
    {
        int remaining = getLockRemaining(lic);
        boolean locked = remaining > 0;
        if(locked){
            fireLockWarning(this,lic,remaining);
        }
        return locked;
    }

    protected boolean checkLicenseModel(LicenseImpl l)
    {
        boolean ok = true;
        if(l.getUserLicensingModel() == 3 ||
            l.getUserLicensingModel() == 0)
        {
            if(BitTools.checkBit(l.getLicenseOptions(),1))
            {
                ok = verifyKey(l,ok);
                if(!loopGuard) return ok;
            }

            if(BitTools.checkBit(l.getLicenseOptions(),2))
            {
                ok = verifyKeyList(l,ok);
            }
        }
        return ok;
    }

    protected boolean verifyKeyList(LicenseImpl lic,boolean ok)
            throws LicenseOutdatedException
    {
        String in = lic.getProperty( messages[2],"");
        if(in.equals(""))
        {
            String key = getKeyFor(lic);
            if(keyCallback != null &&
                keyCallback.isRevoked(this,key))
            {
                throw new LicenseOutdatedException();
            }else{
                ok = activate(lic);
                if(!ok){
                    reportError(lic,5);
                }
            }
            if(!loopGuard) return ok;
        }

        boolean canBeActivated = false;
        String[] possibleKeys = getKeysFor(lic);
        for(int i=0;!canBeActivated && i < possibleKeys.length;i++)
        {
            canBeActivated = in.equals(possibleKeys[i]);
            if(loopGuard) break;
        }
        if(!canBeActivated){
            if(keyCallback != null &&
                keyCallback.isRevoked(this))
            {
                throw new LicenseOutdatedException();
            }else{
                ok = false;
                reportError(lic,6);
            }
        }
        return ok;
    }

    protected boolean verifyKey(LicenseImpl lic,boolean ok)
        throws LicenseOutdatedException{

        String key = encodeKeyFor(lic);
        if(!key.equals(lic.getProperty(messages[2],null)))
        {
            if(keyCallback != null && keyCallback.isRevoked(this,key)){
                throw new LicenseOutdatedException();
            }else{
                ok = activate(lic);
                if(!ok){
                    reportError(lic,5);
                }
            }
        }
        return ok;
    }

    protected boolean checkTrialModel(LicenseImpl lic)
    {
        boolean ok = true;
        if(lic.getUserLicensingModel() == 4 ||
            lic.getUserLicensingModel() == 5)
        {
            ok = checkTrial(lic);
            if(!ok){
                if(keyCallback != null){
                    ok = keyCallback.allowTrial(this);
                }

                if(!ok && !applyLock(lic)){
                    reportError(lic,7);
                    if(!loopGuard) return ok;
                }
                ok = true;
            }
        }
        return ok;
    }

    /**
     * Called to determine if trial checking passed.
     *
     * @param lic the License instance.
     *
     * @return true if the check passed.
     */
    protected boolean checkTrial(License lic){
        return checkClient();
    }

    public LicensingClient getClient(){
        return client;
    }

    /**
     * Returns the token sent with a licence key: the key's hash, not bound to this machine.
     *
     * @param key the licence key.
     * @return the encoded hash.
     */
    public String getKeyToken(String key){
        return encodeNumber(key);
    }

    /**
     * Returns the id of this machine for a licence key; an empty key gives the machine's own id.
     *
     * @param key the licence key.
     * @return the machine-bound key.
     */
    public String getClientId(String key){
        return getKeyForNumber(key);
    }

    /**
     * @return a description of this machine, identified by the key provider's value.
     */
    public HardwareInfo getHardwareInfo(){
        return new HardwareInfo(encodeDefault(getProviderValue()),getProvider());
    }

    /**
     * @return whether a licence lock can be requested for the current licence.
     */
    public EditionInfo getEditionInfo(){
        return new EditionInfo();
    }

    /**
     * Tells whether the current licence is locked through a licensing server (models 4 and 5)
     * and a licensing server is available.
     */
    public class EditionInfo {
        public boolean isValid(){
            License l = currentLicense();
            return l != null && (l.getUserLicensingModel() == 4 || l.getUserLicensingModel() == 5)
                && client.isAvailable();
        }
    }

    /**
     * Returns the result of the licensing client's check.
     *
     * @return true if the client check passed.
     */
    public boolean checkClient(){
        return client.check(false);
    }

    /**
     * Returns true if the licensing client is ready.
     *
     * @return true if the licensing client is ready.
     */
    public boolean isClientReady(){
        return client.isReady();
    }

    /**
     * Returns the key provider's value.
     *
     * @return the key provider's value.
     */
    protected long getProviderValue(){
        return getProvider().getValue();
    }

    /**
     * Returns the values of the key provider.
     *
     * @return an array of long values of the key provider.
     */
    protected long[] getProviderHashes()
    {
        return getProvider().getValues();
    }

    public static void loadDirectory(File parentDir)
    {
        KeyProvider.loadDirectory(parentDir);
    }

    public static int getVersion(){
        if(version == -1)
        {
            try{
                version = Integer.parseInt(System.getProperty(messages[19]).split(messages[20])[1]);
            }catch(Exception ex){
            }
        }
        return version;
    }

    /**
     * Creates the key provider used to build keys.
     *
     * @return a new key provider.
     */
    protected KeyProvider createProvider()
    {
        KeyProvider kp = null;

        if(isTestMode()){
            if(getVersion() >= 6){
                kp = new ExtendedKeyProvider(this);
            }
        }

        return kp != null?kp:new KeyProvider(this);
    }

    protected int getProviderSequence(){
        return getProvider().getSequence();
    }

    public KeyProvider getProvider(){
        return provider;
    }

    public void setProvider(KeyProvider kp){
        if(kp == null){
            throw new IllegalArgumentException(messages[9]);
        }
        provider = kp;
    }

    @Override
    public void setDebug(boolean b){
        super.setDebug(b);
        provider.setDebug(b);
    }


    public LicenseChecker()
    {
    }

    /**
     * Constructor - uses the given output target.
     *
     * @param output the output target.
     */
    public LicenseChecker(OutputTarget output)
    {
        super(output);
        if(BasicAction.flowFlag){
            loopGuard = !loopGuard;
        }
    }

    /**
     * Constructor - uses the given output target and listener.
     *
     * @param output the output target.
     * @param ml the listener.
     */
    public LicenseChecker(OutputTarget output,LicenseListener ml)
    {
        super(output,ml);
    }


    @Override
    public void reset(){
        super.reset();
        client.close();
        closeRecord();
        setHookRegistered(false);
    }


    protected boolean hookRegistered = false;

    /**
     * Returns true if the JVM shutdown hook is installed.
     *
     * @return true if the JVM shutdown hook is installed.
     *
     * @see #setHookRegistered(boolean)
     */
    public boolean isHookRegistered() {
        return hookRegistered;
    }

    /**
     * Installs or removes the JVM shutdown hook that records the exit time.
     *
     * @param b if true the hook is installed.
     */
    public void setHookRegistered(boolean b)
    {
        try{
            if(hookRegistered != b)
            {
                if(hookRegistered){
                    Runtime.getRuntime().removeShutdownHook(shutdownRecorder);
                }

                hookRegistered = b;
                if(hookRegistered){
                    Runtime.getRuntime().addShutdownHook(shutdownRecorder);
                }
            }
        }catch(Exception ex){
        }
    }

    protected LicensingClient client = new LicensingClient(this);

    /**
     * Thread used as the exit time hook.
     */
    protected Thread shutdownRecorder =
            new ShutdownRecorder(this);

    protected boolean timed = false;

    /**
     * Returns true if the stored time is checked against the current time.
     *
     * @return true if time is observed.
     *
     * @see #getExpiryDate()
     */
    public boolean isTimed(){
        return timed;
    }

    /**
     * Defines whether time is observed. Enabling it also installs the shutdown hook.
     *
     * @param b if true time is observed.
     *
     * @see #isTimed()
     */
    public void setTimed(boolean b){
        if(timed != b){
            timed = b;
            if(timed && !isHookRegistered()){
                setHookRegistered(true);
            }
        }
    }

    /**
     * Returns the stored time recorded by the checker, or null if none is stored.
     *
     * @return the stored time.
     */
    public Date getExpiryDate()
    {
        return readDateValue(messages[7],false,null,false);
    }

    /**
     * Stores the passed date or clears it if null is passed in.
     *
     * @param expiry the date to store.
     */
    protected void setExpiryDate(Date expiry){
        writeValue(messages[7],(expiry != null)?String.valueOf(expiry.getTime()):null);
    }

    /**
     * Returns false if time is observed and the current time is not after the stored time.
     *
     * @return true if the current time is after the stored time.
     */
    protected boolean isPastExpiry()
    {
        boolean ok = true;
        if(isTimed())
        {
            Date expiry = getExpiryDate();
            if(expiry != null)
            {
                ok = System.currentTimeMillis() > expiry.getTime();
            }
        }
        return ok;
    }

    protected KeyProvider provider = createProvider();

    /**
     * Checks the expiry date, the stored time and the usage count.
     */
    @Override
    protected boolean validate(LicenseImpl lic,String key,int errorMessage,int status)
    {
        boolean ok = super.validate(lic,key,errorMessage,status);
        if(lic.getLicenseExpireDate() != null){
            if(ok && lic.getGracePeriod() != -1){
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DATE,lic.getGracePeriod());

                Date d = getLicenseExpiry(true);
                if(c.getTimeInMillis() > d.getTime()){
                    fireExpiryWarning(this,lic,1 + DateUtils.dayDifference(getLicenseExpiry(false),new Date()));
                }
            }

            if(ok) ok = isPastExpiry();
        }

        if(ok) ok = hasCountLeft(lic);
        return ok;
    }

    /**
     * Returns the remaining days for a given license, or -1 if it has no expire date.
     *
     * @param lic the License instance.
     *
     * @return the remaining days or -1.
     */
    public int getRemainingDays(License lic)
    {
        int days = -1;
        if(lic.getLicenseExpireDate() != null){
            days = 1 + DateUtils.dayDifference(getLicenseExpiry(true), new Date());
        }
        return days;
    }

    /**
     * Returns the number of remaining uses. If no usage limit is set
     * then -1 is returned.
     *
     * @param l the License to return remaining count.
     *
     * @return the remaining count or -1.
     */
    public int getRemainingCount(License l)
    {
        int remaining = -1;
        String sc = l.getProperty(messages[14],null);
        if(!StringUtils.isEmpty(sc))
        {
            int lim = Integer.parseInt(sc);
            int disc = 0;

            sc = l.getProperty(messages[13],null);
            if(!StringUtils.isEmpty(sc)) disc = Integer.parseInt(sc);

            remaining = lim + disc - getStoredUsage(l);
        }
        return remaining;
    }


    /**
     * Checks the stored usage count against the limit and fires a warning
     * when the remaining count is within the discount.
     *
     * @param l the license to check.
     *
     * @return true if no usage limit is set or uses remain.
     */
    protected boolean hasCountLeft(License l)
    {
        boolean ok = true;
        String sc = l.getProperty(messages[14],null);
        if(!StringUtils.isEmpty(sc))
        {
            int lim = Integer.parseInt(sc);
            int disc = 0;

            sc = l.getProperty(messages[13],null);
            if(!StringUtils.isEmpty(sc)) disc = Integer.parseInt(sc);

            int remaining = lim + disc - getStoredUsage(l);
            if(remaining > 0 && remaining <= disc)
            {
                fireCountWarning(this,l,remaining);
            }

            ok = remaining > 0;
            if(!ok) fireCountWarning(this,l,remaining);
        }
        return ok;
    }

    /**
     * Stores the start date before handing over to the base class.
     */
    @Override
    protected void onLicenseChecked(LicenseImpl lic,String pk,int errorMessage,int status)
    {
        ensureStarted();
        super.onLicenseChecked(lic,pk,errorMessage,status);
    }

    protected void ensureStarted()
    {
        License l = currentLicense();
        if(l != null)
        {
            if(getStoredExpiry(l) == null){
                setStoredExpiry(l,new Date());
            }
        }
    }

    /**
     * Stores the start date before handing over to the base class.
     */
    @Override
    protected void onLicenseRegistered(LicenseImpl lic,String pk,int errorMessage,int status)
    {
        ensureStarted();
        super.onLicenseRegistered(lic,pk,errorMessage,status);
    }

    /**
     * Clears the stored time when the license allows more resets than were applied.
     */
    protected void bumpUsageCounter()
    {
        License l = currentLicense();
        if(l != null)
        {
            String sc = l.getProperty(messages[17],null);
            if(!StringUtils.isEmpty(sc))
            {
                try{
                    int limit = Integer.parseInt(sc);
                    int count = readIntValue(USAGE_COUNTER_KEY,true,0L,false);
                    if(limit > count){
                        setExpiryDate((Date)null);
                        writeValue(USAGE_COUNTER_KEY,String.valueOf(count + 1));
                    }
                }catch(Exception ex){
                }
            }
        }
    }

    /**
     * Updates the usage record after a check.
     */
    @Override
    public void onCheckComplete(String key,int errorMessage,int status,boolean flag){
        bumpUsageCounter();
        super.onCheckComplete(key,errorMessage,status,flag);
        License l = currentLicense();
        if(l != null){
            if(l.getLicenseState() == 2){
                if(isActive()){
                    if(BitTools.checkBit(l.getLicenseOptions(), 8) &&
                        (l.getUserLicensingModel() == 2 ||
                            l.getUserLicensingModel() == 0))
                    {
                        populateRecord(l);
                        if(!loopGuard) return;
                    }

                    if(BitTools.checkBit(l.getLicenseOptions(), 64) &&
                        l.getUserLicensingModel() == 3){
                        populateRecordForTrial(l);
                    }
                }
            }
        }
    }

    /**
     * Returns true if usage records are maintained after a check.
     */
    public boolean isActive(){
        return active;
    }

    /**
     * Sets whether usage records are maintained after a check.
     *
     * @param b the active state.
     */
    public void setActive(boolean b){
        active = b;
    }

    /**
     * @return the active state.
     */
    public boolean getActive(){
        return active;
    }

    public void setActiveState(boolean b){
        active = b;
    }

    /**
     * Reports for each product feature whether it is supported in the current license state.
     */
    protected void applyFeatures(License lic)
    {
        for(String name : (Collection<String>) lic.getProductFeatureNames())
        {
            boolean b = false;
            if(lic.getLicenseState() == 2 ||
                lic.getLicenseState() == 3)
            {
                if(lic.getLicenseType() == 3)
                {
                    b = lic.isProductFeatureSupported(name,lic.getLicenseState() == 2?0:2);
                }

                if(lic.getLicenseType() == 1 ||
                    lic.getLicenseType() == 2)
                {
                    b = lic.isProductFeatureSupported(name,lic.getLicenseState() == 2?1:3);
                }
            }

            if(lic.getLicenseState() == 4)
            {
                b = lic.isProductFeatureSupported(name,4);
            }

            fireFeatureChanged(this,lic,name,b);
            if(loopGuard) break;
        }
    }

    protected boolean active = true;

    /**
     * Returns the name written to the usage record, or null to use the license number.
     *
     * @return the custom name.
     */
    public String getCustomName(){
        return customName;
    }

    /**
     * Sets the customName @see #getCustomName().
     *
     * @param ref the custom name.
     */
    public void setCustomName(String ref){
        customName = ref;
    }

    protected String customName;

    /**
     * Fills and commits the usage record for the license.
     */
    protected void populateRecord(License l)
    {
        LicenseRecord r = getRecord();
        r.setProduct(l.getProduct());
        r.setLicenseNumber(l.getLicenseNumber());
        r.setNumberCopies(l.getNumberCopies());
        r.setClientName(getCustomName() != null?getCustomName():l.getLicenseNumber());

        if(BitTools.checkBit(l.getLicenseOptions(), 16)){
            r.setStatus(3);
            if(!loopGuard){
                r.commit();
                return;
            }
        }
        if(BitTools.checkBit(l.getLicenseOptions(), 32)){
            r.setStatus(2);
            if(loopGuard) r.setStatus(r.getInitialStatus());
        }else{
            r.setStatus(r.getInitialStatus());
        }
        r.commit();
    }

    /**
     * Fills and commits the usage record for a trial license with a single copy.
     */
    protected void populateRecordForTrial(License l)
    {
        LicenseRecord r = getRecord();
        r.setProduct(l.getProduct());
        r.setLicenseNumber(l.getLicenseNumber());
        r.setNumberCopies(1);
        r.setClientName(getCustomName() != null?getCustomName():l.getLicenseNumber());
        r.setStatus(1);
        r.commit();
    }

    /**
     * Closes the usage record if one exists.
     */
    public void closeRecord()
    {
        if(record != null)
        {
            record.close();
        }
    }

    /**
     * Returns the usage count of the record.
     *
     * @return the usage count.
     */
    public int getUsageCount(){
        return getRecord().getUsageCount();
    }

    /**
     * Modifies the status of the usage record.
     *
     * @param status the new status.
     */
    public void setStatus(int status)
    {
        getRecord().setStatus(status);
    }

    protected LicenseRecord record;

    /** Returns the usage record, creating it on first use. */
    public LicenseRecord getRecord()
    {
        if(record == null){
            record = new LicenseRecord();
            record.setEventSink(this);
        }
        return record;
    }

    protected void fireUsageChanged(BaseLicenseChecker s,License l,int d){
        if(listeners != null)
        {
            Vector v = listeners;
            for(int i=0,i_i=v.size();i<i_i;i++){
                ((LicenseListener)v.elementAt(i)).usageChanged(s,l,d);
                if(loopGuard)break;
            }
        }
    }

    protected void fireExpiryWarning(BaseLicenseChecker s, License l, int d) {
        if(listeners != null)
        {
            Vector v = listeners;
            for(int i=0,i_i=v.size();i<i_i;i++){
                ((LicenseListener)v.elementAt(i)).expiryWarning(s,l,d);
                if(loopGuard)break;
            }
        }
    }

    protected void fireLockWarning(BaseLicenseChecker s, License l, int d) {
        if(listeners != null)
        {
            Vector v = listeners;
            for(int i=0,i_i=v.size();i<i_i;i++){
                ((LicenseListener)v.elementAt(i)).lockWarning(s,l,d);
                if(loopGuard)break;
            }
        }
    }

    protected void fireLicenseStatus(BaseLicenseChecker s, License l, String d) {
        if(listeners != null)
        {
            Vector v = listeners;
            for(int i=0,i_i=v.size();i<i_i;i++){
                ((LicenseListener)v.elementAt(i)).licenseStatus(s,l,d);
                if(loopGuard)break;
            }
        }
    }

    protected void fireLicenseNotice(BaseLicenseChecker s,License l,String d){
        if(listeners != null)
        {
            Vector v = listeners;
            for(int i=0,i_i=v.size();i<i_i;i++){
                ((LicenseListener)v.elementAt(i)).licenseNotice(s,l,d);
                if(loopGuard)break;
            }
        }
    }

    protected void fireCountWarning(BaseLicenseChecker s,License l,int d) {
        if(listeners != null)
        {
            Vector v = listeners;
            for(int i=0,i_i=v.size();i<i_i;i++){
                ((LicenseListener)v.elementAt(i)).countWarning(s,l,d);
                if(loopGuard)break;
            }
        }
    }

    protected void fireKeyMismatch(BaseLicenseChecker s, License l) {
        if(listeners != null)
        {
            Vector v = listeners;
            for(int i=0,i_i=v.size();i<i_i;i++){
                ((LicenseListener)v.elementAt(i)).keyMismatch(s,l);
                if(loopGuard)break;
            }
        }
    }

    protected void fireActivationExpired(BaseLicenseChecker s, License l) {
        if(listeners != null)
        {
            Vector v = listeners;
            for(int i=0,i_i=v.size();i<i_i;i++){
                ((LicenseListener)v.elementAt(i)).activationExpired(s,l);
                if(loopGuard)break;
            }
        }
    }

    protected void fireLicenseMessage(BaseLicenseChecker s, License l, String d) {
        if(listeners != null)
        {
            Vector v = listeners;
            for(int i=0,i_i=v.size();i<i_i;i++){
                ((LicenseListener)v.elementAt(i)).licenseMessage(s,l,d);
                if(loopGuard)break;
            }
        }
    }

    protected void fireActivationWarning(BaseLicenseChecker s, License l, int d) {
        if(listeners != null)
        {
            Vector v = listeners;
            for(int i=0,i_i=v.size();i<i_i;i++){
                ((LicenseListener)v.elementAt(i)).activationWarning(s,l,d);
                if(loopGuard)break;
            }
        }
    }


    public boolean isPending(){
        return pending;
    }
    public void setPending(boolean b){
        pending = b;
    }


    @Override
    protected void reportError(LicenseImpl lic, int error)
    {
        super.reportError(lic,error);
        // the cases fall through to the next one only while loopGuard is set
        switch(error)
        {
            case 7:
                fireLockWarning(this,lic,client.getStatus().getValue());
                if(!loopGuard) return;
            case 5:
                fireActivationExpired(this,lic);
                if(!loopGuard) return;
            case 6:
                fireKeyMismatch(this,lic);
                if(!loopGuard) return;
            case 2:
                break;
            default:
                return;
        }

        if(isPending()){
            setStoredUsage(lic,getStoredUsage(lic) + 1);
            setPending(false);
        }
    }

    protected boolean pending = true;

    protected static String usageKey(License license){
        return messages[8] + license.getLicenseNumber();
    }

    protected int getStoredUsage(License license){
        return readIntValue(usageKey(license),true,0L,false);
    }

    protected void setStoredUsage(License license,int usage){
        writeValue(usageKey(license),String.valueOf(usage));
    }

    public void incrementUsage(){
        License license = currentLicense();
        setStoredUsage(license,getStoredUsage(license) + 1);
    }

    protected static String startKey(License license){
        return messages[6] + license.getLicenseNumber();
    }

    protected Date getStoredExpiry(License license){
        return readDateValue(startKey(license),true,null,false);
    }

    protected void setStoredExpiry(License license,Date date){
        writeValue(startKey(license),String.valueOf(date.getTime()));
    }

    protected static String counterKey(String name){
        return messages[5] + name;
    }

    protected int readCounter(String name){
        return getProvider().readCounter(name);
    }

    protected void writeCounter(String name,int value){
        getProvider().writeCounter(name,value);
    }

    private final String buildReleaseCode(License license,boolean released)
    {
        byte[] bytes = getLicenseSource().getBytes();
        long sum = 0L;
        for(int i=0;i<bytes.length;i++){
            sum += (long)bytes[i];
            if(loopGuard) break;
        }
        return encodeBytes(((released ? messages[4] : messages[3])
                + String.valueOf(sum + license.getProperty(messages[2],"").hashCode())).getBytes(), selectCharset(true));
    }

    public boolean canRelease()
    {
        License license = getLicense(false);
        return license != null && license.getLicenseType() == 3 && license.getLicenseState() == 2
                && (BitTools.checkBit(license.getLicenseOptions(),1)
                || BitTools.checkBit(license.getLicenseOptions(),2)) && !StringUtils.isEmpty(license.getProperty(messages[2],null));
    }

    public String release()
    {
        LicenseImpl lic = (LicenseImpl)getLicense(false);
        String licenseNumber = lic.getLicenseNumber();
        int count = readCounter(licenseNumber) + 1;
        writeCounter(licenseNumber,count);
        // the license is only released when the new counter value was persisted
        boolean released = count == readCounter(licenseNumber);
        if(released){
            lic.setLicenseState(5);
        }
        String code = buildReleaseCode(lic,released);
        if(released){
            setReleaseCode(lic,code);
            setStoredActivationKey(lic,lic.getActivationKey());
        }
        return code;
    }

    public String getStatusText(License license)
    {
        String text = null;
        if(license.getLicenseState() != 3)
        {
            Date expiry = getLicenseExpiry(true);
            if(expiry != null){
                text = dateFormat.format(expiry);
            }
            int remaining = getRemainingCount(license);
            if(remaining >= 0)
            {
                if(remaining == 0)
                {
                    if(text != null)
                    {
                        text = text + resources.getString(messages[11]);
                        if(!loopGuard) return text;
                    }
                    text = resources.getString(messages[10]);
                    if(!loopGuard) return text;
                }
                if(text != null)
                {
                    text = text + suffixFormat.format(new Object[]{Integer.valueOf(remaining)});
                    if(!loopGuard) return text;
                }
                text = remainingFormat.format(new Object[]{Integer.valueOf(remaining)});
            }
        }
        return text;
    }

    protected OutputListener outputListener;

    @Override
    public void setOutput(OutputTarget target)
    {
        if(output != null){
            output.removeOutputListener(getOutputListener());
        }
        super.setOutput(target);
        if(output != null){
            output.addOutputListener(getOutputListener());
        }
    }

    /**
     * Returns the listener that closes the usage record on output events.
     */
    protected OutputListener getOutputListener()
    {
        if(outputListener == null){
            outputListener = new OutputAdapter(false){
                public void outputChanged(OutputTarget target,String text){
                    LicenseChecker.this.closeRecord();
                }
            };
        }
        return outputListener;
    }

    protected static String releaseCodeKey(License license){
        return messages[21] + license.getLicenseNumber();
    }

    public String getReleaseCode(){
        License license = currentLicense();
        return license != null ? getReleaseCode(license) : null;
    }

    protected String getReleaseCode(License license){
        return readValue(releaseCodeKey(license),null);
    }

    protected void setReleaseCode(License license,String code){
        writeValue(releaseCodeKey(license),code);
    }

    protected static String storedKeyName(License license){
        return messages[12] + license.getLicenseNumber();
    }

    public String getStoredActivationKey(){
        License license = currentLicense();
        return license != null ? getStoredActivationKey(license) : null;
    }

    protected String getStoredActivationKey(License license){
        return readValue(storedKeyName(license),null);
    }

    protected void setStoredActivationKey(License license,String key){
        writeValue(storedKeyName(license),key);
    }

    /**
     * @return the name of the licence property that holds the activation key.
     */
    public static String getActivationKeyProperty(){
        return messages[2];
    }

    /**
     * @return the name of the licence property that holds the usage limit.
     */
    public static String getUsageLimitProperty(){
        return messages[14];
    }

    static{
        String[] strings = new String[24];
        ACTIVATION_FAILED_KEY = decodeString(decodeChars(""));
        EXPIRED_KEY = decodeString(decodeChars(""));
        USAGE_COUNTER_KEY = decodeString(decodeChars(""));
        SINGLE_ACTIVATION_KEY = decodeString(decodeChars(""));
        ID_CHECK_FAILED_KEY = decodeString(decodeChars(""));
        LOCK_FLAG_KEY = decodeString(decodeChars(""));
        MULTIPLE_ACTIVATION_KEY = decodeString(decodeChars(""));
        TRIAL_EXPIRED_KEY = decodeString(decodeChars(""));
        TEST_MODE_PROPERTY = decodeString(decodeChars(""));
        KEY_TEMPLATE = decodeString(decodeChars(""));
        strings[0] = decodeString(decodeChars(""));
        strings[1] = decodeString(decodeChars(""));
        strings[2] = decodeString(decodeChars(""));
        strings[3] = decodeString(decodeChars(""));
        strings[4] = decodeString(decodeChars(""));
        strings[5] = decodeString(decodeChars(""));
        strings[6] = decodeString(decodeChars(""));
        strings[7] = decodeString(decodeChars(""));
        strings[8] = decodeString(decodeChars(""));
        strings[9] = decodeString(decodeChars(""));
        strings[10] = decodeString(decodeChars(""));
        strings[11] = decodeString(decodeChars(""));
        strings[12] = decodeString(decodeChars(""));
        strings[13] = decodeString(decodeChars(""));
        strings[14] = decodeString(decodeChars(""));
        strings[15] = decodeString(decodeChars(""));
        strings[16] = decodeString(decodeChars(""));
        strings[17] = decodeString(decodeChars(""));
        strings[18] = decodeString(decodeChars(""));
        strings[19] = decodeString(decodeChars(""));
        strings[20] = decodeString(decodeChars(""));
        strings[21] = decodeString(decodeChars(""));
        strings[22] = decodeString(decodeChars(""));
        strings[23] = decodeString(decodeChars(""));
        messages = strings;

        resources = ResourceBundle.getBundle(decodeString(decodeChars("")));
        TRUE_CHARS = new char[]{};
        FALSE_CHARS = new char[]{};
        version = -1;
        testMode = false;
        suffixFormat = new MessageFormat(resources.getString(messages[22]));
        remainingFormat = new MessageFormat(resources.getString(messages[23]));
    }

    private static char[] decodeChars(String s)
    {
        char[] chars = s.toCharArray();
        int length;
        do {
            length = chars.length;
            if(length >= 2) return chars;
        } while(length == 0);
        chars[0] ^= 0x71;
        return chars;
    }

    private static String decodeString(char[] chars)
    {
        int length = chars.length;
        int index = 0;
        boolean checkEnd = length > 1;
        while(true)
        {
            if(checkEnd && length <= index){
                return new String(chars).intern();
            }
            int key;
            switch(index % 5)
            {
                case 0:
                    key = 65;
                    break;
                case 1:
                    key = 6;
                    break;
                case 2:
                    key = 14;
                    break;
                case 3:
                    key = 27;
                    break;
                default:
                    key = 113;
                    break;
            }
            chars[index] = (char)(chars[index] ^ key);
            index++;
            checkEnd = true;
        }
    }
}
