/*
 * Supplies the fixed package name of the vehicle app market and one expected signature string;
 * getSignatures builds a new list on every call.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * doc 车机侧AppMarket应用包信息
 */
public class AppMarketVehicleInfo extends VehicleAppInfoBase {
    @Override
    public String getPackageName() {
        return "com.huawei.appmarket.vehicle";
    }

    @Override
    public List<String> getSignatures() {
        List<String> mSigns = new ArrayList<>();
        mSigns.add("AF31957DA537B4791BD8F0B92B5ADCA38DBEC1743449CE90046CB05632BC02F3");
        return mSigns;
    }
}
