package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The device's CPU clusters (the kernel's cpufreq policies) and the frequencies each can run at.
 */
public class CpuFreqUtils {
    /**
     * The number of frequencies of each cluster, in cluster order; null until a caller fills it.
     */
    public static List<Integer> clusterFreqCounts;

    /**
     * A cluster: its policy folder and its available frequencies (kHz).
     */
    public static class Cluster {
        public final String name;
        public final List<Long> freqs = new ArrayList<>();

        public Cluster(String name) {
            this.name = name;
        }
    }

    /**
     * Reads each policy folder under /sys/devices/system/cpu/cpufreq in name order; empty when the
     * kernel shows none.
     */
    public static List<Cluster> loadClusters() {
        List<Cluster> clusters = new ArrayList<>();
        File[] policies = new File("/sys/devices/system/cpu/cpufreq").listFiles(
            file -> file.isDirectory() && file.getName().startsWith("policy"));
        if (policies == null) {
            return clusters;
        }
        Arrays.sort(policies);
        for (File policy : policies) {
            Cluster cluster = new Cluster(policy.getName());
            try (BufferedReader reader = new BufferedReader(
                new FileReader(new File(policy, "scaling_available_frequencies")))) {
                String line = reader.readLine();
                if (line != null) {
                    for (String freq : line.trim().split("\\s+")) {
                        if (!freq.isEmpty()) {
                            cluster.freqs.add(Long.parseLong(freq));
                        }
                    }
                }
            } catch (IOException | NumberFormatException e) {
                // a policy without a readable list counts as a cluster with no frequencies
            }
            clusters.add(cluster);
        }
        return clusters;
    }
}
