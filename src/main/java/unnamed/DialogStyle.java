/*
 * Plain mutable holder for how a dialog is drawn: its position and size, corner radius, alpha and
 * mask color. The fields are public and are also exposed through getters and setters. Nothing
 * checks ranges, so any int is kept exactly as given.
 */
package unnamed;

public class DialogStyle {
    // 对话框的位置和宽高
    public int dialogX, dialogY, dialogWidth, dialogHeight;

    // 圆角半径
    public int roundRadius;

    // 透明度
    public int alpha;

    // 遮罩层颜色
    public int maskColor;

    public int getDialogX() {
        return dialogX;
    }

    public int getDialogY() {
        return dialogY;
    }

    public int getDialogWidth() {
        return dialogWidth;
    }

    public int getDialogHeight() {
        return dialogHeight;
    }

    public int getRoundRadius() {
        return roundRadius;
    }

    /**
     * Returned exactly as set, since the setter applies no clamping to alpha.
     */
    public int getAlpha() {
        return alpha;
    }

    public int getMaskColor() {
        return maskColor;
    }

    public void setDialogX(int dialogX) {
        this.dialogX = dialogX;
    }

    public void setDialogY(int dialogY) {
        this.dialogY = dialogY;
    }

    public void setDialogWidth(int dialogWidth) {
        this.dialogWidth = dialogWidth;
    }

    public void setDialogHeight(int dialogHeight) {
        this.dialogHeight = dialogHeight;
    }

    public void setRoundRadius(int roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
    }
}
