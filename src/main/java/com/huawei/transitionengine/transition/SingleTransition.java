/*
 * SingleTransition is a Transition that applies one shared list of TransitionAnimator creators to
 * every view it targets. During capture, each view's screen rect goes into an AnimValue stored in
 * the TransitionValues map under "VALUE_ANIM_KEY", and each creator then records its own start or
 * end fields into that same AnimValue. createAnimator reads both AnimValues back, passes any that
 * exist through getStartAnimObj or getEndAnimObj with one anim type, and asks every creator for an
 * animator. Capture and creation iterate the same list, so creators should be added before the
 * transition runs.
 */
package com.huawei.transitionengine.transition;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.graphics.Rect;
import android.transition.TransitionValues;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.huawei.transitionengine.AnimValue;
import com.huawei.transitionengine.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import unnamed.TransitionAnimator;

/**
 * Single animation builder.
 */
@Keep
public class SingleTransition extends TransitionBase {
    /**
     * Creator collection for animation management.
     */
    public List<TransitionAnimator> animCreatorList = new ArrayList<>();

    /**
     * Create a single transition.
     *
     * @return single animation builder.
     */
    public static SingleTransition create() {
        return new SingleTransition();
    }

    /**
     * Animation creator collection.
     * <p>
     * The rule for capture values is:
     * Call the capture values of each creator in sequence.
     *
     * @param creator animation creator.
     * @return this transition.
     */
    public SingleTransition addAnimCreator(@NonNull TransitionAnimator creator) {
        // The parameter is marked non-null, but a null creator is still dropped here rather than
        // stored.
        if (creator != null) {
            animCreatorList.add(creator);
        }
        return this;
    }

    @Override
    public void captureEndValues(TransitionValues endValues) {
        captureValues(endValues, false);
    }

    @Override
    public void captureStartValues(TransitionValues startValues) {
        captureValues(startValues, true);
    }


    private void captureValues(TransitionValues values, boolean isStart) {
        // With no creators nothing is captured, matching createAnimator, which returns null in
        // that case.
        if (animCreatorList.isEmpty()) {
            return;
        }

        if (values == null) {
            return;
        }

        View view = values.view;
        // An AnimValue already stored under this key is reused, so a repeated capture on the same
        // TransitionValues adds fields to one object instead of replacing it.
        AnimValue value = (AnimValue) values.values.get("VALUE_ANIM_KEY");
        if (value == null) {
            value = new AnimValue(view);
            values.values.put("VALUE_ANIM_KEY", value);
        }

        Rect rect = Utils.getScreenRect(view);
        // The rect is stored before the creators run, under the same key createAnimator reads back
        // as the start or end rect.
        value.put("VALUE_LOC", rect);
        if (isStart) {
            for (TransitionAnimator creator : animCreatorList) {
                creator.captureStart(value);
            }
        } else {
            for (TransitionAnimator creator : animCreatorList) {
                creator.captureEnd(value);
            }
        }
    }

    /**
     * Gets the animation creator set.
     *
     * @return animation creator set.
     */
    public List<TransitionAnimator> getAnimCreatorList() {
        return animCreatorList;
    }

    @Override
    public Animator createAnimator(ViewGroup sceneRoot, TransitionValues startValues, TransitionValues endValues) {
        if (animCreatorList.isEmpty()) {
            return null;
        }

        View startView = null;
        View endView = null;
        AnimValue startValueWrapper = null;
        AnimValue endValueWrapper = null;
        // Either side may be null, as for a view that exists in only one scene; creators then
        // receive null for that side.
        if (startValues != null) {
            startView = startValues.view;
            startValueWrapper = (AnimValue) startValues.values.get("VALUE_ANIM_KEY");
        }
        if (endValues != null) {
            endView = endValues.view;
            endValueWrapper = (AnimValue) endValues.values.get("VALUE_ANIM_KEY");
        }

        List<Animator> animators = new ArrayList<>();
        // The type is computed once from all creators together and shared by the start and end
        // preparation.
        int animType = getAnimType(animCreatorList);
        if (startValueWrapper != null) {
            Rect startRect = (Rect) startValueWrapper.get("VALUE_LOC");
            getStartAnimObj(startValueWrapper, animType, sceneRoot, startView, startRect);
        }
        if (endValueWrapper != null) {
            Rect endRect = (Rect) endValueWrapper.get("VALUE_LOC");
            getEndAnimObj(endValueWrapper, animType, sceneRoot, endView, endRect);
        }
        for (TransitionAnimator creator : animCreatorList) {
            Optional<Animator> objectAnimatorOptional = creator.create(sceneRoot, startValueWrapper, endValueWrapper, this);
            if (objectAnimatorOptional.isPresent()) {
                animators.add(objectAnimatorOptional.get());
            }
        }
        // Example: if two creators each return an animator, they run together in an AnimatorSet;
        // one animator is returned alone; none gives null, so no animation runs.
        if (animators.isEmpty()) {
            return null;
        }
        if (animators.size() == 1) {
            return animators.get(0);
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        return set;
    }
}
