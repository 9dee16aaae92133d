/*
 * Backs a nullable String set property of an MMKVData owner with one key in its mmkv store.
 */
package com.torbedor.iReader.mmkv.property

import com.torbedor.iReader.mmkv.MMKVData
import com.torbedor.iReader.tools.LOG
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class SringSetProperty(private val key:String, private val def: Set<String>? = null) : ReadWriteProperty<MMKVData, Set<String>?> {
    val TAG = "MMKV【存储StringSet】"

    override fun getValue(thisRef: MMKVData, property: KProperty<*>):Set<String>? {
        return try {
            // def defaults to null, so an absent key, a null store or a caught read error reads
            // back as null unless a default set is passed.
            thisRef.mmkv?.decodeStringSet(key, def) ?: def
        } catch (e: Exception) {
            LOG.E(TAG, "读取失败: key=${key}, 返回默认值, error=${e.message}")
            def
        }
    }

    override fun setValue(thisRef: MMKVData, property: KProperty<*>, value: Set<String>?) {
        try {
            thisRef.mmkv?.encode(key, value)
        } catch (e: Exception) {
            LOG.E(TAG, "存储失败: key=${key}, error=${e.message}")
        }
    }
}
