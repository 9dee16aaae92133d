/*
 * Pairs a voice-package page view with its presenter. The presenter loads, renames and deletes
 * packages. The view receives loading, error, empty and refreshed-list states, plus per-item
 * success callbacks identified by list position.
 */
package unnamed;

import java.util.List;

/**
 * 声音包页面接口
 */
public interface VoicePackageContract {
    interface VoicePackageView extends ViewHost {
        void onPackageEdit(int id);

        void onPackageDelete(int id);

        void onLoadError();

        void onLoading();

        void onDataRefresh(List<Speaker> tabList);

        void onDataEmpty();

        void onPackageEditSuccess(String packageId, int position);

        void onPackageDeleteSuccess(int position);
    }
    interface VoicePackagePresenter {

        void requestData();

        void editVoicePackage(String packageId, String packageName, int position);

        void deleteVoicePackage(String packageId, int position);

    }
}
