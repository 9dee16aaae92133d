package com.huawei.featurelayer.sharedfeature.stylus.tools;

/**
 * interface for canvas scale information
 */
public interface IHwScaleInfo {
    /**
     * abstract interface for getting scale
     * @return scale
     */
    float getScale();

    /**
     * abstract interface for setting scale
     * @param scale scale
     */
    void setScale(float scale);

    /**
     * abstract interface for getting X offset
     * @return current offset x
     */
    float getCurrentOffsetX();

    /**
     * abstract interface for setting X offset
     * @param currentOffsetX current offset x
     */
    void setCurrentOffsetX(float currentOffsetX);

    /**
     * abstract interface for getting Y offset
     * @return current offset y
     */
    float getCurrentOffsetY();

    /**
     * abstract interface for setting Y offset
     * @param currentOffsetY current offset Y
     */
    void setCurrentOffsetY(float currentOffsetY);

    /**
     * abstract interface for getting current scale
     * @return current scale
     */
    float getCurrentScale();

    /**
     * abstract interface for setting current scale
     * @param currentScale current scale
     */
    void setCurrentScale(float currentScale);

    /**
     * abstract interface for getting center X
     * @return center X
     */
    float getCenterX();

    /**
     * abstract interface for setting center X
     * @param centerX center X
     */
    void setCenterX(float centerX);

    /**
     * abstract interface for getting center Y
     * @return center Y
     */
    float getCenterY();

    /**
     * abstract interface for setting center Y
     * @param centerY center Y
     */
    void setCenterY(float centerY);

    /**
     * abstract interface for getting old scale
     * @return old scale
     */
    float getOldScale();

    /**
     * abstract interface for setting old scale
     * @param oldScale old scale
     */
    void setOldScale(float oldScale);

    /**
     * abstract interface for getting old offsetX
     * @return old offsetX
     */
    float getOldOffsetX();

    /**
     * abstract interface for setting old offsetX
     * @param oldOffsetX old offsetX
     */
    void setOldOffsetX(float oldOffsetX);

    /**
     * abstract interface for getting old offsetY
     * @return old offsetY
     */
    float getOldOffsetY();

    /**
     * abstract interface for setting old offsetY
     * @param oldOffsetY old offsetY
     */
    void setOldOffsetY(float oldOffsetY);

    /**
     * abstract interface for getting scaling flag
     * @return scaling flag
     */
    boolean isScaling();

    /**
     * abstract interface for setting scale flag
     * @param scaling scaling
     */
    void setScaling(boolean scaling);

    /**
     * abstract interface for getting offsetX
     * @return offsetX
     */
    float getOffsetX();

    /**
     * abstract interface for setting offsetX
     * @param offsetX offsetX
     */
    void setOffsetX(float offsetX);

    /**
     * abstract interface for getting offsetY
     * @return offsetY
     */
    float getOffsetY();

    /**
     * abstract interface for setting offsetY
     * @param offsetY offsetY
     */
    void setOffsetY(float offsetY);

    /**
     * abstract interface for getting visible top
     * @return visible top
     */
    int getVisibleTop();

    /**
     * interface for setting visible top
     * @param visibleTop visible top
     */
    void setVisibleTop(int visibleTop);
}
