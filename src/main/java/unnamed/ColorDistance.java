/*
 * Measures how far apart two colors are by converting each to HSV and placing it as a point on a
 * cone. It then takes the straight-line distance between the two points. Equal colors short-cut to
 * zero.
 */
package unnamed;

import android.graphics.Color;

import androidx.annotation.ColorInt;

public class ColorDistance {

    public static double colorDistance(@ColorInt int color1, @ColorInt int color2) {
        // Identical ints skip the HSV conversion and give exactly zero.
        if (color1 == color2) {
            return 0.0d;
        }
        float[] hsv1 = {0.0f, 0.0f, 0.0f};
        float[] hsv2 = {0.0f, 0.0f, 0.0f};
        Color.colorToHSV(color1, hsv1);
        Color.colorToHSV(color2, hsv2);
        return hsvDistance(hsv1, hsv2);
    }

    // Euclidean distance between two HSV colors placed on a cone
    public static double hsvDistance(float[] hsv1, float[] hsv2) {
        // Any array not holding exactly three components yields 1.0 without computing a position.
        if (hsv1.length != 3 || hsv2.length != 3) {
            return 1.0d;
        }
        // cone with a 30 degree half-angle (pi / 6)
        double height = Math.cos(0.5235987755982988d) * 1.0d;
        double radius = Math.sin(0.5235987755982988d) * 1.0d;
        // Hue in degrees becomes radians. Saturation times value times the cone radius gives the
        // distance from the axis, so zero saturation or zero value puts the point on the axis.
        double x1 = hsv1[1] * radius * hsv1[2] * Math.cos(hsv1[0] / 180.0f * Math.PI);
        double y1 = hsv1[1] * radius * hsv1[2] * Math.sin(hsv1[0] / 180.0f * Math.PI);
        // z1 is left unscaled here and is multiplied by height in dz, which matches z2, already
        // scaled on its own line.
        float z1 = 1.0f - hsv1[2];
        double x2 = hsv2[1] * radius * hsv2[2] * Math.cos(hsv2[0] / 180.0f * Math.PI);
        double y2 = radius * hsv2[1] * hsv2[2] * Math.sin(hsv2[0] / 180.0f * Math.PI);
        double z2 = height * (1.0f - hsv2[2]);
        double dx = x1 - x2;
        double dy = y1 - y2;
        double dz = z1 * height - z2;
        // Example: black and white both lie on the axis, at z equal to height and z equal to 0,
        // giving cos(pi/6) ≈ 0.866. Fully saturated red (hue 0) and cyan (hue 180) at value 1 have
        // x of 0.5 and -0.5, giving a distance of 1.0.
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }
}
