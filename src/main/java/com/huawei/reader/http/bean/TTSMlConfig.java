/*
 * Top-level speech configuration: a mode string, a starting app version kept as a string, and a
 * list of TTSConfig entries, bound by Gson to the keys "modetype", "app_ver_start" and "config".
 * The MODE_TYPE_* constants and the nested TtsModeType enum supply mode strings, and toString
 * shows the whole tree only when debug logging is on.
 */
package com.huawei.reader.http.bean;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import unnamed.AdvertManager;
import unnamed.CustomFieldHolder;

public class TTSMlConfig extends CustomFieldHolder implements Serializable {
    /**
     * Compare modeType against these with equals rather than ==, since strings read from JSON are
     * generally separate objects.
     */
    public static final String MODE_TYPE_OFFLINE = "offline";

    public static final String MODE_TYPE_ONLINE = "online";

    public static final long serialVersionUID = 874574173588246240L;

    @SerializedName("modetype")
    public String modeType;

    @SerializedName("app_ver_start")
    public String appVerStart;

    @SerializedName("config")
    public List<TTSConfig> ttsConfigList;

    public String getAppVerStart() {
        return this.appVerStart;
    }

    public String getModeType() {
        return this.modeType;
    }

    public List<TTSConfig> getTtsConfigList() {
        return this.ttsConfigList;
    }

    public void setAppVerStart(String appVerStart) {
        this.appVerStart = appVerStart;
    }

    public void setModeType(String modeType) {
        this.modeType = modeType;
    }

    public void setTtsConfigList(List<TTSConfig> ttsConfigList) {
        this.ttsConfigList = ttsConfigList;
    }

    @Override
    @NonNull
    public String toString() {
        if (AdvertManager.getInstance().showDebugLog())
            return "TTSMlConfig{modeType='" +
                    this.modeType +
                    '\'' +
                    ", appVerStart='" +
                    this.appVerStart +
                    '\'' +
                    ", ttsConfigList=" +
                    this.ttsConfigList +
                    '}';
        return super.toString();
    }

    /**
     * getValue returns "online" for both ONLINE and ONLINE_FIRST, so the value string alone cannot
     * tell those two constants apart; only the constant itself or its name() can.
     */
    public enum TtsModeType {
        ONLINE("online"),
        ONLINE_FIRST("online"),
        OFFLINE("offline");

        public String value;

        TtsModeType(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }
    }
}
