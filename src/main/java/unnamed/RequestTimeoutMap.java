/*
 * Concurrent map from each login type to its pending login request. For each type it also keeps a
 * pair of longs in spareArray: a marker at 2×ordinal and the put time at 2×ordinal+1. put fills
 * the pair, remove and clear reset it to -1, and lastTimeOut reads it to decide whether a new
 * request of that type may go out.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 请求的 LoginType 和 LoginRequest 的映射集合，并支持记录 5秒内最后请求的超时数据
 */
public final class RequestTimeoutMap extends ConcurrentHashMap<LoginType2, LoginRequest> {
    public static final long serialVersionUID = -8436512766334380379L;

    /**
     * LoginType>{[LoginRequest, lastTime]}, 备用的超时请求集合, 2倍LoginType的数量容量
     */
    public long[] spareArray = null;

    /**
     * 设置 RequestTimeoutMap 实例
     */
    public RequestTimeoutMap() {
        super();

        // 初始化 spareArray
        ensureSpareArray();
    }

    /**
     * 确保 spareArray 的初始化
     */
    private void ensureSpareArray() {
        final LoginType2[] loginTypes;
        if (spareArray == null) {
            // 初始化 spareArray
            loginTypes = LoginType2.values();
            // Two slots per enum constant; for example, 3 login types give a length-6 array, and
            // -1 in every slot means no recorded request.
            spareArray = new long[loginTypes.length << 1];
            Arrays.fill(spareArray, -1L);
        }
    }

    @Override
    public void clear() {
        super.clear();

        if (spareArray != null) {
            Arrays.fill(spareArray, -1L);
        }
    }

    @Override
    public boolean equals(final Object other) {
        return super.equals(other);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * 上一次超时请求时间是否超时
     *
     * @param loginType LoginType
     * @return true-可以请求  false-不应该被请求
     */
    public boolean lastTimeOut(final LoginType2 loginType) {
        final int index = loginType.ordinal() << 1;
        // True when nothing is recorded for the type or the recorded put is at least 5000 ms old;
        // for example, a put at t checked at t+4999 gives false, and at t+5000 gives true.
        return (spareArray == null || spareArray.length <= index || spareArray[index] == -1
                || ((System.currentTimeMillis() - spareArray[index + 1]) >= 5000L));
    }

    /**
     * 设置 LoginType、LoginRequest 的映射
     *
     * @param loginType LoginType
     * @param request LoginRequest
     * @return LoginRequest
     */
    @Nullable
    @Override
    public LoginRequest put(@NonNull final LoginType2 loginType, @NonNull final LoginRequest request) {
        long[] arrays; final int index, lastTimeIndex;

        ensureSpareArray();
        index         = loginType.ordinal() << 1;
        arrays        = spareArray;
        lastTimeIndex = index + 1;

        if (arrays.length > lastTimeIndex) {
            // [0,1], [2,3], [4,5], [6,7], [8,9]...
            arrays[index]         = index;
            arrays[lastTimeIndex] = System.currentTimeMillis();
        }

        return super.put(loginType, request);
    }

    /**
     * 移除 LoginType、LoginRequest 的映射
     *
     * @param key LoginType
     * @return LoginRequest
     */
    @Nullable
    @Override
    public LoginRequest remove(@NonNull final Object key) {
        long[] arrays; final int index, lastTimeIndex;

        // Only LoginType2 keys reset the timing pair; any other key goes straight to the map.
        if ((key instanceof LoginType2) && (spareArray != null)) {
            index         = ((LoginType2) key).ordinal() << 1;
            arrays        = spareArray;
            lastTimeIndex = index + 1;

            if (arrays.length > lastTimeIndex) {
                // [0,1], [2,3], [4,5], [6,7], [8,9]...
                arrays[index]         = -1L;
                arrays[lastTimeIndex] = -1L;
            }
        }

        return super.remove(key);
    }
}
