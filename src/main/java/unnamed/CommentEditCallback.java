package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.Comment;

/**
 * 评论提交回调
 */
public interface CommentEditCallback {

    /**
     * 提交失败
     */
    void submitFail();

    /**
     * 提交成功
     */
    void submitSuccess();

    /**
     * 取消提交
     *
     * @param content
     *            已编写的评论文本
     */
    void submitCancel(String content);

    /**
     * 返回已发送的评论，若无则为null
     *
     * @return 已发送的评论
     */
    Comment getLastComment();

    /**
     * 获取发起评论的相关参数
     *
     * @return 评论参数
     */
    @NonNull
    CommentInfo getCommentEditParams();

    /**
     * 获取未发送的评论内容
     *
     * @return 评论信息
     */
    String getUnsentCommentContent();

    /**
     * 上报事件
     *
     * @param event 事件ID
     * @param eventType 事件类型
     */
    void reportEvent(String event, int eventType);
}
