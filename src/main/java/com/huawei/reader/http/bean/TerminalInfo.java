/*
 * Holds two strings, a main terminal value and a terminal id, each with a getter and setter and no
 * checks, so both read null until set.
 */
package com.huawei.reader.http.bean;

import unnamed.CustomFieldHolder;

public class TerminalInfo extends CustomFieldHolder {
    public String mainTerminal;

    public String terminalId;

    public String getMainTerminal() {
        return this.mainTerminal;
    }

    public String getTerminalId() {
        return this.terminalId;
    }

    public void setMainTerminal(String mainTerminal) {
        this.mainTerminal = mainTerminal;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }
}
