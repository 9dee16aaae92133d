package fm.qingting.customize.huaweireader.listensdk.callback;

public interface HwCallBackConst {

    /**
     * handlerId设置
     */
    interface  HandlerId {

        String hwireaderId = "hwireader"; //阅读
        String himovieId = "himovie"; //视频
    }

    interface  AddBookShelfState {

        int addSuccess = 0; //新加进入书架
        int bookHaseAdd = 1;   //已经加入书架
        int addFailed = 2; //添加失败
    }

    /**
     * The codes differ from AddBookShelfState: here 0 means already added, and 2 is not used.
     */
    interface  isOnBookShelfState {

        int bookHaseAdd = 0;   //已经加入书架
        int bookHaseNotAdd = 1;// 没有加入书架
        int searchBookFailed = 3; //查询失败

    }

    /**
     *  播放状态
     */
    interface  HwPlayState {

        /**
         * Each state is a plain int, so callers compare by value.
         */
        int NoPlay = 0; //未播放
        int Playing = 1; //播放中
        int Pause = 2;  //暂停
        int PlayError = 3; //加载失败
        int PlayFinish = 4; //播放结束
    }
}
