/*
 * Describes the two ends of a shared animation, a from view and a to view, each given as a direct
 * reference, an id, or a parent group plus child index. The public getters wrap an Activity or
 * ViewGroup host in a ViewFinder and pass it to private resolvers, which try the stored reference,
 * then an id lookup, then the group's child. reverse swaps every from field with its to field, and
 * isNodeEmpty reports whether neither side names a view. Setters return this so a node can be
 * built by chaining.
 */
package com.huawei.transitionengine.node;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.huawei.transitionengine.Utils;

import unnamed.AnimatorBuilder;

/**
 * ShareAnimNode
 *
 */
@Keep
public class ShareAnimNode extends AnimatorBuilder<ShareAnimNode> {
    /**
     * Each side has five fields; -1 and null are the unset values that isNodeEmpty tests for.
     */
    public int fromId = -1;
    public int fromGroupId = -1;
    public int fromGroupChildIndex = -1;
    public View fromView = null;
    public ViewGroup fromGroupView = null;
    public int toId = -1;
    public int toGroupId = -1;
    public int toGroupChildIndex = -1;
    public View toView = null;
    public ViewGroup toGroupView = null;

    /**
     * create an ShareAnimNode object
     */
    public static ShareAnimNode create() {
        return new ShareAnimNode();
    }

    /**
     * The stored group reference is preferred; otherwise fromGroupId is passed to the finder as it
     * is, without an id check, so the host's lookup decides the result.
     */
    private View getFromGroupViewInternal(ViewFinder finder) {
        if (fromGroupView != null) {
            return fromGroupView;
        }
        return finder.findView(fromGroupId);
    }

    /**
     * Resolves the from view in a fixed order, returning at the first step that applies.
     */
    private View getFromViewInternal(ViewFinder finder) {
        if (fromView != null) {
            return fromView;
        }

        // A valid fromId ends the search with the lookup result, even when that is null; the group
        // path is not tried.
        if (Utils.isIdValid(fromId)) {
            return finder.findView(fromId);
        }

        // The group path needs a group reference or id plus a valid child index, as checked by
        // isFromGroupValid.
        if (!isFromGroupValid()) {
            return null;
        }

        View fromGroup = getFromGroupViewInternal(finder);
        if (fromGroup == null) {
            return null;
        }

        // A finder may return any View, so the result is checked before casting to reach its
        // children.
        if (!(fromGroup instanceof ViewGroup)) {
            return null;
        }

        // ViewGroup.getChildAt returns null for an index outside the child range, e.g. index 3 in
        // a group of two children.
        return ((ViewGroup) fromGroup).getChildAt(fromGroupChildIndex);
    }

    private View getToGroupViewInternal(ViewFinder finder) {
        if (toGroupView != null) {
            return toGroupView;
        }
        return finder.findView(toGroupId);
    }

    /**
     * Mirror of getFromViewInternal for the to side: stored view, then a valid toId lookup, then
     * the child of the to group.
     */
    private View getToViewInternal(ViewFinder finder) {
        if (toView != null) {
            return toView;
        }

        if (Utils.isIdValid(toId)) {
            return finder.findView(toId);
        }

        if (!isToGroupValid()) {
            return null;
        }

        View toGroup = getToGroupViewInternal(finder);
        if (toGroup == null) {
            return null;
        }

        if (!(toGroup instanceof ViewGroup)) {
            return null;
        }

        return ((ViewGroup) toGroup).getChildAt(toGroupChildIndex);
    }

    public int fromGroupChildIndex() {
        return fromGroupChildIndex;
    }

    public ShareAnimNode fromGroupChildIndex(int index) {
        fromGroupChildIndex = index;
        return this;
    }

    public int fromGroupId() {
        return fromGroupId;
    }

    public ShareAnimNode fromGroupId(int id) {
        fromGroupId = id;
        return this;
    }

    public ViewGroup fromGroupView() {
        return fromGroupView;
    }

    public ShareAnimNode fromGroupView(ViewGroup groupView) {
        fromGroupView = groupView;
        return this;
    }

    public int fromId() {
        return fromId;
    }

    public ShareAnimNode fromId(int id) {
        fromId = id;
        return this;
    }

    public View fromView() {
        return fromView;
    }

    public ShareAnimNode fromView(View view) {
        fromView = view;
        return this;
    }

    /**
     *
     * @param host activity for finding view with from group id
     */
    public View getFromGroupView(final Activity host) {
        // The anonymous finder returns null for a null host, so callers get null instead of an
        // exception from the lookup.
        return getFromGroupViewInternal(new ViewFinder() {
            @Override
            public View findView(int id) {
                if (host == null) {
                    return null;
                }
                return host.findViewById(id);
            }
        });
    }

    /**
     *
     * @param host viewgroup for finding view with from group id
     */
    public View getFromGroupView(final ViewGroup host) {
        return getFromGroupViewInternal(new ViewFinder() {
            @Override
            public View findView(int id) {
                if (host == null) {
                    return null;
                }
                return host.findViewById(id);
            }
        });
    }

    /**
     *
     * @param host activity for finding view with from id
     */
    public View getFromView(final Activity host) {
        return getFromViewInternal(new ViewFinder() {
            @Override
            public View findView(int id) {
                if (host == null) {
                    return null;
                }
                return host.findViewById(id);
            }
        });
    }

    /**
     *
     * @param host viewgroup for finding view with from id
     */
    public View getFromView(final ViewGroup host) {
        // Same resolution as the Activity overload, but the id lookup searches only within the
        // given ViewGroup's hierarchy.
        return getFromViewInternal(new ViewFinder() {
            @Override
            public View findView(int id) {
                if (host == null) {
                    return null;
                }
                return host.findViewById(id);
            }
        });
    }

    /**
     *
     * @param host activity for finding view with to group id
     */
    public View getToGroupView(final Activity host) {
        return getToGroupViewInternal(new ViewFinder() {
            @Override
            public View findView(int id) {
                if (host == null) {
                    return null;
                }
                return host.findViewById(id);
            }
        });
    }

    /**
     *
     * @param host viewgroup for finding view with to group id
     */
    public View getToGroupView(final ViewGroup host) {
        return getToGroupViewInternal(new ViewFinder() {
            @Override
            public View findView(int id) {
                if (host == null) {
                    return null;
                }
                return host.findViewById(id);
            }
        });
    }

    /**
     *
     * @param host activity for finding view with to id
     */
    public View getToView(final Activity host) {
        return getToViewInternal(new ViewFinder() {
            @Override
            public View findView(int id) {
                if (host == null) {
                    return null;
                }
                return host.findViewById(id);
            }
        });
    }

    /**
     *
     * @param host viewgroup for finding view with to id
     */
    public View getToView(final ViewGroup host) {
        return getToViewInternal(new ViewFinder() {
            @Override
            public View findView(int id) {
                if (host == null) {
                    return null;
                }
                return host.findViewById(id);
            }
        });
    }

    /**
     * True only when a group is named by reference or valid id and fromGroupChildIndex also passes
     * Utils.isIdValid; getFromViewInternal checks this before reaching for a child.
     */
    public boolean isFromGroupValid() {
        return (this.fromGroupView != null || Utils.isIdValid(this.fromGroupId)) &&
                Utils.isIdValid(this.fromGroupChildIndex);
    }

    @Override
    public boolean isNodeEmpty() {
        // A from group counts as absent if both its id and reference are unset, or if its child
        // index is -1.
        boolean isEmptyFrom = (fromGroupId == -1 && fromGroupView == null) ||
                fromGroupChildIndex == -1;
        // The from side is empty only when id, view and group are all unset; e.g. fromGroupId 5
        // with fromGroupChildIndex -1 and nothing else still leaves it empty.
        isEmptyFrom = (fromId == -1 && isEmptyFrom && fromView == null);

        boolean isEmptyTo = (toGroupId == -1 && toGroupView == null) ||
                toGroupChildIndex == -1;
        isEmptyTo = (toId == -1 && isEmptyTo && toView == null);
        // The node is empty only when both sides are empty; one described side is enough to make
        // it non-empty.
        return isEmptyFrom && isEmptyTo;
    }

    public boolean isToGroupValid() {
        return (this.toGroupView != null || Utils.isIdValid(this.toGroupId)) &&
                Utils.isIdValid(this.toGroupChildIndex);
    }

    /**
     * swap the from and to sides of this node
     */
    public ShareAnimNode reverse() {
        // The from values are saved first because the chain below overwrites them before they are
        // written to the to side.
        int tempFromId = fromId();
        int tempFromGroupId = fromGroupId();
        int tempFromGroupIndex = fromGroupChildIndex();
        View tempFromView = fromView();
        ViewGroup tempFromGroupView = fromGroupView();

        // Each setter returns this, so one chain swaps all five pairs; calling reverse twice
        // restores the original node.
        fromId(toId())
                .toId(tempFromId)
                .fromGroupId(toGroupId())
                .toGroupId(tempFromGroupId)
                .fromGroupChildIndex(toGroupChildIndex())
                .toGroupChildIndex(tempFromGroupIndex)
                .fromView(toView())
                .toView(tempFromView)
                .fromGroupView(toGroupView())
                .toGroupView(tempFromGroupView);
        return this;
    }

    public int toGroupChildIndex() {
        return toGroupChildIndex;
    }

    public ShareAnimNode toGroupChildIndex(int index) {
        toGroupChildIndex = index;
        return this;
    }

    public int toGroupId() {
        return toGroupId;
    }

    public ShareAnimNode toGroupId(int id) {
        toGroupId = id;
        return this;
    }

    public ViewGroup toGroupView() {
        return toGroupView;
    }

    public ShareAnimNode toGroupView(ViewGroup group) {
        toGroupView = group;
        return this;
    }

    public int toId() {
        return toId;
    }

    public ShareAnimNode toId(int id) {
        toId = id;
        return this;
    }

    public View toView() {
        return toView;
    }

    public ShareAnimNode toView(View view) {
        toView = view;
        return this;
    }

    /**
     * Turns an id into a View for the resolvers; the implementations here return null when their
     * host is null.
     */
    public interface ViewFinder {
        View findView(int id);
    }
}
