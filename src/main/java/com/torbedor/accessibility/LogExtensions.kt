package com.torbedor.accessibility

import com.torbedor.iReader.tools.LOG

/**
 * Logs this string as an error line of the accessibility views.
 */
fun String.loge() = LOG.E("SupportAccessibility", this)

/**
 * Logs the message that block builds, with this string (a class name) as the tag.
 */
inline fun String.loge(block: () -> String) = LOG.E(this, block())
