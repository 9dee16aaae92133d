/*
 * Describes the target of an exit or enter animation in one of three ways: a direct view
 * reference, a view id, or a parent group (by reference or id) with an optional child index.
 * isViewMatched tests a candidate against these in order and stops at the first that fits: an
 * empty node matches every view, then the stored reference, then the id, then the parent group.
 * getGroupView resolves the group, preferring the stored reference over a lookup in the scene. The
 * fluent setters return this so calls can be chained.
 */
package com.huawei.transitionengine.node;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.Keep;

import com.huawei.transitionengine.Utils;

import unnamed.AnimatorBuilder;

/**
 * ExitEnterAnimNode
 *
 * Describes the view of an exit or enter animation by ViewGroup, View, View id and View index.
 *
 */
@Keep
public class ExitEnterAnimNode extends AnimatorBuilder<ExitEnterAnimNode> {
    public int viewId = -1;
    public View view = null;

    /**
     * The group fields identify the target by its parent; groupChildIndex narrows the match to the
     * child at that position.
     */
    public int groupId = -1;
    public View groupView = null;

    public int groupChildIndex = -1;

    /**
     * create an ExitEnterAnimNode object
     */
    public static ExitEnterAnimNode create() {
        return new ExitEnterAnimNode();
    }

    /**
     * return the group view, or find it by group id within the scene.
     */
    public View getGroupView(ViewGroup scene) {
        if (this.groupView != null) {
            return this.groupView;
        }
        if (scene != null && Utils.isIdValid(this.groupId)) {
            View view = scene.findViewById(this.groupId);
            return view;
        }
        return null;
    }

    public int groupChildIndex() {
        return groupChildIndex;
    }

    public ExitEnterAnimNode groupChildIndex(int index) {
        groupChildIndex = index;
        return this;
    }

    public int groupId() {
        return groupId;
    }

    public ExitEnterAnimNode groupId(int groupId) {
        this.groupId = groupId;
        return this;
    }

    public View groupView() {
        return this.groupView;
    }

    public ExitEnterAnimNode groupView(View groupView) {
        this.groupView = groupView;
        return this;
    }

    public int id() {
        return viewId;
    }

    public ExitEnterAnimNode id(int id) {
        this.viewId = id;
        return this;
    }

    public boolean isGroupValid() {
        return this.groupView != null || Utils.isIdValid(this.groupId);
    }

    @Override
    public boolean isNodeEmpty() {
        // groupChildIndex is ignored here, so a node holding only an index is still empty and
        // matches every view.
        return viewId == -1 && view == null &&
                groupId == -1 && groupView == null;
    }

    /**
     * check whether the view matches this
     * @param view If groupView is valid and target view is not in specific group, return false.
     */
    public boolean isViewMatched(View view) {
        if (view == null) {
            return false;
        }
        if (isNodeEmpty()) {
            return true;
        }
        if (view == this.view) {
            return true;
        }
        // viewId is compared only when the candidate's own id passes Utils.isIdValid.
        if (Utils.isIdValid(view.getId())) {
            if (view.getId() == this.viewId) {
                return true;
            }
        }
        if (this.isGroupValid()) {
            ViewParent group = view.getParent();
            if (!(group instanceof ViewGroup)) {
                return false;
            }
            ViewGroup viewGroup = (ViewGroup) group;
            if (groupView == viewGroup || (Utils.isIdValid(groupId) && viewGroup.getId() == groupId)) {
                // An index that fails Utils.isIdValid accepts every child of the matched group;
                // otherwise only the child at that index matches.
                if (!Utils.isIdValid(groupChildIndex)) {
                    return true;
                }
                return viewGroup.getChildAt(groupChildIndex) == view;
            }
            return false;
        }
        return false;
    }

    public View view() {
        return this.view;
    }

    public ExitEnterAnimNode view(View view) {
        this.view = view;
        return this;
    }
}
