package com.huawei.transitionengine.transition;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.graphics.Rect;
import android.transition.Transition;
import android.transition.TransitionValues;
import android.util.ArraySet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.huawei.transitionengine.AnimValue;
import com.huawei.transitionengine.AnimValues;
import com.huawei.transitionengine.Utils;
import com.huawei.transitionengine.node.ExitEnterAnimNode;
import com.huawei.transitionengine.node.ShareAnimNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

import unnamed.AnimatorBuilder;
import unnamed.TransitionAnimator;

/**
 * Scene switching animation management class.
 *
 */
@Keep
public class SceneTransitionBase<T extends SceneTransitionBase> extends HwTransition<T> {
    /**
     * Log information.
     */
    public static final String TAG = "TransitionEngine";

    /**
     * Animation adapter.
     */
    public TransitionAdapter transitionAdapter;

    /**
     * Start frame value of captured animation.
     */
    public AnimValues startValues;

    /**
     * End frame value of captured animation.
     */
    public AnimValues endValues;

    /**
     * The view that needs to be animated when exiting.
     */
    public ArraySet<View> fromViewSet;

    /**
     * The view that needs to be animated when entering.
     */
    public ArraySet<View> toViewSet;

    /**
     * lifecycle observer list.
     */
    public List<LifecycleObserver> listeners;

    /**
     * Constructor
     *
     * @param shareId shared element ID
     */
    public SceneTransitionBase(String shareId) {
        super(shareId);
        this.transitionAdapter = new TransitionAdapter();
        // Targets are matched by transition name, so the framework captures and animates only
        // views whose transition name equals shareId.
        this.transitionAdapter.setMatchOrder(Transition.MATCH_NAME);
        // The shareId passed to the constructor is the only target added here, so other views in
        // the scene reach this transition only through the node lists.
        this.transitionAdapter.addTarget(shareId);
        this.startValues = new AnimValues();
        this.endValues = new AnimValues();
        this.fromViewSet = new ArraySet<>();
        this.toViewSet = new ArraySet<>();
    }

    /**
     * Add a lifecycle listener.
     *
     * @param listener lifecycle listener.
     */
    public T addListener(LifecycleObserver listener) {
        // The list is created lazily. removeListener sets it back to null when it empties, and
        // notifyStatus treats null as having no observers.
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
        return (T) this;
    }

    /**
     * get Transition Adapter.
     *
     * @return transition adapter
     */
    public TransitionAdapter getTransitionAdapter() {
        return transitionAdapter;
    }

    public boolean isAnimNodeEmpty() {
        // This is true only when no shared, exit or enter node exists at all. Nodes that hold no
        // animations still count as present.
        return shareAnimNodeList.size() + exitAnimNodeList.size() + enterAnimNodeList.size() == 0;
    }

    /**
     * Map the given from views to the shared element nodes in order and set the epicenter.
     *
     * @param views from views.
     */
    public T mapViews(View... views) {
        // Null or empty input leaves both the epicenter and the nodes unchanged.
        if (views == null || views.length <= 0) {
            return (T) this;
        }
        // The first view's screen rectangle becomes the epicenter even when there are no shared
        // nodes. getEpicenter hands it to the framework.
        epicenterRect = Utils.getScreenRect(views[0]);
        if (shareAnimNodeList.isEmpty()) {
            return (T) this;
        }
        // Views pair with nodes by position. With three views and two nodes, the third view is
        // ignored. With one view and two nodes, the second node keeps whatever from view it had.
        for (int index = 0; index < views.length; index++) {
            if (index >= shareAnimNodeList.size()) {
                continue;
            }
            ShareAnimNode node = shareAnimNodeList.get(index);
            node.fromView(views[index]);
        }
        return (T) this;
    }

    /**
     * Remove a lifecycle listener.
     *
     * @param listener lifecycle listener.
     */
    public T removeListener(LifecycleObserver listener) {
        if (listeners == null) {
            return (T) this;
        }

        listeners.remove(listener);
        // Going back to null keeps the same empty state that addListener starts from.
        if (listeners.size() == 0) {
            listeners = null;
        }
        return (T) this;
    }

    /**
     * Reverses the animation.
     */
    public T reverse() {
        // Shared element animation.
        for (ShareAnimNode bean : shareAnimNodeList) {
            // Each shared node reverses itself. The exit and enter lists then swap, so calling
            // this twice restores the original assignment.
            bean.reverse();
        }
        // entry animation and exit animation.
        List<ExitEnterAnimNode> tempList = new ArrayList<>(exitAnimNodeList);
        exitAnimNodeList.clear();
        exitAnimNodeList.addAll(enterAnimNodeList);
        enterAnimNodeList.clear();
        enterAnimNodeList.addAll(tempList);
        return (T) this;
    }

    /**
     * Set whether to reverse.
     *
     * @param isReverse reverse the animator.
     */
    public T setReverse(boolean isReverse) {
        // This only flags the adapter. The node lists are swapped later in createAnimator, after
        // the animators are built.
        transitionAdapter.setReverse(isReverse);
        return (T) this;
    }

    /**
     * Set animation adapter.
     *
     * @param transitionAdapter animation adapter.
     * @return Hw scene animator.
     */
    public SceneTransitionBase<T> setTransitionAdapter(TransitionAdapter transitionAdapter) {
        // A replacement adapter does not get the name match order or the shareId target set in the
        // constructor.
        this.transitionAdapter = transitionAdapter;
        return this;
    }

    /**
     * Lifecycle observer.
     */
    @Keep
    public interface LifecycleObserver {
        /**
         * Lifecycle observer callback.
         *
         * @param status lifecycle state.
         * @param startValues start animation field values.
         * @param endValues end animation field values.
         */
        void onStatusChanged(SceneStatus status, AnimValues startValues, AnimValues endValues);
    }

    /**
     * Support captures the value before and after the animation. The interface is called. Return the animation
     * to be played. With the support of TransitionManager, you don't have to write very complicated animations.
     */
    public class TransitionAdapter extends TransitionBase {
        @Override
        public Rect getEpicenter() {
            // This returns the rectangle last stored by mapViews.
            return SceneTransitionBase.this.epicenterRect;
        }

        @Override
        public boolean isTransitionRequired(@Nullable TransitionValues startValues, @Nullable TransitionValues endValues) {
            // Always true, so createAnimator runs even when the framework sees no change. The real
            // captured data lives in the AnimValues fields, not in TransitionValues.values.
            return true;
        }

        @Override
        public void captureStartValues(TransitionValues startValues) {
            // Values without a view are ignored, and the previous capture stays in place.
            if (!hasView(startValues)) {
                return;
            }

            // Clearing first keeps entries from an earlier scene change out of this capture.
            SceneTransitionBase.this.startValues.clear();
            fromViewSet.clear();
            View sceneView = startValues.view;
            // Only a ViewGroup root is walked. A plain view target captures nothing.
            if (sceneView instanceof ViewGroup) {
                captureViews((ViewGroup) sceneView, true);
            }
        }

        @Override
        public void captureEndValues(TransitionValues endValues) {
            if (!hasView(endValues)) {
                return;
            }

            SceneTransitionBase.this.endValues.clear();
            toViewSet.clear();

            View sceneView = endValues.view;
            if (sceneView instanceof ViewGroup) {
                captureViews((ViewGroup) sceneView, false);
            }
        }

        public boolean hasView(TransitionValues values) {
            return values != null && values.view != null;
        }

        @Override
        public Animator createAnimator(ViewGroup sceneRoot, TransitionValues startValues, TransitionValues endValues) {
            // No animator is produced unless both sides carry a ViewGroup.
            if (!hasView(startValues) || !hasView(endValues)) {
                return null;
            }

            View startView = startValues.view;
            View endView = endValues.view;
            if (!(startView instanceof ViewGroup) || !(endView instanceof ViewGroup)) {
                return null;
            }

            ViewGroup startRoot = (ViewGroup) startView;
            ViewGroup endRoot = (ViewGroup) endView;
            // This is only a sizing hint. Each node may add several animators or none.
            int capacity = shareAnimNodeList.size() + exitAnimNodeList.size() + enterAnimNodeList.size();
            List<Animator> animators = new ArrayList<>(capacity);
            for (ShareAnimNode node : shareAnimNodeList) {
                if (node.isNodeEmpty() || node.isAnimEmpty()) {
                    continue;
                }

                View startChildView = node.getFromView(startRoot);
                View endChildView = node.getToView(endRoot);
                // A shared node whose views are not found on both sides is dropped. Its views stay
                // out of the sets, so exit or enter nodes may still animate them.
                if (startChildView == null || endChildView == null) {
                    continue;
                }

                // Recording matched views here lets addAnimators skip them, so a shared view is
                // not also given an exit or enter animation.
                fromViewSet.add(startChildView);
                toViewSet.add(endChildView);
                List<TransitionAnimator> creators = node.getAnimCreatorList();
                int animType = getAnimType(creators);
                AnimValue startValue = SceneTransitionBase.this.startValues.get(startChildView);
                AnimValue endValue = SceneTransitionBase.this.endValues.get(endChildView);
                // VALUE_LOC holds the screen Rect stored by captureNodeValues during capture.
                Rect startRect = (Rect) startValue.get("VALUE_LOC");
                Rect endRect = (Rect) endValue.get("VALUE_LOC");
                getStartAnimObj(startValue, animType, sceneRoot, startChildView, startRect);
                getEndAnimObj(endValue, animType, sceneRoot, endChildView, endRect);
                for (TransitionAnimator creator : creators) {
                    Optional<Animator> animatorOptional = creator.create(sceneRoot, startValue, endValue, this);
                    if (animatorOptional.isPresent()) {
                        animators.add(SceneTransitionBase.this.setAnimatorInfo(animatorOptional.get(), creator, node));
                    }
                }
            }
            // Shared animators are built first so that fromViewSet and toViewSet are complete
            // before exit and enter nodes check them.
            addAnimators(startRoot, sceneRoot, animators, true);
            addAnimators(endRoot, sceneRoot, animators, false);
            // Captured values and view sets are wiped only after every creator has read them.
            clear();
            // In reverse mode the node lists are swapped after building, so the next run plays in
            // the opposite direction.
            if (isReverse()) {
                SceneTransitionBase.this.reverse();
            }
            if (animators.isEmpty()) {
                return null;
            }
            // A single animator is returned as is. Two or more play together in an AnimatorSet.
            if (animators.size() == 1) {
                return animators.get(0);
            }
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(animators);
            return animatorSet;
        }

        @Override
        public void clear() {
            super.clear();
            startValues.clear();
            endValues.clear();
            fromViewSet.clear();
            toViewSet.clear();
            // In reverse mode each shared node's to view is reset. The next end capture then
            // searches the scene through captureShareNode instead of reusing the old view.
            if (isReverse()) {
                for (ShareAnimNode bean : shareAnimNodeList) {
                    bean.toView(null);
                }
            }
        }

        /**
         * Add animation to exit(or enter).
         *
         * @param root viewRoot.
         * @param sceneRoot scene root.
         * @param animators animation collection.
         * @param isExit is exit not enter.
         */
        public final void addAnimators(ViewGroup root, ViewGroup sceneRoot, List<Animator> animators, boolean isExit) {
            // Exit nodes work on the start scene and its start values. Enter nodes work on the end
            // scene and its end values.
            List<ExitEnterAnimNode> nodeList = isExit ? exitAnimNodeList : enterAnimNodeList;
            List<AnimatorBuilder> globalAnim = new ArrayList<>();
            for (ExitEnterAnimNode node : nodeList) {
                if (node.isAnimEmpty()) {
                    continue;
                }

                // A node with no target applies to every view collected under the root.
                if (node.isNodeEmpty()) { // global animation.
                    globalAnim.add(node);
                    continue;
                }

                Collection<View> viewList = getViews(root, node);
                if (viewList == null) {
                    continue;
                }

                for (View view : viewList) {
                    if (isExit) {
                        // Views already animated as shared elements are skipped.
                        if (!fromViewSet.contains(view)) {
                            addStartAnimators(node, sceneRoot, view, animators);
                        }
                    } else {
                        if (!toViewSet.contains(view)) {
                            addEndAnimators(node, sceneRoot, view, animators);
                        }
                    }
                }
            }

            // global animation.
            if (!globalAnim.isEmpty()) {
                List<View> viewList = new ArrayList<>();
                // The root itself is included only when its parent is a ViewGroup.
                collectViews(root, viewList);
                for (View childView : viewList) {
                    if ((isExit ? fromViewSet : toViewSet).contains(childView)) {
                        continue;
                    }
                    for (AnimatorBuilder builder : globalAnim) {
                        if (isExit) {
                            addStartAnimators(builder, sceneRoot, childView, animators);
                        } else {
                            addEndAnimators(builder, sceneRoot, childView, animators);
                        }
                    }
                }
            }
        }


        /**
         * Add exit animation.
         *
         * @param builder animator creator builder.
         * @param root scene root.
         * @param view view to be animation.
         * @param animators animations.
         */
        public final void addStartAnimators(AnimatorBuilder builder, ViewGroup root, View view, List<Animator> animators) {
            List<TransitionAnimator> creators = builder.getAnimCreatorList();
            int animType = getAnimType(creators);
            AnimValue startValue = SceneTransitionBase.this.startValues.get(view);
            Rect startRect = (Rect) startValue.get("VALUE_LOC");
            getStartAnimObj(startValue, animType, root, view, startRect);
            for (TransitionAnimator creator : creators) {
                // Passing null end values gives the creator a start state only.
                Optional<Animator> animatorOptional = creator.create(root, startValue, null, this);
                if (animatorOptional.isPresent()) {
                    animators.add(SceneTransitionBase.this.setAnimatorInfo(animatorOptional.get(), creator, builder));
                }
            }
        }


        /**
         * Add the animation of the entry.
         *
         * @param builder animator creator builder.
         * @param root scene root.
         * @param view view to be animation.
         * @param animators animations.
         */
        public final void addEndAnimators(AnimatorBuilder builder, ViewGroup root, View view, List<Animator> animators) {
            List<TransitionAnimator> creators = builder.getAnimCreatorList();
            int animType = getAnimType(creators);
            AnimValue endValue = SceneTransitionBase.this.endValues.get(view);
            Rect endRect = (Rect) endValue.get("VALUE_LOC");
            getEndAnimObj(endValue, animType, root, view, endRect);
            for (TransitionAnimator creator : creators) {
                // Passing null start values gives the creator an end state only.
                Optional<Animator> animatorOptional = creator.create(root, null, endValue, this);
                if (animatorOptional.isPresent()) {
                    animators.add(SceneTransitionBase.this.setAnimatorInfo(animatorOptional.get(), creator, builder));
                }
            }
        }


        /**
         * The scene switch nodes capture animation values, controlled by sceneGroup and isStart.
         *
         * @param sceneGroup capture the scene group of the animation.
         * @param isStart capture the start animation values.
         */
        public final void captureViews(ViewGroup sceneGroup, boolean isStart) {
            // READY fires at the beginning of every capture pass, once for start and once for end.
            notifyStatus(SceneStatus.READY);
            // Animation interceptor of shared elements.
            for (ShareAnimNode shareNode : shareAnimNodeList) {
                if (shareNode.isNodeEmpty()) {
                    continue;
                }

                // An explicitly set view is captured directly, with no notification. Only the
                // search path sends ON_CAPTURE_*_SHARE, once per searched node, even when no view
                // is found.
                if (isStart && shareNode.fromView() != null) {
                    captureNodeValues(shareNode.fromView(), shareNode, true);
                } else if (!isStart && shareNode.toView() != null) {
                    captureNodeValues(shareNode.toView(), shareNode, false);
                } else {
                    captureShareNode(shareNode, sceneGroup, isStart);
                    notifyStatus(isStart ? SceneStatus.ON_CAPTURE_START_SHARE : SceneStatus.ON_CAPTURE_END_SHARE);
                }
            }
            // Animation interceptor on exit or entry.
            List<AnimatorBuilder> globalAnim = new ArrayList<>();
            // A start capture handles exit nodes, and an end capture handles enter nodes.
            List<ExitEnterAnimNode> nodeList = isStart ? exitAnimNodeList : enterAnimNodeList;
            for (ExitEnterAnimNode exitNode : nodeList) {
                if (exitNode.isAnimEmpty()) {
                    continue;
                }

                // Targets are chosen in this precedence: no target makes the node global, then an
                // explicit view, then a group, then an id.
                if (exitNode.isNodeEmpty()) {
                    globalAnim.add(exitNode);
                } else if (exitNode.view() != null) {
                    captureNodeValues(exitNode.view(), exitNode, isStart);
                } else if (exitNode.isGroupValid()) {
                    View view = exitNode.getGroupView(sceneGroup);
                    if (view != null && view instanceof ViewGroup) {
                        // An invalid child index means every direct child of the group is
                        // captured. Otherwise only the child at that index is captured.
                        if (!Utils.isIdValid(exitNode.groupChildIndex())) {
                            for (int index = 0; index < ((ViewGroup) view).getChildCount(); index++) { // all child node
                                captureNodeValues(((ViewGroup) view).getChildAt(index), exitNode, isStart);
                            }
                        } else {
                            captureNodeValues(((ViewGroup) view).getChildAt(exitNode.groupChildIndex()), exitNode, isStart);
                        }
                    }
                } else if (Utils.isIdValid(exitNode.id())) {
                    View childView = sceneGroup.findViewById(exitNode.id());
                    if (childView != null) {
                        captureNodeValues(childView, exitNode, isStart);
                    }
                }
            }

            // global animation.
            if (!globalAnim.isEmpty()) {
                List<View> viewList = new ArrayList<>();
                collectViews(sceneGroup, viewList);
                // Every collected view is captured once per global node. All of those captures
                // write into the same AnimValue for that view.
                for (View view : viewList) {
                    for (AnimatorBuilder node : globalAnim) {
                        captureNodeValues(view, node, isStart);
                    }
                }
            }
            // This fires once per pass, after the exit or enter nodes, even when there are none.
            notifyStatus(isStart ? SceneStatus.ON_CAPTURE_START_EXIT : SceneStatus.ON_CAPTURE_END_ENTER);
        }


        /**
         * Capture values.
         *
         * @param view view to be animation.
         * @param node animator creator builder.
         * @param isStart start values.
         */
        public final void captureNodeValues(View view, AnimatorBuilder node, boolean isStart) {
            // Values are kept per view. Several nodes targeting the same view share one AnimValue,
            // and each creator adds its own entries to it.
            AnimValues valuesWrapper = isStart ? startValues : endValues;
            AnimValue value = valuesWrapper.get(view);
            Rect rect = Utils.getScreenRect(view);
            // createAnimator, addStartAnimators and addEndAnimators read this Rect back under
            // VALUE_LOC.
            value.put("VALUE_LOC", rect);
            List<TransitionAnimator> creators = node.getAnimCreatorList();
            if (isStart) {
                for (TransitionAnimator creator : creators) {
                    creator.captureStart(value);
                }
            } else {
                for (TransitionAnimator creator : creators) {
                    creator.captureEnd(value);
                }
            }
        }


        /**
         * Collect all views.
         *
         * @param view parent view.
         * @param viewList collection view.
         */
        public final void collectViews(View view, List<View> viewList) {
            if (view == null) {
                return;
            }

            // The walk is depth-first, parent before children. A view whose parent is not a
            // ViewGroup is left out, but its descendants are still visited.
            if (view.getParent() instanceof ViewGroup) {
                viewList.add(view);
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int index = 0; index < group.getChildCount(); index++) {
                    collectViews(group.getChildAt(index), viewList);
                }
            }
        }


        /**
         * Scene switch node (shared element) capture field animation values.
         *
         * @param shareNode Scene switching node.
         * @param sceneGroup scene group.
         * @param isStart capture the start animation values.
         */
        public final void captureShareNode(ShareAnimNode shareNode, ViewGroup sceneGroup, boolean isStart) {
            // When the search finds no view, nothing is captured for this node.
            View view = isStart ? shareNode.getFromView(sceneGroup) : shareNode.getToView(sceneGroup);
            if (view != null) {
                captureNodeValues(view, shareNode, isStart);
            }
        }

        public final void notifyStatus(SceneStatus status) {
            if (listeners == null) {
                return;
            }

            for (LifecycleObserver listener : listeners) {
                // Observers receive the same AnimValues objects that the adapter fills and later
                // clears, not snapshots.
                listener.onStatusChanged(status, startValues, endValues);
            }
        }
    }

    /**
     * Lifecycle status.
     */
    public enum SceneStatus {
        /**
         * The animation is ready to run.
         */
        READY,
        /**
         * The capture of the shared element starting value is complete.
         */
        ON_CAPTURE_START_SHARE,
        /**
         * The capture of the exit animation initial value is complete.
         */
        ON_CAPTURE_START_EXIT,
        /**
         * The shared element takes the end value.
         */
        ON_CAPTURE_END_SHARE,
        /**
         * The entry animation captures the end value.
         */
        ON_CAPTURE_END_ENTER
    }
}
