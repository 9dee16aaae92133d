// Stand-in for the AppGallery distribution class ServiceInfo: the package, modules and ability of a service to start.
package com.huawei.appgallery.agd.api;

import java.util.ArrayList;

public class ServiceInfo {
    private final String packageName;

    private ArrayList moduleNames;

    private AbilityInfo abilityInfo;

    public ServiceInfo(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setModuleNames(ArrayList moduleNames) {
        this.moduleNames = moduleNames;
    }

    public ArrayList getModuleNames() {
        return moduleNames;
    }

    public void setAbilityInfo(AbilityInfo abilityInfo) {
        this.abilityInfo = abilityInfo;
    }

    public AbilityInfo getAbilityInfo() {
        return abilityInfo;
    }

    public static class AbilityInfo {
        private final String moduleName;

        private final String abilityName;

        public AbilityInfo(String moduleName, String abilityName) {
            this.moduleName = moduleName;
            this.abilityName = abilityName;
        }

        public String getModuleName() {
            return moduleName;
        }

        public String getAbilityName() {
            return abilityName;
        }
    }
}
