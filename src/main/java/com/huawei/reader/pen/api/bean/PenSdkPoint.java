package com.huawei.reader.pen.api.bean;

import java.io.Serializable;
import unnamed.CustomFieldHolder;

/**
 * 笔迹的布局坐标点 with the pen pressure there
 */
public class PenSdkPoint extends CustomFieldHolder implements Serializable {
    private static final long serialVersionUID = -2270418213826574331L;

    public float x;
    public float y;
    public float pressure;

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getPressure() {
        return pressure;
    }

    public void setPressure(float pressure) {
        this.pressure = pressure;
    }
}
