/*
 * Returned by trueLet and falseLet when their block did not run, so any elseLet block gets the
 * stored condition.
 */
package unnamed

class ElseBranch(private val condition: Boolean) : ElseLetHandler {
    override fun elseLet(elseBlock: (Boolean) -> Unit) {
        elseBlock(condition)
    }
}
