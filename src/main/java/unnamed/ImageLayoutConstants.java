/*
 * Shared image-layout constants: a 270 rotation, plain integers and a 4:3 ratio.
 */
package unnamed;

public interface ImageLayoutConstants {
    int ROTATION_270 = 270;

    int VALUE_1 = 1;
    int VALUE_3 = 3;
    int VALUE_4_A = 4;
    int VALUE_4_B = 4;
    int VALUE_4_C = 4;
    int VALUE_6 = 6;

    float ASPECT_RATIO_4_3 = 4f / 3f;
}
