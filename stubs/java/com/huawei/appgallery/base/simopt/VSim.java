// Stand-in for the AppGallery base SDK wrapper of Huawei's virtual SIM API: there is no virtual SIM here (no sub id, no card, no operator).
package com.huawei.appgallery.base.simopt;

public final class VSim {
    public static final Api V_SIM_API = new Api();

    private VSim() {
    }

    public static final class Api {
        public String getNetworkOperator(int subId) {
            return "";
        }

        public int getVSimSubId() {
            return -1;
        }

        public boolean hasIccCard(int subId) {
            return false;
        }
    }
}
