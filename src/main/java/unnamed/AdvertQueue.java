/*
 * Holds a FIFO of ad IDs and hands them out one at a time under an AdPolicy, wrapping each ID with
 * a peek count. The constructor fills the queue only when the policy is not at its upper limit and
 * does not ask for a switch at zero peeks. next() returns the head ID and counts the peek, or
 * moves the ID to the tail with its count reset once the policy asks for a switch.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import com.huawei.hvi.ability.component.log.Logger;

/**
 *  广告ID列表管理类
 */
public class AdvertQueue {
    private static final String TAG = "Hr_Content_AdvertQueue";

    /**
     * Stays null when the constructor skips enqueueing or no non-blank ID is given; next() treats
     * null like an empty queue.
     */
    public ConcurrentLinkedQueue<AdPeekInfo> adQueue;

    public final AdPolicy adPolicy;

    public AdvertQueue(@NonNull AdPolicy policy, List<String> adIds) {
        adPolicy = policy;
        //已达到上限或需要切换广告ID时 无需处理
        if (adPolicy.isReachUpperLimit() || adPolicy.isNeedSwitchAdId(0)) {
            return;
        }
        enqueueAdIds(adIds);
    }

    private void enqueueAdIds(List<String> adIds) {
        if (!ListUtils.isNotEmpty(adIds)) {
            return;
        }

        for (String adId : adIds) {
            if (!StringUtils.isNotBlank(adId)) {
                continue;
            }
            if (adQueue == null) {
                adQueue = new ConcurrentLinkedQueue<>();
            }
            AdPeekInfo adMark = new AdPeekInfo();
            adMark.setAdId(adId);
            adQueue.offer(adMark);
        }
    }

    /**
     * 功能描述 广告策略
     */
    @NonNull
    public AdPolicy getAdPolicy() {
        return adPolicy;
    }
    /**
     * 功能描述 判断是否需要广告 如果需要 返回广告ID
     * @return 广告ID，无可用广告ID时返回null
     */
    public String next() {
        //无广告策略或者无广告ID
        if (adPolicy == null || adQueue == null || adQueue.isEmpty()) {
            Logger.w(TAG, "next . have no adId ");
            return null;
        }
        gx2AdMarkPlaceholderCheck:
        {
        }
        AdPeekInfo adMark = adQueue.peek();

        // When the policy asks for a switch even at zero peeks, the head is dropped for good
        // instead of rotated, and the recursion repeats on the shorter queue.
        if (adMark == null || adPolicy.isNeedSwitchAdId(0)) {
            //当前ID不可用，尝试下一个
            adQueue.poll();
            return next();
        }

        if (adPolicy.isNeedSwitchAdId(adMark.getPeekTimes())) {
            adQueue.poll();
            adMark.setPeekTimes(0);
            adQueue.offer(adMark);
            return next();
        }

        adMark.setPeekTimes(adMark.getPeekTimes() + 1);
        return adMark.getAdId();
    }

}
