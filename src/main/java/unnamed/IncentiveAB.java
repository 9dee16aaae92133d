/*
 * Singleton AB request for the incentive feature. It gives BaseAbRequest its resource id, and
 * requestAB writes true to the show_incentive_ad preference.
 */
package unnamed;

import com.torbedor.iReader.DB.SPHelperTemp;

public class IncentiveAB extends BaseAbRequest {

    public final String incentiveKeyAB = "IncentiveKeyAB";
    public final String incentiveAbId = "f_4B971DC890E3421CB429321934B42173";

    /**
     * Holder idiom: the instance is built when getInstance first loads this class.
     */
    public static class InstanceHolder {
        public static final IncentiveAB INSTANCE = new IncentiveAB();

        public static IncentiveAB get() {
            return INSTANCE;
        }
    }

    public static IncentiveAB getInstance() {
        return InstanceHolder.get();
    }

    public void requestAB() {
        SPHelperTemp.getInstance().setBoolean("show_incentive_ad", true);
    }

    @Override
    public String getResourceIds() {
        return incentiveAbId;
    }
}
