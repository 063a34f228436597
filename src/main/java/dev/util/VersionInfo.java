package dev.util;

/**
 * Name and version of an application; the version is the implementation version of the subclass's package
 * (from the jar manifest).
 */
public class VersionInfo {

    protected String fAppName;
    protected String fSuffix;

    public VersionInfo(String appName, String suffix) {
        fAppName = appName;
        fSuffix = suffix;
    }

    public String getVersion() {
        // getClass() is the runtime subclass, so that package's manifest counts. Without a package
        // or a manifest entry the version is null.
        Package p = getClass().getPackage();
        return p == null ? null : p.getImplementationVersion();
    }

    /** Prints the application name and version. */
    public void show() {
        String version = getVersion();
        // With no version, only the name and the suffix are printed.
        System.out.println(fAppName + (version != null ? " " + version : "") + fSuffix);
    }
}
