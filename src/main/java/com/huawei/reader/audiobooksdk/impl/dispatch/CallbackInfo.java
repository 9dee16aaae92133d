/*
 * Holds one dispatch payload for DispatchManager.post: a method name, the message values and a
 * separate list of classes, built with Builder and read back as arrays.
 */
package com.huawei.reader.audiobooksdk.impl.dispatch;

import java.util.ArrayList;
import java.util.List;

public class CallbackInfo {
    private List<Object> msgs;
    private List<Class> msgClazzs;
    private String methodName;

    public Object[] getMsgs() {
        // Returns an empty array instead of null when no list was set; each call returns a new
        // array.
        return (null != msgs) ? msgs.toArray() : new Object[0];
    }

    public void setMsgs(List<Object> msgs) {
        this.msgs = msgs;
    }

    public Class[] getMsgClazzs() {
        return (null != msgClazzs) ? msgClazzs.toArray(new Class[msgClazzs.size()]) : new Class[0];
    }

    public void setMsgClazzs(List<Class> msgClazzs) {
        this.msgClazzs = msgClazzs;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public static class Builder {
        /**
         * Values and classes are kept in insertion order in two separate lists, and nothing checks
         * that they have the same length.
         */
        private List<Object> msgs = new ArrayList<>();
        private List<Class> msgClazzs = new ArrayList<>();

        private String methodName;

        public Builder addMsg(Object msg) {
            msgs.add(msg);
            return this;
        }

        public Builder addMsgClazz(Class msgClass) {
            msgClazzs.add(msgClass);
            return this;
        }

        public Builder setMethodName(String methodName) {
            this.methodName = methodName;
            return this;
        }

        /**
         * The builder's own lists are handed over, not copied, so adding to the builder after
         * build also changes the built object.
         */
        private void apply(CallbackInfo callbackInfo) {
            callbackInfo.setMethodName(methodName);
            callbackInfo.setMsgs(msgs);
            callbackInfo.setMsgClazzs(msgClazzs);
        }

        public CallbackInfo build() {
            CallbackInfo callbackInfo = new CallbackInfo();
            apply(callbackInfo);
            return callbackInfo;
        }
    }
}
