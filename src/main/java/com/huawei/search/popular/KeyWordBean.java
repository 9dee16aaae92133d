/*
 * Serializable holder pairing a hot word with its description, set and read through plain
 * accessors.
 */
package com.huawei.search.popular;

import java.io.Serializable;

public class KeyWordBean implements Serializable {
    /**
     * Both fields stay null until their setters run, and the setters accept any value, including
     * null.
     */
    private String description;
    private String hotword;

    public String getHotword() {
        return this.hotword;
    }

    public void setHotword(String hotword) {
        this.hotword = hotword;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
