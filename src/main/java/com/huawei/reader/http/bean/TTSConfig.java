/*
 * Groups one language setting, a list of voice settings and a speed-change flag, with Gson's
 * @SerializedName binding the JSON keys "language", "person" and "speed_change" to those fields.
 * TTSMlConfig holds a list of these, and toString prints the nested objects only when debug
 * logging is on.
 */
package com.huawei.reader.http.bean;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import unnamed.AdvertManager;
import unnamed.CustomFieldHolder;

public class TTSConfig extends CustomFieldHolder implements Serializable {
    public static final long serialVersionUID = 1111762002848584409L;

    @SerializedName("language")
    public TTSLanguageConfig languageConfig;

    /**
     * The setter stores the list by reference, so later changes to the passed-in or returned list
     * show here too; it stays null when never set or absent from the JSON.
     */
    @SerializedName("person")
    public List<TTSPersonConfig> personConfigList;

    @SerializedName("speed_change")
    public boolean speedChange;

    public TTSLanguageConfig getLanguageConfig() {
        return this.languageConfig;
    }

    public List<TTSPersonConfig> getPersonConfigList() {
        return this.personConfigList;
    }

    public boolean isSpeedChange() {
        return this.speedChange;
    }

    public void setLanguageConfig(TTSLanguageConfig languageConfig) {
        this.languageConfig = languageConfig;
    }

    public void setPersonConfigList(List<TTSPersonConfig> personConfigList) {
        this.personConfigList = personConfigList;
    }

    public void setSpeedChange(boolean speedChange) {
        this.speedChange = speedChange;
    }

    @Override
    @NonNull
    public String toString() {
        // With debug logging on, the string includes languageConfig and each person entry through
        // their own toString methods, which check the same flag; otherwise the inherited toString
        // is returned.
        if (AdvertManager.getInstance().showDebugLog())
            return "TTSConfig{languageConfig=" +
                    this.languageConfig +
                    ", personConfigList=" +
                    this.personConfigList +
                    ", speedChange=" +
                    this.speedChange +
                    '}';
        return super.toString();
    }
}
