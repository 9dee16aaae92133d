/*
 * Settings for one event collection and upload task: scene and data-type codes, upload path,
 * delay, cache size, adapter name, topic, an upload callback, a minimum total file size, a free
 * parameter object and whether to run at app start. Values are normally set on the nested Builder,
 * whose setters chain, and copied in one step by build(); the config then exposes them through
 * plain getters. The static constants give the known scene and data-type codes.
 */
package com.torbedor.iReader.Platform.Collection.behavior.repair;

import java.io.Serializable;

import unnamed.PopResultCallback;

public class EventConfig implements Serializable {
    public int mScene;// 场景
    public int mDataType;// 收集数据类型
    public String mLogPath;// 上传路径
    public long mDelayTime;// 延时时间
    public int mCacheSize;// 上传文件大小
    public String mLogAdapter;// 数据适配器

    public String mTopic;// 标识

    /**
     * Callback set through Builder.setUploadListener; null if none was given.
     */
    public PopResultCallback mUploadListener;

    /**
     * Minimum total file size; stays 0 unless the builder's setMinFileSize was called.
     */
    public long mMinFileSize;

    public Object mParamData;

    /**
     * The builder defaults this to true, but an EventConfig made with new directly starts as
     * false.
     */
    public boolean mRunOnAppStart;

    public String getLogPath() {
        return mLogPath;
    }

    public long getDelayTime() {
        return mDelayTime;
    }

    public int getCacheSize() {
        return mCacheSize;
    }

    public String getLogAdapter() {
        return mLogAdapter;
    }

    public String getTopic() {
        return mTopic;
    }

    public int getDataType() {
        return mDataType;
    }

    public int getScene() {
        return mScene;
    }

    public PopResultCallback getUploadListener() {
        return mUploadListener;
    }

    public long getMinFileSize() {
        return mMinFileSize;
    }

    public Object getParamData() {
        return mParamData;
    }

    public boolean runOnAppStart(){
        return mRunOnAppStart;
    }

    /**
     * The bookstore data type and bookstore-display scene share the value 2, so a scene must be
     * compared with scene constants and a data type with data-type constants.
     */
    public static final int DATA_TYPE_BOOKSTORE = 2;//书店数据类型
    public static final int SCENE_BOOKSTORE_SHOW = 2;//书店上屏场景
    public static final String SHOW_BOOK_STORE = "SHOW_BOOK_STORE";

    /**
     * 延时上报当前不可见的item事件埋点
     */
    public static final int SCENE_NOT_REALTIME_SHOWN = 6;
    /**
     * 延时上报当前不可操作的item事件埋点
     */
    public static final int SCENE_NOT_REALTIME_CLICK = 7;
    //统一收集定制化主APP事件
    public static final int DATA_COLLECT_APP = 3;//收集数据类型
    /**
     * The app collection data type and scene both equal 3.
     */
    public static final int SCENE_COLLECT_APP = 3;//收集数据场景
    // UC上报
    public static final int SCENE_UC_EVENT = 4;//收集数据场景

    /**
     * Mutable collector for an EventConfig. Each setter returns this so calls chain, and build()
     * can be called repeatedly, each call producing a new config from the current values.
     */
    public static class Builder implements Serializable {
        public String mLogPath; //上报地址
        public int mScene;//场景
        public long mDelayTime;//延时时间
        public int mDataType;//类型
        public int mCacheSize;//收集大小
        public String mLogAdapter; //数据适配器接口

        //最小总文件大小
        public long mMinFileSize;

        public String mTopic;//标识

        public PopResultCallback mUploadListener;//上传监听

        public Object mParamData;

        //是否程序启动时触发
        public boolean mRunOnAppStart = true;

        public Builder runOnAppStart(boolean bool){
            mRunOnAppStart = bool;
            return this;
        }

        public Builder setParamData(Object o) {
            this.mParamData = o;
            return this;
        }

        public Builder setUploadListener(PopResultCallback l) {
            mUploadListener = l;
            return this;
        }

        public Builder setTopic(String topic) {
            this.mTopic = topic;
            return this;
        }

        public Builder setDataType(int dataType) {
            this.mDataType = dataType;
            return this;
        }

        public Builder setLogAdapter(String logAdapter) {
            this.mLogAdapter = logAdapter;
            return this;
        }

        public Builder setLogPath(String logPath) {
            this.mLogPath = logPath;
            return this;
        }

        public Builder setDelayTime(long delayTime) {
            this.mDelayTime = delayTime;
            return this;
        }

        public Builder setCacheSize(int cacheSize) {
            this.mCacheSize = cacheSize;
            return this;
        }

        public Builder setScene(int scene) {
            this.mScene = scene;
            return this;
        }

        //最小总文件大小
        public Builder setMinFileSize(int minFileSize) {
            // The int argument is widened to long, so this setter cannot set a minimum above
            // Integer.MAX_VALUE even though the field is a long.
            this.mMinFileSize = minFileSize;
            return this;
        }

        /**
         * Copies every builder field into a fresh EventConfig, so later builder changes don't
         * alter configs already built. mUploadListener and mParamData are references, so the
         * builder and config share those objects.
         */
        public EventConfig build() {
            EventConfig config = new EventConfig();
            config.mLogAdapter = mLogAdapter;
            config.mLogPath = mLogPath;
            config.mScene = mScene;
            config.mDelayTime = mDelayTime;
            config.mDataType = mDataType;
            config.mCacheSize = mCacheSize;
            config.mMinFileSize = mMinFileSize;
            config.mTopic = mTopic;
            config.mUploadListener = mUploadListener;
            config.mParamData = mParamData;
            config.mRunOnAppStart = mRunOnAppStart;
            return config;
        }
    }
}
