/*
 * Callback through which the pen stroke view receives the stroke paths to draw, plus a string
 * result.
 */
package unnamed;

import com.huawei.reader.pen.api.bean.ThumbnailOrStrokePath;

import java.util.List;

/**
 * 原笔迹view回调请求临时点迹
 */
public interface PenPathCallback extends StringCallback2 {
    /**
     * 赋值当前正片需要绘制的点迹
     * @param thumbnailOrStrokePaths 需要绘制的点迹
     */
    void onPathsReceived(List<ThumbnailOrStrokePath> thumbnailOrStrokePaths);

    @Override
    void onResult(String result);
}
