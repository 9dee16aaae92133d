/*
 * String values of a command's type field; each processor's matchCommand compares against exactly
 * one of these.
 */
package com.huawei.hyfe.hybridge.command;

/**
 * command type
 *
 */
public interface CommandType {
    String CALLBACK = "callback";
    String INVOKE_HANDLER = "invokeHandler";
    String REQUIRE = "require";
    String JS_LIFE_CYCLE = "jsLifeCycle";
    String CHECK_HANDLER = "checkHandler";
    String GET_ENV = "getEnv";
}
