/*
 * Pairs a piece of text with the scene it is shown in; both are Strings with plain getters and
 * setters, and nothing checks that either is set or links the text to the scene.
 */
package com.huawei.reader.http.bean;

import java.io.Serializable;

import unnamed.CustomFieldHolder;
import unnamed.JsonBean;

public class DisplayText extends CustomFieldHolder implements Serializable, JsonBean {
    public static final long serialVersionUID = 3052644852332041104L;

    /**
     * Scenario
     */
    public String scene;
    /**
     * Text displayed
     */
    public String text;

    public String getScene() {
        return scene;
    }

    public String getText() {
        return text;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setText(String text) {
        this.text = text;
    }
}
