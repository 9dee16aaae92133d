/*
 * Backs a Double property of an MMKVData owner with one key in its mmkv store, reading through
 * decodeDouble and writing through encode.
 */
package com.torbedor.iReader.mmkv.property

import com.torbedor.iReader.mmkv.MMKVData
import com.torbedor.iReader.tools.LOG
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class DoubleProperty(private val key:String, private val def: Double = 0.0) : ReadWriteProperty<MMKVData, Double> {
    val TAG = "MMKV【存储Double】"

    override fun getValue(thisRef: MMKVData, property: KProperty<*>): Double {
        return try {
            thisRef.mmkv?.decodeDouble(key, def) ?: def
        } catch (e: Exception) {
            LOG.E(TAG, "读取失败: key=${key}, 返回默认值=${def}, error=${e.message}")
            def
        }
    }

    override fun setValue(thisRef: MMKVData, property: KProperty<*>, value: Double) {
        // When mmkv is null the ?. call skips the write without notice; an exception from encode
        // is logged and swallowed, so the caller never learns the value was not saved.
        try {
            thisRef.mmkv?.encode(key, value)
        } catch (e: Exception) {
            LOG.E(TAG, "存储失败: key=${key}, value=${value}, error=${e.message}")
        }
    }
}
