// Stand-in for the HMS network framework's HianalyticsBaseData: the base of the network SDK's analytics record
// key sets (HianalyticsData adds its own key names); analytics are not sent here, so the base holds nothing more.
package com.huawei.hms.framework.common.hianalytics;

public class HianalyticsBaseData {
}
