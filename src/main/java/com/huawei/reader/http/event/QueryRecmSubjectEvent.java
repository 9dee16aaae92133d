/*
 * Holds the values of a recommended-subject query (scene, network and EMUI version) together with
 * a list of RecmSubject entries. The list is set and read only through plain accessors, with no
 * copying or checks.
 */
package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.bean.RecmSubject;

import java.util.List;

public class QueryRecmSubjectEvent extends BaseInnerEvent {
    /**
     * scene and net are primitive ints, so each reads 0 until it is set.
     */
    public int scene;
    public int net;
    public String emuiVer;
    /**
     * Null until setSubjectList is called.
     */
    public List<RecmSubject> subjectList;

    public String getEmuiVer() {
        return emuiVer;
    }

    public int getNet() {
        return net;
    }

    public int getScene() {
        return scene;
    }

    public List<RecmSubject> getSubjectList() {
        return subjectList;
    }

    public void setEmuiVer(String emuiVer) {
        this.emuiVer = emuiVer;
    }

    public void setNet(int net) {
        this.net = net;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public void setSubjectList(List<RecmSubject> subjectList) {
        this.subjectList = subjectList;
    }
}
