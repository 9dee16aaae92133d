/*
 * Contract for reading and setting whether blur is on, its color and its type.
 */
package unnamed;

public interface BlurConfig {

    boolean isBlurEnable();

    void setBlurEnable(boolean blurEnable);

    int getBlurColor();

    void setBlurColor(int blurColor);

    int getBlurType();

    void setBlurType(int blurType);

}
