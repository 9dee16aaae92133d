package com.torbedor.iReader.tools.function;

/**
 * A named function with any number of parameters that returns a result (FunctionManager).
 */
public abstract class FunctionHasParamsHasResult<R, P> {
    public final String functionName;

    public FunctionHasParamsHasResult(String functionName) {
        this.functionName = functionName;
    }

    public abstract R function(P... params);
}
