/*
 * Backs a Float property of an MMKVData owner with one key in its mmkv store; reads fall back to
 * def, which is 0.0f unless given.
 */
package com.torbedor.iReader.mmkv.property

import com.torbedor.iReader.mmkv.MMKVData
import com.torbedor.iReader.tools.LOG
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class FloatProperty(private val key:String, private val def: Float = 0.0f) : ReadWriteProperty<MMKVData, Float> {
    val TAG = "MMKV【存储Float】"

    override fun getValue(thisRef: MMKVData, property: KProperty<*>): Float {
        return try {
            // For example, with def = 1.5f and the key never written, decodeFloat returns 1.5f,
            // and if mmkv is null the elvis also gives 1.5f.
            thisRef.mmkv?.decodeFloat(key, def) ?: def
        } catch (e: Exception) {
            LOG.E(TAG, "读取失败: key=${key}, 返回默认值=${def}, error=${e.message}")
            def
        }
    }

    override fun setValue(thisRef: MMKVData, property: KProperty<*>, value: Float) {
        try {
            thisRef.mmkv?.encode(key, value)
        } catch (e: Exception) {
            LOG.E(TAG, "存储失败: key=${key}, value=${value}, error=${e.message}")
        }
    }
}
