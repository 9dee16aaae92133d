/*
 * StateListDrawable that pairs each added state with an optional ColorFilter. addState stores the
 * filter under the index the drawable will occupy, using stateCount as a running child index.
 * selectDrawable applies the matching filter before delegating, then reconciles lastSelectedState
 * with the result.
 */
package unnamed;

import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.SparseArray;

public class ColorFilterStateDrawable extends StateListDrawable {
    /**
     * -1 means no state is selected; getColorFilter(-1) yields null because no filter is stored
     * under that key.
     */
    public int lastSelectedState = -1;

    private ColorFilter getColorFilter(int stateIndex) {
        return colorFilters == null ? null : colorFilters.get(stateIndex);
    }

    public SparseArray<ColorFilter> colorFilters = new SparseArray<ColorFilter>();
    public int stateCount = 0;


    public ColorFilterStateDrawable() {
        super();
    }

    @Override
    public boolean selectDrawable(int index) {
        //对比上一个状态，如果和上一个状态不相同，则更换ColorFilter
        if (lastSelectedState != index) {
            setColorFilter(getColorFilter(index));
        }

        boolean stateChangedOk = super.selectDrawable(index);

        //修改上一个状态值
        if (getCurrent() != null) {
            // On failure the previous index is kept and its filter is put back, undoing the swap
            // made before the super call.
            lastSelectedState = stateChangedOk ? index : lastSelectedState;
            //如果状态改变失败，则要将colorFilter置为正常
            if (!stateChangedOk) {
                setColorFilter(getColorFilter(lastSelectedState));
            }
        } else if (getCurrent() == null) {
            //恢复为没有状态。这样可以保持状态恢复。
            lastSelectedState = -1;
            setColorFilter(null);
        }

        return stateChangedOk;
    }

    public void addState(int[] stateSet, Drawable drawable, ColorFilter colorFilter) {
        // 添加原来父类的
        int index = stateCount;
        // The index is read before this call because the overriding addState increments
        // stateCount.
        addState(stateSet, drawable);
        // 添加colorFilter
        colorFilters.put(index, colorFilter);
    }

    @Override
    public void addState(int[] stateSet, Drawable drawable) {
        super.addState(stateSet, drawable);
        stateCount++;
    }
}
