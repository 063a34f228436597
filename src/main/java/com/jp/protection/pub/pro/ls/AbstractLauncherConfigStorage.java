package com.jp.protection.pub.pro.ls;

import com.jp.protection.pub.launch.ProtectionLauncherConfig;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collection;

/**
 * A set of launcher configurations. Its listeners are told when it was saved ("saved") and when a
 * configuration was removed ("removed", the configuration as the old value).
 */
public abstract class AbstractLauncherConfigStorage
{
    public static final String PROPERTY_SAVED = "saved";
    public static final String PROPERTY_REMOVED = "removed";

    protected Collection<ProtectionLauncherConfig> configs = new ArrayList<ProtectionLauncherConfig>();
    protected boolean enabled;
    protected PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    /**
     * @return the live collection of configurations.
     */
    public Collection<ProtectionLauncherConfig> getConfigs()
    {
        return configs;
    }

    /**
     * @return the name under which the configuration is stored: its own name, else its position.
     */
    public String getEntryName(ProtectionLauncherConfig cfg)
    {
        String name = cfg.getName();
        // A config without a name is named by its current position. Removing an earlier config
        // therefore renames later ones, and a config not in the set gets -1.
        if(name == null || name.length() == 0)
            name = String.valueOf(new ArrayList<ProtectionLauncherConfig>(configs).indexOf(cfg));
        return name;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        changeSupport.removePropertyChangeListener(listener);
    }

    protected void notifySaved()
    {
        // The old value is null, so the event is always fired. Listeners get this storage as the
        // new value.
        changeSupport.firePropertyChange(PROPERTY_SAVED, null, this);
    }

    protected void notifyRemoved(ProtectionLauncherConfig cfg)
    {
        // The configuration is the old value and the new value is null. Listeners must read
        // getOldValue.
        changeSupport.firePropertyChange(PROPERTY_REMOVED, cfg, null);
    }
}
