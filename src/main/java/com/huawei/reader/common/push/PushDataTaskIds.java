/*
 * Keeps a queue of at most ten push task id strings that loads from and writes back to a JSON
 * array, plus a handshake where beginTransaction blocks the caller for up to two seconds until
 * endTransaction unparks the recorded thread.
 */
package com.huawei.reader.common.push;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.StringUtils;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;

public class PushDataTaskIds extends ArrayDeque<String> {

    public static final long serialVersionUID = -1423448716147666597L;

    public transient Thread currOwnContent;

    /**
     * Starts at -1 and is reset to -1 by beginTransaction; only endTransaction sets 0, so
     * isInitIng is true until the first transaction ends.
     */
    public AtomicInteger innerProgress = new AtomicInteger(-1);


    public static void getJsonStringInstance(PushDataTaskIds  pushDataTaskIds, String jsonString) {

        Logger.d("ReaderCommon_PushDataTaskIds", "PushDataTaskIds：getJsonStringInstance");
        if (null == pushDataTaskIds || StringUtils.isEmpty(jsonString)) {
            Logger.i("ReaderCommon_PushDataTaskIds", "getJsonStringInstance: json string is null");
            return;
        }

        JSONArray array = JSON.parseArray(jsonString);

        Object[] objects = array.toArray();
        if (objects.length > 0) {
            for (Object abject : objects) {
                if (abject instanceof String) {
                    // add goes through the overridden addLast, so the cap applies: a 12-string
                    // array keeps only its last 10.
                    pushDataTaskIds.add((String) abject);
                }
            }
        }
    }

    // 事务开始，等待事务执行
    public void beginTransaction(Thread owner) {
        currOwnContent = owner;
        innerProgress.set(-1);
        // 最多等待2秒
        LockSupport.parkNanos(owner, TimeUnit.SECONDS.toNanos(2));
    }

    // 事务结束
    public void endTransaction() {
        LockSupport.unpark(currOwnContent);
        innerProgress.set(0);
    }

    public boolean isInitIng() {
        return innerProgress.get() == -1;
    }

    public String toJsonString() {

        JSONArray array = new JSONArray(Arrays.asList(this.toArray()));
        return array.toJSONString();
    }

    @Override
    public void addLast(String s) {
        // 最大保存多少数据
        if (this.size() >= 10) {
            // Evicts the oldest id, so with ten stored, adding an eleventh drops the head.
            this.removeFirst();
        }

        super.addLast(s);
    }

    @Override
    public String pollFirst() {
        return super.pollFirst();
    }
}
