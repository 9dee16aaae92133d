/*
 * View contract for loading a catalog: show and hide a loading indicator, deliver the loaded T,
 * show empty, data-error and network-error states, and display an advert with its layout data in
 * two ways.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.common.advert.DialogPendentRequestBean;
import com.huawei.reader.http.bean.Advert;

public interface CatalogInfoView<T> {
    void showCatalogInfoLoadingView();

    void hideCatalogInfoLoadingView();

    void getCatalogInfoSuccess(T t);

    void showCatalogInfoDataEmptyView();

    void showCatalogInfoDataGetErrorView();

    void showCatalogInfoNetworkErrorView();

    void showFlow(@NonNull Advert pendant, @NonNull DialogPendentRequestBean layout);

    void showAlter(@NonNull Advert pendant, @NonNull DialogPendentRequestBean layout);
}
