/*
 * Lets the user drag an ImageView with one finger and pinch-zoom it with two by rewriting its
 * image matrix on each touch event. onTouch first offers the event to a GestureDetector, whose
 * listener posts message 2 to the handler on a double tap, or on a confirmed single tap while
 * scale is exactly 1. Otherwise a mode state machine (none, drag, zoom), driven by down,
 * pointer-down, move and up events, rebuilds matrix from savedMatrix. Dragging within 10 pixels of
 * the view's left edge dims and reddens the image, and lifting there also posts message 2.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * 封装图片触摸事件，处理图片的拖动和缩放操作。
 * 双击或未缩放时单击会通过 Handler 发送消息，拖动到屏幕左侧边缘时给出提示。
 *
 */
public class ImageTouchListener implements View.OnTouchListener {
    public int alpha;
    public ImageView imageView;
    public Handler handler;
    public Matrix matrix = new Matrix();
    public Matrix savedMatrix = new Matrix();
    public static final int MODE_NONE = 0;
    public static final int MODE_DRAG = 1;
    public static final int MODE_ZOOM = 2;
    public int mode = 0;
    public PointF startPoint = new PointF();
    public PointF midPoint = new PointF();
    public float oldDistance = 1f;
    public float scale = 1.0f;

    public boolean isAtEdge;
    public GestureDetector gestureDetector;

    // 构造函数，传入一个 Handler，用于处理事件回调
    public ImageTouchListener(Handler handler) {
        this.handler = handler;
        gestureDetector = new GestureDetector(new TouchGestureListener());
        MotionEventUtils.findMethod();
    }

    /**
     * 触摸事件监听
     *
     * @param v     触摸事件的 View
     * @param event 触摸事件
     * @return true 表示消费事件，false 表示不消费
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 默认透明度
        alpha = 255;
        // 获取触摸的图片视图
        imageView = (ImageView) v;
        // 设置图片的缩放模式为矩阵模式
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        // 使用 GestureDetector 检测触摸事件（如双击）
        if (gestureDetector.onTouchEvent(event)) {
            // When the detector reports the event handled, the matrix, alpha and color filter are
            // left as they were for that event.
            return true;
        }

        // 获取触摸事件的动作（屏蔽多点触控的额外标识位）
        int event_code = event.getAction() & MotionEvent.ACTION_MASK;
        switch (event_code) {
            case MotionEvent.ACTION_DOWN:
                // 保存初始矩阵状态
                matrix.set(imageView.getImageMatrix());
                savedMatrix.set(matrix);
                // 记录初始触摸点
                startPoint.set(event.getX(), event.getY());
                isAtEdge = false;
                // 设置模式为拖动模式
                mode = MODE_DRAG;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // 计算两点触摸的初始距离
                oldDistance = computeSpacing(event);
                // Below 10 pixels the fingers count as too close: mode stays as it was and no zoom
                // starts.
                if (oldDistance > 10f) { // 防止触摸距离过小导致误触发
                    savedMatrix.set(matrix);
                    // 计算中点坐标
                    computeMidPoint(midPoint, event);
                    // 设置模式为缩放模式
                    mode = MODE_ZOOM;
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // 重置模式为无操作
                mode = MODE_NONE;
                // 如果检测到边缘贴近，发送边缘提示消息
                if (isAtEdge) {
                    // Releasing while the last move was within 10 pixels of the left edge posts
                    // message 2; isAtEdge is then cleared, so the red filter is removed in this
                    // same call.
                    handler.sendEmptyMessage(2);
                }
                isAtEdge = false;
                break;

            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG) {
                    // 拖动模式：更新矩阵的平移部分
                    matrix.set(savedMatrix);
                    matrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
                    // 检测是否贴近屏幕边缘
                    if (event.getX() < 10) {
                        // 设置边缘贴近标志
                        isAtEdge = true;
                        // 降低透明度
                        alpha = 120;
                    } else {
                        // 取消边缘贴近标志
                        isAtEdge = false;
                    }
                } else if (mode == MODE_ZOOM) {
                    // 缩放模式：计算新的两点触摸距离
                    float newDistance = computeSpacing(event);
                    if (newDistance > 10f) {
                        matrix.set(savedMatrix);
                        // 计算缩放比例
                        scale = newDistance / oldDistance;
                        // 在中点为中心缩放图片
                        matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    }
                }
                break;
            default:
                break;
        }
        // 更新图片为新的矩阵变换
        imageView.setImageMatrix(matrix);
        // alpha was reset to 255 at the start of this call, so the dimmed 120 shows only on moves
        // that are at the edge.
        imageView.setAlpha(alpha);

        // 如果贴近边缘，设置红色颜色滤镜提示
        if (isAtEdge) {
            // MULTIPLY tints the image's own pixels red, so it shows on opaque images too.
            imageView.setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
        } else {
            // 如果没有贴近边缘，取消颜色滤镜
            imageView.setColorFilter(null);
        }
        return true;
    }

    // 双击检测手势监听
    public class TouchGestureListener extends GestureDetector.SimpleOnGestureListener {
        // 双击事件监听
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // 发送双击消息给父 Handler
            handler.sendEmptyMessage(2);
            return true;
        }

        // 单击事件监听
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // 如果当前缩放比例为 1，单击时发送消息
            if (scale == 1.0f) {
                handler.sendEmptyMessage(2);
            }
            return true;
        }
    }

    // 计算触摸点的中点坐标
    private void computeMidPoint(PointF midPoint, MotionEvent event) {
        float x = MotionEventUtils.getX(event, 0) + MotionEventUtils.getX(event, 1);
        float y = MotionEventUtils.getY(event, 0) + MotionEventUtils.getY(event, 1);
        midPoint.set(x / 2, y / 2);
    }

    // 计算两点触摸的距离
    private float computeSpacing(MotionEvent event) {
        float x = MotionEventUtils.getX(event, 0) - MotionEventUtils.getX(event, 1);
        float y = MotionEventUtils.getY(event, 0) - MotionEventUtils.getY(event, 1);
        return (float) Math.sqrt(x * x + y * y);
    }
}
