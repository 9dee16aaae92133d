/*
 * Reified shortcut for Retrofit.create, exposed to Java as ServiceCreator.
 */
@file:JvmName("ServiceCreator")

package unnamed

import retrofit2.Retrofit

inline fun <reified T> create(retrofit: Retrofit): T = retrofit.create(T::class.java)
