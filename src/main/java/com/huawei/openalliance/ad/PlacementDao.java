/*
 * Persistence contract for placement records: save one, look one up or delete one by placement id,
 * and list all stored ids.
 */
package com.huawei.openalliance.ad;

import com.huawei.openalliance.ad.db.bean.PlacementRecord;

import java.util.List;

public interface PlacementDao {

    void savePlacement(PlacementRecord placementRecord);

    PlacementRecord getPlacement(String placementId);

    List<String> getPlacementIds();

    void deletePlacement(String placementId);
}
