package unnamed;

import com.huawei.reader.user.impl.feedback.photo.entity.Photo;

import java.util.List;

/**
 * The feedback screen: FeedbackPresenter loads the feedback types, uploads the photos and sends the
 * feedback; the view shows the types and the outcome.
 */
public interface FeedbackContract {

    interface FeedbackView extends ViewHost {

        /** Shows the network error state. */
        void showNetError();

        /** The feedback was sent: reports and closes the screen. */
        void finishActivity();

        /** Shows the feedback types to choose from, sorted by the presenter. */
        void setFeedbackTypeList(List<TypeItem> typeList);

        /** Shows (true) or hides the layout that says the types failed to load. */
        void setFeedbackTypeFailedLayoutVisible(boolean visible);

        /** Closes the loading dialog of a running submit. */
        void dismissDialogLoading();

        void showLoadingView();

        void hideLoadingView();

        void setButtonStatus(int descLength, boolean isSelectType);

        void setPhotoList(List<Photo> fileList);
    }
}
