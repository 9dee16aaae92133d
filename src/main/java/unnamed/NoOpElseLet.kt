package unnamed

/**
 * Always drops the else block, whatever enabled holds.
 */
class NoOpElseLet(@JvmField val enabled: Boolean) : ElseLetHandler {
    override fun elseLet(elseBlock: (Boolean) -> Unit) {
        // The else branch is never taken here.
    }
}
