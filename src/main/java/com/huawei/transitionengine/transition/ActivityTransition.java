/*
 * Builds Android window transitions between two activities from the exit, enter and shared node
 * lists inherited from HwTransition. On the source side, getBundle installs an exit transition and
 * builds scene-transition options that pair each shared node's source view with a name made of
 * this transition's name plus the node's index. On the destination side, setTransition installs
 * the enter and shared-element transitions, and the shared transition gives the destination views
 * the same index-suffixed names so that findNodeByTransitionName can map a view back to its node.
 * Both inner transitions capture per-view data into an AnimValue kept under one key, then let each
 * node's creators build Animators, timed by setAnimatorInfo and played together when there is more
 * than one.
 */
package com.huawei.transitionengine.transition;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.transition.TransitionValues;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

import com.huawei.transitionengine.AnimValue;
import com.huawei.transitionengine.Utils;
import com.huawei.transitionengine.node.ExitEnterAnimNode;
import com.huawei.transitionengine.node.ShareAnimNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import unnamed.AnimatorBuilder;
import unnamed.TransitionAnimator;

/**
 * ActivityTransition for transitions between activities.
 */
@Keep
public class ActivityTransition extends HwTransition<ActivityTransition> {
    public static final String TAG = "TransitionEngine";

    /**
     * Created lazily by getBundle only when exit nodes exist, then reused on later calls, so its
     * targets stay those resolved on the first call.
     */
    public ExitEnterTransition exitTransition;

    /**
     * Created lazily by setTransition only when enter nodes exist, then reused with the targets
     * resolved the first time.
     */
    public ExitEnterTransition enterTransition;

    /**
     * Created lazily by setTransition only when shared nodes exist; its constructor names and
     * targets the destination views once.
     */
    public SharedElementTransition shareTransition;

    /**
     * The construction interface
     *
     * @param name This name of the implement type
     */
    public ActivityTransition(String name) {
        super(name);
    }

    /**
     * Binds views to shared nodes by position: views[i] goes to node i, extra views are ignored,
     * and nodes past the end of views keep their earlier view. For example, three views and two
     * nodes map views[0] and views[1] and drop views[2]. The first view's screen rect becomes the
     * epicenter even when there are no shared nodes.
     */
    private ActivityTransition mapViews(View... views) {
        // A null or empty argument leaves both the epicenter and the nodes unchanged.
        if (views == null || views.length <= 0) {
            return this;
        }
        /* get the epicenter rect */
        epicenterRect = Utils.getScreenRect(views[0]);
        /* map sceneNode with views */
        if (!shareAnimNodeList.isEmpty()) {
            for (int i = 0; i < views.length; i++) {
                if (i < shareAnimNodeList.size()) {
                    shareAnimNodeList.get(i).fromView(views[i]);
                }
            }
        }
        return this;
    }

    /**
     * Runs on the source activity to produce the options bundle for starting the next one. Node
     * lists must already be filled, because the exit transition resolves its targets when it is
     * built.
     */
    public Bundle getBundle(@NonNull Activity fromActivity, View... views) {
        ActivityOptionsCompat compat;
        if (!exitAnimNodeList.isEmpty()) {
            if (exitTransition == null) {
                exitTransition = new ExitEnterTransition(fromActivity, true);
            }
            fromActivity.getWindow().setExitTransition(exitTransition);
        }

        // With no shared nodes, the bundle requests a scene transition without shared elements.
        if (shareAnimNodeList.isEmpty()) {
            compat = ActivityOptionsCompat.makeSceneTransitionAnimation(fromActivity);
        } else {
            /* map view save */
            mapViews(views);
            // Holds only nodes whose source view resolves; a node with no view is skipped and adds
            // no pair.
            List<Pair<View, String>> pairList = new ArrayList<>();
            for (int i = 0; i < shareAnimNodeList.size(); i++) {
                View view = shareAnimNodeList.get(i).getFromView(fromActivity);
                if (view != null) {
                    // The suffix is the node's list index, not the pair's position, so skipped
                    // nodes leave gaps. For a transition named "card", node 1 becomes "card1",
                    // which is the same name the destination side assigns.
                    String transitionName = name + i;
                    pairList.add(Pair.create(view, transitionName));
                    String.format("getBundle: add pair, view=%s,name=%s", view, transitionName);
                }
            }
            // If no node yielded a source view, this falls back to the plain scene transition used
            // when there are no shared nodes.
            if (!pairList.isEmpty()) {
                String.format("getBundle: pairList size=%s, return share bundle", pairList.size());
                compat = ActivityOptionsCompat.makeSceneTransitionAnimation(fromActivity,
                        pairList.toArray(new Pair[pairList.size()]));
            } else {
                compat = ActivityOptionsCompat.makeSceneTransitionAnimation(fromActivity);
            }
        }
        return compat.toBundle();
    }

    public TransitionBase getEnterTransition() {
        return enterTransition;
    }

    public TransitionBase getExitTransition() {
        return exitTransition;
    }

    public TransitionBase getShareTransition() {
        return shareTransition;
    }

    /**
     * Runs on the destination activity and installs enter and shared-element transitions only for
     * non-empty node lists. The enter transition also waits for the exit transition to finish
     * instead of overlapping it.
     */
    public ActivityTransition setTransition(@NonNull Activity activity) {
        if (!enterAnimNodeList.isEmpty()) {
            if (enterTransition == null) {
                enterTransition = new ExitEnterTransition(activity, false);
            }
            activity.getWindow().setEnterTransition(enterTransition);
        }

        /*
         * The enter transition waits until the exit transition has finished.
         */
        activity.getWindow().setAllowEnterTransitionOverlap(false);
        // The shared transition resolves and names destination views in its constructor, so those
        // views must already be in this activity's layout.
        if (!shareAnimNodeList.isEmpty()) {
            if (shareTransition == null) {
                shareTransition = new SharedElementTransition(activity);
            }
            activity.getWindow().setSharedElementEnterTransition(shareTransition);
        }

        return this;
    }

    /**
     * Matches shared views by the index-suffixed transition name and animates each one with the
     * creators of its node.
     */
    public class SharedElementTransition extends TransitionBase {

        /**
         * Resolves each node's destination view in order of precedence: a directly set view, then
         * a child index within a group (a set group view first, then a group id lookup), then a
         * plain view id.
         */
        public SharedElementTransition(Activity activity) {
            long startTime = SystemClock.elapsedRealtime();
            for (int i = 0; i < shareAnimNodeList.size(); i++) {
                ShareAnimNode sceneAnimNode = shareAnimNodeList.get(i);
                View toView = null;
                View targetView = sceneAnimNode.toView();
                if (targetView != null) {
                    toView = sceneAnimNode.toView();
                } else if (Utils.isIdValid(sceneAnimNode.toGroupChildIndex())) {
                    /* groupChildIndex is valid */
                    ViewGroup toGroup = null;
                    if (sceneAnimNode.toGroupView() != null) {
                        toGroup = sceneAnimNode.toGroupView();
                    } else if (Utils.isIdValid(sceneAnimNode.toGroupId())) {
                        toGroup = activity.findViewById(sceneAnimNode.toGroupId());
                    }
                    if (toGroup != null) {
                        // getChildAt returns null for an index out of range, so a bad index leaves
                        // the node without a view.
                        toView = toGroup.getChildAt(sceneAnimNode.toGroupChildIndex());
                    }
                } else if (Utils.isIdValid(sceneAnimNode.toId())) {
                    /* view id is valid */
                    toView = activity.findViewById(sceneAnimNode.toId());
                }
                // A node that resolves no view gets no name and no target, so this transition
                // never sees it.
                if (toView != null) {
                    String transitionName = name + i;
                    toView.setTransitionName(transitionName);
                    // Targeting by name limits the transition to views carrying exactly these
                    // names.
                    addTarget(transitionName);
                    String.format("ActivityShareTransitionAdapter: add transitionName=%s, view=%s",
                            toView.getTransitionName(), toView);
                }
            }
            String.format("create ActivityShareTransitionAdapter cost=%s ms: ", (SystemClock.elapsedRealtime()
                    - startTime));
        }

        /**
         * Drops as many leading characters as the name has and parses the rest as a node index;
         * only the prefix length is used, not its text. With name "card", "card2" gives node 2. A
         * null name, a name shorter than the prefix, or a non-numeric tail (including "card"
         * itself, which leaves an empty tail) yields null.
         */
        public final ShareAnimNode findNodeByTransitionName(String transitionName) {
            ShareAnimNode node = null;
            if (transitionName == null) {
                return node;
            }

            try {
                int index = Integer.parseInt(transitionName.substring(name.length()));
                node = shareAnimNodeList.get(index);
            } catch (StringIndexOutOfBoundsException e) {
            } catch (NumberFormatException e) {
            }
            return node;
        }

        @Override
        public void captureEndValues(TransitionValues transitionValues) {
            captureValues(transitionValues, false);
        }

        @Override
        public void captureStartValues(TransitionValues transitionValues) {
            captureValues(transitionValues, true);
        }

        /**
         * Start and end capture share this path. The screen rect is stored under "VALUE_LOC"
         * before the creators capture, and every creator of the node writes into the one AnimValue
         * for the view.
         */
        public final void captureValues(TransitionValues transitionValues, boolean isStart) {
            if (transitionValues == null) {
                return;
            }
            View view = transitionValues.view;
            AnimatorBuilder node = findNodeByTransitionName(view.getTransitionName());
            // Views whose names map to no node get no AnimValue, so createAnimator cannot read
            // values for them.
            if (node == null) {
                String message = "captureValues: get share animNode null, transitionName=" + view.getTransitionName();
                return;
            }
            // An AnimValue already present in this values map is reused rather than replaced, so
            // earlier entries survive.
            AnimValue animValue = (AnimValue) transitionValues.values.get("VALUE_ANIM_KEY");
            if (animValue == null) {
                animValue = new AnimValue(view);
                transitionValues.values.put("VALUE_ANIM_KEY", animValue);
            }
            animValue.put("VALUE_LOC", Utils.getScreenRect(view));
            List<TransitionAnimator> list = node.getAnimCreatorList();
            if (isStart) {
                for (TransitionAnimator animCreator : list) {
                    animCreator.captureStart(animValue);
                }
            } else {
                for (TransitionAnimator animCreator : list) {
                    animCreator.captureEnd(animValue);
                }
            }
        }

        /**
         * Needs both a start view and an end view, and finds the node through the end view's
         * transition name.
         */
        @Override
        public Animator createAnimator(ViewGroup parent, TransitionValues startValues,
                                       TransitionValues endValues) {
            long d1 = SystemClock.elapsedRealtime();
            View startView = startValues != null ? startValues.view : null;
            View endView = endValues != null ? endValues.view : null;
            if (startView == null || endView == null) {
                String.format(String.format("createAnimator: share startView=%s, endView=%s", startView, endView));
                return null;
            }
            AnimatorBuilder node = findNodeByTransitionName(endView.getTransitionName());
            List<TransitionAnimator> creatorList = node.getAnimCreatorList();
            /* check the type of animation */
            int animType = getAnimType(creatorList);
            // These values and their "VALUE_LOC" rects come from captureValues; the animation type
            // derived from all of the node's creators is passed to both object lookups.
            AnimValue startValue = (AnimValue) startValues.values.get("VALUE_ANIM_KEY");
            AnimValue endValue = (AnimValue) endValues.values.get("VALUE_ANIM_KEY");
            Rect startRect = (Rect) startValue.get("VALUE_LOC");
            Rect endRect = (Rect) endValue.get("VALUE_LOC");
            getStartAnimObj(startValue, animType, parent, startView, startRect);
            getEndAnimObj(endValue, animType, parent, endView, endRect);
            List<Animator> animatorList = new ArrayList<>();
            // A creator may return an empty Optional to produce nothing. Each animator it does
            // produce gets its timing from setAnimatorInfo, with this node as the middle fallback
            // between the creator and the transition.
            for (TransitionAnimator animCreator : creatorList) {
                Optional<Animator> opAnimator = animCreator.create(parent, startValue, endValue, this);
                String.format("createAnimator: share create animCreator=%s, animator is null=%s",
                        animCreator.getClass().getSimpleName(), (!opAnimator.isPresent()));
                if (opAnimator.isPresent()) {
                    animatorList.add(setAnimatorInfo(opAnimator.get(), animCreator, node));
                }
            }
            String.format("createAnimator: share cost=%s ms, size=%s : ",
                    (SystemClock.elapsedRealtime() - d1), animatorList.size());
            // clear runs once all creators have run, including when none produced an animator.
            clear();
            if (animatorList.isEmpty()) {
                return null;
            }
            // A single animator is returned as it is. Several are played together in one
            // AnimatorSet, and each keeps the delay and duration set on it.
            if (animatorList.size() == 1) {
                return animatorList.get(0);
            }
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(animatorList);
            return animatorSet;
        }

        /**
         * Returns the rect of the first view given to mapViews on this instance, or null if it
         * never received one.
         */
        @Override
        public Rect getEpicenter() {
            return epicenterRect;
        }
    }

    /**
     * One class serves both directions: the source activity's exit nodes or the destination
     * activity's enter nodes. It holds the chosen list itself, so nodes added after construction
     * are matched during capture but never added as targets.
     */
    public class ExitEnterTransition extends TransitionBase {
        public List<ExitEnterAnimNode> animNodes;
        public String direction;

        public ExitEnterTransition(Activity fromActivity, boolean isExit) {
            animNodes = isExit ? exitAnimNodeList : enterAnimNodeList;
            // Used only in the built messages; it has no effect on behaviour.
            direction = isExit ? "exit" : "enter";
            // Targets are resolved in order of precedence: a directly set view, then a group id
            // (one child or all children), then a view id. Unlike the shared transition, group
            // resolution here uses only the group id.
            for (ExitEnterAnimNode node : animNodes) {
                if (node.view() != null) {
                    addTarget(node.view());
                    String.format("ActivityEETransitionAdapter: %s view add target view=%s", direction, node.view());
                } else if (Utils.isIdValid(node.groupId())) {
                    View groupView = fromActivity.findViewById(node.groupId());
                    // A group id that finds nothing, or finds a view that is not a ViewGroup, adds
                    // no target.
                    if (groupView instanceof ViewGroup) {
                        ViewGroup group = (ViewGroup) groupView;
                        if (Utils.isIdValid(node.groupChildIndex())) {
                            View view = group.getChildAt(node.groupChildIndex());
                            addTarget(view);
                            String.format("ActivityEETransitionAdapter: %s group childIndex add target view=%s",
                                    direction, view);
                        } else {
                            // Without a valid child index, each direct child becomes a target, but
                            // the group itself does not.
                            for (int i = 0; i < group.getChildCount(); i++) {
                                addTarget(group.getChildAt(i));
                                String.format("ActivityEETransitionAdapter: %s group add target view=%s",
                                        direction, group.getChildAt(i));
                            }
                        }
                    }
                } else if (Utils.isIdValid(node.id())) {
                    View view = fromActivity.findViewById(node.id());
                    addTarget(view);
                    String.format("ActivityEETransitionAdapter: %s id add target view=%s", direction, view);
                } else {
                    String.format("ActivityEETransitionAdapter: %s add target view=null", direction);
                }
            }
        }

        @Override
        public void captureEndValues(TransitionValues transitionValues) {
            captureValues(transitionValues, false);
            String message = "captureEndValues: " + direction;
        }

        @Override
        public void captureStartValues(TransitionValues transitionValues) {
            captureValues(transitionValues, true);
            String message = "captureStartValues: " + direction;
        }

        /**
         * A view may match several nodes, and each matching node with animators captures into the
         * same AnimValue. The screen rect is written after the creators run, the reverse of the
         * shared path.
         */
        public final void captureValues(TransitionValues transitionValues, boolean isStart) {
            if (transitionValues == null) {
                return;
            }
            View view = transitionValues.view;
            if (view == null) {
                return;
            }
            for (ExitEnterAnimNode node : animNodes) {
                // Skipped nodes add nothing, so a view matched only by empty nodes gets no
                // AnimValue.
                if (node.isAnimEmpty() || !node.isViewMatched(view)) {
                    continue;
                }
                AnimValue animValue = (AnimValue) transitionValues.values.get("VALUE_ANIM_KEY");
                if (animValue == null) {
                    animValue = new AnimValue(view);
                    transitionValues.values.put("VALUE_ANIM_KEY", animValue);
                }
                List<TransitionAnimator> list = node.getAnimCreatorList();
                if (isStart) {
                    for (TransitionAnimator animCreator : list) {
                        animCreator.captureStart(animValue);
                    }
                } else {
                    for (TransitionAnimator animCreator : list) {
                        animCreator.captureEnd(animValue);
                    }
                }
                animValue.put("VALUE_LOC", Utils.getScreenRect(view));
            }
        }

        /**
         * Always true, so the framework calls createAnimator for each pair of captured values even
         * when the values are equal.
         */
        @Override
        public boolean isTransitionRequired(@Nullable TransitionValues startValues, @Nullable TransitionValues endValues) {
            return true;
        }

        /**
         * Both sides must have been captured. The node is the first one in list order matching the
         * end view, so when several nodes match, only the first animates, although all of them
         * captured.
         */
        @Override
        public Animator createAnimator(ViewGroup parent, TransitionValues startValues,
                                       TransitionValues endValues) {
            if (startValues == null || endValues == null) {
                String what = startValues == null ? "startTransitionValues" : "endTransitionValues";
                String message = "createAnimator:" + direction + what + " is null";
                return null;
            }
            View startView = startValues.view;
            AnimValue startValue = (AnimValue) startValues.values.get("VALUE_ANIM_KEY");
            View endView = endValues.view;
            AnimValue endValue = (AnimValue) endValues.values.get("VALUE_ANIM_KEY");
            List<Animator> animatorList = new ArrayList<>();
            AnimatorBuilder node = null;
            // With no end view, node stays null and no animator is returned.
            if (endView != null) {
                for (ExitEnterAnimNode item : animNodes) {
                    if (item.isViewMatched(endView)) {
                        node = item;
                        break;
                    }
                }
            }
            if (node == null || node.isAnimEmpty()) {
                String.format("createAnimator: %s find animNode of %s is null", direction, endView);
                return null;
            }
            // The animation type comes from all of the node's creators, and the start and end
            // objects are fetched with each side's captured "VALUE_LOC" rect before any creator
            // runs.
            List<TransitionAnimator> creatorList = node.getAnimCreatorList();
            /* check the type of animation */
            int animType = getAnimType(creatorList);
            /* get the objects to animate */
            getStartAnimObj(startValue, animType, parent, startView, (Rect) startValue.get("VALUE_LOC"));
            getEndAnimObj(endValue, animType, parent, endView, (Rect) endValue.get("VALUE_LOC"));
            for (TransitionAnimator animCreator : creatorList) {
                Optional<Animator> opAnimator = animCreator.create(parent, startValue, endValue, this);
                String.format("createAnimator: %s create animCreator=%s, animator is null=%s",
                        direction, animCreator.getClass().getSimpleName(), (opAnimator.isPresent()));
                if (opAnimator.isPresent()) {
                    animatorList.add(setAnimatorInfo(opAnimator.get(), animCreator, node));
                }
            }
            // As in the shared path, clear runs after the creators whether or not any animator was
            // produced.
            clear();
            if (animatorList.isEmpty()) {
                String.format("createAnimator: %s animatorList is empty, return null", direction);
                return null;
            }
            String.format("createAnimator: %s animator size=%s", direction, animatorList.size());
            // A single animator is returned directly; otherwise all of them start together in one
            // set.
            if (animatorList.size() == 1) {
                return animatorList.get(0);
            }
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(animatorList);
            return animatorSet;
        }

        /**
         * Uses the same epicenter as the shared transition, taken from the first view given to
         * mapViews on this instance.
         */
        @Override
        public Rect getEpicenter() {
            return epicenterRect;
        }
    }
}
