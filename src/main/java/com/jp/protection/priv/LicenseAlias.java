/*
 * Holds a named license template (an alias) whose LicenseImpl supplies values that configure
 * copies into a target license, field by field. A BitSet chooses which attributes are copied; its
 * bit positions are the INDEX_* constants, so the INDEX_* numbering, OVERRIDE_INDICES and
 * compareOptions must stay in step. A bitmask records which kinds of item (shortcuts, serial
 * numbers, orders) the alias applies to. Static helpers collect sorted group names and write
 * aliases as dump fields, with columns taken from ALIAS_PROPERTIES through a BeanPresentation
 * looked up once when the class loads.
 */
package com.jp.protection.priv;

import com.jp.protection.license.DumpWriter;
import com.jp.protection.license.LicenseProperties;
import com.jp.protection.pub.License;
import com.jp.protection.pub.LicenseImpl;

import dev.beans.presentation.BeanPresentation;
import dev.beans.presentation.BeanRegistry;
import dev.gui.actions.BasicAction;
import dev.lang.BitTools;
import dev.util.DateUtils;
import dev.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class LicenseAlias implements Serializable,
                                     Cloneable {
    public static final long
        serialVersionUID = 1L;

    protected String
        fAlias;

    protected String
        fName;

    protected String
        fDescription;

    /**
     * Template license whose values configure copies into a target; clone duplicates it, so a
     * cloned alias can be edited without changing the original's license.
     */
    protected LicenseImpl
        fLicense;

    protected String
        fGroup;

    /**
     * Bitmask of the TARGET_* values; the is/set target methods below pass the matching mask value
     * to BitTools.
     */
    protected int
        fTarget;

    public static final int
        TARGET_SHORTCUTS = 1;

    public static final int
        TARGET_SERIAL_NUMBERS = 2;

    public static final int
        TARGET_ORDERS = 4;

    /**
     * Bit i set means the attribute with INDEX_* value i is copied by configure; may be null until
     * getOverrideSet creates it.
     */
    protected BitSet
        fOverrideSet;

    /**
    * Indices of the license attributes that the alias overrides.
    */
    public static final int
        INDEX_LICENSE_NUMBER = 0;
    public static final int
        INDEX_LICENSE_TYPE = INDEX_LICENSE_NUMBER + 1;
    public static final int
        INDEX_PRODUCT_MAJOR_VERSION = INDEX_LICENSE_TYPE + 1;
    public static final int
        INDEX_PRODUCT_MINOR_VERSION = INDEX_PRODUCT_MAJOR_VERSION + 1;
    public static final int
        INDEX_LICENSE_EXPIRATION = INDEX_PRODUCT_MINOR_VERSION + 1;
    public static final int
        INDEX_LICENSE_EXPIRATION_PERIOD = INDEX_LICENSE_EXPIRATION + 1;
    public static final int
        INDEX_GRACE_PERIOD = INDEX_LICENSE_EXPIRATION_PERIOD + 1;
    public static final int
        INDEX_NUMBER_COPIES = INDEX_GRACE_PERIOD + 1;
    public static final int
        INDEX_OPTION_ACTIVATION = INDEX_NUMBER_COPIES + 1;
    public static final int
        INDEX_OPTION_REQUIRE_USER_INFO = INDEX_OPTION_ACTIVATION + 1;
    public static final int
        INDEX_OPTION_CHECK_NUMBER_OF_COPIES = INDEX_OPTION_REQUIRE_USER_INFO + 1;
    public static final int
        INDEX_CUSTOM_EULA = INDEX_OPTION_CHECK_NUMBER_OF_COPIES + 1;
    public static final int
        INDEX_ACTIVATION_KEY = INDEX_CUSTOM_EULA + 1;
    public static final int
        INDEX_ACTIVATION_GRACE_PERIOD = INDEX_ACTIVATION_KEY + 1;
    public static final int
        INDEX_PROPERTIES = INDEX_ACTIVATION_GRACE_PERIOD + 1;

    public static final int
        INDEX_USAGE_LIMIT = INDEX_PROPERTIES + 1;

    /**
     * Lists every index in ascending, gap-free order (0 to 15); setAllOverrides relies on this by
     * setting only the range from the first to the last entry.
     */
    public static final int[]
        OVERRIDE_INDICES =
            {
                INDEX_LICENSE_NUMBER,
                INDEX_LICENSE_TYPE,
                INDEX_PRODUCT_MAJOR_VERSION,
                INDEX_PRODUCT_MINOR_VERSION,
                INDEX_LICENSE_EXPIRATION,
                INDEX_LICENSE_EXPIRATION_PERIOD,
                INDEX_GRACE_PERIOD,
                INDEX_NUMBER_COPIES,
                INDEX_OPTION_ACTIVATION,
                INDEX_OPTION_REQUIRE_USER_INFO,
                INDEX_OPTION_CHECK_NUMBER_OF_COPIES,
                INDEX_CUSTOM_EULA,
                INDEX_ACTIVATION_KEY,
                INDEX_ACTIVATION_GRACE_PERIOD,
                INDEX_PROPERTIES,
                INDEX_USAGE_LIMIT
            };

    /**
     * Caches the Class resolved by classForName, so the lookup for the presentation below runs at
     * most once.
     */
    static Class licenseAliasClass;

    /**
     * Resolved during static initialization; if the class name cannot be found, classForName
     * throws NoClassDefFoundError and the class fails to load.
     */
    private static BeanPresentation
        fLicenseAliasPresentation = BeanRegistry.getInstance().getPresentation(licenseAliasClass != null ? licenseAliasClass : (licenseAliasClass = classForName(decodeString(decodeChars("")))), null);

    /**
    * Property bean names.
    */
    public static final String
         ALIAS_PROPERTY_ALIAS = decodeString(decodeChars("")),
         ALIAS_PROPERTY_NAME = decodeString(decodeChars(""));

    /**
     * Array order is the column order; the dump header and each dump row iterate this same array,
     * so the header names line up with the row values.
     */
    public static final String[]
        ALIAS_PROPERTIES = new String[] {ALIAS_PROPERTY_ALIAS, ALIAS_PROPERTY_NAME};

    public String getGroup()
    {
        return fGroup;
    }

    public String toString()
    {
        // Builds name, a separator, then the alias; the description is appended after a second
        // separator only when it is not blank.
        String s = fName + decodedStrings[5] + fAlias + "";
        if(!StringUtils.isBlank(fDescription))
            s += decodedStrings[4] + fDescription;
        return s;
    }

    public void setGroup(String s)
    {
        fGroup = s;
    }

    public boolean isShortcutsTarget()
    {
        // The mask 1 is the value of TARGET_SHORTCUTS; the serial-number and order methods use 2
        // and 4 the same way, so the three flags are independent bits.
        return BitTools.checkBit(fTarget, 1);
    }

    public void setShortcutsTarget(boolean flag)
    {
        fTarget = BitTools.toggleBit(fTarget, 1, flag);
    }

    public boolean isSerialNumbersTarget()
    {
        return BitTools.checkBit(fTarget, 2);
    }

    public void setSerialNumbersTarget(boolean flag)
    {
        fTarget = BitTools.toggleBit(fTarget, 2, flag);
    }

    public boolean isOrdersTarget()
    {
        return BitTools.checkBit(fTarget, 4);
    }

    public void setOrdersTarget(boolean flag)
    {
        fTarget = BitTools.toggleBit(fTarget, 4, flag);
    }

    public String getAlias()
    {
        return fAlias;
    }

    public String getDescription()
    {
        return fDescription;
    }

    public void setDescription(String description)
    {
        fDescription = description;
    }

    public LicenseImpl getLicense()
    {
        return fLicense;
    }

    public void setLicense(LicenseImpl license)
    {
        fLicense = license;
    }

    public String getName()
    {
        return fName;
    }

    public void setName(String name)
    {
        fName = name;
    }

    public void setAlias(String alias)
    {
        fAlias = alias;
    }

    public Object clone()
    {
        LicenseAlias alias = null;

        try {
            // super.clone copies fields shallowly, so the license and override set are cloned next
            // to keep the copy from sharing them with this alias.
            alias = (LicenseAlias)super.clone();
            alias.fLicense = (LicenseImpl)fLicense.clone();
            alias.fOverrideSet = (BitSet)fOverrideSet.clone();
        } catch(Exception e) {
        }

        return alias;
    }

    public boolean isOverride(int i)
    {
        // Goes through getOverrideSet, so an alias with no set yet reports false for every index.
        return getOverrideSet().get(i);
    }

    public BitSet getOverrideSet()
    {
        // Lazily created, which also covers instances deserialized or built without a set.
        if(fOverrideSet == null)
            fOverrideSet = new BitSet();
        return fOverrideSet;
    }

    public void setOverrideSet(BitSet bitset)
    {
        fOverrideSet = bitset;
    }

    public void setOverride(int i, boolean flag)
    {
        getOverrideSet().set(i, flag);
    }

    /**
     * Marks the option overrides where the two licenses differ, masking the options value per
     * attribute: bits 1|2 (mask 3) map to INDEX_OPTION_ACTIVATION (8), mask 4 to
     * INDEX_OPTION_REQUIRE_USER_INFO (9), mask 8 to INDEX_OPTION_CHECK_NUMBER_OF_COPIES (10).
     * Example: options 1 versus 2 give 1 versus 2 under mask 3, so override 8 is set; bits 4 and 8
     * match, so 9 and 10 stay as they were, since this method only ever sets bits.
     */
    protected void compareOptions(License license, License license1)
    {
        int i = license.getLicenseOptions();
        int j = license1.getLicenseOptions();

        if((i & 3) != (j & 3))
            setOverride(8, true);

        if((i & 4) != (j & 4))
            setOverride(9, true);

        if((i & 8) != (j & 8))
            setOverride(10, true);
    }

    public void clearOverrides()
    {
        getOverrideSet().clear();
    }

    public void setAllOverrides()
    {
        // BitSet.set(from, to) excludes to, hence the + 1: with indices 0..15 this sets bits 0
        // through 15 inclusive.
        getOverrideSet().set(OVERRIDE_INDICES[0], OVERRIDE_INDICES[OVERRIDE_INDICES.length - 1] + 1);
    }

    /**
     * Copies into target only the attributes whose override bit is set; everything else in target
     * is left as it was, except the user licensing model, which the last line copies
     * unconditionally.
     */
    public void configure(LicenseImpl target)
    {
        int mode = ProtectionFlags.mode;
        LicenseImpl source = getLicense();

        if(isOverride(INDEX_LICENSE_NUMBER))
            target.setLicenseNumber(source.getLicenseNumber());

        if(isOverride(INDEX_LICENSE_TYPE))
            target.setLicenseType(source.getLicenseType());

        if(isOverride(INDEX_PRODUCT_MAJOR_VERSION))
            target.setProductMajorVersion(source.getProductMajorVersion());

        if(isOverride(INDEX_PRODUCT_MINOR_VERSION))
            target.setProductMinorVersion(source.getProductMinorVersion());

        if(isOverride(INDEX_LICENSE_EXPIRATION)) {
            if(source.getLicenseExpireDate() != null) {
                // Keeps the target's own period by default: the day count DateUtils.daysBetween
                // gives for its expire and issue dates, or 0 when it has no expire date.
                int i = target.getLicenseExpireDate() != null ? DateUtils.daysBetween(target.getLicenseExpireDate(), target.getLicenseIssueDate()) : 0;
                // With the period override the span comes from the source instead. Example: a
                // source expiring 30 days after issue gives the target an expiry 30 days after the
                // target's own issue date.
                if(isOverride(INDEX_LICENSE_EXPIRATION_PERIOD))
                    i = DateUtils.daysBetween(source.getLicenseExpireDate(), source.getLicenseIssueDate());
                // Expiry is always rebuilt from the target's issue date, so the target's issue
                // date is never replaced here.
                target.setLicenseExpireDate(DateUtils.addDays(target.getLicenseIssueDate(), i));
                if(mode != 0) {
                    BasicAction.toggleState = !BasicAction.toggleState;
                    target.setLicenseExpireDate(null);
                }
            } else {
                // A source without an expiry date makes the target non-expiring when expiration is
                // overridden.
                target.setLicenseExpireDate(null);
            }
        }

        if(isOverride(INDEX_GRACE_PERIOD))
            target.setGracePeriod(source.getGracePeriod());

        if(isOverride(INDEX_NUMBER_COPIES))
            target.setNumberCopies(source.getNumberCopies());

        if(isOverride(INDEX_OPTION_ACTIVATION)) {
            // Starts from the target's options so bits other than the two activation bits survive
            // the rewrite.
            int j = target.getLicenseOptions();
            activation: {
                if(BitTools.checkBit(source.getLicenseOptions(), 1)) {
                    // Each activation case sets its own bit and clears the other, so the result
                    // never has both bits 1 and 2 set; if the source has neither bit, the target's
                    // activation bits are kept unchanged.
                    j = BitTools.toggleBit(BitTools.toggleBit(j, 1, true), 2, false);
                    if(mode == 0)
                        break activation;
                }
                if(BitTools.checkBit(source.getLicenseOptions(), 2)) {
                    j = BitTools.toggleBit(BitTools.toggleBit(j, 2, true), 1, false);
                }
            }
            target.setLicenseOptions(j);
        }
        if(isOverride(INDEX_OPTION_REQUIRE_USER_INFO))
            target.setLicenseOptions(BitTools.toggleBit(target.getLicenseOptions(), 4, BitTools.checkBit(source.getLicenseOptions(), 4)));

        if(isOverride(INDEX_OPTION_CHECK_NUMBER_OF_COPIES))
            target.setLicenseOptions(BitTools.toggleBit(target.getLicenseOptions(), 8, BitTools.checkBit(source.getLicenseOptions(), 8)));

        if(isOverride(INDEX_CUSTOM_EULA))
            target.setLicenseText(source.getLicenseText());

        if(isOverride(INDEX_ACTIVATION_KEY))
            target.putProperty(decodedStrings[0], source.getProperty(decodedStrings[0], null));

        if(isOverride(INDEX_ACTIVATION_GRACE_PERIOD))
            target.putProperty(decodedStrings[2], source.getProperty(decodedStrings[2], null));

        if(isOverride(INDEX_PROPERTIES)) {
            for(Iterator names = source.getPropertyNames().iterator(); names.hasNext();) {
                String name = (String)names.next();
                // Reserved keys are skipped, so this bulk copy leaves untouched the properties
                // that LicenseProperties.isReservedKey reports as reserved.
                if(!LicenseProperties.isReservedKey(name))
                    target.putProperty(name, source.getProperty(name, null));
                if(mode != 0)
                    break;
            }

        }
        if(isOverride(INDEX_USAGE_LIMIT)) {
            // The usage limit is stored as two properties, and both are copied together.
            target.putProperty(decodedStrings[3], source.getProperty(decodedStrings[3], null));
            target.putProperty(decodedStrings[1], source.getProperty(decodedStrings[1], null));
        }
        target.setUserLicensingModel(source.getUserLicensingModel());
    }

    /**
     * Returns the distinct non-blank group names of the aliases in list, sorted in natural String
     * order; blank or null groups are skipped, duplicates collapse in the HashSet, and an empty
     * list yields an empty list. Every element must be a LicenseAlias, or the cast throws
     * ClassCastException.
     */
    public static List getGroupNames(List list)
    {
        int mode = ProtectionFlags.mode;
        HashSet groups = new HashSet();
        for(int i = 0; i < list.size(); i++) {
            String group = ((LicenseAlias)list.get(i)).getGroup();
            if(!StringUtils.isBlank(group))
                groups.add(group);
            if(mode != 0)
                break;
        }

        ArrayList sortedGroups = new ArrayList(groups);
        Collections.sort(sortedGroups);

        return sortedGroups;
    }

    /**
     * Appends one field per entry of ALIAS_PROPERTIES, giving the header row that matches the
     * values dump writes.
     */
    public static void dumpLicenseAliasHeader(StringBuffer sb)
    {
        int mode = ProtectionFlags.mode;
        for(int i = 0; i < ALIAS_PROPERTIES.length; i++) {
            DumpWriter.appendField(sb, ALIAS_PROPERTIES[i]);
            if(mode != 0)
                break;
        }

    }

    /**
     * Writes one field per entry of ALIAS_PROPERTIES, formatted by the class's BeanPresentation; a
     * null alias writes an empty field so the row keeps its column count.
     */
    public static void dump(LicenseAlias alias, StringBuffer sb)
    {
        int mode = ProtectionFlags.mode;
        for(int i = 0; i < ALIAS_PROPERTIES.length; i++) {
            if(alias == null) {
                DumpWriter.appendField(sb, "");
                if(mode != 0)
                    DumpWriter.appendField(sb, fLicenseAliasPresentation.formatProperty(alias, ALIAS_PROPERTIES[i]));
            } else {
                DumpWriter.appendField(sb, fLicenseAliasPresentation.formatProperty(alias, ALIAS_PROPERTIES[i]));
            }
            if(mode != 0)
                break;
        }

    }

    /**
     * Turns the checked ClassNotFoundException into an Error, so the lookup can be called from a
     * static field initializer.
     */
    static Class classForName(String s)
    {
        try {
            return Class.forName(s);
        } catch(ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    private static char[] decodeChars(String s)
    {
        char baseString[] = s.toCharArray();
        if (baseString.length < 2) {
            // an empty array never leaves this loop
            while (baseString.length == 0) {
            }
            baseString[0] ^= 'X';
        }

        return baseString;
    }

    /**
     * XORs each char in place with a key that repeats every five positions, then interns the
     * result; the input array is modified, and it must not be empty, as the do-while reads index 0
     * before testing the length.
     */
    private static String decodeString(char baseString[])
    {
        int i = 0;
        do {
            baseString[i] ^= (char) (
                i % 5 == 0 ? 'W' :
                i % 5 == 1 ? '$' :
                i % 5 == 2 ? 25 :
                i % 5 == 3 ? 'D' : 'X'
            );
            i++;
        } while (i < baseString.length);

        return (new String(baseString)).intern();
    }
    /**
     * Used by index: entries 0 and 2 name the properties copied by the activation-key and
     * activation-grace-period overrides, 1 and 3 the two usage-limit properties, and 4 and 5 the
     * separators used by toString.
     */
    private static final String[] decodedStrings = new String[] {
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars(""))
    };

}
