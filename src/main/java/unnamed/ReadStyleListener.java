package unnamed;

/**
 * Changes of the reading layout and colours that the reader's settings windows ask for; the
 * reading core's ConfigChanger carries them out and saves them.
 */
public interface ReadStyleListener {
    void bgColorTo(int bgColor);

    void bgImgTo(String img);

    void brightnessTo(float brightness);

    void enableAutoBrightness(boolean on);

    void enableRealBook(boolean on);

    void enableNeightAutoBrightness(boolean on);

    void enableShowSysBar(boolean on);

    void fontColorTo(int color);

    void fontFamilyTo(String fontFamily, int lang);

    void indentCharTo(float len);

    void layoutTo(String layout, int horizMargin, boolean leftOrRight);

    void lineSpaceTo(float spacePer100);

    void neightBrightnessTo(float brightness);

    void paddingLRTo(int paddingLR, boolean leftOrRight);

    void paddingTBTo(int paddingTB, boolean leftOrRight);

    void sectSpaceTo(float spacePer100);

    void sizeIn();

    void sizeTo(int size);

    void sizeToLevel(int level);

    void sizeOut();

    void styleTo(String style);

    void themeTo(String theme);

    void useBgImg(boolean on);

    void enableShowInfoBar(boolean enable);
}
