/*
 * Backs a ByteArray property of an MMKVData owner with one key in its mmkv store; reads decode the
 * key and writes encode the whole array under it.
 */
package com.torbedor.iReader.mmkv.property

import com.torbedor.iReader.mmkv.MMKVData
import com.torbedor.iReader.tools.LOG
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * def defaults to an empty array, so an unset key or a failed read returns zero bytes rather than
 * null.
 */
class ByteArrayProperty(private val key:String, private val def: ByteArray = byteArrayOf()) : ReadWriteProperty<MMKVData, ByteArray> {
    val TAG = "MMKV【存储ByteArray】"

    override fun getValue(thisRef: MMKVData, property: KProperty<*>): ByteArray {
        return try {
            thisRef.mmkv?.decodeBytes(key, def) ?: def
        } catch (e: Exception) {
            LOG.E(TAG, "读取失败: key=${key}, 返回默认值, error=${e.message}")
            def
        }
    }

    override fun setValue(thisRef: MMKVData, property: KProperty<*>, value: ByteArray) {
        try {
            thisRef.mmkv?.encode(key, value)
        } catch (e: Exception) {
            LOG.E(TAG, "存储失败: key=${key}, error=${e.message}")
        }
    }
}
