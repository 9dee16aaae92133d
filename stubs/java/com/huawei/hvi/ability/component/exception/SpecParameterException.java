// Stand-in for the HVI ability SDK class SpecParameterException: a parameter error whose code the
// server response named.
package com.huawei.hvi.ability.component.exception;

public class SpecParameterException extends ParameterException {
    public SpecParameterException(String message, int code) {
        super(message, code);
    }

    public SpecParameterException(int code) {
        super("spec parameter error " + code, code);
    }
}
