package com.torbedor.iReader.tools.function;

/**
 * A named function with no parameter and no result (FunctionManager).
 */
public abstract class FunctionNoParamNoResult {
    public final String functionName;

    public FunctionNoParamNoResult(String functionName) {
        this.functionName = functionName;
    }

    public abstract void function();
}
