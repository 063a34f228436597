package com.jp.protection.priv.pro.launcherstorage;

import com.jp.protection.pub.launch.ProtectionLauncherConfig;
import com.jp.protection.pub.pro.ls.BasicLauncherConfigStorage;

/**
 * abstract launcher config storage whose configs can be removed and which can be enabled.
 */
public abstract class LauncherConfigStore extends BasicLauncherConfigStorage {

    public void removeConfig(ProtectionLauncherConfig config) {
        getConfigs().remove(config);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
