package unnamed;

/**
 * With the two-argument constructor, hasPosition is false and position is 0, so check hasPosition
 * before using position.
 */
public final class ChapterTarget extends BaseToken {
    // 章节名
    public final String name;
    // 是否有页码标识
    public final boolean hasPosition;

    // 章节标题对应的页面位置
    public final int position;

    /**
     * ChapterTarget 构造函数
     *
     * @param index 章节索引
     * @param name  章节名称
     */
    public ChapterTarget(int index, String name) {
        super(index);

        this.hasPosition = false;

        this.position = 0;

        this.name = name;
    }

    /**
     * 获取章节名称
     *
     * @return 章节名称
     */
    public String getName() {
        return name;
    }

    /**
     * 获取页面位置
     *
     * @return 页面位置
     */
    public int getPosition() {
        return position;
    }

    /**
     * 获取是否有页面位置
     *
     * @return 是否有页面位置
     */
    public boolean isHasPosition() {
        return hasPosition;
    }

    /**
     * Sets hasPosition to true, so a position of 0 here is a real page rather than an absent one.
     */
    public ChapterTarget(int index, String name, int position) {
        super(index);

        this.hasPosition = true;

        this.position = position;

        this.name = name;
    }
}
