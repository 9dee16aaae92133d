/*
 * Holds a list of installed-app records, newest first, plus a begin time. Records are identified
 * by package name alone, so add skips any record whose package is already in the list.
 */
package com.huawei.ad.bean;

import android.text.TextUtils;

import com.huawei.openalliance.ad.inter.data.AppInfo;
import com.torbedor.iReader.tools.DATE;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class InstallaitonBean implements Serializable {

	public List<InstallWrapper> installWrappers;
	public long beginTime;

	/**
	 * Does nothing while installWrappers is null, so the list must be assigned before adding. New
	 * entries go to index 0; for example adding B to [A] gives [B, A], and adding A again leaves
	 * it unchanged.
	 */
	public void add(InstallWrapper iconWrapper) {
		if(installWrappers!=null) {
			if(!installWrappers.contains(iconWrapper)) {
				installWrappers.add(0, iconWrapper);
			}
		}
	}
	
	public static class InstallWrapper implements Serializable {
		public String appName;
		public String packageName;
		public String iconUrl;
		public String date;
		
		public String uniqueId;
		
		public static InstallWrapper wrapper(AppInfo appInfo) {
			InstallWrapper installWrapper = new InstallWrapper();
			installWrapper.appName = appInfo.getAppName();
			installWrapper.packageName = appInfo.getPackageName();
			installWrapper.iconUrl = appInfo.getIconUrl();
			// Stamps the time of wrapping, not of installation, in the yyyy/MM/dd HH:mm pattern.
			installWrapper.date = DATE.getDateYMDHM(System.currentTimeMillis(),"yyyy/MM/dd HH:mm");
			installWrapper.uniqueId=appInfo.getUniqueId();
			return installWrapper;
		}
		
		@Override
		public boolean equals(Object o) {
			if (o != null) {
				if (InstallWrapper.class != o.getClass()) {
					return false;
				}
				InstallWrapper installWrapper = (InstallWrapper) o;
				if (installWrapper == null) {
					return false;
				} else if (this == installWrapper) {
					return true;
				} else {
					// Only packageName matters, matching hashCode, so records with the same
					// package but different names or dates are equal; TextUtils.equals also treats
					// two null package names as equal.
					return TextUtils.equals(packageName, installWrapper.packageName);
				}
			}
			return false;
		}

		@Override
		public int hashCode() {
			return Objects.hash(packageName);
		}
	}
}
