/*
 * Pairs a scene number with a text string and is Serializable; the nested TipSceneCode interface
 * lists the scene numbers defined alongside it.
 */
package com.huawei.reader.http.bean;

import java.io.Serializable;

import unnamed.CustomFieldHolder;

public class TipText extends CustomFieldHolder implements Serializable {
    public static final long serialVersionUID = -5497010565334809277L;

    public int scene;

    public String text;

    public int getScene() {
        return this.scene;
    }

    public String getText() {
        return this.text;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Fields in an interface are implicitly public static final, so the written modifiers change
     * nothing; scene is a plain int, so nothing limits it to these values.
     */
    public interface TipSceneCode {
        public static final int SCENE_1041 = 1041;

        public static final int SCENE_1042 = 1042;

        public static final int SCENE_1043 = 1043;

        public static final int SCENE_1044 = 1044;

        public static final int SCENE_1051 = 1051;

        public static final int SCENE_1052 = 1052;

        public static final int SCENE_1053 = 1053;

        public static final int SCENE_1054 = 1054;
    }
}
