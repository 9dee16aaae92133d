/*
 * Four no-argument callbacks for the handwriting annotation menu: exit, pen, colour and erase.
 */
package com.torbedor.iReader.ui.window;

public interface ListenerPenPostil {
	/**
	 * 点击退出
	 */
	void exitPenPostil();

	/**
	 * 选中笔
	 */
	void selectPen();

	/**
	 * 选择颜色
	 */
	void selectColor();

	/**
	 * 选中擦除
	 */
	void selectErase();


}
