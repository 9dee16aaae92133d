/*
 * Converts lists of points to anchors and back; PenSdk.setHandler passes an implementation to the
 * SDK.
 */
package com.huawei.reader.pen.api;

import com.huawei.reader.pen.api.bean.PenSdkAnchor;
import com.huawei.reader.pen.api.bean.PenSdkPoint;

import java.util.List;

public interface IPenSdkHandler {
    List<PenSdkAnchor> toAnchor(List<PenSdkPoint> list);

    List<PenSdkPoint> toPoint(List<PenSdkAnchor> list);
}
