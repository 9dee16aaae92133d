/*
 * Describes one dispatched message: a method name plus a list of message objects and a list of
 * classes. Builder collects these step by step, and build hands its own lists to the new
 * CallbackInfo, so later addMsg or addMsgClazz calls on the same Builder also change objects it
 * already built. The array getters copy the lists into fresh arrays and return empty arrays when a
 * list is null.
 */
package com.huawei.reader.common.dispatch;

import java.util.ArrayList;
import java.util.List;

public class CallbackInfo {
    public String methodName;

    public List<Object> msgs;

    public List<Class> msgClazzs;

    public String getMethodName() {
        return methodName;
    }

    /**
     * Returns a new array on each call; when no class list is set, it returns an empty array
     * rather than null.
     */
    public Class[] getMsgClazzs() {
        return (msgClazzs != null) ? msgClazzs.toArray(new Class[msgClazzs.size()]) : new Class[0];
    }

    public Object[] getMsgs() {
        return (msgs != null) ? msgs.toArray() : new Object[0];
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public void setMsgClazzs(List<Class> msgClazzs) {
        this.msgClazzs = msgClazzs;
    }

    public void setMsgs(List<Object> msgs) {
        this.msgs = msgs;
    }

    public static class Builder {
        public String methodName;

        public List<Object> msgs = new ArrayList<>();

        public List<Class> msgClazzs = new ArrayList<>();

        private void apply(CallbackInfo info) {
            info.setMethodName(methodName);
            info.setMsgs(msgs);
            info.setMsgClazzs(msgClazzs);
        }

        /**
         * The message and class lists are filled independently, and nothing here checks that their
         * lengths match.
         */
        public Builder addMsg(Object msg) {
            msgs.add(msg);
            return this;
        }

        public Builder addMsgClazz(Class clz) {
            msgClazzs.add(clz);
            return this;
        }

        public CallbackInfo build() {
            CallbackInfo callbackInfo = new CallbackInfo();
            apply(callbackInfo);
            return callbackInfo;
        }

        public Builder setMethodName(String methodName) {
            this.methodName = methodName;
            return this;
        }
    }
}
