/*
 * Static geometry helpers for a floating-bubble layout. generateBubbleLayout puts a seed bubble in
 * the middle and grows neighbors breadth first from a queue, falling back to random bubbles placed
 * below the last one. It then sorts the bubbles by y and enforces a minimum vertical gap. At
 * layout time calculateOffsets fills per-child dx and dy arrays and runs them through
 * applyRepulsionToAll, which clamps each child to the horizontal padding and pushes apart later
 * pairs whose scaled circles overlap too much. Scale comes from how far a child's center is from
 * the container's vertical middle, and updateViewScale applies it and then the matching child
 * alpha.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.uikit.animations.drawable.HwFloatingBubbleRadialDrawable;
import com.huawei.uikit.hwrecyclerview.layoutmanager.HwFloatingBubbleLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Random;

/**
 * Hw float bubble calculation utils
 */
public class FloatingBubbleCalculator {
    /**
     * 日志标签
     */
    public static final String TAG = "HwFloatingBubblesCalculationUtils";

    /**
     * 视图控件最大等比缩放比例
     */
    public static final float MAX_RATIO = 2.0f;

    /**
     * 视图控件最小等比缩放比例
     */
    public static final float MIN_RATIO = 0.5f;

    /**
     * 通过最小缩放比来计算出离中心点的距离占相应维度的比重
     */
    public static final float DISTANCE_FACTOR = 0.2f;

    /**
     * 寻找邻近位置时的最大尝试次数
     */
    public static final int MAX_BUBBLES = 20;

    /**
     * 无效的编号
     */
    public static final int INVALID_INDEX = -1;

    /**
     * 步长
     */
    public static final int STEP = 1;

    /**
     * 气泡所能达到最小的缩放比例
     */
    public static final float MIN_SCALE = 0.7f;

    /**
     * 一半的等比缩放比例
     */
    public static final float HALF_RATIO = 0.5f;

    /**
     * 最小距离系数
     */
    public static final int MIN_DISTANCE = 2;

    /**
     * 垂直间距最小值
     */
    public static final int SPACING = 50;

    /**
     * Alpha效果背景比例值
     */
    public static final float ALPHA_SCALE = 1.286f;

    /**
     * Alpha效果调整因子
     */
    public static final float ALPHA_OFFSET = -0.286f;

    /**
     * 计算被选中的气泡所能移动的偏移量
     *
     * @param nowView 当前显示的气泡
     * @param preView 上一个显示的气泡
     * @param dy 当前显示气泡的y轴位移量
     * @param preDy 上一个显示气泡的y轴位移量
     * @return 被按下且最大的位移，常应用于所有气泡整体向屏幕内拉回效果
     */
    public static double selectedOffset(View nowView, View preView, double dy, double preDy) {
        // Sums the negated vertical push of each selected view, or returns 0 when neither is
        // selected. Example: nowView selected with dy 10 gives -10, which applyRepulsion adds to
        // both pushes, so the selected bubble stays put.
        double down = 0;
        if (nowView.isSelected()) {
            down += -dy;
        }
        if (preView.isSelected()) {
            down += -preDy;
        }
        return down;
    }

    /**
     * 计算允许位移的最大值
     *
     * @param manager 父容器
     * @param distance 中心点
     * @param curOffset 最大允许的偏移量
     * @param dx 当前气泡偏移量
     * @return 偏移量
     */
    public static double calcEdgeOffset(RecyclerView.LayoutManager manager, double distance, double curOffset,
        double dx) {
        // The bubble spans distance plus or minus curOffset and is tested after moving by dx. The
        // result is the extra shift that brings an overflowing edge back to the padding, or 0 when
        // both edges fit.
        double left = distance - curOffset;
        double right = distance + curOffset;
        if (isGreater(manager.getPaddingLeft(), left + dx)) {
            // Example: distance 100, curOffset 40, dx -70 and left padding 0 put the left edge at
            // -10, so this returns 10.
            return manager.getPaddingLeft() - left - dx;
        }

        // Checked only when the left edge fits; a negative result pulls the bubble back to the
        // left.
        if (isGreater(right + dx, manager.getWidth() - manager.getPaddingRight())) {
            return manager.getWidth() - manager.getPaddingRight() - right - dx;
        }
        return 0;
    }

    /**
     * 通过缩放比来放缩气泡视图控件
     *
     * @param scale 缩放比例
     * @return 由缩放比所计算得到的气泡缩放效果中最终放缩比例
     */
    public static float calcScaleByRatio(float scale) {
        // Piecewise: 1.0 below 0.5, 0.7 above 1.0, and in between a line from 1.0 at 0.5 down to
        // 0.7 at 1.0, so 0.75 gives 0.85.
        if (Float.compare(scale, HALF_RATIO) == -1) {
            return 1.0f;
        } else if (Float.compare(scale, 1.0f) == 1) {
            return MIN_SCALE;
        } else {
            return scale * -0.6f + 1.3f;
        }
    }

    /**
     * 缩放最小比例的控制
     * 缩放比例
     *
     * @param maxScale 最大的比例
     * @param scale 比例
     * @param minRatio 临界比例，为0时不缩放
     * @return 返回的比例
     */
    public static float interpolateScale(float maxScale, float scale, float minRatio) {
        // scale is the normalized distance from the container's middle, so a bubble exactly in the
        // middle keeps maxScale.
        if (Float.compare(scale, 0.0f) == 0) {
            return maxScale;
        }
        // minRatio only acts as a switch here: zero turns shrinking off, and its size never enters
        // the formula.
        if (Float.compare(minRatio, 0.0f) == 0) {
            return maxScale;
        }
        // Linear from maxScale at 0 down to 0.3 at 1, so maxScale 1.0 and scale 0.5 give 0.65;
        // beyond 1 the result stays at 0.3.
        if (Float.compare(scale, 1.0f) != 1) {
            return maxScale + (0.3f - maxScale) * scale;
        } else {
            return 0.3f;
        }
    }

    /**
     * 获取当前View的气泡最终的缩放比例
     *
     * @param config 气泡的配置
     * @param nowView 当前的View
     * @param scale 缩放比例
     * @return 最终缩放比例
     */
    public static float getBubbleScale(BubbleConfig config, View nowView, float scale) {
        // Views that are not the floating bubble layout class use a random factor of 1.
        float minRatio = 1.0f;
        if (nowView instanceof HwFloatingBubbleLayout) {
            minRatio = ((HwFloatingBubbleLayout) nowView).getRandomFactor();
        }
        // The critical offset times the random factor is passed as minRatio, so a zero product
        // leaves the bubble at maxScale.
        float nowScale = interpolateScale(config.getMaxScale(), scale, config.getVisibleCriticalOffsetY() * minRatio);
        // The selected bubble is scaled by the configured factor after interpolation.
        if (nowView.isSelected()) {
            nowScale *= config.getSelectedScaleRelativeOther();
        }
        return nowScale;
    }

    /**
     * 获取覆盖因子
     *
     * @param config 气泡的配置
     * @param nowView 当前的View
     * @param lastView 另一个View
     * @return 覆盖因子
     */
    public static float getCoverFactor(BubbleConfig config, View nowView, View lastView) {
        // When either bubble is selected, no overlap is tolerated, so repulsion pushes them fully
        // apart.
        float factor = config.getMaxCoverFactor();
        if (nowView.isSelected() || lastView.isSelected()) {
            factor = 0.0f;
        }
        return factor;
    }

    /**
     * 随机生成气泡
     *
     * @param width 气泡所能生成的最大的宽度
     * @param height 气泡所能生成的最高的高度
     * @param diameter 气泡直径
     * @param bubbles 当前的气泡列表
     * @param spacing 最小的可容忍的气泡间距
     * @return 随机生成的气泡
     */
    public static FloatingBubble createRandomBubble(int width, int height, int diameter, List<FloatingBubble> bubbles,
                                                    int spacing) {
        // Needs width and height greater than diameter, because Random.nextInt rejects a bound of
        // zero or less.
        int radius = (int) (diameter / 2.0f);
        Random random = new Random();
        int listSize = bubbles.size();
        // The first bubble gets a random center that keeps the whole bubble inside width and
        // height.
        if (listSize == 0) {
            int cx = random.nextInt(width - diameter) + radius;
            int cy = random.nextInt(height - diameter) + radius;
            return new FloatingBubble(cx, cy, radius);
        } else {
            // Later bubbles go one diameter plus spacing below the last bubble in the list, at a
            // random x. Example: last y 300, diameter 100 and spacing 20 give y 420. Height is not
            // checked here.
            int cy =
                bubbles.get(listSize - 1).getY() + diameter + spacing;
            int cx = random.nextInt(width - diameter) + radius;
            return new FloatingBubble(cx, cy, radius);
        }
    }

    /**
     * 创建一个中心点与referenceBubble距离为distance的圆周上的一个随机点
     *
     * @param referenceBubble 进行随机的基准气泡
     * @param distance 气泡的中心与气泡坐标的距离
     * @return 创建的新气泡
     */
    public static FloatingBubble createNeighborBubble(FloatingBubble referenceBubble, int distance) {
        Random random = new Random();
        // Takes a random x offset below distance and derives y so the offset's length is distance,
        // up to truncation: distance 120 with x 72 gives y 96. distance must be positive for
        // nextInt.
        int relativeDx = random.nextInt(distance);
        int relativeDy = (int) Math.sqrt(distance * distance - relativeDx * relativeDx);
        // Each axis gets its own random sign, so the point can land in any quadrant around the
        // reference.
        int dx =
            referenceBubble.getX() + (Double.compare(Math.random(), HALF_RATIO) == 1 ? relativeDx : -relativeDx);
        int dy =
            referenceBubble.getY() + (Double.compare(Math.random(), HALF_RATIO) == 1 ? relativeDy : -relativeDy);
        return new FloatingBubble(dx, dy, referenceBubble.getRadius());
    }

    /**
     * 找一个与当前气泡不覆盖的位置
     *
     * @param bubbles 当前已经产生的气泡
     * @param bubble 参考的气泡
     * @param spacing 最小的气泡间距
     * @param width 气泡所能到达的最大的宽度
     * @param distance 气泡的中心点与气泡坐标点的距离
     * @return 参数正确时返回有效的新坐标，否则返回null
     */
    public static FloatingBubble findNeighborPosition(List<FloatingBubble> bubbles, FloatingBubble bubble,
        int spacing, int width, int distance) {
        // Tries up to MAX_BUBBLES random points on the circle and returns the first valid one.
        for (int i = 0; i < MAX_BUBBLES; i++) {
            FloatingBubble tmp = createNeighborBubble(bubble, distance);
            if (isValidPosition(tmp, bubbles, width, spacing)) {
                return tmp;
            }
        }
        // null tells generateBubbles that this reference bubble has no free neighbor left.
        return null;
    }

    /**
     * 生成水滴状分布样式
     *
     * @param count 到生成的气泡的数目
     * @param width 气泡所能生成的最大的宽度
     * @param height 气泡所能生成的最高的高度
     * @param diameter 气泡直径
     * @param spacing 最小的气泡间距
     * @return 气泡列表
     */
    public static List<FloatingBubble> generateBubbleLayout(int count, int width, int height, int diameter,
        int spacing) {
        // deltaY becomes the first bubble's top edge, so subtracting it shifts the layout to start
        // at zero.
        int deltaY = 0;
        // Spacing shrinks so that one bubble plus spacing fits the width. A bubble as wide as the
        // width or wider is narrowed to just under it, with no spacing.
        if (spacing + diameter >= width) {
            if (diameter >= width) {
                diameter = Math.max(width - 1, 1);
                spacing = 0;
            } else {
                // Example: width 300, diameter 250 and spacing 80 give spacing 50.
                spacing = width - diameter;
            }
        }
        List<FloatingBubble> tmps = generateBubbles(count, width, height, diameter, spacing);
        // After the sort in generateBubbles, the first bubble has the smallest y.
        if (tmps.size() > 0) {
            deltaY = tmps.get(0).getY() - tmps.get(0).getRadius();
        }
        int preTopY = Integer.MIN_VALUE;
        int topY;
        for (int i = 0; i < tmps.size(); i++) {
            FloatingBubble bubble = tmps.get(i);
            topY = bubble.getY() - deltaY;
            // Walking in y order, a bubble less than SPACING below the previous stored value is
            // moved to exactly SPACING below it. Example: shifted ys 50, 70, 200 become 50, 100,
            // 200.
            if (preTopY == Integer.MIN_VALUE || topY - preTopY >= SPACING) {
                preTopY = topY;
            } else {
                preTopY += SPACING;
            }
            // The stored y is the shifted value, relative to the first bubble's top rather than to
            // height.
            bubble.setY(preTopY);
        }
        return tmps;
    }

    /**
     * 应用水平方向越界处理
     *
     * @param index 下标
     * @param childView 当前View
     * @param scale 当前缩放比例
     * @param manager 布局管理器
     * @param dx 水平方向的位移偏置
     */
    public static void applyHorizontalEdgeOffset(int index, View childView, float scale,
        RecyclerView.LayoutManager manager, double[] dx) {
        // Uses the layout left edge without translation, and the scaled half width is truncated to
        // int.
        int halfWidth = childView.getWidth() >> 1;
        int centerX = childView.getLeft() + halfWidth;
        int scaledHalfWidth = (int) (halfWidth * scale);
        double left = centerX - scaledHalfWidth;
        double right = centerX + scaledHalfWidth;
        // Left overflow takes precedence, and the correction is added to the dx already gathered
        // for this child.
        if (isGreater(manager.getPaddingLeft(), left)) {
            dx[index] = dx[index] + manager.getPaddingLeft() - left;
        } else if (isGreater(right, manager.getWidth() - manager.getPaddingRight())) { // 向右越界
            dx[index] = dx[index] + manager.getWidth() - manager.getPaddingRight() - right;
        }
    }

    /**
     * Child alpha follows the background's alpha scale as scale * 1.286 - 0.286, clamped below at
     * 0. Scale 1, also the default for other backgrounds, gives 1.0, and 0.5 gives about 0.36. The
     * radial drawable is also given width, position and current scaleX.
     */
    public static void updateChildAlpha(@NonNull View childView, int width) {
        Drawable background = childView.getBackground();
        float scale = 1.0f;
        if (background instanceof HwFloatingBubbleRadialDrawable) {
            HwFloatingBubbleRadialDrawable drawable = (HwFloatingBubbleRadialDrawable) background;
            scale = drawable.getBgAlphaScale();
            drawable.setParams(width, childView.getLeft(), childView.getTop(), childView.getScaleX());
        }
        if (childView instanceof ViewGroup) {
            ViewGroup childGroup = (ViewGroup) childView;
            for (int childIndex = 0; childIndex < childGroup.getChildCount(); childIndex++){
                View view = childGroup.getChildAt(childIndex);
                if (view != null) {
                    float alpha = scale * ALPHA_SCALE + ALPHA_OFFSET;
                    alpha = alpha < 0 ? 0 : alpha;
                    view.setAlpha(alpha);
                }
            }
        }
    }

    /**
     * Scales a child by how far its vertical center, translation included, lies from halfHeight,
     * divided by halfHeight. A center at or outside the manager's bounds hides the view with scale
     * 0.
     */
    public static void updateViewScale(@NonNull RecyclerView.LayoutManager manager, @NonNull View childView,
        float halfHeight, @NonNull BubbleConfig config) {
        float deltaY = 0.5f * childView.getHeight() + childView.getTranslationY() + childView.getTop();
        if (Float.compare(deltaY, manager.getHeight()) < 0 && Float.compare(deltaY, 0.0f) > 0) {
            float scale = Math.abs(deltaY - halfHeight) / halfHeight;
            scale = getBubbleScale(config, childView, scale);
            childView.setScaleY(scale);
            childView.setScaleX(scale);
        } else {
            childView.setScaleY(0.0f);
            childView.setScaleX(0.0f);
        }
        // Runs after scaling because the background drawable is given the new scaleX.
        updateChildAlpha(childView, manager.getWidth());
    }

    /**
     * 施加压力
     *
     * @param manager 布局管理器
     * @param config 气泡配置
     * @param dx 水平方向的位移偏置
     * @param dy 垂直方向的位移偏置
     * @param start 施加循环的起点
     */
    public static void applyRepulsion(RecyclerView.LayoutManager manager, BubbleConfig config,
        double[] dx, double[] dy, int start) {
        final int childCount = manager.getChildCount();
        // Only children after start are compared; earlier pairs were handled when
        // applyRepulsionToAll called this for earlier indexes.
        View childView = manager.getChildAt(start);
        float cRadius = childView.getHeight() / 2.0f;
        float containerHalfHeight = manager.getHeight() / 2.0f;
        // Centers are layout position plus translation plus radius, with half the height used as
        // the radius on both axes.
        float cx = childView.getLeft() + cRadius + childView.getTranslationX();
        float cy = childView.getTranslationY() + childView.getTop() + cRadius;
        for (int i = start + STEP; i < childCount; i++) {
            View otherView = manager.getChildAt(i);
            if (otherView == null) {
                continue;
            }
            // Recomputed on each pass because dx and dy of start grow as earlier pairs push it.
            double centerY = cy + dy[start];
            double halfHeight = containerHalfHeight;
            float scale1 = getBubbleScale(config, childView, (float) (Math.abs(centerY - halfHeight) / halfHeight));
            float radius2 = otherView.getHeight() / 2.0f;
            double otherCenterY = otherView.getTranslationY() + otherView.getTop() + radius2 + dy[i];
            double otherCenterX = otherView.getTranslationX() + otherView.getLeft() + radius2 + dx[i];
            float scale2 =
                getBubbleScale(config, otherView, (float) (Math.abs(otherCenterY - halfHeight) / halfHeight));
            double centerX = cx + dx[start];
            double distX = centerX - otherCenterX;
            double distY = centerY - otherCenterY;
            // distMin holds the squared distance until the overlap test passes.
            double distMin = Math.pow(distX, 2) + Math.pow(distY, 2);
            double scaledRadius1 = scale1 * cRadius;
            double scaledRadius2 = scale2 * radius2;
            double sumRadius = scaledRadius1 + scaledRadius2;
            float coverFactor = getCoverFactor(config, childView, otherView);
            // Acts when the centers are closer than (1 - coverFactor) times the sum of scaled
            // radii: radii 50 and 50 with factor 0.2 allow 80.
            if (Double.compare(distMin, Math.pow((1 - coverFactor) * sumRadius, 2)) == -1) {
                distMin = Math.sqrt(distMin);
                // Coincident centers give no direction and zero radii give no size, so the whole
                // pass for start ends here and any remaining children are skipped.
                if (Double.compare(distMin, 0) == 0 || Double.compare(sumRadius, 0) == 0) {
                    return;
                }
                double overlap = sumRadius - distMin;

                // 计算将遮盖面积补齐所需位移量
                double distRights = (overlap * scaledRadius2 - scaledRadius2 * coverFactor * sumRadius) / sumRadius;
                // The two pushes split the shortfall sumRadius * (1 - coverFactor) - dist by the
                // other bubble's radius, each along the center line away from its partner.
                // Example: radii 50 and 50, factor 0.2 and distance 60 move each by 10, reaching
                // 80.
                double offsetX1 = distRights * distX / distMin;
                double offsetY1 = distRights * distY / distMin;
                double edgeOffsetX1 = calcEdgeOffset(manager, centerX, scaledRadius1, offsetX1);
                // Horizontal distance lost to the wall is added to the vertical push in its own
                // direction; a push of zero or less has it subtracted instead.
                offsetY1 = Double.compare(offsetY1, 0) == 1
                    ? offsetY1 + Math.abs(edgeOffsetX1) : offsetY1 - Math.abs(edgeOffsetX1);

                // 计算将遮盖面积补齐所需位移量
                double distLefts =
                    -((overlap * scaledRadius1 - scaledRadius1 * coverFactor * sumRadius) / sumRadius);
                double offsetX2 = distX * distLefts / distMin;
                double offsetY2 = distLefts * distY / distMin;
                double edgeOffsetX2 = calcEdgeOffset(manager, otherCenterX, scaledRadius2, offsetX2);
                offsetY2 = Double.compare(offsetY2, 0) == 1
                    ? offsetY2 + Math.abs(edgeOffsetX2) : offsetY2 - Math.abs(edgeOffsetX2);
                // 若子节点被按下，也让子节点能被拉回
                double downOffsetY = selectedOffset(childView, otherView, offsetY1, offsetY2);
                // Example: start selected with vertical pushes 10 and -10 gives downOffsetY -10,
                // so start moves 0 and the other moves -20.
                dx[start] = dx[start] + offsetX1 + edgeOffsetX1;
                dy[start] = dy[start] + offsetY1 + downOffsetY;
                dx[i] = dx[i] + offsetX2 + edgeOffsetX2;
                dy[i] = dy[i] + offsetY2 + downOffsetY;
            }
        }
    }

    /**
     * 为所有子节点施加排斥力
     *
     * @param layoutType 布局类型
     * @param manager 布局管理器
     * @param config 气泡配置
     * @param dx 水平方向的位移偏置
     * @param dy 垂直方向的位移偏置
     */
    public static void applyRepulsionToAll(boolean layoutType, RecyclerView.LayoutManager manager, BubbleConfig config,
        double[] dx, double[] dy) {
        final int childCount = manager.getChildCount();
        int height = manager.getHeight();
        // A zero height would divide by zero in the scale below.
        if (height == 0) {
            return;
        }
        float containerHalfHeight = height / 2.0f;
        for (int i = 0; i < childCount; i++) {
            View childView = manager.getChildAt(i);
            if (childView == null) {
                continue;
            }
            float cRadius = childView.getHeight() / 2.0f;
            // When layoutType is true, translationY is left out, so only the layout top and the
            // gathered dy count.
            double cy = cRadius + childView.getTop() + (layoutType ? 0.0f : childView.getTranslationY())
                + dy[i];
            float scale = (float) (Math.abs(cy - containerHalfHeight) / containerHalfHeight);
            scale = getBubbleScale(config, childView, scale);
            // Clamping comes before this child's repulsion pass, and children are visited in index
            // order, so each pair is handled in one pass.
            applyHorizontalEdgeOffset(i, childView, scale, manager, dx);
            applyRepulsion(manager, config, dx, dy, i);
        }
    }

    /**
     * 比较两个数的大小
     *
     * @param firstNumber 第一个数
     * @param secondNumber 第二个数
     * @return 第一个大于第二个返回true,否则返回false
     */
    public static boolean isGreater(double firstNumber, double secondNumber) {
        // STEP is 1, so this is true only when Double.compare reports strictly greater; in that
        // ordering NaN ranks above every number.
        return Double.compare(firstNumber, secondNumber) == STEP;
    }

    /**
     * 判断是否与其他气泡重合了
     *
     * @param bubble1 图泡1
     * @param bubble2 图泡2
     * @param width 气泡间距
     * @return 重合true无重合false
     */
    public static boolean isOverlapping(FloatingBubble bubble1, FloatingBubble bubble2, int width) {
        // Long arithmetic keeps the squared distances from overflowing int.
        long dx = Math.abs(bubble1.getX() - bubble2.getX());
        long dy = Math.abs(bubble1.getY() - bubble2.getY());
        long space = (bubble1.getRadius() + bubble2.getRadius() + width);
        // Bubbles overlap only within 80% of radius sum plus spacing, truncated: radii 50 and 50
        // with spacing 20 give 96, so centers 90 apart overlap.
        space = (long) (space * 0.8f);
        return (dx * dx + dy * dy) < space * space;
    }

    /**
     * 判断气泡是否可以在此位置放置
     *
     * @param bubble 气泡
     * @param baseBuble 参考临界气泡
     * @param width 控件宽
     * @param spacing 两个气泡间隔
     * @return 可放置为true,否则为false
     */
    public static boolean isValidPosition(FloatingBubble bubble, List<FloatingBubble> baseBuble, int width,
        int spacing) {
        int bx = bubble.getX();
        int by = bubble.getY();
        int r = bubble.getRadius();
        // The center must stay a radius away from the left, right and top edges; there is no
        // bottom limit.
        if (bx < r || bx > width - r || by < r) {
            return false;
        }
        // Any overlap with a bubble already placed rejects the position.
        for (FloatingBubble fb : baseBuble) {
            if (isOverlapping(fb, bubble, spacing)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 计算每一个子节点所需要的偏移
     *
     * @param layoutType 布局类型
     * @param count 初始的垂直偏移
     * @param manager 布局管理器
     * @param config 气泡配置
     * @return 偏移量
     */
    public static int[][] calculateOffsets(boolean layoutType, int count, @NonNull RecyclerView.LayoutManager manager,
        @NonNull BubbleConfig config) {
        int childCount = manager.getChildCount();
        double[] dx = new double[childCount];
        double[] dy = new double[childCount];
        for (int i = 0; i < childCount; i++) {
            dx[i] = 0.0;
            // Every child starts with dy equal to count, so the starting vertical offset is
            // carried through repulsion.
            dy[i] = count;
        }
        applyRepulsionToAll(layoutType, manager, config, dx, dy);
        int[][] res = new int[2][childCount];
        for (int i = 0; i < childCount; i++) {
            // Casts truncate toward zero; row 0 holds x offsets and row 1 y offsets, indexed like
            // the manager's children.
            res[0][i] = (int) dx[i];
            res[1][i] = (int) dy[i];
        }
        return res;
    }

    /**
     * 生成气泡
     *
     * @param maxCount 生成的气泡的数目
     * @param width 气泡所能生成的最大的宽度
     * @param height 气泡所能生成的最高的高度
     * @param diameter 气泡的直径
     * @param spacing 最小的气泡间距
     * @return 气泡列表
     */
    public static List<FloatingBubble> generateBubbles(int maxCount, int width, int height, int diameter, int spacing) {
        // The first bubble sits in the middle of width and height and seeds a queue processed
        // breadth first.
        List<FloatingBubble> bubbles = new ArrayList<>();
        Queue<FloatingBubble> queue = new LinkedList<>();
        FloatingBubble first =
            new FloatingBubble((int) (width / 2.0f), (int) (height / 2.0f), (int) (diameter / 2.0f));
        bubbles.add(first);
        queue.add(first);
        // Loops until the list holds maxCount + 1 bubbles, counting the seed.
        while (bubbles.size() <= maxCount) {
            if (!queue.isEmpty()) {
                // Neighbors are tried at diameter plus spacing from the queue head; a head with no
                // free spot is dropped.
                FloatingBubble tmp =
                    findNeighborPosition(bubbles, queue.peek(), spacing, width, diameter + spacing);
                if (tmp == null) {
                    queue.poll();
                    continue;
                }
                bubbles.add(tmp);
                queue.add(tmp);
            } else {
                // Once the queue is empty, random bubbles below the last one are tried, and a
                // valid one refills the queue.
                FloatingBubble tmp = createRandomBubble(width, height, diameter, bubbles, spacing);
                if (isValidPosition(tmp, bubbles, width, spacing)) {
                    bubbles.add(tmp);
                    queue.add(tmp);
                }
            }
        }
        // Sorted top to bottom, which generateBubbleLayout relies on for its first bubble and gap
        // pass.
        Collections.sort(bubbles, (bubble1, bubble2) -> bubble1.getY() - bubble2.getY());
        return bubbles;
    }
}
