package com.huawei.hwireader;

import java.util.List;

/**
 * Answer of the activation service to the device setup (OOBE): what the app offers to switch on, its terms and the permissions it uses; serialised to JSON by its getters.
 */
public class ReadActivationServiceBean {
    public String description;
    public int supportOnline;
    public Push push;
    public String ver;
    public String termSchemeUrl;
    public String privacySchemeUrl;
    public List<PermissionInstructionsBean> permissionInstructions;
    public List<Service> services;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getSupportOnline() {
        return supportOnline;
    }

    public void setSupportOnline(int supportOnline) {
        this.supportOnline = supportOnline;
    }

    public Push getPush() {
        return push;
    }

    public void setPush(Push push) {
        this.push = push;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getTermSchemeUrl() {
        return termSchemeUrl;
    }

    public void setTermSchemeUrl(String termSchemeUrl) {
        this.termSchemeUrl = termSchemeUrl;
    }

    public String getPrivacySchemeUrl() {
        return privacySchemeUrl;
    }

    public void setPrivacySchemeUrl(String privacySchemeUrl) {
        this.privacySchemeUrl = privacySchemeUrl;
    }

    public List<PermissionInstructionsBean> getPermissionInstructions() {
        return permissionInstructions;
    }

    public void setPermissionInstructions(List<PermissionInstructionsBean> permissionInstructions) {
        this.permissionInstructions = permissionInstructions;
    }

    public List<Service> getServices() {
        return services;
    }

    public void setServices(List<Service> services) {
        this.services = services;
    }

    /**
     * The push notification switch offered.
     */
    public static class Push {
        public String desc;
        public String key;
        public String value;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * One optional service offered (personal recommendations, personal ads).
     */
    public static class Service {
        public String desc;
        public String key;
        public String title;
        public String value;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * One permission the app uses and why.
     */
    public static class PermissionInstructionsBean {
        public String permissionName;
        public String permissionDesc;

        public String getPermissionName() {
            return permissionName;
        }

        public void setPermissionName(String permissionName) {
            this.permissionName = permissionName;
        }

        public String getPermissionDesc() {
            return permissionDesc;
        }

        public void setPermissionDesc(String permissionDesc) {
            this.permissionDesc = permissionDesc;
        }
    }
}
