/*
 * Pairs a view for the loading, empty, list and error states of voice materials with a presenter
 * that loads data and starts recording.
 */
package unnamed;

import java.util.List;

public interface DetectionRecordContract {
    interface View2 extends ViewHost {

        void showDetectionLoading();

        void onLoading();

        void onDataEmpty();

        void onDataRefresh(List<VoiceMaterial> materialList);

        void onLoadError();
    }

    interface Presenter {

        void requestData();

        void detectionEnvironment();

        void startRecord();
    }
}
