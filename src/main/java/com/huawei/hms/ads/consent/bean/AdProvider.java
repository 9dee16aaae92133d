/*
 * Holds one ad provider's id, name, service area and privacy policy URL. Equality and hashing are
 * based on all four strings, and two checks report whether the required fields are filled in. A
 * new instance starts with every field set to the empty string, so it compares equal to any other
 * untouched instance.
 */
package com.huawei.hms.ads.consent.bean;

import android.text.TextUtils;

import com.huawei.openalliance.ad.annotations.DataKeep;
import com.huawei.openalliance.ad.annotations.OuterVisible;

@DataKeep
public class AdProvider {
    public String id;
    public String name;
    public String serviceArea;
    public String privacyPolicyUrl;

    /**
     * Empty strings rather than null keep equals and hashCode from dereferencing null on a fresh
     * instance.
     */
    public AdProvider() {
        id = "";
        name = "";
        serviceArea = "";
        privacyPolicyUrl = "";
    }

    @Override
    @OuterVisible
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else {
            // Compares exact classes, so a subclass instance never equals an AdProvider, even when
            // the field values match.
            if (null != obj && AdProvider.class == obj.getClass()) {
                AdProvider adProvider = (AdProvider) obj;
                return this.id.equals(adProvider.id) &&
                        this.name.equals(adProvider.name) &&
                        this.serviceArea.equals(adProvider.serviceArea) &&
                        this.privacyPolicyUrl.equals(adProvider.privacyPolicyUrl);
            } else {
                return false;
            }
        }
    }

    @OuterVisible
    public String getId() {
        return id;
    }

    @OuterVisible
    public String getName() {
        return name;
    }

    @OuterVisible
    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    @OuterVisible
    public String getServiceArea() {
        return serviceArea;
    }

    @Override
    @OuterVisible
    public int hashCode() {
        // Folds the four string hashes with multiplier 31 in field order. A fresh instance gives
        // ((0*31+0)*31+0)*31+0 = 0, because the hash of an empty string is 0.
        return ((id.hashCode() * 31 + name.hashCode()) * 31 + serviceArea.hashCode()) * 31
                + privacyPolicyUrl.hashCode();
    }

    @OuterVisible
    public void setId(String id) {
        this.id = id;
    }

    @OuterVisible
    public void setName(String name) {
        this.name = name;
    }

    @OuterVisible
    public void setPrivacyPolicyUrl(String privacyPolicyUrl) {
        this.privacyPolicyUrl = privacyPolicyUrl;
    }

    @OuterVisible
    public void setServiceArea(String serviceArea) {
        this.serviceArea = serviceArea;
    }

    /**
     * True only when id, name and privacy policy URL are all non-null and non-empty. Service area
     * is not checked.
     */
    @OuterVisible
    public boolean valid() {
        return (!TextUtils.isEmpty(id)) && (!TextUtils.isEmpty(name)) &&
                (!TextUtils.isEmpty(privacyPolicyUrl));
    }

    /**
     * Looser than valid: only id and name need to be non-empty, so a provider without a privacy
     * policy URL still passes.
     */
    @OuterVisible
    public boolean validPart() {
        return (!TextUtils.isEmpty(id)) && (!TextUtils.isEmpty(name));
    }
}
