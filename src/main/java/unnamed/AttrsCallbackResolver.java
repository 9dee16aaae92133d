/*
 * Gives attribute-dialog view-holder delegates a helper for reaching the dialog callback through
 * their adapter.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import me.ele.uetool.AttrsDialog;

/**
 * 从属性弹窗的 Adapter 中取出回调
 */
public abstract class AttrsCallbackResolver<T extends DefaultValidator, VH extends AttrsDialog.Adapter.BaseViewHolder<T>> implements ViewHolderAdapterDelegate<T, VH> {

    /**
     * Yields null for any other adapter type or a null adapter, so callers must check the result.
     */
    public AttrsDialog.AttrDialogCallback resolveAttrCallback(RecyclerView.Adapter adapter) {
        if (adapter instanceof AttrsDialog.Adapter) {
            return ((AttrsDialog.Adapter) adapter).getAttrDialogCallback();
        }
        return null;
    }
}
