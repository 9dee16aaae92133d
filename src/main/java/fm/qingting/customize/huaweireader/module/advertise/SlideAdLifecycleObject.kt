/*
 * Holds one Runnable and, when the lifecycle is destroyed, runs the base cleanup and then removes
 * that task via Workers.handler().removeCallbacks.
 */
package fm.qingting.customize.huaweireader.module.advertise

import fm.qingting.customize.huaweireader.common.play.minibar.minibarimp.BaseLifecycleObject

import unnamed.Workers

class SlideAdLifecycleObject(private val task: Runnable) : BaseLifecycleObject() {
    override fun onDestroy() {

        super.onDestroy()
        Workers.handler().removeCallbacks(task)
    }

}
