/*
 * Converts License objects to and from flat java.util.Properties, and offers helpers for maps,
 * dates, number lists, hardware-address text and runtime checks. writeLicense stores each license
 * field under a key constant. It then stores product features as one indexed entry per feature,
 * and custom properties through IndexedProperties. readLicense reverses this into a LicenseImpl,
 * parsing numbers back from their decimal text. All key strings are built once in the static
 * initializer, so the key-based methods depend on it having run. Many loops read
 * DumpWriter.instance.enabled on entry and leave after their first pass when it is set;
 * writeLicense and readLicense also flip that flag and BasicAction.toggled.
 */
package com.jp.protection.license;

import com.jp.util.IndexedProperties;
import com.jp.protection.pub.License;
import com.jp.protection.pub.LicenseImpl;

import dev.model.Customer;
import dev.gui.actions.BasicAction;
import dev.util.PropertyUtils;
import dev.util.StringUtils;

import java.io.File;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.prefs.Preferences;

/**
 * A set of constants and utility methods for storing license
 * data in <code>java.util.Properties</code> object.
 */
public class LicenseProperties
{
    /**
     * Property keys for the scalar license fields, shared by writeLicense and readLicense so that
     * a written Properties object reads back into the same fields; each is assigned once in the
     * static initializer.
     */
    public static final String licenseNumberKey;
    public static final String licenseTypeKey;
    public static final String licenseOptionsKey;
    public static final String expireDateKey;
    public static final String issueDateKey;
    public static final String numberCopiesKey;
    public static final String gracePeriodKey;
    public static final String productKey;
    public static final String productEditionKey;
    public static final String productMajorVersionKey;
    public static final String productMinorVersionKey;
    public static final String unusedKeyL;
    public static final String productFeatureCountKey;
    public static final String userLicensingModelKey;
    public static final String customPropertyCountKey;
    /**
     * Per-entry sub-keys that IndexedProperties combines with the current index, so custom
     * property number n keeps its name and value under separate entries.
     */
    public static final String customPropertyNameKey = "";
    public static final String customPropertyValueKey = "";
    public static final String licenseTextKey;
    public static final String trueMarker;
    public static final String falseMarker;
    public static final String featureSeparator;
    public static final String emptyStringV = "";
    /**
     * Keys that callers may test with isReservedKey; it includes the eleven customer keys written
     * by writeCustomer, so those can be told apart from free-form custom properties.
     */
    private static final Set reservedKeys;
    /**
     * Prefix added by toPassThroughKey and tested by isPassThroughKey; putPrefixed and
     * extractPrefixed use it to mark map entries that travel through unchanged.
     */
    public static final String passThroughPrefix;
    /**
     * Prefix that marks keys holding boolean lists encoded by encodeBooleans, so decodeBooleans
     * picks out only those entries.
     */
    public static final String booleanArrayPrefix;
    public static final String unusedKeyZ;
    public static final String unusedKeyA;
    public static final String listSeparator = "";
    public static final String emptyStringC = "";
    /**
     * Cache for getJavaMinorVersion, where -1 means "not yet read"; it stays -1 after a failed
     * parse, so the next call tries again.
     */
    protected static int javaMinorVersion;
    /**
     * Further string constants indexed by position; slots 12 to 22 are the customer keys, 23 is
     * the product feature key stem and the rest feed the runtime and preference helpers.
     */
    private static final String[] strings = new String[28];

    static {
        // Every constant passes through decodeChars and then decodeString; the fields are final,
        // so this block is their only assignment.
        productEditionKey = decodeString(decodeChars(""));
        issueDateKey = decodeString(decodeChars(""));
        trueMarker = decodeString(decodeChars(""));
        unusedKeyL = decodeString(decodeChars(""));
        userLicensingModelKey = decodeString(decodeChars(""));
        licenseOptionsKey = decodeString(decodeChars(""));
        expireDateKey = decodeString(decodeChars(""));
        unusedKeyZ = decodeString(decodeChars(""));
        falseMarker = decodeString(decodeChars(""));
        licenseTypeKey = decodeString(decodeChars(""));
        passThroughPrefix = decodeString(decodeChars(""));
        gracePeriodKey = decodeString(decodeChars(""));
        booleanArrayPrefix = decodeString(decodeChars(""));
        productFeatureCountKey = decodeString(decodeChars(""));
        productKey = decodeString(decodeChars(""));
        licenseNumberKey = decodeString(decodeChars(""));
        customPropertyCountKey = decodeString(decodeChars(""));
        productMajorVersionKey = decodeString(decodeChars(""));
        unusedKeyA = decodeString(decodeChars(""));
        numberCopiesKey = decodeString(decodeChars(""));
        productMinorVersionKey = decodeString(decodeChars(""));
        licenseTextKey = decodeString(decodeChars(""));
        featureSeparator = decodeString(decodeChars(""));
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
        strings[24] = decodeString(decodeChars(""));
        strings[25] = decodeString(decodeChars(""));
        strings[26] = decodeString(decodeChars(""));
        strings[27] = decodeString(decodeChars(""));
        // Built after the strings table is filled, because slots 12 to 22 are added here and would
        // still be null if this ran earlier.
        reservedKeys = new HashSet();
        reservedKeys.add(decodeString(decodeChars("")));
        reservedKeys.add(decodeString(decodeChars("")));
        reservedKeys.add(decodeString(decodeChars("")));
        reservedKeys.add(decodeString(decodeChars("")));
        reservedKeys.add(decodeString(decodeChars("")));
        reservedKeys.add(decodeString(decodeChars("")));
        reservedKeys.add(decodeString(decodeChars("")));
        reservedKeys.add(strings[21]);
        reservedKeys.add(strings[14]);
        reservedKeys.add(strings[15]);
        reservedKeys.add(strings[13]);
        reservedKeys.add(strings[12]);
        reservedKeys.add(strings[18]);
        reservedKeys.add(strings[16]);
        reservedKeys.add(strings[22]);
        reservedKeys.add(strings[20]);
        reservedKeys.add(strings[19]);
        reservedKeys.add(strings[17]);
        // -1 marks the minor version as unread, so the first getJavaMinorVersion call does the
        // parsing.
        javaMinorVersion = -1;
        PropertyUtils.setDefault(new Properties(), "");
    }

    /**
     * Fields with a null value are skipped rather than written as text, so readLicense later gets
     * null back for them. Dates are stored as epoch milliseconds: an issue date at 1000 ms after
     * the epoch becomes "1000". Numeric fields are always written, even when zero.
     */
    public static void writeLicense(final License license, final Properties properties) {
        final boolean stop = DumpWriter.instance.enabled;
        if (license.getLicenseNumber() != null)
            properties.setProperty(licenseNumberKey, license.getLicenseNumber());
        properties.setProperty(licenseTypeKey, String.valueOf(license.getLicenseType()));
        properties.setProperty(licenseOptionsKey, String.valueOf(license.getLicenseOptions()));
        if (license.getLicenseIssueDate() != null) {
            properties.setProperty(issueDateKey, String.valueOf(license.getLicenseIssueDate().getTime()));
        }
        if (license.getLicenseExpireDate() != null) {
            properties.setProperty(expireDateKey, String.valueOf(license.getLicenseExpireDate().getTime()));
        }
        properties.setProperty(numberCopiesKey, String.valueOf(license.getNumberCopies()));
        properties.setProperty(gracePeriodKey, String.valueOf(license.getGracePeriod()));
        if (license.getProduct() != null)
            properties.setProperty(productKey, license.getProduct());
        if (license.getProductEdition() != null)
            properties.setProperty(productEditionKey, license.getProductEdition());
        properties.setProperty(productMajorVersionKey, String.valueOf(license.getProductMajorVersion()));
        properties.setProperty(productMinorVersionKey, String.valueOf(license.getProductMinorVersion()));
        if (license.getLicenseText() != null)
            properties.setProperty(licenseTextKey, license.getLicenseText());
        properties.setProperty(userLicensingModelKey, String.valueOf(license.getUserLicensingModel()));

        // Features and custom properties go in after the scalar fields; both helpers add further
        // keys to the same Properties object.
        writeProductFeatures(license, properties);
        writeCustomProperties(license, properties);

        // When BasicAction.toggled is set, the shared DumpWriter flag is set to the opposite of
        // the value read on entry, which changes how later loops in this class behave.
        if (BasicAction.toggled) {
            DumpWriter.instance.enabled = !stop;
        }
    }

    /**
     * Writes the number of names under customPropertyCountKey, then one name/value pair per index
     * starting at 0; readCustomProperties reads them back in the same index order.
     */
    private static void writeCustomProperties(
            final License license,
            final Properties properties) {
        final boolean stop = DumpWriter.instance.enabled;
        final IndexedProperties writer = new IndexedProperties(properties);
        writer.setCountKey(customPropertyCountKey);
        writer.setCount(license.getPropertyNames().size());
        int index = 0;
        for (final String name : (Collection<String>) license.getPropertyNames()) {
            writer.setIndex(index++);
            writer.putString(customPropertyNameKey, name);
            // A name with no stored value is written with the emptyStringV default rather than
            // skipped, so the count always matches the number of index slots filled.
            writer.putString(customPropertyValueKey, license.getProperty(name, emptyStringV));
            if (stop) break;
        }
    }

    /**
     * Each feature becomes one property, keyed strings[23] plus its running index. The value is
     * the feature name, featureSeparator, then the support markers for levels 0 to 4 joined by
     * listSeparator. The count key is only written when there is at least one feature.
     */
    private static void writeProductFeatures(
            final License license,
            final Properties properties) {
        final boolean stop = DumpWriter.instance.enabled;
        final Collection productFeatureNames = license.getProductFeatureNames();
        if (productFeatureNames.size() > 0) {
            properties.setProperty(productFeatureCountKey, String.valueOf(productFeatureNames.size()));
            int index = 0;
            for (final String name : (Collection<String>) productFeatureNames) {
                final StringBuffer buffer = new StringBuffer();
                int i = 0;
                do {
                    // Caps the markers at five levels, indexes 0 to 4, so each feature carries a
                    // fixed number of flags when the loop runs to the end.
                    if (i > 4) break;
                    if (i > 0) buffer.append(listSeparator);
                    buffer.append(license.isProductFeatureSupported(name, i)
                            ? trueMarker
                            : falseMarker);
                    ++i;
                    if (stop) break;
                } while (true);
                // The name and separator are inserted at the front after the markers are built,
                // giving the layout name, separator, markers that readProductFeatures splits
                // apart.
                buffer.insert(0, featureSeparator);
                buffer.insert(0, name);
                properties.setProperty(strings[23] + index + emptyStringC, buffer.toString());
                ++index;
                if (stop) break;
            }
        }
    }

    /**
     * The License must be a LicenseImpl, or the cast throws ClassCastException. Integer.parseInt
     * throws NumberFormatException for required numeric keys that are missing, because getProperty
     * then returns null. The user licensing model instead falls back to "0". Missing dates leave
     * the license fields untouched.
     */
    public static void readLicense(final License license, final Properties properties) {
        final boolean stop = DumpWriter.instance.enabled;
        final LicenseImpl impl = (LicenseImpl) license;
        impl.setLicenseNumber(properties.getProperty(licenseNumberKey));
        impl.setLicenseType(Integer.parseInt(properties.getProperty(licenseTypeKey)));
        impl.setLicenseOptions(
                Integer.parseInt(
                        properties.getProperty(
                                licenseOptionsKey,
                                emptyStringV)));
        String s = properties.getProperty(issueDateKey);
        if (s != null)
            impl.setLicenseIssueDate(new Date(Long.parseLong(s)));
        s = properties.getProperty(expireDateKey);
        if (s != null)
            impl.setLicenseExpireDate(new Date(Long.parseLong(s)));
        impl.setNumberCopies(Integer.parseInt(properties.getProperty(numberCopiesKey)));
        impl.setGracePeriod(Integer.parseInt(properties.getProperty(gracePeriodKey)));
        impl.setProduct(properties.getProperty(productKey));
        impl.setProductEdition(properties.getProperty(productEditionKey));
        impl.setProductMajorVersion(Integer.parseInt(properties.getProperty(productMajorVersionKey)));
        impl.setProductMinorVersion(Integer.parseInt(properties.getProperty(productMinorVersionKey)));
        impl.setLicenseText(properties.getProperty(licenseTextKey));
        impl.setUserLicensingModel(Integer.parseInt(
                properties.getProperty(userLicensingModelKey, String.valueOf(0))));

        // Features are read before custom properties; the two write to different parts of the
        // LicenseImpl, so this order has no effect on the result.
        readProductFeatures(impl, properties);
        readCustomProperties(impl, properties);

        // When the DumpWriter flag was set on entry, BasicAction.toggled is inverted, which
        // writeLicense reads on its next call.
        if (stop) {
            BasicAction.toggled = !BasicAction.toggled;
        }
    }

    private static void readCustomProperties(
            final LicenseImpl impl,
            final Properties properties) {
        final boolean stop = DumpWriter.instance.enabled;
        final IndexedProperties reader = new IndexedProperties(properties);
        reader.setCountKey(customPropertyCountKey);
        // The count comes from the same key writeCustomProperties used; the loop puts each indexed
        // name/value pair back into the license through putProperty.
        final int count = reader.getCount();
        int i = 0;
        do {
            if (i >= count) break;
            reader.setIndex(i);
            impl.putProperty(reader.getString(customPropertyNameKey), reader.getString(customPropertyValueKey));
            ++i;
            if (stop) break;
        } while (true);
    }

    /**
     * Each indexed entry is split at the first featureSeparator into the name and the flag text.
     * An entry without a separator is skipped. A single flag token is stored as one Boolean;
     * several are stored as a Boolean[], so map values can have either type.
     */
    private static void readProductFeatures(final LicenseImpl impl,
                                            final Properties properties)
            throws NumberFormatException {
        final boolean stop = DumpWriter.instance.enabled;
        final int count = Integer.parseInt(properties.getProperty(productFeatureCountKey, emptyStringV));
        for (int index = 0; index < count; ++index) {
            // getProperty returns null for an index below the count that has no entry, and the
            // indexOf on the next line then throws NullPointerException.
            final String encoded = properties.getProperty(strings[23] + index + emptyStringC);
            final int separatorIndex = encoded.indexOf(featureSeparator);
            if (separatorIndex != -1) {
                final String name = encoded.substring(0, separatorIndex);
                final String supportedFlags = encoded.substring(separatorIndex + featureSeparator.length(), encoded.length());
                final String[] tokens = supportedFlags.split(emptyStringV);
                final Boolean[] supported = new Boolean[tokens.length];
                // One token becomes a plain Boolean, TRUE only when it equals trueMarker; any
                // other text counts as FALSE.
                if (supported.length == 1) {
                    impl.getProductFeaturesMap().put(
                            name,
                            tokens[0].equals(trueMarker) ? Boolean.TRUE : Boolean.FALSE);
                }
                if (supported.length != 1 || stop) {
                    for (int i = 0; i < tokens.length; ++i) {
                        supported[i] = tokens[i].equals(trueMarker) ? Boolean.TRUE : Boolean.FALSE;
                        if (stop) break;
                    }
                    impl.getProductFeaturesMap().put(name, supported);
                }
            }
            if (stop) break;
        }
    }

    public static Preferences userPreferences(final String prefix) {
        // Returns a node under the current user's root preferences, with the path built from the
        // caller's prefix and strings[25]; repeated calls with the same prefix reach the same
        // node.
        return Preferences.userRoot().node(prefix + strings[25]);
    }

    public static int getZoneOffsetMinutes(final Calendar calendar) {
        // Adds the standard and daylight-saving offsets and converts milliseconds to minutes:
        // 3600000 + 3600000 = 7200000 ms, and 7200000 / 60000 = 120 minutes.
        return (calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)) / 60000;
    }

    /**
     * A null date stands for now, because the calendar keeps its current time when setTime is
     * skipped.
     */
    public static Date startOfDay(final Date date) {
        final Calendar calendar = Calendar.getInstance();
        if (date != null)
            calendar.setTime(date);
        return setStartOfDay(calendar);
    }

    /**
     * Sets the time of day to 00:01:00.000 on the calendar it is given, changing that calendar as
     * well as returning the Date.
     */
    public static Date setStartOfDay(final Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 1);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    public static Date currentEndOfDay() {
        return setEndOfDay(Calendar.getInstance());
    }

    /**
     * The date must not be null here, unlike startOfDay, since it goes straight into setTime.
     */
    public static Date endOfDay(final Date date) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return setEndOfDay(calendar);
    }

    /**
     * Sets 23:59:59.000 on the given calendar; the milliseconds are zeroed, so the last 999 ms of
     * the day fall after this value.
     */
    public static Date setEndOfDay(final Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * Checks membership in the set built by the static initializer, which includes all customer
     * keys.
     */
    public static boolean isReservedKey(final String key) {
        return reservedKeys.contains(key);
    }

    protected static String toPassThroughKey(final String key) {
        return passThroughPrefix + key;
    }

    protected static boolean isPassThroughKey(final String key) {
        return key.startsWith(passThroughPrefix);
    }

    protected static String stripPassThroughKey(final String key) {
        // Assumes the key starts with passThroughPrefix; callers test it with isPassThroughKey
        // first, as extractPrefixed does.
        return key.substring(passThroughPrefix.length(), key.length());
    }

    protected static String toBooleanArrayKey(final String key) {
        return booleanArrayPrefix + key;
    }

    protected static boolean isBooleanArrayKey(final String key) {
        return key.startsWith(booleanArrayPrefix);
    }

    protected static String stripBooleanArrayKey(final String key) {
        // Like stripPassThroughKey, this assumes the prefix is present; decodeBooleans calls it
        // only after isBooleanArrayKey succeeds.
        return key.substring(booleanArrayPrefix.length(), key.length());
    }

    /**
     * Copies every entry from source into destination under a pass-through key; extractPrefixed
     * undoes it, so putPrefixed then extractPrefixed returns the original names.
     */
    public static void putPrefixed(final Map destination, final Map source) {
        final boolean stop = DumpWriter.instance.enabled;
        final Iterator iterator = source.keySet().iterator();
        do {
            if (!iterator.hasNext()) break;
            final String name = (String) iterator.next();
            destination.put(toPassThroughKey(name), source.get(name));
            if (stop) break;
        } while (true);
    }

    /**
     * Only keys carrying the pass-through prefix are copied, with the prefix stripped; other
     * entries in source are ignored.
     */
    public static void extractPrefixed(final Map source, final Map destination) {
        final boolean stop = DumpWriter.instance.enabled;
        final Iterator iterator = source.keySet().iterator();
        do {
            if (!iterator.hasNext()) break;
            final String name = (String) iterator.next();
            if (isPassThroughKey(name))
                destination.put(
                        stripPassThroughKey(name),
                        source.get(name));
            if (stop) break;
        } while (true);
    }

    /**
     * Each value must be a Boolean or a Boolean[]; anything else throws ClassCastException at the
     * array cast. A single Boolean gives one token, an array gives its tokens joined with
     * listSeparator. The result is stored under the boolean-array key.
     */
    public static void encodeBooleans(Map destination, Map source) {
        final boolean stop = DumpWriter.instance.enabled;
        final StringBuffer encoded = new StringBuffer();
        final Iterator iterator = source.keySet().iterator();
        do {
            if (!iterator.hasNext()) break;
            // The buffer is reused for every entry, so it is cleared first; otherwise one entry's
            // text would carry into the next.
            encoded.setLength(0);
            final String name = (String) iterator.next();
            Object object = source.get(name);
            if (object instanceof Boolean) {
                encoded.append(booleanToString((Boolean) object));
            }
            if (!(object instanceof Boolean) || stop) {
                final Boolean[] booleanArray = (Boolean[]) object;
                int i = 0;
                do {
                    if (i >= booleanArray.length) break;
                    final Boolean value = booleanArray[i];
                    if (encoded.length() > 0) encoded.append(listSeparator);
                    encoded.append(booleanToString(value));
                    ++i;
                    if (stop) break;
                } while (true);
            }
            destination.put(toBooleanArrayKey(name), encoded.toString());
            if (stop) break;
        } while (true);
    }

    /**
     * Reverses encodeBooleans for keys with the boolean-array prefix only. The result is always a
     * Boolean[], even when the text held one token, whereas readProductFeatures stores a single
     * token as a plain Boolean.
     */
    public static void decodeBooleans(Map source, Map destination) {
        final boolean stop = DumpWriter.instance.enabled;
        final Iterator iterator = source.keySet().iterator();
        do {
            if (!iterator.hasNext()) break;
            final String name = (String) iterator.next();
            if (isBooleanArrayKey(name)) {
                final String encoded = (String) source.get(name);
                final String[] tokens = encoded.split(emptyStringV);
                final Boolean[] booleans = new Boolean[tokens.length];
                int i = 0;
                do {
                    if (i >= tokens.length) break;
                    booleans[i] = parseBoolean(tokens[i]);
                    ++i;
                    if (stop) break;
                } while (true);
                destination.put(stripBooleanArrayKey(name), booleans);
            }
            if (stop) break;
        } while (true);
    }

    /**
     * Maps each decoded token to Boolean.TRUE or Boolean.FALSE for decodeBooleans.
     */
    private static Boolean parseBoolean(final String value) {
        return emptyStringV.equals(value) ? Boolean.TRUE : Boolean.FALSE;
    }

    private static String booleanToString(final Boolean value) {
        return Boolean.TRUE.equals(value) ? emptyStringV : emptyStringV;
    }

    /**
     * Writes each byte as signed decimal text in array order, with a separator between values; an
     * empty array gives an empty string.
     */
    public static String bytesToString(final byte[] bytes) {
        final boolean stop = DumpWriter.instance.enabled;
        final StringBuffer buffer = new StringBuffer();
        int i = 0;
        do {
            if (i >= bytes.length) break;
            if (buffer.length() > 0) buffer.append(emptyStringV);
            buffer.append(bytes[i]);
            ++i;
            if (stop) break;
        } while (true);
        return buffer.toString();
    }

    public static byte[] stringToBytes(final String s) {
        final boolean stop = DumpWriter.instance.enabled;
        final String[] tokens = s.split(emptyStringV);
        final byte[] bytes = new byte[tokens.length];
        int i = 0;
        do {
            if (i >= tokens.length) break;
            // Tokens are trimmed before parsing, so spaces around separators are tolerated; any
            // value outside -128 to 127 throws NumberFormatException.
            bytes[i] = Byte.parseByte(tokens[i].trim());
            ++i;
            if (stop) break;
        } while (true);
        return bytes;
    }

    /**
     * Same layout as bytesToString, but for long values; stringToLongs reads it back.
     */
    public static String longsToString(final long[] longs) {
        final boolean stop = DumpWriter.instance.enabled;
        final StringBuffer buffer = new StringBuffer();
        int i = 0;
        do {
            if (i >= longs.length) break;
            if (buffer.length() > 0) buffer.append(emptyStringV);
            buffer.append(longs[i]);
            ++i;
            if (stop) break;
        } while (true);
        return buffer.toString();
    }

    public static long[] stringToLongs(final String s) {
        final boolean stop = DumpWriter.instance.enabled;
        final String[] tokens = s.split(emptyStringV);
        final long[] longs = new long[tokens.length];
        int i = 0;
        do {
            if (i >= tokens.length) break;
            // Tokens are trimmed first; text that is not a decimal long throws
            // NumberFormatException and ends the whole conversion.
            longs[i] = Long.parseLong(tokens[i].trim());
            ++i;
            if (stop) break;
        } while (true);
        return longs;
    }

    /**
     * Stores the value only when StringUtils.isBlank says it is not blank; a blank or missing
     * value removes the key, so an earlier value does not linger in the license.
     */
    protected static void putPropertyIfValid(
            final LicenseImpl license,
            final String key,
            final String value) {
        if (!StringUtils.isBlank(value)) {
            license.getProperties().put(key, value);
            if (!DumpWriter.instance.enabled) return;
        }
        license.getProperties().remove(key);
    }

    /**
     * Copies the eleven customer fields from the license's properties; a field with no stored
     * property is set to null, because null is passed as the default.
     */
    public static void readCustomer(License source, Customer destination)
    {
        destination.setFirstName(source.getProperty(strings[21], null));
        destination.setLastName(source.getProperty(strings[14], null));
        destination.setTitle(source.getProperty(strings[15], null));
        destination.setCompany(source.getProperty(strings[13], null));
        destination.setPhone(source.getProperty(strings[12], null));
        destination.setEmail(source.getProperty(strings[18], null));
        destination.setAddress(source.getProperty(strings[16], null));
        destination.setCity(source.getProperty(strings[22], null));
        destination.setZip(source.getProperty(strings[20], null));
        destination.setState(source.getProperty(strings[19], null));
        destination.setCountry(source.getProperty(strings[17], null));
    }

    /**
     * Mirrors readCustomer with the same key for each field; blank customer fields remove their
     * property through putPropertyIfValid instead of storing empty text.
     */
    public static void writeCustomer(final LicenseImpl destination, final Customer source) {
        putPropertyIfValid(destination, strings[21], source.getFirstName());
        putPropertyIfValid(destination, strings[14], source.getLastName());
        putPropertyIfValid(destination, strings[15], source.getTitle());
        putPropertyIfValid(destination, strings[13], source.getCompany());
        putPropertyIfValid(destination, strings[12], source.getPhone());
        putPropertyIfValid(destination, strings[18], source.getEmail());
        putPropertyIfValid(destination, strings[16], source.getAddress());
        putPropertyIfValid(destination, strings[22], source.getCity());
        putPropertyIfValid(destination, strings[20], source.getZip());
        putPropertyIfValid(destination, strings[19], source.getState());
        putPropertyIfValid(destination, strings[17], source.getCountry());
    }

    public static String toHexString(final String value) {
        // The value is parsed as decimal before formatting, so a decimal string such as "255"
        // gives the same text as formatMacAddress(255).
        return formatMacAddress(Long.parseLong(value));
    }

    /**
     * Formats each value with formatMacAddress and puts strings[24] between neighbours; no
     * separator comes before the first value or after the last.
     */
    public static String longsToHexString(final long[] values) {
        final boolean stop = DumpWriter.instance.enabled;
        final StringBuffer buffer = new StringBuffer();
        int i = 0;
        do {
            if (i >= values.length) break;
            if (i > 0) buffer.append(strings[24]);
            buffer.append(formatMacAddress(values[i]));
            ++i;
            if (stop) break;
        } while (true);
        return buffer.toString();
    }

    public static String formatMacAddress(final long address) {
        final boolean stop = DumpWriter.instance.enabled;
        // Starts from the upper-case hex digits of the value, for example 255 gives "FF".
        final StringBuffer hexString = new StringBuffer(Long.toHexString(address).toUpperCase());
        do {
            // Pads at the front until there are at least 12 characters, the width of six two-digit
            // bytes.
            if (hexString.length() >= 12) break;
            hexString.insert(0, "");
            if (stop) break;
        } while (true);

        // Inserts a separator after each pair of hex digits, moving three positions per pass: the
        // pair plus the inserted text.
        int i = 2;
        do {
            if (i >= hexString.length()) break;
            hexString.insert(i++, "");
            i += 2;
            if (stop) break;
        } while (true);

        return hexString.toString();
    }

    public static long parseMacAddress(final String value) {
        // Removes every match of the regular expression from the text, then parses what remains as
        // base-16.
        return Long.parseLong(
                value.replaceAll("", emptyStringC),
                16);
    }

    /**
     * Splits the text into tokens, trims each one and parses it with parseMacAddress, giving one
     * long per token in input order.
     */
    public static long[] parseMacAddresses(final String value) {
        final boolean stop = DumpWriter.instance.enabled;
        final String[] tokens = value.split(emptyStringV);
        final long[] addresses = new long[tokens.length];
        int i = 0;
        do {
            if (i >= tokens.length) break;
            addresses[i] = parseMacAddress(tokens[i].trim());
            ++i;
            if (stop) break;
        } while (true);
        return addresses;
    }

    /**
     * @throws IllegalStateException if the runtime vendor or version is not supported
     */
    public static void checkJavaVersion()
            throws IllegalStateException {
        // Fails at once with an IllegalStateException when the property named by strings[10]
        // equals strings[11], before the version is examined.
        final String javaVendor = System.getProperty(strings[10]);
        if (javaVendor.equals(strings[11])) {
            throw new IllegalStateException(
                    strings[9] + javaVendor);

        }
        final String javaVersion = System.getProperty(strings[7]);
        // Reads single characters at fixed positions: for "1.4.2" the character at index 2 gives
        // major 4 and the one at index 4 gives minor 2.
        final int majorVersion = Integer.parseInt(javaVersion.substring(2, 3));
        final int minorVersion = Integer.parseInt(javaVersion.substring(4, 5));
        // Rejects any major below 4 and 4 with a minor below 2. For example, "1.4.1" and "1.3.1"
        // throw, while "1.4.2" and "1.5.0" pass.
        if (majorVersion < 4 || majorVersion == 4 && minorVersion < 2) {
            throw new IllegalStateException(
                    strings[8] + javaVersion);
        }
    }

    /**
     * @throws IllegalStateException if one of the listed directories contains a rejected file
     */
    public static void checkForTools()
            throws IllegalStateException {
        final boolean stop = DumpWriter.instance.enabled;
        // The property named by strings[5] is split into directory paths; when the property is
        // absent the check returns without looking at anything.
        final String javaHome = System.getProperty(strings[5]);
        if (javaHome == null) return;
        final String[] components = javaHome.split(emptyStringV);
        int i = 0;
        do {
            if (i >= components.length) break;
            final File directory = new File(components[i]);
            // listFiles returns null for a path that is not a readable directory; the inner loop
            // tests for that and skips such entries.
            final File[] files = directory.listFiles();
            int j = 0;
            do {
                if (files == null || j >= files.length) break;
                final String fileName = files[j].getName();
                // A file name matching any of three fixed names, or the strings[0] regular
                // expression, stops the check with an IllegalStateException that carries the
                // file's absolute path.
                if (strings[1].equals(fileName) ||
                        strings[3].equals(fileName) ||
                        strings[6].equals(fileName) ||
                        fileName.matches(strings[0])) {
                    throw new IllegalStateException(
                            files[j].getAbsolutePath() + strings[2] +
                                    strings[4]);
                }
                ++j;
                if (stop) break;
            } while (true);
            ++i;
            if (stop) break;
        } while (true);
    }

    public static int getJavaMinorVersion() {
        if (javaMinorVersion == -1) {
            try {
                // Splits the property named by strings[27] with strings[26] as the delimiter and
                // takes the second component. Any failure here, such as a missing property, too
                // few parts or a non-number, leaves the cached value at -1.
                final String[] components =
                        System.getProperty(strings[27]).split(strings[26]);
                javaMinorVersion = Integer.parseInt(components[1]);
            } catch (Exception e) {
                // Go on.
            }
        }
        return javaMinorVersion;
    }

    // First step of decoding the string constants: a single char is masked, an empty input never returns.
    private static char[] decodeChars(String s) {
        // toCharArray yields a new array, so changing it in place here and in decodeString leaves
        // the input string untouched.
        char[] cs = s.toCharArray();
        char[] cs1 = cs;
        do {
            int i = cs1.length;
            // Arrays of two or more chars are returned unchanged; only a single char is masked,
            // here with 100.
            if (i <= 1) {
                char[] cs2 = cs;
                if (i == 0) {
                    continue;
                }
                cs2 = cs;
                cs1[0] = (char) (cs1[0] ^ 100);
                return cs2;
            }
            cs1 = cs;
            return cs1;
        } while (true);
    }

    // Second step of decoding the string constants: each char is masked with a five-value cycling key.
    private static String decodeString(char[] cs) {
        // Relies on decodeChars handing over a non-empty array, because the do-while masks index 0
        // before the length is checked.
        int j = 0;
        do {
            int i1;
            // Position modulo 5 picks the mask: 0 and 3 use 81, 1 uses 39, 2 uses 53 and 4 falls
            // to the default of 100.
            switch (j % 5) {
                default:
                    i1 = 100;
                    break;
                case 0:
                case 3:
                    i1 = 81;
                    break;
                case 1:
                    i1 = 39;
                    break;
                case 2:
                    i1 = 53;
                    break;
            }
            cs[j] = (char) (cs[j] ^ i1);
            j++;
        } while (j < cs.length);
        // The result is interned, so every constant equal to another decoded key shares one String
        // instance.
        return new String(cs).intern();
    }
}
