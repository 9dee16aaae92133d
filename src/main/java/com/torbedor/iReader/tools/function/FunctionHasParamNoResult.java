package com.torbedor.iReader.tools.function;

/**
 * A named function with one parameter and no result (FunctionManager).
 */
public abstract class FunctionHasParamNoResult<P> {
    public final String functionName;

    public FunctionHasParamNoResult(String functionName) {
        this.functionName = functionName;
    }

    public abstract void function(P param);
}
