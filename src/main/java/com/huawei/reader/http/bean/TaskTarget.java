/*
 * Pairs a grade number with a target value, both primitives that read 0 until set; TaskProgress
 * keeps a list of these.
 */
package com.huawei.reader.http.bean;

import unnamed.CustomFieldHolder;

public class TaskTarget extends CustomFieldHolder {
    public int gradeNo;

    public int target;

    public int getGradeNo() {
        return this.gradeNo;
    }

    public int getTarget() {
        return this.target;
    }

    public void setGradeNo(int gradeNo) {
        this.gradeNo = gradeNo;
    }

    public void setTarget(int target) {
        this.target = target;
    }
}
