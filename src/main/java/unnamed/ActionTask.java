/*
 * Describes one queued action on a book, such as buying, playing, caching or downloading chapters,
 * and orders such actions for scheduling. The constructor derives a task key from the book, the
 * chapters and the action kind, and stamps the creation time that compareTo uses. Tasks sort first
 * by action type value, so buying (0) comes before every other type. Within one type they sort by
 * creation time: oldest first for cache and download, newest first for the rest. cancelled is
 * volatile, so a flag set on one thread is seen by another thread reading the task.
 */
package unnamed;

import java.util.ArrayList;

/**
 * 购买/播放等动作任务
 *
 */
public class ActionTask implements Comparable<ActionTask> {
    public static final  String EMPTY_LABEL = "";
    //动作类型-购买
    public static final  int    ACTION_BUY = 0;
    //动作类型-开始播放
    public static final  int    ACTION_PLAY_START = 1;
    //动作类型-恢复播放
    public static final  int    ACTION_PLAY_RESUME = 2;
    //动作类型-打开
    public static final  int    ACTION_OPEN  = 3;
    //动作类型-缓存
    public static final  int    ACTION_CACHE = 4;
    //动作类型-下载
    public static final  int    ACTION_DOWNLOAD = 5;
    //动作类型-退出播放
    public static final  int    ACTION_PLAY_STOP = 6;
    //动作类型-播放试听
    public static final  int    ACTION_PLAY_PREVIEW = 7;
    //动作类型-播放跳转
    public static final  int    ACTION_PLAY_SEEK = 8;
    //动作类型-播放下一章
    public static final  int    ACTION_PLAY_NEXT = 9;

    public static final String PLAY_LABEL = "play";
    public static final String DOWN_LABEL = "down";
    public static final String DETAIL_LABEL = "detail";

    /**
     * 默认购买行为的状态值
     */
    public static final int ACTION_BUY_DEFAULT = 0;

    /**
     * 播放行为为-章节播放
     */
    public static final int ACTION_PLAY_ONE = 1;

    //书籍Id
    public int bookId;
    //章节ID
    public ArrayList<Integer> chapterIds;
    //来源TAG
    public String sourceTag;
    //动作类型
    public int actionType;
    //是否执行中
    public boolean running;
    //是否取消
    public volatile boolean cancelled;
    //任务标签
    public String taskKey;
    //回调
    public ActionCancelCallback<FeeResult> callback;
    //批量数量
    public int batchSize;
    //创建时间,用于优先级排序
    public long createTime;
    //重试次数
    public int retryCount;
    //是否批量标识
    public boolean batch;
    //状态
    public int status;
    //是否暂停
    public boolean paused;
    //回调完成
    public boolean completed;

    public ActionTask(
            int batchSize,
            boolean batch,
            int bookId, ArrayList<Integer> chapterIds, String sourceTag, int actionType, ActionCancelCallback<FeeResult> callback) {
        this.bookId = bookId;
        this.chapterIds = chapterIds;
        this.actionType = actionType;
        this.callback = callback;
        this.batch = batch;
        this.batchSize = batchSize;
        //进行任务标签处理
        this.taskKey = buildTaskKey();
        this.createTime = System.currentTimeMillis();
        this.sourceTag = sourceTag;
    }

    /**
     * Non-batch example: book 12, chapters [5, 6] and ACTION_PLAY_START give "12_5_play", so every
     * play type on the same first chapter shares a key. Batch keys use the list's hashCode, which
     * depends on the ids and their order, plus the batch size, so chapterIds must be non-null
     * then. A null or empty list in non-batch mode yields chapter -1.
     */
    private String buildTaskKey() {
        if (batch) {
            return bookId + "_" + chapterIds.hashCode() + "_" + actionName(actionType) + "_batch_" + batchSize;
        } else {
            return bookId + "_" + getFirstChapterId() + "_" + actionName(actionType);
        }
    }

    public int getFirstChapterId() {
        return (chapterIds != null && chapterIds.size() > 0) ? chapterIds.get(0) : -1;
    }

    @Override
    public int compareTo(ActionTask other) {
        // When the types differ, the smaller constant sorts first; the subtraction cannot overflow
        // because all constants lie between 0 and 9.
        if (actionType == other.actionType) {
            if (actionType == ACTION_DOWNLOAD || actionType == ACTION_CACHE) {
                //先创建的先执行
                return Long.compare(createTime, other.createTime);

            } else {
                //后创建的先执行
                return Long.compare(other.createTime, createTime);
            }

        } else {
            //动作类型值小的排在前面
            return actionType - other.actionType;
        }
    }

    /**
     * 行为描述
     */
    private String actionName(int actionType) {
        // ACTION_PLAY_STOP and any value without a case keep the empty label, so their task keys
        // end with an underscore.
        String actionTAG = EMPTY_LABEL;
        switch (actionType) {
            case ACTION_BUY:
                //购买
                actionTAG = "buy";
                break;
            case ACTION_PLAY_START:
            case ACTION_PLAY_RESUME:
            case ACTION_PLAY_PREVIEW:
            case ACTION_PLAY_SEEK:
            case ACTION_PLAY_NEXT://播放下一章
                actionTAG = PLAY_LABEL;
                break;
            case ACTION_OPEN:
                actionTAG = "open";
                break;
            case ACTION_CACHE:
                actionTAG = "cache";
                break;
            case ACTION_DOWNLOAD:
                actionTAG = DOWN_LABEL;
                break;
            default:
                break;
        }
        return actionTAG;
    }

    /**
     * 是否是播放行为
     */
    public static boolean isPlayAction(int actionType) {
        switch (actionType) {
            case ACTION_PLAY_START:
            case ACTION_PLAY_RESUME:
            case ACTION_PLAY_PREVIEW:
            case ACTION_PLAY_SEEK:
            case ACTION_PLAY_NEXT:
                return true;
            default:
                return false;
        }
    }
}
