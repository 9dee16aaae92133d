/*
 * Maps a touch point to a region of a width by height area under one of four splits: top and
 * bottom halves, left and right halves, quadrants, or a 3x3 grid. Cut lines come from integer
 * division of the size. The result stays Unknow when no branch matches, which happens in quadrant
 * mode for points exactly on a midline.
 */
package unnamed;

/**
 * 手势区域判断工具,根据区域大小和当前坐标判断属于哪个区域
 *
 */
public class GestureAreaUtil {
    public static GestureArea getGestureArea(GestureMode gestureMode, int width, int height, int x, int y) {
        GestureArea area = GestureArea.Unknow;

        switch (gestureMode) {
            case Two_TB:
                // Strict less-than sends a point on the midline to the second half: height 200, y
                // 100 gives Two_TB_Two.
                if (y < height / 2) {
                    area = GestureArea.Two_TB_One;
                } else {
                    area = GestureArea.Two_TB_Two;
                }
                break;
            case Two_LR:
                if (x < width / 2) {
                    area = GestureArea.Two_LR_One;
                } else {
                    area = GestureArea.Two_LR_Two;
                }

                break;
            case Four:
                // Strict comparisons on both sides leave midline points unmatched: width 100,
                // height 200, point (50, 10) returns Unknow.
                if (y < height / 2 && x < width / 2) {
                    area = GestureArea.Four_One;
                } else if (y < height / 2 && x > width / 2) {
                    area = GestureArea.Four_Two;
                } else if (y > height / 2 && x < width / 2) {
                    area = GestureArea.Four_Three;
                } else if (y > height / 2 && x > width / 2) {
                    area = GestureArea.Four_Four;
                }

                break;
            case Nine:
                // rowDivisior is a third of the width and bounds the left and right columns;
                // colDivisior is a third of the height and bounds the top and bottom rows.
                int rowDivisior = width / 3;
                int colDivisior = height / 3;
                // Corners are tested first, so the edge tests below only see non-corner points. On
                // a 300x300 area, point (250, 20) is in the top row and right column, giving
                // Nine_Three.
                if (y < colDivisior && x > width - rowDivisior) {
                    area = GestureArea.Nine_Three;
                } else if (y < colDivisior && x < rowDivisior) {
                    area = GestureArea.Nine_One;
                } else if (y > height - colDivisior && x > width - rowDivisior) {
                    area = GestureArea.Nine_Nine;
                } else if (y > height - colDivisior && x < rowDivisior) {
                    area = GestureArea.Nine_Seven;
                } else if (y < colDivisior) {
                    area = GestureArea.Nine_Two;
                } else if (y > height - colDivisior) {
                    area = GestureArea.Nine_Eight;
                } else if (x < rowDivisior) {
                    area = GestureArea.Nine_Four;
                } else if (x > width - rowDivisior) {
                    area = GestureArea.Nine_Six;
                } else {
                    // Reached when the point is in neither an outer row nor an outer column;
                    // points on a cut line count as inner, so (100, 150) on 300x300 gives
                    // Nine_Five.
                    area = GestureArea.Nine_Five;
                }
                break;
        }

        return area;
    }

    public enum GestureMode {
        Two_LR,
        Two_TB,
        Four,
        Nine
    }

    /**
     * Nine_One to Nine_Nine number the grid cells left to right, then top to bottom; Unknow is the
     * default result.
     */
    public enum GestureArea {
        Unknow,
        Nine_One,
        Nine_Two,
        Nine_Three,
        Nine_Four,
        Nine_Five,
        Nine_Six,
        Nine_Seven,
        Nine_Eight,
        Nine_Nine,
        Four_One,
        Four_Two,
        Four_Three,
        Four_Four,
        Two_LR_One,
        Two_LR_Two,
        Two_TB_One,
        Two_TB_Two
    }
}
