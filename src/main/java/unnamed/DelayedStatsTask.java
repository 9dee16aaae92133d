/*
 * Records resume timing in StartupTracer: the first run also stores the first-resume time and
 * page, and every run stores the latest ones. When a launch report is pending, it clears the
 * pending flag. If the launch and resume page keys then match, it reports with code 4 for a warm
 * launch that isn't suppressed, or 3 for a launch that isn't warm.
 */
package unnamed;

public class DelayedStatsTask implements Runnable {
    public final String sourceTag;

    public DelayedStatsTask(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    @Override
    public void run() {
        if (StartupTracer.firstResumeEnd == 0) {
            StartupTracer.pageNameAlt = this.sourceTag;
            StartupTracer.firstResumeEnd = System.currentTimeMillis();
        }
        StartupTracer.activityResumeEnd = System.currentTimeMillis();
        StartupTracer.pageName = this.sourceTag;

        if (ActivityStateStore.pendingLaunchReport) {
            ActivityStateStore.pendingLaunchReport = false;
            if (ActivityStateStore.launchPageKey.equals(ActivityStateStore.resumePageKey)) {
                boolean warmLaunch = ActivityStateStore.warmLaunch;
                if (warmLaunch && !ActivityStateStore.launchReportSuppressed) {
                    StartupTracer.tryReportLaunch(4, false);
                } else if (!warmLaunch) {
                    StartupTracer.tryReportLaunch(3, false);
                }
            }
        }
    }
}
