/*
 * Holds the package, class, content id and source id used to match a redirection. A builder
 * gathers them from setters, an intent, a content record, an ApkInfo and an AppInfo.
 * fillFromIntent fills only fields still empty when it runs. The setters overwrite, and
 * fillFromApk and fillFromAppInfo overwrite too, but only with non-empty values. After build,
 * applyIntent can still change the package and class.
 */
package com.huawei.openalliance.ad;

import android.content.ComponentName;
import android.content.Intent;

import com.huawei.openalliance.ad.beans.metadata.ApkInfo;
import com.huawei.openalliance.ad.db.bean.ContentRecord;
import com.huawei.openalliance.ad.inter.data.AppInfo;
import com.huawei.openalliance.ad.utils.ConfigValueParser;

public class RedirectionMatchParam {
    public String className;
    public String contentId;
    public String packageName;
    public String sourceId;

    /**
     * Every setter and fill method returns the builder for chaining. Nothing is validated, and any
     * field may stay null.
     */
    public static class Builder2 {
        public String className;
        public String contentId;
        public String packageName;
        public String sourceId;

        public Builder2 setContentId(String contentId) {
            this.contentId = contentId;
            return this;
        }

        public Builder2 setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder2 setSourceId(String sourceId) {
            this.sourceId = sourceId;
            return this;
        }

        /**
         * A null intent leaves the builder unchanged. Values already present win, so after
         * fillFromApk set "a.b", an intent for package "c.d" does not change the package.
         */
        public Builder2 fillFromIntent(Intent intent) {
            if (intent == null) {
                return this;
            }
            if (ConfigValueParser.isEmpty(this.packageName)) {
                this.packageName = intent.getPackage();
            }
            ComponentName component = intent.getComponent();
            if (component != null && ConfigValueParser.isEmpty(this.className)) {
                this.className = component.getClassName();
            }
            return this;
        }

        /**
         * Both ids are taken from the record even when they are null, replacing earlier values. A
         * null record is only logged.
         */
        public Builder2 fillFromRecord(ContentRecord contentRecord) {
            if (contentRecord == null) {
                AdLogger.info("RedirectionMatchParam.Builder", "send param by content record,record is null.");
                return this;
            }
            this.contentId = contentRecord.getContentId();
            this.sourceId = contentRecord.getSourceId();
            return this;
        }

        /**
         * Non-empty package and activity names replace what is set, and empty ones leave it. APK
         * values therefore win over intent values in either call order, because fillFromIntent
         * only fills gaps.
         */
        public Builder2 fillFromApk(ApkInfo apkInfo) {
            if (apkInfo == null) {
                return this;
            }
            String apkPackageName = apkInfo.getPackageName();
            String activityName = apkInfo.getActivityName();
            if (!ConfigValueParser.isEmpty(apkPackageName)) {
                this.packageName = apkPackageName;
            }
            if (!ConfigValueParser.isEmpty(activityName)) {
                this.className = activityName;
            }
            return this;
        }

        /**
         * Follows the same rules as fillFromApk. When both are called, the later call wins for
         * each non-empty name.
         */
        public Builder2 fillFromAppInfo(AppInfo appInfo) {
            if (appInfo == null) {
                return this;
            }
            String appPackageName = appInfo.getPackageName();
            String activityName = appInfo.getActivityName();
            if (!ConfigValueParser.isEmpty(appPackageName)) {
                this.packageName = appPackageName;
            }
            if (!ConfigValueParser.isEmpty(activityName)) {
                this.className = activityName;
            }
            return this;
        }

        /**
         * The builder's current values are copied, so the builder can be changed and built again
         * without affecting this object.
         */
        public RedirectionMatchParam build() {
            return new RedirectionMatchParam(this);
        }
    }

    /**
     * The builder under its SDK name; same behaviour as Builder2.
     */
    public static class Builder extends Builder2 {
    }

    public RedirectionMatchParam(Builder2 builder2) {
        this.packageName = builder2.packageName;
        this.className = builder2.className;
        this.contentId = builder2.contentId;
        this.sourceId = builder2.sourceId;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getClassName() {
        return this.className;
    }

    public String getContentId() {
        return this.contentId;
    }

    public String getSourceId() {
        return this.sourceId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * Unlike fillFromIntent, a component's class name always replaces the stored one. The package
     * is taken only when it is null, so an empty string is kept. A null intent does nothing.
     */
    public void applyIntent(Intent intent) {
        if (intent != null) {
            if (this.packageName == null) {
                this.packageName = intent.getPackage();
            }
            ComponentName component = intent.getComponent();
            if (component != null) {
                setClassName(component.getClassName());
            }
        }
    }
}
