package com.torbedor.iReader.View.box.listener;

/**
 * The previous / next button of a seek bar was pressed.
 */
public interface ListenerSeekBtnClick {
    void onClick(int total, int current, boolean isNext, boolean isPrevious);
}
