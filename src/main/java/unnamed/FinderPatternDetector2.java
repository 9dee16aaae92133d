/*
 * Finds a dark region in a binary image and returns four points near its corners. The constructor
 * places a small square around a start point, which is the image center by default. detect then
 * grows the square one side at a time (right, bottom, left, top) until a full pass adds no black
 * pixel, and it fails if any side reaches the image edge. From each corner of the final box it
 * scans diagonals inward for the nearest black pixel, and orderCorners moves each hit one unit
 * before returning them. Every failure is thrown as NotFoundException.
 */
package unnamed;
import com.google.zxing.common.detector.MathUtils;
import com.google.zxing.common.BitMatrix;

import com.google.zxing.NotFoundException;

/**
 * 从起点向外扩展一个矩形，直到四条边上都没有黑色像素，然后在矩形四角附近寻找黑点。
 */
public final class FinderPatternDetector2 {

  /**
   * 初始搜索矩形的边长
   */
  public static final int DEFAULT_SIZE = 10;
  /**
   * This is the step by which each side of the box grows, and the distance by which orderCorners
   * moves each corner.
   */
  public static final int UNIT = 1;

  public final int width;
  public final int height;
  public final int top;
  public final int bottom;
  public final int left;
  public final int right;
  public final BitMatrix image;

  /**
   *  以图像中心为起点构造
   *  @param image BitMatrix
   *  @throws NotFoundException 初始矩形超出图像范围时抛出
   */
  public FinderPatternDetector2(BitMatrix image) throws NotFoundException {
    // For a 100x100 image the default square runs from left=45 to right=55 and from top=45 to
    // bottom=55.
    this(image, DEFAULT_SIZE, image.getWidth() / 2, image.getHeight() / 2);
  }


  /**
   * 构造函数，确定初始搜索矩形
   *
   * @param image 需要检测的图像
   * @param size 初始矩形边长
   * @param startX 起点横坐标
   * @param startY 起点纵坐标
   * @throws NotFoundException 初始矩形超出图像范围时抛出
   */
  public FinderPatternDetector2(BitMatrix image, int size, int startX, int startY)throws NotFoundException{
      this.image=image;
      this.height=image.getHeight();
      this.width=image.getWidth();
      int halfSize=size/2;
      this.left = startX-halfSize;
      this.right=startX+halfSize;
      this.top=startY-halfSize;
      this.bottom=startY+halfSize;
      // Bounds are checked so that top and left are at least 0, bottom is below height and right
      // is below width.
      if(top<0 ||left<0||bottom>=height||right>=width){ // 如果超出图像大小就抛出异常
          throw NotFoundException.getNotFoundInstance();
      }
  }

    /**
     * 返回区域四个角附近的点
     *
     * @return 四个角点
     * @throws NotFoundException 扩展超出图像或未找到黑点时抛出
     */
    public PatternPoint[] detect() throws NotFoundException {
        int left = this.left;
        int right = this.right;
        int top = this.top;
        int bottom = this.bottom;

        boolean outOfImage = false;
        boolean foundPixel = true;
        boolean foundAny = false;
        boolean foundRight = false;
        boolean foundBottom = false;
        boolean foundLeft = false;
        boolean foundTop = false;

        // 逐边向外扩展矩形，直到四条边上都不再有黑色像素
        while (foundPixel) {
            foundPixel = false;

            boolean rightHasBlack = true;
            // Until a side first meets black, it keeps stepping outward over white lines. After
            // that it steps only while its line is black, and stops on the first all-white line.
            while ((rightHasBlack || !foundRight) && right < width) {
                rightHasBlack = hasBlackPixelInRange(top, bottom, right, false);
                if (rightHasBlack) {
                    right += UNIT;
                    foundRight = true;
                    foundPixel = true;
                } else if (!foundRight) {
                    right += UNIT;
                }
            }
            // Once any side reaches the image edge, the region counts as not enclosed and
            // detection fails.
            if (right >= width) {
                outOfImage = true;
                break;
            }

            boolean bottomHasBlack = true;
            while ((bottomHasBlack || !foundBottom) && bottom < height) {
                bottomHasBlack = hasBlackPixelInRange(left, right, bottom, true);
                if (bottomHasBlack) {
                    bottom += UNIT;
                    foundBottom = true;
                    foundPixel = true;
                } else if (!foundBottom) {
                    bottom += UNIT;
                }
            }
            if (bottom >= height) {
                outOfImage = true;
                break;
            }

            boolean leftHasBlack = true;
            while ((leftHasBlack || !foundLeft) && left >= 0) {
                leftHasBlack = hasBlackPixelInRange(top, bottom, left, false);
                if (leftHasBlack) {
                    left -= UNIT;
                    foundLeft = true;
                    foundPixel = true;
                } else if (!foundLeft) {
                    left -= UNIT;
                }
            }
            if (left < 0) {
                outOfImage = true;
                break;
            }

            boolean topHasBlack = true;
            while ((topHasBlack || !foundTop) && top >= 0) {
                topHasBlack = hasBlackPixelInRange(left, right, top, true);
                if (topHasBlack) {
                    top -= UNIT;
                    foundPixel = true;
                    foundTop = true;
                } else if (!foundTop) {
                    top -= UNIT;
                }
            }
            if (top < 0) {
                outOfImage = true;
                break;
            }

            if (foundPixel) {
                foundAny = true;
            }
        }

        if (outOfImage || !foundAny) {
            throw NotFoundException.getNotFoundInstance();
        }

        // The width of the final box limits the diagonal length for every corner search.
        int maxSize = right - left;

        PatternPoint pA = null;
        PatternPoint pB = null;
        PatternPoint pC = null;
        PatternPoint pD = null;

        // 左下角
        for (int i = 1; pA == null && i < maxSize; i++) {
            // Each i scans the diagonal from (left, bottom-i) to (left+i, bottom), moving one step
            // deeper into the corner each time, so the first hit is the black pixel nearest this
            // corner. For example, i=1 tests only (left, bottom-1).
            pA = findBlackPointOnLine(left, bottom - i, left + i, bottom);
        }
        if (pA == null) {
            throw NotFoundException.getNotFoundInstance();
        }

        // 左上角
        for (int i = 1; pB == null && i < maxSize; i++) {
            pB = findBlackPointOnLine(left, top + i, left + i, top);
        }
        if(pB==null){
            throw NotFoundException.getNotFoundInstance();
        }

        // 右上角
        for (int i = 1; pC == null && i < maxSize; i++) {
            pC = findBlackPointOnLine(right, top + i, right - i, top);
        }
        if (pC == null) {
            throw NotFoundException.getNotFoundInstance();
        }

        // 右下角
        for (int i = 1; pD == null && i < maxSize; i++) {
            pD = findBlackPointOnLine(right, bottom - i, right - i, bottom);
        }
        if (pD == null) {
            throw NotFoundException.getNotFoundInstance();
        }

        // The arguments are passed in the order bottom-right, bottom-left, top-right, top-left.
        return orderCorners(pD,pA,pC,pB);

    }


    /**
     * 检查一行或一列的一段上是否有黑色像素
     *
     * @param startX 扫描起点
     * @param startToY 扫描终点（含）
     * @param endY  固定的行（onX 为真）或列（onX 为假）
     * @param onX   真为沿x方向扫描，假为沿y方向扫描
     * @return boolean if a black pixel in range
     */
    private boolean hasBlackPixelInRange(int startX, int startToY, int endY, boolean onX) {
        if(onX) {
            for (int x = startX; x <= startToY; x++) {
                if (image.get(x, endY)) {
                    return true;
                }
            }
        }else{
            for (int y = startX; y <= startToY; y++) {
                if(image.get(endY,y)) {
                    return true;
                }
            }
        }
        return false;
    }




    private  PatternPoint findBlackPointOnLine(float startX, float startY, float endX,float endY){
        // Callers start at i=1, so the shortest line is about 1.41 long and rounds to 1 step.
        // Samples are taken for i from 0 to distance-1, so the end point itself is not tested.
        int distance=MathUtils.round(MathUtils.distance(startX,startY,endX,endY));
        float xStep=(endX-startX)/distance;
        float yStep=(endY-startY)/distance;
        int x,y;
        for(int i=0;i<distance;i++){
            x=MathUtils.round(startX+xStep*i);
            y=MathUtils.round(startY+yStep*i);
            if(image.get(x,y)){
                return new PatternPoint(x,y);
            }
        }
        return null;
    }


    // 根据右下角点所在的半边，将四个角点各向内偏移一个单位
    private PatternPoint[] orderCorners(PatternPoint bRightBlack,PatternPoint bLeftBlack,PatternPoint tRightBlack,PatternPoint tLeftBlack){
        float x1 = bRightBlack.getX(), y1 = bRightBlack.getY();
        float x2 = bLeftBlack.getX(), y2 = bLeftBlack.getY();
        float x3 = tRightBlack.getX(), y3 = tRightBlack.getY();
        float x4 = tLeftBlack.getX(), y4 = tLeftBlack.getY();

        // The half of the image that holds the bottom-right point decides the direction of each
        // one-unit move. With width 100, a bottom-right x of 40 takes the first branch. Both
        // branches return points in the order top-left, bottom-left, top-right, bottom-right.
        if (x1 < this.width / 2.0f) {
            return new PatternPoint[] {
                    new PatternPoint(x4 - UNIT, y4 + UNIT),
                    new PatternPoint(x2 + UNIT, y2 + UNIT),
                    new PatternPoint(x3 - UNIT, y3 - UNIT),
                    new PatternPoint(x1 + UNIT, y1 - UNIT)};
        } else {
            return new PatternPoint[] {
                    new PatternPoint(x4 + UNIT, y4 + UNIT),
                    new PatternPoint(x2 + UNIT, y2 - UNIT),
                    new PatternPoint(x3 - UNIT, y3 + UNIT),
                    new PatternPoint(x1 - UNIT, y1 - UNIT)};
        }

    }
}
