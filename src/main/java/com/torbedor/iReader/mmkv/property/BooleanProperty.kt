/*
 * Maps a Boolean property of an MMKVData owner onto one fixed key in the owner's mmkv store, so
 * reading and assigning the delegated property decode and encode that key.
 */
package com.torbedor.iReader.mmkv.property

import com.torbedor.iReader.mmkv.MMKVData
import com.torbedor.iReader.tools.LOG
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class BooleanProperty(private val key:String, private val def:Boolean) : ReadWriteProperty<MMKVData, Boolean> {
    val TAG = "MMKV【存储Boolean】"

    override fun getValue(thisRef: MMKVData, property: KProperty<*>): Boolean {
        return try {
            // A null store or a missing key yields def, and any exception is logged and also
            // yields def.
            thisRef.mmkv?.decodeBool(key, def) ?: def
        } catch (e:Exception) {
            LOG.E(TAG, "读取失败: key=${key}, 返回默认值=${def}, error=${e.message}")
            def
        }
    }

    override fun setValue(thisRef: MMKVData, property: KProperty<*>, value: Boolean) {
        try {
            thisRef.mmkv?.encode(key, value)
        } catch (e:Exception) {
            LOG.E(TAG, "存储失败: key=${key}, value=${value}, error=${e.message}")
        }
    }
}
