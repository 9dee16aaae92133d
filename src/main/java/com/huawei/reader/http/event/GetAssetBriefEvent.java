/*
 * Holds the scene of an asset brief request as the int value of a SceneType.
 */
package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

public class GetAssetBriefEvent extends BaseInnerEvent {
    public int scene;

    public int getScene() {
        return this.scene;
    }

    /**
     * A null argument falls back to SCENE_TYPE_AUTO, so scene becomes 1. Before any call the field
     * is 0, which matches no SceneType.
     */
    public void setScene(SceneType sceneType) {
        if (sceneType == null) {
            this.scene = SceneType.SCENE_TYPE_AUTO.getValue();
        } else {
            this.scene = sceneType.getValue();
        }
    }

    public static enum SceneType {
        SCENE_TYPE_AUTO(1),
        SCENE_TYPE_MANUAL(2),
        SCENE_TYPE_PROBING(3);

        public int value;

        private SceneType(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }
}
