/*
 * Plain settings holder for a cover and its title bar: which cover corners are rounded, aspect
 * ratio, width as a weight or in dp, cover margins, and the title's position, padding, line limit
 * and alignment. Three nested enums map stored codes, numbers or single letters, to constants, and
 * each parse falls back to the same default the matching field starts with. The getters and
 * setters only read and write fields, with no checks.
 */
package unnamed;

import androidx.annotation.NonNull;

public class TitleBarStyle {

    /**
     * Codes 0 to 3; parse(7) gives BOTTOM.
     */
    public enum TitlePosition{
        HIDE(0),TOP(1),BOTTOM(2),RIGHT(3);

        public int value;

        TitlePosition(int value){
            this.value = value;
        }

        @NonNull
        public static TitlePosition parse(int value){
            // Linear scan over the constants; the codes are distinct, so at most one matches.
            for(TitlePosition titlePosition : TitlePosition.values()){
                if(titlePosition.value == value){
                    return titlePosition;
                }
            }
            return BOTTOM;
        }
    }

    /**
     * Letters l, c and r; "c" gives CENTER and an unmatched "x" gives LEFT.
     */
    public enum TitleAlign{
        LEFT("l"),CENTER("c"),RIGHT("r");

        public String value = "";

        TitleAlign(String value){
            this.value = value;
        }

        @NonNull
        public static TitleAlign parse(String value){
            for(TitleAlign align : TitleAlign.values()){
                if(StringUtils4.isEqual(align.value, value)){
                    return align;
                }
            }
            return LEFT;
        }
    }

    /**
     * Only one or two lines; parse(3) or parse(0) gives TWO. getValue exposes the number, as the
     * public field also does.
     */
    public enum TitleMaxLine{
        ONE(1),TWO(2);

        public int value = 0;

        TitleMaxLine(int value){
            this.value = value;
        }

        @NonNull
        public static TitleMaxLine parse(int value){
            for(TitleMaxLine maxLine : TitleMaxLine.values()){
                if(maxLine.value == value){
                    return maxLine;
                }
            }
            return TWO;
        }

        public int getValue() {
            return value;
        }
    }

    //  封面四角是否圆角
    public boolean imageCornerLT = true;
    /**
     * Like the top-left corner, these start as true, so a new style rounds all four corners.
     */
    public boolean imageCornerRT = true;
    public boolean imageCornerLB = true;
    public boolean imageCornerRB = true;
    //  封面宽/高
    public float imageAspectRatio;
    //  显示副标题
    public boolean showSubTitle;
    //封面的宽度权重
    public float widthWeight;
    //封面的宽度dp
    public int widthDp;
    //封面的外边距
    public int marginLeft;
    /**
     * Margins, like the title paddings below, start at 0.
     */
    public int marginTop;
    public int marginRight;
    public int marginBottom;
    //标题栏位置
    @NonNull
    public TitlePosition titlePosition = TitlePosition.BOTTOM;
    //标题栏内边距
    public int titlePaddingLeft;
    public int titlePaddingTop;
    public int titlePaddingRight;
    public int titlePaddingBottom;
    //标题最大行数
    @NonNull
    public TitleMaxLine titleMaxLine = TitleMaxLine.TWO;
    //标题对齐方式
    @NonNull
    public TitleAlign titleAlign = TitleAlign.LEFT;

    /**
     * The aspect ratio starts at 0, as do both width fields; this class doesn't decide which width
     * field applies.
     */
    public float getImageAspectRatio() {
        return imageAspectRatio;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public int getMarginRight() {
        return marginRight;
    }

    public int getMarginTop() {
        return marginTop;
    }

    @NonNull
    public TitleAlign getTitleAlign() {
        return titleAlign;
    }

    @NonNull
    public TitleMaxLine getTitleMaxLine() {
        return titleMaxLine;
    }

    public int getTitlePaddingBottom() {
        return titlePaddingBottom;
    }

    public int getTitlePaddingLeft() {
        return titlePaddingLeft;
    }

    public int getTitlePaddingRight() {
        return titlePaddingRight;
    }

    public int getTitlePaddingTop() {
        return titlePaddingTop;
    }

    @NonNull
    public TitlePosition getTitlePosition() {
        return titlePosition;
    }

    public int getWidthDp() {
        return widthDp;
    }

    public float getWidthWeight() {
        return widthWeight;
    }

    public boolean isImageCornerLB() {
        return imageCornerLB;
    }

    public boolean isImageCornerLT() {
        return imageCornerLT;
    }

    public boolean isImageCornerRB() {
        return imageCornerRB;
    }

    public boolean isImageCornerRT() {
        return imageCornerRT;
    }

    public boolean isShowSubTitle() {
        return showSubTitle;
    }

    /**
     * Setters store values unchanged, so negative margins or a zero ratio pass through.
     */
    public void setImageAspectRatio(float imageAspectRatio) {
        this.imageAspectRatio = imageAspectRatio;
    }

    public void setImageCornerLB(boolean imageCornerLB) {
        this.imageCornerLB = imageCornerLB;
    }

    public void setImageCornerLT(boolean imageCornerLT) {
        this.imageCornerLT = imageCornerLT;
    }

    public void setImageCornerRB(boolean imageCornerRB) {
        this.imageCornerRB = imageCornerRB;
    }

    public void setImageCornerRT(boolean imageCornerRT) {
        this.imageCornerRT = imageCornerRT;
    }

    public void setMarginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
    }

    public void setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
    }

    public void setMarginRight(int marginRight) {
        this.marginRight = marginRight;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public void setShowSubTitle(boolean showSubTitle) {
        this.showSubTitle = showSubTitle;
    }

    /**
     * The NonNull annotation isn't checked at runtime, so a null here would be stored; a constant,
     * for example from TitleAlign.parse, keeps the field non-null.
     */
    public void setTitleAlign(@NonNull TitleAlign titleAlign) {
        this.titleAlign = titleAlign;
    }

    /**
     * As with setTitleAlign, null isn't rejected; TitleMaxLine.parse always gives a non-null
     * value.
     */
    public void setTitleMaxLine(@NonNull TitleMaxLine titleMaxLine) {
        this.titleMaxLine = titleMaxLine;
    }

    public void setTitlePaddingBottom(int titlePaddingBottom) {
        this.titlePaddingBottom = titlePaddingBottom;
    }

    public void setTitlePaddingLeft(int titlePaddingLeft) {
        this.titlePaddingLeft = titlePaddingLeft;
    }

    public void setTitlePaddingRight(int titlePaddingRight) {
        this.titlePaddingRight = titlePaddingRight;
    }

    public void setTitlePaddingTop(int titlePaddingTop) {
        this.titlePaddingTop = titlePaddingTop;
    }

    /**
     * Null isn't rejected here either; TitlePosition.parse always gives a constant.
     */
    public void setTitlePosition(@NonNull TitlePosition titlePosition) {
        this.titlePosition = titlePosition;
    }

    public void setWidthDp(int widthDp) {
        this.widthDp = widthDp;
    }

    public void setWidthWeight(float widthWeight) {
        this.widthWeight = widthWeight;
    }
}
