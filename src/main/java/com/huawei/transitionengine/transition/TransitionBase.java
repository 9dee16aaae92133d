/*
 * Provides shared helpers for transitions that show a snapshot of a view in place of the real
 * view, which stays hidden. Depending on type bits, the snapshot is either an ImageView bitmap
 * copy in the scene root's group overlay or a BitmapDrawable in the root view's overlay.
 * getStartAnimObj and getEndAnimObj choose the form and store it in an AnimValue. Each snapshot is
 * cached on its source view under a tag, so repeated requests during one transition reuse it. A
 * listener added to the transition hides the source view at start, then removes the snapshot,
 * clears the tag and restores visibility at end. getView and getViews resolve target views from
 * ids, group indices or an ExitEnterAnimNode.
 */
package com.huawei.transitionengine.transition;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.transition.Transition;
import android.transition.TransitionListenerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.view.ViewOverlay;
import android.widget.ImageView;

import androidx.annotation.Keep;

import com.huawei.transitionengine.AnimValue;
import com.huawei.transitionengine.R;
import com.huawei.transitionengine.Utils;
import com.huawei.transitionengine.node.ExitEnterAnimNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import unnamed.TransitionAnimator;

/**
 * the base class for all of transition in transition engine library.
 */

@Keep
public abstract class TransitionBase extends Transition {
    public static final String TAG = "TransitionEngine";

    /**
     * Squared in createViewBitmap to cap a snapshot at 1024 × 1024 = 1,048,576 pixels.
     */
    public static final int SIZE_CONVERSION_UNIT = 1024;

    /**
     * Length of the int arrays that receive an x and y location.
     */
    public static final int LOCATION_CAPACITY = 2;

    public static final String VALUE_ANIM_VALUE = "VALUE_ANIM_KEY";

    public static final String VALUE_LOC = "VALUE_LOC";

    /**
     * Stored and exposed through isReverse and setReverse; nothing else in this class reads it.
     */
    public boolean isReverse;

    /**
     * Builds an ImageView that holds a bitmap of view and is laid out at the view's box in
     * sceneRoot coordinates; viewGroup supplies the scroll offset to undo, so callers pass the
     * view's parent, or sceneRoot when there is none.
     */
    private View createOverlayImg(ViewGroup sceneRoot, View view, View viewGroup) {
        // 计算view在父容器中位置
        Matrix matrix = new Matrix();
        // The matrix first cancels the parent's scroll, then maps the view's local space to global
        // and back into sceneRoot's space, so mapping the 0,0,width,height rect gives where the
        // view appears inside sceneRoot; for a rotated view the result is the enclosing
        // axis-aligned box.
        matrix.setTranslate(-viewGroup.getScrollX(), -viewGroup.getScrollY());
        view.transformMatrixToGlobal(matrix);
        sceneRoot.transformMatrixToLocal(matrix);
        RectF bounds = new RectF(0, 0, view.getWidth(), view.getHeight());
        matrix.mapRect(bounds);
        int left = Math.round(bounds.left);
        int top = Math.round(bounds.top);
        int right = Math.round(bounds.right);
        int bottom = Math.round(bounds.bottom);
        ImageView mOverlayImgView = new ImageView(view.getContext());
        mOverlayImgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Bitmap bitmap = createViewBitmap(view, matrix, bounds, sceneRoot);
        // For a view whose box rounds to zero size no bitmap is made, and the ImageView stays
        // empty but is still measured and laid out.
        if (bitmap != null) {
            mOverlayImgView.setImageBitmap(bitmap);
        }
        // Overlay children are not laid out by a parent, so measure and layout are done here by
        // hand; without them the ImageView would keep zero size and draw nothing.
        mOverlayImgView.measure(
                View.MeasureSpec.makeMeasureSpec(right - left, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(bottom - top, View.MeasureSpec.EXACTLY));
        mOverlayImgView.layout(left, top, right, bottom);
        mOverlayImgView.setTransitionAlpha(1f);
        return mOverlayImgView;
    }

    /**
     * Records the view's drawing through the mapped matrix into a Picture and turns it into a
     * bitmap; returns null when the mapped bounds round to zero width or height.
     */
    private Bitmap createViewBitmap(View view, Matrix matrix, RectF bounds, ViewGroup rootView) {
        Bitmap bitmap = null;
        int bitmapWidth = Math.round(bounds.width());
        int bitmapHeight = Math.round(bounds.height());
        if (bitmapWidth > 0 && bitmapHeight > 0) {
            // Caps the pixel count with scale = min(1, 1048576 / (w × h)); a 2048 × 1024 box gives
            // 0.5 and a 1024 × 512 bitmap, while any box of 1,048,576 pixels or fewer keeps scale
            // 1.
            float scale = Math.min(1F, (float) SIZE_CONVERSION_UNIT * SIZE_CONVERSION_UNIT / (bitmapWidth * bitmapHeight));
            // The compound assignment truncates the scaled value back to an int.
            bitmapWidth *= scale;
            bitmapHeight *= scale;
            // Applied after the global mapping, these shift the view's mapped top-left to the
            // bitmap origin and then shrink by the same scale, so the drawing fills the reduced
            // bitmap.
            matrix.postTranslate(-bounds.left, -bounds.top);
            matrix.postScale(scale, scale);
            Picture picture = new Picture();
            Canvas picCanvas = picture.beginRecording(bitmapWidth, bitmapHeight);
            picCanvas.concat(matrix);
            view.draw(picCanvas);
            picture.endRecording();
            bitmap = Bitmap.createBitmap(picture);
        }
        return bitmap;
    }

    /**
     * if no exceptions and the view was used by this animation first time,
     * create a new view  has the same layout params to facilitate animation, else return the old view.
     *
     * @param transition transition anim object.
     * @param sceneRoot  the root view of the scene.
     * @param view       the view was used by this animation.
     * @param rect       the rect layout param of view.
     * @return result view
     */
    private View getOverlayView(Transition transition, ViewGroup sceneRoot, View view, Rect rect) {
        if (null == view) {
            return null;
        }

        // get overlay view from tag.
        View mOverlayImgView = (View) view.getTag(R.id.transition_overlay_view);

        // Only the first request for a view builds and registers a snapshot; later calls return
        // the cached one from the tag until the transition end clears it.
        if (null == mOverlayImgView) {
            ViewGroup viewParent = null;
            // A detached view takes its scroll offset from sceneRoot; a parent that is not a
            // ViewGroup yields null and nothing is added.
            if (null == view.getParent()) {
                viewParent = sceneRoot;
            } else {
                if (!(view.getParent() instanceof ViewGroup)) {
                    return null;
                }
                viewParent = (ViewGroup) view.getParent();
            }

            ViewGroupOverlay groupOverlay = sceneRoot.getOverlay();
            mOverlayImgView = createOverlayImg(sceneRoot, view, viewParent);
            // The tag is set before any listener runs, so further requests for this view during
            // the transition reuse this snapshot.
            view.setTag(R.id.transition_overlay_view, mOverlayImgView);
            groupOverlay.add(mOverlayImgView);

            final View mOverlayImgViewCopy = mOverlayImgView;
            final View targetView = view;
            final ViewGroupOverlay groupOverlayCopy = groupOverlay;

            // calculate position relative to the parent container.
            int[] location = new int[LOCATION_CAPACITY];
            // rect is taken as screen coordinates: each offset puts the snapshot's edge at rect
            // minus sceneRoot's screen position; e.g. rect.left 300, sceneRoot at screen x 100 and
            // a layout left of 150 give an offset of 50 and a final left of 200.
            sceneRoot.getLocationOnScreen(location);
            mOverlayImgView.offsetLeftAndRight(rect.left - location[0] - mOverlayImgView.getLeft());
            mOverlayImgView.offsetTopAndBottom(rect.top - location[1] - mOverlayImgView.getTop());

            // add listener to transition object.
            transition.addListener(new TransitionListenerAdapter() {
                @Override
                public void onTransitionStart(Transition transition) {
                    // Transition alpha hides the real view while the copy stands in, without
                    // changing the view's own alpha.
                    targetView.setTransitionAlpha(0F);
                }

                @Override
                public void onTransitionEnd(Transition transition) {
                    // Removes the copy and clears the cache tag so a later transition builds a
                    // fresh snapshot; the real view always returns to transition alpha 1, not to
                    // its earlier value.
                    groupOverlayCopy.remove(mOverlayImgViewCopy);
                    targetView.setTag(R.id.transition_overlay_view, null);
                    targetView.setTransitionAlpha(1F);
                    transition.removeListener(this);
                }

                @Override
                public void onTransitionPause(Transition transition) {
                    // Pause takes the copy off screen while the real view stays hidden; resume
                    // re-adds it only when it is detached, so it is never added twice.
                    groupOverlayCopy.remove(mOverlayImgViewCopy);
                }

                @Override
                public void onTransitionResume(Transition transition) {
                    if (null == mOverlayImgViewCopy.getParent()) {
                        groupOverlayCopy.add(mOverlayImgViewCopy);
                    }
                }
            });
        }
        return mOverlayImgView;
    }

    /**
     * Returns every child when Utils.isIdValid rejects index, otherwise a one-element list with
     * the child at index; a null or non-ViewGroup parent, or an empty slot, gives null.
     */
    private Collection<View> getViewGroupViews(View parent, int index) {
        if (null == parent || !(parent instanceof ViewGroup)) {
            return null;
        }
        View view = ((ViewGroup) parent).getChildAt(index);
        if (!Utils.isIdValid(index)) {
            List<View> views = new ArrayList<View>();
            final int childCount = ((ViewGroup) parent).getChildCount();
            for (int i = 0; i < childCount; i++) {
                views.add(((ViewGroup) parent).getChildAt(i));
            }
            return views;
        } else {
            if (view != null) {
                // Arrays.asList gives a fixed-size list, so callers cannot add to it.
                return Arrays.asList(view);
            }
            return null;
        }
    }

    /**
     * ORs every animator's type into one mask, and an empty list gives 0; e.g. 0x02 and 0x20
     * combine to 0x22, which selects the view overlay at start and the drawable overlay at end.
     */
    public int getAnimType(List<TransitionAnimator> animators) {
        int type = 0;
        for (TransitionAnimator animator : animators) {
            type = type | animator.getAnimType();
        }
        return type;
    }

    /**
     * Picks the end-state snapshot from the mask: bit 0x20 gives a drawable overlay, otherwise bit
     * 0x10 gives a view overlay, otherwise nothing is stored. When both bits are set, the drawable
     * wins. Any null argument returns without touching animValue, and passing this ties the
     * snapshot's listener to this transition.
     */
    public void getEndAnimObj(AnimValue animValue, int type, ViewGroup sceneRoot,
                              View overlaySourceView, Rect revealBound) {
        if (null == animValue || null == overlaySourceView || null == revealBound || null == sceneRoot) {
            return;
        }

        if ((type & 0x20) == 0x20) {
            Drawable drawableView = getOverlayDrawable(this, sceneRoot, overlaySourceView, revealBound);
            animValue.setOverlayDrawable(drawableView);
        } else if ((type & 0x10) == 0x10) {
            View mOverlayImgView = getOverlayView(this, sceneRoot, overlaySourceView, revealBound);
            animValue.setOverlayView(mOverlayImgView);

        }
    }

    /**
     * Draws view into an ARGB_8888 bitmap sized to rect and places it as a drawable in the root
     * view's overlay; rect needs positive width and height, since Bitmap.createBitmap rejects
     * other sizes, and the result is cached on a tag until the transition ends.
     */
    public Drawable getOverlayDrawable(Transition transition, ViewGroup sceneRoot, View view, Rect rect) {
        if (null == view) {
            return null;
        }

        // get overlay drawable from tag.
        Drawable drawable = (Drawable) view.getTag(R.id.transition_overlay_drawable);
        // The window's root view overlay is used rather than sceneRoot's, so the drawable can
        // appear outside sceneRoot's bounds.
        final ViewOverlay overlay = sceneRoot.getRootView().getOverlay();

        if (null == drawable) {
            int[] outLocation = new int[LOCATION_CAPACITY];
            Bitmap bitmap = Bitmap.createBitmap(
                    rect.right - rect.left, rect.bottom - rect.top, Bitmap.Config.ARGB_8888);
            // The view draws at its own origin, so content beyond rect's width or height is cut
            // off.
            view.draw(new Canvas(bitmap));
            Drawable overlayDrawable = new BitmapDrawable(bitmap);
            sceneRoot.getRootView().getLocationInWindow(outLocation);
            String.format("getOverlayDrawable: rootView=%s,%s", outLocation[0], outLocation[1]);
            // Bounds shift rect by the root view's window position; e.g. rect 100,200,400,500 with
            // the root at 0,50 gives bounds 100,150,400,450.
            overlayDrawable.setBounds(rect.left - outLocation[0], rect.top - outLocation[1],
                    rect.right - outLocation[0], rect.bottom - outLocation[1]);

            // add listener to transition object.
            final Drawable overlayDrawableFinal = overlayDrawable;
            final View targetView = view;
            view.setTag(R.id.transition_overlay_drawable, overlayDrawableFinal);
            // Alpha is captured now so the end callback restores this value, unlike
            // getOverlayView, which always restores 1.
            float alpha = view.getTransitionAlpha();
            transition.addListener(new TransitionListenerAdapter() {
                @Override
                public void onTransitionStart(Transition transition) {
                    // Unlike the view path, the drawable joins the overlay only when the
                    // transition starts.
                    overlay.add(overlayDrawableFinal);
                    targetView.setTransitionAlpha(0F);
                }

                @Override
                public void onTransitionEnd(Transition transition) {
                    overlay.remove(overlayDrawableFinal);
                    targetView.setTransitionAlpha(alpha);
                    transition.removeListener(this);
                    targetView.setTag(R.id.transition_overlay_drawable, null);
                }
            });
            drawable = overlayDrawable;
        }
        return drawable;
    }

    /**
     * Mirrors getEndAnimObj for the start state: bit 4 selects the drawable overlay and bit 2 the
     * view overlay, and bit 4 wins when both are set.
     */
    public void getStartAnimObj(AnimValue animValue, int type, ViewGroup sceneRoot,
                                View overlaySourceView, Rect revealBound) {
        if (null == animValue || null == overlaySourceView || null == revealBound || null == sceneRoot) {
            return;
        }

        if ((type & 4) == 4) {
            Drawable drawableView = getOverlayDrawable(this, sceneRoot, overlaySourceView, revealBound);
            animValue.setOverlayDrawable(drawableView);
        } else if ((type & 2) == 2) {
            View mOverlayImgView = getOverlayView(this, sceneRoot, overlaySourceView, revealBound);
            animValue.setOverlayView(mOverlayImgView);

        }
    }

    /**
     * get a view from tree by the view id or index.
     */
    public View getView(ViewGroup sceneRoot, int groupId, int index, int id) {
        View overlayChild = null;
        // A group id and index together take priority; id is used only when Utils.isIdValid
        // rejects either of them. The result is null when nothing matches, the group is not a
        // ViewGroup, or the index is out of range.
        if (Utils.isIdValid(groupId) && Utils.isIdValid(index)) {
            View viewGroup = sceneRoot.findViewById(groupId);
            if (null != viewGroup && viewGroup instanceof ViewGroup) {
                overlayChild = ((ViewGroup) viewGroup).getChildAt(index);
            }
        } else if (Utils.isIdValid(id)) {
            overlayChild = sceneRoot.findViewById(id);
        }
        return overlayChild;
    }

    /**
     * Resolves targets in order: the node's own view, then its group (all children, or one child
     * by index) through getViewGroupViews, then its id looked up under sceneRoot; null when none
     * of these gives a view.
     */
    public Collection<View> getViews(ViewGroup sceneRoot, ExitEnterAnimNode node) {
        int groupChildIndex = node.groupChildIndex();
        int viewId = node.id();
        View view = node.view();
        if (view != null) {
            return Arrays.asList(view);
        } else if (node.isGroupValid()) {
            View viewGroup = node.getGroupView(sceneRoot);
            return getViewGroupViews(viewGroup, groupChildIndex);
        } else if (Utils.isIdValid(viewId)) {
            view = sceneRoot.findViewById(viewId);
            if (view != null) {
                return Arrays.asList(view);
            }
        }
        return null;
    }

    public void clear() {
    }

    public boolean isReverse() {
        return isReverse;
    }

    /**
     * Returns this so calls can be chained.
     */
    public TransitionBase setReverse(boolean reverse) {
        isReverse = reverse;
        return this;
    }


}
