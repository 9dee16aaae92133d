package com.huawei.transitionengine.transition;

import android.animation.Animator;
import android.graphics.Rect;

import androidx.annotation.Keep;

import com.huawei.transitionengine.node.ExitEnterAnimNode;
import com.huawei.transitionengine.node.ShareAnimNode;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnimatorBuilder;
import unnamed.TransitionAnimator;

/**
 * transition compat class for app transition
 */
@Keep
public abstract class HwTransition<T extends HwTransition> extends AnimatorBuilder<T> {
    public static final int NODE_LIST_INIT_CAPACITY = 4;
    public Rect epicenterRect;

    /* name of this transition */
    public String name;

    /* list that save sharedNode*/
    public List<ShareAnimNode> shareAnimNodeList;

    /* list that save exitNode*/
    public List<ExitEnterAnimNode> exitAnimNodeList;

    /* list that save enterNode*/
    public List<ExitEnterAnimNode> enterAnimNodeList;


    public HwTransition(String name) {
        this.name = name;
        shareAnimNodeList = new ArrayList<>(NODE_LIST_INIT_CAPACITY);
        exitAnimNodeList = new ArrayList<>(NODE_LIST_INIT_CAPACITY);
        enterAnimNodeList = new ArrayList<>(NODE_LIST_INIT_CAPACITY);
    }

    /**
     * @param name name for this transition
     * @return ActivityTransition
     */
    public static ActivityTransition createActivityTransition(String name) {
        return new ActivityTransition(name);
    }

    /**
     * @param name name for this transition
     * @return FragmentCompatTransition
     */
    public static FragmentCompatTransition createFragmentCompatTransition(String name) {
        return new FragmentCompatTransition(name);
    }

    /**create fragment transition
     * @param name name for this transition
     * @return FragmentTransition
     */
    public static FragmentTransition createFragmentTransition(String name) {
        return new FragmentTransition(name);
    }

    /**
     * @param name name for this transition
     * @return ViewGroupTransition
     */
    public static ViewGroupTransition createViewGroupTransition(String name) {
        return new ViewGroupTransition(name);
    }

    /**
     * add interface: a null node is ignored
     *
     * @param node addShareAnimNode
     * @return the type of T
     */
    public T addShareAnimNode(ShareAnimNode node) {
        // Null nodes are dropped, so they never take up an index.
        if (node == null) {
            return (T) this;
        }
        shareAnimNodeList.add(node);
        return (T) this;
    }

    /**
     * @param node addExitAnimNode
     * @return T
     */
    public T addExitAnimNode(ExitEnterAnimNode node) {
        if (node == null) {
            return (T) this;
        }
        exitAnimNodeList.add(node);
        return (T) this;
    }

    /**
     * @param node addEnterAnimNode
     * @return T
     */
    public T addEnterAnimNode(ExitEnterAnimNode node) {
        if (node == null) {
            return (T) this;
        }

        enterAnimNodeList.add(node);
        return (T) this;
    }

    /**
     * Returns the live list; changes through it are seen by transitions built afterwards.
     */
    public List<ExitEnterAnimNode> getEnterAnimNodeList() {
        return enterAnimNodeList;
    }

    public List<ExitEnterAnimNode> getExitAnimNodeList() {
        return exitAnimNodeList;
    }

    public String getName() {
        return name;
    }

    public List<ShareAnimNode> getShareAnimNodeList() {
        return shareAnimNodeList;
    }

    /**
     * Timing is resolved per field in this order: creator, then node, then this transition. A
     * field counts as set only when it differs from its default: 0 delay, 400 ms duration, or
     * DEFAULT_INTERPOLATOR compared by reference. Example: creator duration 400, node 250,
     * transition 300 gives 250, so a creator cannot force 400 over a node's value. Creators with
     * custom parameters keep their own timing entirely.
     */
    public Animator setAnimatorInfo(Animator animator, TransitionAnimator animCreator, AnimatorBuilder node) {
        if (animCreator.isCustomAnimParam()) {
            return animator;
        }
        animator.setStartDelay(animCreator.getDelay() != 0L ? animCreator.getDelay() :
                (node.delay() != 0L ? node.delay() : delay()));
        animator.setDuration(animCreator.getDuration() != 400L ? animCreator.getDuration() :
                (node.duration() != 400L ? node.duration() : duration()));
        animator.setInterpolator(animCreator.getInterpolator() != DEFAULT_INTERPOLATOR ? animCreator.getInterpolator()
                : (node.interpolator() != DEFAULT_INTERPOLATOR ? node.interpolator() : interpolator()));
        return animator;
    }

    /**
     * Transition names are computed from name when the bundle and inner transitions are built,
     * while lookups strip the current name's length. Renaming after that point can break matching.
     */
    public T setName(String name) {
        this.name = name;
        return (T) this;
    }
}
