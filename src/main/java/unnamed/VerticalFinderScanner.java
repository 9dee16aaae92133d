/*
 * Searches a rectangular area of a bit matrix for a 1:1:1 white-black-white pattern sized near
 * moduleSize. find scans rows alternately above and below the middle row and keeps run lengths in
 * a local array. When a run triple fits the module size, handlePossibleCenter cross-checks the
 * same pattern down the center column using the instance stateCount, so the row counts stay
 * intact. A confirmed center either merges with a close earlier candidate and is returned at once,
 * or is added to possibleCenters and reported to the callback. After the scan, find returns the
 * first candidate or throws NotFoundException.
 */
package unnamed;

import com.google.zxing.common.BitMatrix;

import com.google.zxing.NotFoundException;

import java.util.ArrayList;
import java.util.List;

/**
 * 垂直方向的审查员
 */
public final class VerticalFinderScanner {
    //图像
    public final BitMatrix image;
    //可能的中心
    public final List<AlignmentPattern> possibleCenters;
    //搜索区域
    public final int startX;
    public final int startY;
    public final int width;
    public final int height;
    //模块的大小
    public final float moduleSize;
    //每个状态的计数。
    public final int[] stateCount;
    //回调函数的结果。
    public final ResultPointListener resultPointCallback;

    public VerticalFinderScanner(BitMatrix image, int startX, int startY, int width, int height,
                          float moduleSize, ResultPointListener resultPointCallback) {
        this.image = image;
        // Holds the confirmed centers that have not yet been merged; find returns the first of
        // them if no merge happens.
        this.possibleCenters = new ArrayList<>(5);
        this.startX = startX;
        this.startY = startY;
        this.width = width;
        this.height = height;
        this.moduleSize = moduleSize;
        // Scratch array used only by crossCheckVertical; find keeps its own array for row counts.
        this.stateCount = new int[3];
        this.resultPointCallback = resultPointCallback;
    }

    /**
     * 根据状态计数从末端推算中心位置
     *
     * @param stateCount 计算的像素
     * @param end        最后一个像素的下标
     * @return 中心位置
     */
    public static float centerFromEnd(int[] stateCount, int end) {
        // The end index is one past the lower white run, so counts [3, 4, 3] with end 20 give 20 -
        // 3 - 4/2 = 15.
        return (float) (end - stateCount[2]) - stateCount[1] / 2.0f;
    }

    /**
     * 中心对称，交叉检查
     *
     * @param startI             在列方向上的位置，垂直方向，也就是中心定位行
     * @param centerJ            中心所在的列
     * @param maxCount           stateCount[1]的两倍
     * @param originalStateCountTotal 水平方向三段状态的像素总长
     * @return 垂直方向的中心，不匹配时为NaN
     */
    private float crossCheckVertical(int startI, int centerJ, int maxCount,
                                     int originalStateCountTotal) {
        BitMatrix image = this.image;
        //行数
        int maxI = image.getHeight();
        //状态
        int[] stateCount = this.stateCount;
        stateCount[0] = 0;
        stateCount[1] = 0;
        stateCount[2] = 0;

        // 从中心向上
        int i = startI;
        //统计中心的黑色
        while (i >= 0 && image.get(centerJ, i) && stateCount[1] <= maxCount) {
            // maxCount is twice the horizontal black run, which bounds each vertical run and stops
            // long black or white lines early.
            stateCount[1]++;
            i--;
        }
        //到达顶部 或者 黑色过长
        if (i < 0 || stateCount[1] > maxCount) {
            return Float.NaN;
        }
        //统计上方的白色区域
        while (i >= 0 && !image.get(centerJ, i) && stateCount[0] <= maxCount) {
            stateCount[0]++;
            i--;
        }
        //白色太长了
        if (stateCount[0] > maxCount) {
            return Float.NaN;
        }

        // 从中心向下
        i = startI + 1;
        //统计中心的黑色
        while (i < maxI && image.get(centerJ, i) && stateCount[1] <= maxCount) {
            stateCount[1]++;
            i++;
        }
        //到达底部 或者 黑色过长
        if (i == maxI || stateCount[1] > maxCount) {
            return Float.NaN;
        }
        //统计黑色区域下方的白色
        while (i < maxI && !image.get(centerJ, i) && stateCount[2] <= maxCount) {
            stateCount[2]++;
            i++;
        }
        if (stateCount[2] > maxCount) {
            return Float.NaN;
        }

        //三段状态的总长
        int stateCountTotal = stateCount[0] + stateCount[1] + stateCount[2];
        // 如果这次扫描到的总长度与原始总长度相差超过 2/5
        if (5 * Math.abs(stateCountTotal - originalStateCountTotal) >= 2 * originalStateCountTotal) {
            return Float.NaN;
        }
        //模块大小匹配则返回中心
        return isModuleSizeMatch(stateCount) ? centerFromEnd(stateCount, i) : Float.NaN;
    }

    /**
     * 判断模块
     * 模块宽度扫描线的组成：1:1:1
     *
     * @param stateCount stateCount
     * @return 是否为模块
     */
    private boolean isModuleSizeMatch(int[] stateCount) {
        float moduleSize = this.moduleSize;
        //每个模块的最大容差为moduleSize / 2
        float maxVariance = moduleSize / 2.0f;
        for (int i = 0; i < 3; i++) {
            //比如 moduleSize2.9  每段都要在[1.45 , 4.35]之间
            if (Math.abs(moduleSize - stateCount[i]) >= maxVariance) {
                return false;
            }
        }
        return true;
    }

    /**
     * 处理可能的中心
     *
     * @param stateCount stateCount
     * @param i          列方向上的位置 垂直方向 定位行
     * @param j          水平方向最后一个像素的下标
     * @return 与已有候选相近时返回合并后的点，否则返回null
     */
    private AlignmentPattern handlePossibleCenter(int[] stateCount, int i, int j) {
        //三段像素的总和
        int stateCountTotal = stateCount[0] + stateCount[1] + stateCount[2];
        //水平方向的中心
        float centerJ = centerFromEnd(stateCount, j);
        //在垂直方向遍历
        float centerI = crossCheckVertical(i, (int) centerJ, 2 * stateCount[1], stateCountTotal);
        if (!Float.isNaN(centerI)) {
            // The module size estimate averages the three horizontal runs, for example (3 + 4 + 3)
            // / 3 ≈ 3.33.
            float estimatedModuleSize = (float) ((stateCount[0] + stateCount[1] + stateCount[2]) / 3.0f);
            //寻找中心
            for (AlignmentPattern point : possibleCenters) {
                // The result of combineEstimate for the first candidate that aboutEquals is
                // returned at once. possibleCenters itself is left unchanged here.
                if (point.aboutEquals(estimatedModuleSize, centerI, centerJ)) {
                    return point.combineEstimate(centerI, centerJ, estimatedModuleSize);
                }
            }
            //未找到相近的点则记录为新的候选
            AlignmentPattern point = new AlignmentPattern(centerJ, centerI, estimatedModuleSize);
            // A new candidate returns null, so find keeps scanning for a second sighting to merge
            // with it.
            possibleCenters.add(point);
            if (resultPointCallback != null) {
                //回调
                resultPointCallback.foundPossibleResultPoint(new ScanPoint(point.getX(), point.getY()));
            }
        }
        return null;
    }

    /**
     * 确定比较像的点进行排查对称
     *
     * @return 找到的点
     */
    public AlignmentPattern find() throws NotFoundException {
        //起始列
        int startX = this.startX;
        //搜索区域的高度
        int height = this.height;
        //最右边的列
        int maxJ = startX + width;
        //中心行
        int middleI = startY + (height / 2);
        int[] stateCount = new int[3];
        for (int iGen = 0; iGen < height; iGen++) {
            //从中心行开始上下交替扫描
            int i = middleI + ((iGen + 1) / 2) * ((iGen & 0x01) == 0 ? 1 : -1);
            //状态中的各发现点
            stateCount[0] = 0; // 宽1-白色0
            stateCount[1] = 0; // 宽1-黑色1
            stateCount[2] = 0; // 宽1-白色2
            int j = startX;
            //跳过开头的白色像素
            while (j < maxJ && !image.get(j, i)) {
                j++;
            }
            int currentState = 0;
            //从第一个黑色像素开始扫描
            while (j < maxJ) {
                //如果是黑色
                if (image.get(j, i)) {
                    //状态为1时继续统计黑色
                    if (currentState == 1) {
                        stateCount[currentState]++;
                    } else {
                        //如果变量状态为2，则表示我们已经在第二个白色
                        if (currentState == 2) {
                            //如果模块大小匹配
                            if (isModuleSizeMatch(stateCount)) {
                                //处理现在的中心位置
                                AlignmentPattern point = handlePossibleCenter(stateCount, i, j);
                                if (point != null) {
                                    return point;
                                }
                            }
                            //现在该白色变成前一个白色
                            stateCount[0] = stateCount[2];
                            //目前黑色为1     白色为0
                            stateCount[1] = 1;
                            stateCount[2] = 0;
                            //变为状态1
                            currentState = 1;
                        } else {
                            //进入下一个状态并计数
                            stateCount[++currentState]++;
                        }
                    }
                } else {//否则发现在白色中
                    //之前在黑色中，现在开始在白色中计数
                    if (currentState == 1) {
                        // A white pixel after black starts the lower white run; in state 0 or 2,
                        // white pixels add to the current run.
                        currentState++;
                    }
                    stateCount[currentState]++;
                }
                j++;
            }
            //行尾再检查一次
            if (isModuleSizeMatch(stateCount)) {
                // A pattern whose lower white run touches the right edge of the area is checked
                // here with maxJ as its end.
                AlignmentPattern point = handlePossibleCenter(stateCount, i, maxJ);
                if (point != null) {
                    return point;
                }
            }
        }

        //没有候选点时抛出异常，否则返回第一个候选
        if (!possibleCenters.isEmpty()) {
            return possibleCenters.get(0);
        }
        throw NotFoundException.getNotFoundInstance();
    }

}
