/*
 * Holds one voice entry as a gender string and a code string, listed under TTSConfig's "person"
 * key; the fields carry no @SerializedName, so Gson matches them by their own names.
 */
package com.huawei.reader.http.bean;

import androidx.annotation.NonNull;

import java.io.Serializable;

import unnamed.AdvertManager;
import unnamed.CustomFieldHolder;

public class TTSPersonConfig extends CustomFieldHolder implements Serializable {
    public static final long serialVersionUID = -985067315433120169L;

    public String gender;

    public String code;

    public String getCode() {
        return this.code;
    }

    public String getGender() {
        return this.gender;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    @Override
    @NonNull
    public String toString() {
        // The debug output is labelled "PersonConfig" instead of the class name and is built only
        // when debug logging is on; otherwise the inherited toString is used.
        if (AdvertManager.getInstance().showDebugLog())
            return "PersonConfig{gender='" +
                    this.gender +
                    '\'' +
                    ", code='" +
                    this.code +
                    '\'' +
                    '}';
        return super.toString();
    }
}
