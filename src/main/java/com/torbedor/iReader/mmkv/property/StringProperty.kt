/*
 * Backs a String property of an MMKVData owner with one key in its mmkv store, reading with
 * decodeString and writing with encode.
 */
package com.torbedor.iReader.mmkv.property

import com.torbedor.iReader.mmkv.MMKVData
import com.torbedor.iReader.tools.LOG
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class StringProperty(private val key:String, private val def: String = "") : ReadWriteProperty<MMKVData, String> {
    val TAG = "MMKV【存储String】"

    override fun getValue(thisRef: MMKVData, property: KProperty<*>): String {
        return try {
            // Both the ?. on mmkv and a null decode result fall through to def, which keeps the
            // getter's return non-null.
            thisRef.mmkv?.decodeString(key, def) ?: def
        } catch (e: Exception) {
            LOG.E(TAG, "读取失败: key=${key}, 返回默认值=${def}, error=${e.message}")
            def
        }
    }

    override fun setValue(thisRef: MMKVData, property: KProperty<*>, value: String) {
        try {
            thisRef.mmkv?.encode(key, value)
        } catch (e: Exception) {
            LOG.E(TAG, "存储失败: key=${key}, value=${value}, error=${e.message}")
        }
    }
}
