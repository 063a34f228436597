package com.jp.protection.pub.launch;

/**
 * A start-up entry naming a licensing server connection: the values a licensing server provider is
 * registered with (id, provider class, name, default).
 */
public class LicensingServerConnectionConfig
{
    /**
     * Makes configured instances of one kind of connection configuration.
     */
    public static abstract class Provider
    {
        /**
         * The provider keeps the same four values as the configuration it makes, so create() can
         * pass them on unchanged.
         */
        protected String fID;
        protected Class fProviderClass;
        protected String fName;
        protected boolean fDefault;

        public Provider(String id, Class providerClass, String name, boolean isDefault)
        {
            fID = id;
            fProviderClass = providerClass;
            fName = name;
            fDefault = isDefault;
        }

        public abstract LicensingServerConnectionConfig create();
    }

    protected String fID;
    protected Class fProviderClass;
    protected String fName;
    protected boolean fDefault;

    /**
     * Left empty so the class can be made without arguments; every field then stays null or false.
     */
    public LicensingServerConnectionConfig()
    {
    }

    public LicensingServerConnectionConfig(String id, Class providerClass, String name, boolean isDefault)
    {
        fID = id;
        fProviderClass = providerClass;
        fName = name;
        fDefault = isDefault;
    }

    public String getID()
    {
        return fID;
    }

    public String getName()
    {
        return fName;
    }

    public boolean isDefault()
    {
        return fDefault;
    }
}
