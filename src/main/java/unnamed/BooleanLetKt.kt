/*
 * Each extension runs its block only when the Boolean matches, returning NoOpElseLet after running
 * it, or else an ElseBranch whose elseLet receives the value.
 */
package unnamed

fun Boolean.falseLet(falseBlock: (Boolean) -> Unit): ElseLetHandler {
    return if (!this) {
        falseBlock(this)
        NoOpElseLet(this)
    } else ElseBranch(this)
}

fun Boolean.trueLet(trueBlock: (Boolean) -> Unit): ElseLetHandler {
    return if (this) {
        trueBlock(this)
        NoOpElseLet(this)
    } else ElseBranch(this)
}
