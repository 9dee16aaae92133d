/*
 * Sizes a layout of equally sized blocks. calculate() divides the available width among blockCount
 * blocks, then sets the measured width and height either from that content or from a block count
 * given by the width or height mode.
 */
package unnamed;

import android.view.ViewGroup;

public class TextLayoutMeasure extends TextLayoutBase {
    public int measuredWidth;
    public int measuredHeight;
    public int contentSize;

    public static final String LAYOUT_TYPE_B = "b";
    public static final int MODE_TWO = 2;
    public static final int MODE_FOUR = 4;
    public static final int MODE_EIGHT = 8;
    public static final int MODE_TWELVE = 12;
    public static final float HALF_RATIO = 0.5f;

    /**
     * 相隔size
     * @param count 数量
     * @return sizeWidth
     */
    @Override
    public final float getBlockSize(int count) {
        // Example: 3 blocks of width 100 with spacing 10 span 3*100 + 2*10 = 320.
        return (float) count * blockWidth + (count - 1) * spacing;
    }

    /**
     * 宽度
     * @return measuredWidth
     */
    @Override
    public final int getWidth() {
        return measuredWidth;
    }

    /**
     * 高度
     * @return measuredHeight
     */
    @Override
    public int getHeight() {
        return measuredHeight;
    }

    /**
     * 宽度
     * @return measuredWidth
     */
    @Override
    public int getPreferredWidth() {
        return measuredWidth;
    }

    /**
     * 计算
     */
    @Override
    public void calculate() {
        int count = blockCount;
        // With no blocks, the earlier measurements stay untouched and the division by zero is
        // avoided.
        if (count == 0) {//如果等于0
            return;//直接返回
        }

        // Example: available width 340, padding 10, spacing 10 and 3 blocks give blockWidth (340 -
        // 20 - 20) / 3 = 100 and a contentSize of 320. Adding 0.5 before the int cast rounds to
        // the nearest value.
        blockWidth = (availableWidth - padding * 2 - spacing * (count - 1)) / (float) count;

        contentSize = (int) (getBlockSize(count) + HALF_RATIO);
        if (widthMode == ViewGroup.LayoutParams.WRAP_CONTENT) {
            measuredWidth = contentSize + padding * 2;
        } else {
            // A mode other than WRAP_CONTENT is taken as the number of blocks to span, plus any
            // extra padding for this layout type.
            measuredWidth = (int) (getBlockSize(widthMode) + getExtraPadding(true) + HALF_RATIO);
        }

        if (heightMode == ViewGroup.LayoutParams.WRAP_CONTENT) {
            measuredHeight = contentSize + padding * 2;
        } else {
            measuredHeight = (int) (getBlockSize(heightMode) + getExtraPadding(false) + HALF_RATIO);
        }
    }

    public int getContentSize() {
        return contentSize;
    }

    private int getExtraPadding(boolean fromHorizontal) {
        final int spacing = this.spacing;
        // Types 1 and 17 add two spacings to the width only, when there are four blocks. Type 19
        // adds two spacings on both axes for eight or twelve blocks.
        switch (layoutType) {
            case 1:
            case 17:
                if (blockCount == MODE_FOUR && fromHorizontal) {
                    return 2 * spacing;
                }
                break;
            case 19:
                switch (blockCount) {
                    case MODE_EIGHT:
                    case MODE_TWELVE:
                        return 2 * spacing;
                    default:
                }
                break;
            default:
        }
        return 0;
    }
}
