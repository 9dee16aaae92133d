/*
 * Plain data holder for terms content: a list of permission name/description pairs, two URL
 * strings for the privacy and term schemes, and an integer supportOnline value. Each of these
 * fields has a getter and setter. The setters store the given List or String directly, with no
 * copying or checks, so callers share the same list instance.
 */
package com.huawei.reader.launch.impl.terms.oobe;

import java.util.List;

import unnamed.CustomFieldHolder;

public class TermsOobeData extends CustomFieldHolder {

    public List<PermissionInstruction> permissionInstructions;

    public String privacySchemeUrl;

    public int supportOnline;

    public String termSchemeUrl;

    public List<PermissionInstruction> getPermissionInstructions() {
        return permissionInstructions;
    }

    public void setPermissionInstructions(List<PermissionInstruction> permissionInstructions) {
        this.permissionInstructions = permissionInstructions;
    }

    public String getPrivacySchemeUrl() {
        return privacySchemeUrl;
    }

    public void setPrivacySchemeUrl(String privacySchemeUrl) {
        this.privacySchemeUrl = privacySchemeUrl;
    }

    public int getSupportOnline() {
        return supportOnline;
    }

    public void setSupportOnline(int supportOnline) {
        this.supportOnline = supportOnline;
    }

    public String getTermSchemeUrl() {
        return termSchemeUrl;
    }

    public void setTermSchemeUrl(String termSchemeUrl) {
        this.termSchemeUrl = termSchemeUrl;
    }


    /**
     * One entry of permissionInstructions, pairing a permission name with its display description.
     */
    public static class PermissionInstruction extends CustomFieldHolder {

        public String permissionDesc;

        public String permissionName;

        public String getPermissionDesc() {
            return permissionDesc;
        }

        public void setPermissionDesc(String permissionDesc) {
            this.permissionDesc = permissionDesc;
        }

        public String getPermissionName() {
            return permissionName;
        }

        public void setPermissionName(String permissionName) {
            this.permissionName = permissionName;
        }
    }
}
