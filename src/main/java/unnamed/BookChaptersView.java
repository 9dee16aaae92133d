package unnamed;

import androidx.fragment.app.FragmentActivity;

import com.huawei.reader.content.impl.detail.base.bean.BookDetailPageWrapper;
import com.huawei.reader.http.bean.UserBookRight;
import com.huawei.reader.http.event.GetBookChaptersEvent;
import com.huawei.reader.http.response.GetBookChaptersResp;

/**
 * View contract for the book chapters screen. Loading, error, network-error, empty and loaded
 * states are each shown through a separate call.
 */
public interface BookChaptersView extends BaseView2, ViewHost {
    /**
     * 显示加载视图
     */
    void showLoadingView();

    /**
     * 隐藏加载视图
     */
    void hideLoadingView();

    /**
     * 展示错误视图
     */
    void showDataErrorView();

    /**
     * 展示网络错误视图
     */
    void showNetworkErrorView();

    /**
     * 展示数据为空的视图
     */
    void showDataEmpty();

    /**
     * 获取当前界面的activity
     *
     * @return activity
     */
    FragmentActivity getViewActivity();

    /**
     * 获取数据失败
     *
     * @param event 事件
     * @param errCode 错误码
     * @param errMsg  错误信息
     */
    void getDataFailed(GetBookChaptersEvent event, int errCode, String errMsg);

    /**
     * 获取数据成功  回调
     *
     * @param event    获取书籍章节的事件
     * @param response 响应结果
     */
    void getDataSuccess(GetBookChaptersEvent event, GetBookChaptersResp response);

    void onComplete(BookDetailPageWrapper pageWrapper);

    void updateBookInfoComplete(BookDetailPageWrapper bookDetailPageWrapper);

    void onPurchased(UserBookRight userBookRight);

    void setUserBookRight(UserBookRight userBookRight);
}
