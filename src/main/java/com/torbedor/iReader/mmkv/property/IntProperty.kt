/*
 * Backs an Int property of an MMKVData owner with one key in its mmkv store, turning a missing
 * store, a missing key or a read error into def.
 */
package com.torbedor.iReader.mmkv.property

import com.torbedor.iReader.mmkv.MMKVData
import com.torbedor.iReader.tools.LOG
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class IntProperty(private val key:String, private val def: Int = 0) : ReadWriteProperty<MMKVData, Int> {
    val TAG = "MMKV【存储Int】"

    override fun getValue(thisRef: MMKVData, property: KProperty<*>): Int {
        return try {
            thisRef.mmkv?.decodeInt(key, def) ?: def
        } catch (e: Exception) {
            LOG.E(TAG, "读取失败: key=${key}, 返回默认值=${def}, error=${e.message}")
            def
        }
    }

    /**
     * A write is lost without notice when mmkv is null, and it is logged but not rethrown when
     * encode throws.
     */
    override fun setValue(thisRef: MMKVData, property: KProperty<*>, value: Int) {
        try {
            thisRef.mmkv?.encode(key, value)
        } catch (e: Exception) {
            LOG.E(TAG, "存储失败: key=${key}, value=${value}, error=${e.message}")
        }
    }
}
