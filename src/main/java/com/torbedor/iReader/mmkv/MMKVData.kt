/*
 * Wraps one named MMKV store, opening it at construction and, if that fails, trying once more on a
 * later read of mmkv. Opening goes through MMKVInitializer.ensureInitialized before
 * MMKV.mmkvWithID, so a store is only created once the global library reports ready. The remove
 * methods and isMMKVAvailable all read through the mmkv getter, so an unavailable store makes them
 * do nothing or return false. The typed factory methods return property objects built from a key
 * and a default value.
 */
package com.torbedor.iReader.mmkv

import android.os.Parcelable

import com.tencent.mmkv.MMKV
import com.torbedor.iReader.mmkv.property.BooleanProperty
import com.torbedor.iReader.mmkv.property.ByteArrayProperty
import com.torbedor.iReader.mmkv.property.DoubleProperty
import com.torbedor.iReader.mmkv.property.FloatProperty
import com.torbedor.iReader.mmkv.property.IntProperty
import com.torbedor.iReader.mmkv.property.LongProperty
import com.torbedor.iReader.mmkv.property.ParcelableProperty
import com.torbedor.iReader.mmkv.property.SringSetProperty
import com.torbedor.iReader.mmkv.property.StringProperty
import com.torbedor.iReader.tools.LOG

/**
 * MMKVKV库基础封装类
 * @param name mmkv数据库名
 */
open class MMKVData (
        private val name: String
) {
    /**
     * Holds the store opened by init; null means creation failed, and the getter may fill it in
     * once.
     */
    private var _mmkv: MMKV? = null

    /**
     * 实例为空且未重试过时，重新尝试创建一次
     */
    val mmkv: MMKV?
        get() {
            // The outer check skips the lock once a store exists or the retry is used up; the
            // inner check under the lock stops two threads from both retrying.
            if (_mmkv == null && !hasRetried) {
                synchronized(this) {
                    if (_mmkv == null && !hasRetried) {
                        LOG.E("MMKVData", "MMKV 未初始化，尝试重新初始化: name=$name")
                        val mmkv = tryInitMMKV()
                        _mmkv = mmkv
                        // Set even when the retry fails, so a failed store returns null for the
                        // rest of this object's life without further attempts.
                        hasRetried = true
                        if (mmkv != null) {
                            LOG.E("MMKVData", "✅ MMKV 重新初始化成功: name=$name")
                        } else {
                            LOG.E("MMKVData", "❌ MMKV 重新初始化仍然失败: name=$name")
                        }
                    }
                }
            }
            return _mmkv
        }

    /**
     * Declared above the init block, so it is already false when init runs; only the getter sets
     * it.
     */
    private var hasRetried = false

    init {
        _mmkv = tryInitMMKV()
    }

    /**
     * MMKV实例创建
     */
    private fun tryInitMMKV(): MMKV? {
        if (!MMKVInitializer.ensureInitialized()) {
            LOG.E("MMKVData", "MMKV 全局初始化失败，无法创建实例: name=$name")
            return null
        }

        // Exceptions from mmkvWithID become null, so a failure here does not make the constructor
        // throw.
        return try {
            MMKV.mmkvWithID(name)
        } catch (e: Exception) {
            LOG.E("MMKVData", "MMKV 实例创建失败: name=$name, error=${e.message}")
            e.printStackTrace()
            null
        }
    }


    /**
     * 移除 一组或者一个key的数据
     */
    fun removeKey(key: Array<String>) {
        try {
            // A null store skips the removal with no log entry; only exceptions thrown by MMKV are
            // logged.
            mmkv?.apply {
                removeValuesForKeys(key)
            }
        } catch (e: Exception) {
            LOG.E("MMKVData", "removeKey失败: keys=${key.joinToString()}, error=${e.message}")
        }
    }

    /**
     * 移除 一组或者一个key的数据
     */
    fun removeKey(key: String) {
        try {
            mmkv?.apply {
                removeValueForKey(key)
            }
        } catch (e: Exception) {
            LOG.E("MMKVData", "removeKey失败: key=$key, error=${e.message}")
        }
    }

    /**
     * 判断MMKV是否可用
     */
    fun isMMKVAvailable(): Boolean {
        // Reading mmkv here can use up the one retry.
        return mmkv != null
    }

    /***************************************** 不同类型属性读写*******************************************************/
    /**
     * string类型属性存储
     */
    fun string(key: String, defValue: String = "") = StringProperty(key, defValue)

    /**
     * 字符串集读写 无序
     */
    fun stringSet(key: String, defValue: Set<String>? = null) = SringSetProperty(key, defValue)

    /**
     * 字节类型属性存储
     */
    fun array(key: String, defValue: ByteArray = byteArrayOf()) = ByteArrayProperty(key, defValue)

    /**
     * 布尔类型属性存储
     */
    fun boolean(key: String, defValue: Boolean = false) = BooleanProperty(key, defValue)

    /**
     * Int类型属性存储
     */
    fun int(key: String, defValue: Int = 0) = IntProperty(key, defValue)

    /**
     * Long类型属性存储
     */
    fun long(key: String, defValue: Long = 0) = LongProperty(key, defValue)

    /**
     * Float类型读写属性
     */
    fun float(key: String, defValue: Float = 0F) = FloatProperty(key, defValue)

    /**
     * Double类型读写属性
     */
    fun double(key: String, defValue: Double = 0.0) = DoubleProperty(key, defValue)

    /**
     * Parcelable类型的读写属性
     */
    fun <T : Parcelable>obj(key: String, def: T) = ParcelableProperty<T>(key, def)

}
