/*
 * Runs the process-wide MMKV.initialize and records whether it succeeded, so MMKVData can check
 * readiness before opening a store. initialize is the eager path and keeps the application
 * context. ensureInitialized is the lazy path: it falls back to APP.getAppContext() and makes at
 * most one attempt until resetForTest clears the flags. Both paths go through tryInitialize, which
 * reuses the stored root directory after a success.
 */
package com.torbedor.iReader.mmkv

import android.content.Context
import android.text.TextUtils

import com.tencent.mmkv.MMKV
import com.torbedor.iReader.app.APP
import com.torbedor.iReader.tools.LOG

import java.util.concurrent.atomic.AtomicBoolean

/**
 * MMKV初始化器 - 统一管理MMKV全局初始化
 */
object MMKVInitializer {

    private const val TAG = "MMKVInitializer"

    /**
     * Marks that an attempt has started; it is checked together with rootDir to skip repeat
     * MMKV.initialize calls.
     */
    private val sInited = AtomicBoolean()

    @Volatile
    private var isInitialized = false

    @Volatile
    private var hasRetried = false

    private var rootDir = ""

    private var applicationContext: Context? = null

    /**
     * 初始化MMKV
     */
    @JvmStatic
    fun initialize(context: Context): String? {
        applicationContext = context.applicationContext
        return tryInitialize(context)
    }

    /**
     * MMKV是否已初始化
     */
    @JvmStatic
    fun isInitialized(): Boolean {
        return isInitialized
    }

    /**
     * 确保MMKV已初始化（懒加载模式）
     * 如果未初始化且没有重试过，会立即尝试初始化一次
     * @return true 表示已初始化，false 表示初始化失败
     */
    @JvmStatic
    fun ensureInitialized(): Boolean {
        // Fast path with no lock once a success has been recorded.
        if (isInitialized) return true

        if (applicationContext == null) {
            applicationContext = APP.getAppContext()
        }

        // hasRetried is set before the attempt, so a failed lazy attempt is not repeated; later
        // calls return false unless initialize() succeeds.
        if (!hasRetried && applicationContext != null) {
            synchronized(this) {
                if (!isInitialized && !hasRetried) {
                    LOG.E(TAG, "⚠️  MMKV 未初始化，尝试懒加载重新初始化")
                    hasRetried = true
                    val initResult = tryInitialize(applicationContext!!)
                    if (isInitialized) {
                        LOG.E(TAG, "✅ MMKV 懒加载重新初始化成功, root: $initResult")
                    } else {
                        LOG.E(TAG, "❌ MMKV 懒加载重新初始化仍然失败")
                    }
                }
            }
        }

        return isInitialized
    }

    /**
     * 重置初始化状态（用于测试）
     */
    @JvmStatic
    fun resetForTest() {
        // Leaves sInited and rootDir as they are, so after an earlier success the next attempt
        // returns the stored root without calling MMKV.initialize.
        isInitialized = false
        hasRetried = false
    }

    private fun tryInitialize(context: Context): String? {
        return try {
            // Example: the first call sets sInited and stores the root returned by
            // MMKV.initialize, and a second call finds both set and returns that root. If
            // MMKV.initialize threw, rootDir was never assigned, so the next call runs it again.
            if (sInited.getAndSet(true) && !TextUtils.isEmpty(rootDir)) {
                isInitialized = true
                return rootDir
            }
            rootDir = MMKV.initialize(context)
            isInitialized = true
            LOG.D(TAG, "✅ MMKV 全局初始化成功, root: $rootDir")
            rootDir
        } catch (e: Exception) {
            // Returning null lets initialize report the failure to its caller.
            isInitialized = false
            LOG.E(TAG, "❌ MMKV 全局初始化失败: ${e.message}", e)
            null
        }
    }
}
