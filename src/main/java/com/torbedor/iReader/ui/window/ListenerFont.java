/*
 * Callbacks for font settings: size and font changes, font loading, layout and language toggles,
 * and navigation to related pages.
 */
package com.torbedor.iReader.ui.window;

// 字体监听程序接口
public interface ListenerFont {
	public void onChangeFontSize(int Type);

	public void onChangeFont(String path);

	public void tryLoadFont();

	public boolean changeHVLayout(boolean isChecked);

	public boolean changeLanguage(boolean isChecked);

	public void gotoReadPageStyle();

	public void gotoAjustScreen();

	public void gotoAutoRead();

	public void gotoSettings();
}
