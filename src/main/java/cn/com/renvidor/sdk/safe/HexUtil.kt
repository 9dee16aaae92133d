/*
 * Converts a byte array to lowercase hex, two digits per unsigned byte.
 */
package cn.com.renvidor.sdk.safe

import kotlin.ExperimentalUnsignedTypes

@ExperimentalUnsignedTypes fun ByteArray.toHexString() = asUByteArray().joinToString("") { it.toString(16).padStart(2, '0') }
