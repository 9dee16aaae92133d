/*
 * A Serializable holder for a search hint text and an isFromOut flag. The flag's accessors follow
 * boolean bean naming: isFromOut and setFromOut.
 */
package com.huawei.reader.content.entity;

import java.io.Serializable;

public class SearchInfo implements Serializable {
    public static final long serialVersionUID = -2517506756600112527L;
    public String hint;
    public boolean isFromOut;

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public boolean isFromOut() {
        return isFromOut;
    }

    public void setFromOut(boolean fromOut) {
        isFromOut = fromOut;
    }
}
