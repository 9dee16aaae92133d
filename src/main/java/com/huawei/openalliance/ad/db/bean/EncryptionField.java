/*
 * Wraps a value kept both in clear form and as cipher text, and decrypts it lazily. Each getValue
 * call decrypts cipherText only when the cached value is missing, meaning empty for a String and
 * null otherwise, then caches the result. Non-String values are decoded from JSON using valueClass
 * and elementClass. encrypt reads the value through getValue and then replaces cipherText with a
 * new encryption under the given key.
 */
package com.huawei.openalliance.ad.db.bean;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.openalliance.ad.annotations.OuterVisible;
import com.huawei.openalliance.ad.utils.JsonUtils;
import com.huawei.openalliance.ad.utils.KeyUtils;
import com.huawei.openalliance.ad.utils.CipherUtils;

import java.io.Serializable;

@OuterVisible
public class EncryptionField<DATA> implements Serializable {

    private Class valueClass;

    /**
     * Element type passed to JSON decoding for container values; it is null when the one-argument
     * constructor is used.
     */
    private Class elementClass;

    private DATA value;

    private String cipherText;

    public EncryptionField(Class valueClass) {
        this.valueClass = valueClass;
    }

    public EncryptionField(Class valueClass, Class elementClass) {
        this.valueClass = valueClass;
        this.elementClass = elementClass;
    }

    /**
     * Same steps as the byte-array overload, except that the key is fetched from KeyUtils for the
     * context, and only when decryption is needed.
     */
    public DATA getValue(Context context) {
        if (valueClass == String.class) {
            // An empty string counts as missing, so a value set to "" is replaced by decrypting
            // cipherText.
            if (TextUtils.isEmpty((String) value)) {
                byte[] key = KeyUtils.getKey(context);
                value = (DATA) CipherUtils.decrypt(cipherText, key);
            }
        } else {
            if (value == null) {
                byte[] key = KeyUtils.getKey(context);
                value =
                        (DATA) JsonUtils.fromJson(CipherUtils.decrypt(cipherText, key), valueClass,
                                elementClass);
            }
        }
        return value;
    }

    public DATA getValue(byte[] key) {
        if (valueClass == String.class) {
            if (TextUtils.isEmpty((String) value)) {
                value = (DATA) CipherUtils.decrypt(cipherText, key);
            }
        } else {
            if (value == null) {
                value = (DATA) JsonUtils.fromJson(CipherUtils.decrypt(cipherText, key),
                        valueClass, elementClass);
            }
        }
        return value;
    }

    public String getCipherText() {
        return cipherText;
    }

    public void setValue(DATA v) {
        value = v;
    }

    public void setCipherText(String cipherText) {
        this.cipherText = cipherText;
    }

    /**
     * If the value is missing, getValue first decrypts the old cipherText with this same key, so
     * that text must have been made with this key.
     */
    public String encrypt(byte[] key) {
        DATA data = getValue(key);
        String content;
        // Strings are encrypted as they are, and other types are serialized to JSON first, which
        // matches how getValue decodes them.
        if (data instanceof String) {
            content = (String) data;
        } else {
            content = JsonUtils.toJson(data);
        }
        cipherText = CipherUtils.encrypt(content, key);
        return cipherText;
    }

    /**
     * An empty string counts as no value, which matches the check in getValue.
     */
    public boolean hasValue() {
        if (value instanceof String) {
            return !TextUtils.isEmpty((String) value);
        }
        return value != null;
    }

    public boolean hasCipherText(){
        return !TextUtils.isEmpty(cipherText);
    }
}
