@file:JvmName("ServiceCreator")

package unnamed

/**
 * Reified T supplies the class, so callers write create<Api>(retrofit).
 */
inline fun <reified T> create(retrofit: uz7): T = retrofit.create(T::class.java)
