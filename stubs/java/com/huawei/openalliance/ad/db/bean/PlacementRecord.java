// Stand-in for the PPS ads SDK record PlacementRecord: a stored placement ad.
package com.huawei.openalliance.ad.db.bean;

public class PlacementRecord extends ContentRecord {
}
