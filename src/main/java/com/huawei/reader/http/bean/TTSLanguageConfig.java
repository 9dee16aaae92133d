/*
 * Describes one speech language: a name, a code and a reading rate, with the JSON key
 * "read_per_second" bound to readPerSecond by Gson. TTSConfig holds one of these, and it is
 * Serializable.
 */
package com.huawei.reader.http.bean;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import unnamed.AdvertManager;
import unnamed.CustomFieldHolder;

public class TTSLanguageConfig extends CustomFieldHolder implements Serializable {
    public static final long serialVersionUID = -1108474414710647616L;

    public String name;

    public String code;

    @SerializedName("read_per_second")
    public int readPerSecond;

    public String getCode() {
        return this.code;
    }

    public String getName() {
        return this.name;
    }

    public int getReadPerSecond() {
        return this.readPerSecond;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReadPerSecond(int readPerSecond) {
        this.readPerSecond = readPerSecond;
    }

    @Override
    @NonNull
    public String toString() {
        // Only with debug logging on are name and code shown, each wrapped in single quotes;
        // otherwise the inherited toString is returned.
        if (AdvertManager.getInstance().showDebugLog())
            return "TTSLanguageConfig{name='" +
                    this.name +
                    '\'' +
                    ", code='" +
                    this.code +
                    '\'' +
                    ", readPerSecond=" +
                    this.readPerSecond +
                    '}';
        return super.toString();
    }
}
