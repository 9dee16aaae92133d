package com.torbedor.iReader.tools.function;

/**
 * A named function without parameter that returns a result (FunctionManager).
 */
public abstract class FunctionNoParamHasResult<R> {
    public final String functionName;

    public FunctionNoParamHasResult(String functionName) {
        this.functionName = functionName;
    }

    public abstract R function();
}
