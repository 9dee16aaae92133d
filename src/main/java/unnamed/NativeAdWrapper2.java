/*
 * Pairs a native ad with an id string. Equality and hashing look only at the ad's task id, so
 * wrappers with different adId values still compare equal when their task ids match.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.openalliance.ad.inter.data.INativeAd;

public class NativeAdWrapper2 {
    public final INativeAd ppsAd;
    
    public final String adId;

    public NativeAdWrapper2(@NonNull INativeAd ppsAd, @NonNull String adId) {
        this.ppsAd = ppsAd;
        this.adId = adId;
    }

    public INativeAd getPpsAd() {
        return ppsAd;
    }

    @Override
    public boolean equals(Object obj) {
        if(this == obj){
            return true;
        }
        if(obj == null || NativeAdWrapper2.class != obj.getClass()){
            return false;
        }

        NativeAdWrapper2 that = (NativeAdWrapper2) obj;
        return StringUtil.isEqual(this.ppsAd.getTaskId(),that.ppsAd.getTaskId());
    }

    @Override
    public int hashCode() {
        // A null task id hashes as the empty string.
        String taskId = ppsAd.getTaskId();
        if(taskId == null){
            taskId = "";
        }
        return taskId.hashCode();
    }

    public String getAdId() {
        return adId;
    }

}
