package unnamed;

import android.graphics.RectF;

import com.huawei.reader.hrwidget.viewpagerindicator.navigator.model.PositionData;

import java.util.List;

/**
 * 指示管理接口
 * 同时对外暴露的接口，供外部调用
 */
public interface PagerIndicatorListener {
    /**
     * ViewPager onPageScrolled
     *
     * @param position             position
     * @param positionOffset       positionOffset
     * @param positionOffsetPixels positionOffsetPixels
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);


    /**
     * ViewPager onPageScrollStateChanged
     *
     * @param state state
     */
    void onPageScrollStateChanged(int state);

    /**
     * ViewPager onPageSelected
     *
     * @param position position
     */
    void onPageSelected(int position);

    /**
     * ViewPager create RectF
     *
     * @return RectF rect
     */
    RectF getRectF();

    /**
     * provide position data
     *
     * @param dataList dataList
     */
    void onPositionDataProvide(List<PositionData> dataList);


}
