/*
 * Records one scene-based acquisition event as a serializable bean whose fields and accessors
 * store values unchanged.
 */
package com.huawei.reader.http.bean;

import java.io.Serializable;

import unnamed.CustomFieldHolder;

public class ObtainInfo extends CustomFieldHolder implements Serializable {
    /**
     * Stream identifier for Java serialization. Altering it prevents reading back instances
     * written under the previous value.
     */
    public static final long serialVersionUID = 7252466312722340336L;

    public String extra;

    /**
     * A String, so this class does no date parsing or format checking, and whatever text is set is
     * returned as is.
     */
    public String obtionTime;

    public String sceneDesc;

    public String sceneId;

    public String sceneName;

    /**
     * The only primitive field, so it reads 0 when never set while the String fields read null.
     */
    public int sceneType;

    public String getExtra() {
        return extra;
    }

    public String getObtionTime() {
        return obtionTime;
    }

    public String getSceneDesc() {
        return sceneDesc;
    }

    public String getSceneId() {
        return sceneId;
    }

    public String getSceneName() {
        return sceneName;
    }

    public int getSceneType() {
        return sceneType;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setObtionTime(String obtionTime) {
        this.obtionTime = obtionTime;
    }

    public void setSceneDesc(String sceneDesc) {
        this.sceneDesc = sceneDesc;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }
}
