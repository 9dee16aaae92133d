/*
 * A fastjson property filter that keeps only the listed ad properties during serialization and
 * drops all others.
 */
package com.huawei.ad.filter;

import com.alibaba.fastjson.serializer.PropertyFilter;

import java.util.Arrays;
import java.util.List;

public class NativeAdFilter implements PropertyFilter {
    public List<String> mPropertyNameList = Arrays.asList("description", "appId", "appName", "packageName", "iconUrl", "iconUrlList", "appStatus", "creativeType", "appSource", "adId", "posCode", "versionCode", "developerName");
    @Override
    public boolean apply(Object object, String name, Object value) {
        // Matching is by exact, case-sensitive name; an unlisted name such as "title" returns
        // false and is left out.
        if (mPropertyNameList.contains(name)){
            return true;
        }else {
            return false;
        }
    }
}
