package com.torbedor.iReader.tools.function;

/**
 * A named function with any number of parameters and no result (FunctionManager).
 */
public abstract class FunctionHasParamsNoResult<P> {
    public final String functionName;

    public FunctionHasParamsNoResult(String functionName) {
        this.functionName = functionName;
    }

    public abstract void function(P... params);
}
