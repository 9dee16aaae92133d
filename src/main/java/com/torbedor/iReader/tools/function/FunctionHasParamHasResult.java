package com.torbedor.iReader.tools.function;

/**
 * A named function with one parameter that returns a result (FunctionManager).
 */
public abstract class FunctionHasParamHasResult<R, P> {
    public final String functionName;

    public FunctionHasParamHasResult(String functionName) {
        this.functionName = functionName;
    }

    public abstract R function(P param);
}
