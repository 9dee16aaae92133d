/*
 * Holds per-cluster CPU frequency residency maps (absolute, delta and merged) and sums them into
 * totals. sumTimeInState first loads the device's per-cluster frequency counts once, sharing them
 * through a static field guarded by the CpuFreqUtils class lock, then only sums lists whose
 * cluster count matches the device. toString fills each zero total lazily from its map list and
 * stores the result in the field.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ProcTimeInStateInfo implements ProcInfo {
    /**
     * 各 cluster 的频点独占时间<freq, time>
     */
    public List<LinkedHashMap<Long, Long>> freqTimeMapList = new ArrayList<>();
    /**
     * 各 cluster 的频点独占时间增量<freq, time>
     */
    public List<LinkedHashMap<Long, Long>> freqDeltaTimeMapList = new ArrayList<>();
    /**
     * 合并后的各 cluster 频点独占时间<freq, time>
     */
    public List<LinkedHashMap<Long, Long>> freqMergeTimeMapList = new ArrayList<>();

    public boolean initialized = false;

    public long totalCpuTime = 0;
    public long totalDeltaCpuTime = 0;
    public long totalMergeCpuTime = 0;

    /**
     * 聚合各个 cluster 的频点独占时间，cluster 数量与设备不一致时返回 0
     *
     * @param freqTimeMapList 各 cluster 的频点独占时间
     * @return 独占时间之和
     */
    public final long sumTimeInState(List<LinkedHashMap<Long, Long>> freqTimeMapList) {
        // The first call copies the device's cluster counts into this instance; the static cache
        // means loadClusters runs only for the first instance that finds it empty.
        if (!initialized) {
            List<Integer> counts;
            synchronized (CpuFreqUtils.class) {
                counts = CpuFreqUtils.clusterFreqCounts;
                if (counts == null) {
                    List<CpuFreqUtils.Cluster> clusters = CpuFreqUtils.loadClusters();
                    ArrayList<Integer> freqCounts = new ArrayList<>();
                    for (CpuFreqUtils.Cluster cluster : clusters) {
                        freqCounts.add(cluster.freqs.size());
                    }
                    CpuFreqUtils.clusterFreqCounts = freqCounts;
                    counts = freqCounts;
                }
            }
            clusterFreqCounts = counts;
            initialized = true;
        }

        long sumTime = 0;
        // Only the number of clusters is checked, not the per-cluster frequency counts; e.g. a
        // device with 3 clusters and a list of 2 maps yields 0.
        if (freqTimeMapList == null || freqTimeMapList.isEmpty() || freqTimeMapList.size() != clusterFreqCounts.size()) {
            return sumTime;
        }
        int clusterIdx = 0;
        for (int clusterSize = freqTimeMapList.size(); clusterIdx < clusterSize; clusterIdx++) {
            LinkedHashMap<Long, Long> freqMap = freqTimeMapList.get(clusterIdx);
            // Example: cluster maps {300000=10, 600000=5} and {900000=7} sum to 22; the frequency
            // keys themselves are ignored.
            for (Map.Entry<Long, Long> entry : freqMap.entrySet()) {
                sumTime += entry.getValue();
            }
        }

        return sumTime;
    }

    @Override
    public String toString() {
        // A total that sums to 0 stays 0, so it is recomputed on every call.
        return "ProcTimeInStateInfo{" +
                "freqTimeMapList=" + freqTimeMapList +
                ", freqDeltaTimeMapList=" + freqDeltaTimeMapList +
                ", totalCpuTime=" + (totalCpuTime == 0 ? (totalCpuTime = sumTimeInState(freqTimeMapList)) : totalCpuTime) +
                ", totalDeltaCpuTime=" + (totalDeltaCpuTime == 0 ? (totalDeltaCpuTime = sumTimeInState(freqDeltaTimeMapList)) : totalDeltaCpuTime) +
                ", totalMergeCpuTime=" + (totalMergeCpuTime == 0 ? (totalMergeCpuTime = sumTimeInState(freqMergeTimeMapList)) : totalMergeCpuTime) +
                '}';
    }

    public List<Integer> clusterFreqCounts;
}
