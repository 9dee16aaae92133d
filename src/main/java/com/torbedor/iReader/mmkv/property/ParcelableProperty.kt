/*
 * Backs a nullable Parcelable property of an MMKVData owner with one key in its mmkv store; reads
 * always return a non-null T, with def as the fallback.
 */
package com.torbedor.iReader.mmkv.property

import android.os.Parcelable
import com.torbedor.iReader.mmkv.MMKVData
import com.torbedor.iReader.tools.LOG
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class ParcelableProperty<T : Parcelable>(private val key:String, private val def: T) : ReadWriteProperty<MMKVData, T?> {
    val TAG = "MMKV【存储Parcelable】"

    override fun getValue(thisRef: MMKVData, property: KProperty<*>): T {
        return try {
            // The class to decode into is taken from def's runtime class, so def must match the
            // stored type.
            thisRef.mmkv?.decodeParcelable(key, def.javaClass) ?: def
        } catch (e: Exception) {
            LOG.E(TAG, "读取失败: key=${key}, 返回默认值, error=${e.message}")
            def
        }
    }

    override fun setValue(thisRef: MMKVData, property: KProperty<*>, value: T?) {
        // Assigning null is ignored, which leaves any stored value in place.
        if (value != null) {
            try {
                thisRef.mmkv?.encode(key, value)
            } catch (e: Exception) {
                LOG.E(TAG, "存储失败: key=${key}, error=${e.message}")
            }
        }
    }
}
