/*
 * Presenter for a list of voice packages that turns view actions into network requests and reports
 * results back to the view. requestData fetches speakers of type 1 and converts each into a
 * Speaker. deleteVoicePackage and editVoicePackage each send one speaker id and, on a successful
 * response, tell the view which list position changed. Every call builds its own event, anonymous
 * listener and request object, so calls share only the view. Failures are logged under one tag: a
 * failed list load puts the view in an error state, while delete and edit show a short
 * network-error toast.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.DeleteSpeakerEvent;
import com.huawei.reader.http.event.EditSpeakerEvent;
import com.huawei.reader.http.event.GetSpeakerListEvent;
import com.huawei.reader.http.response.DeleteSpeakerResp;
import com.huawei.reader.http.response.EditSpeakerResp;
import com.huawei.reader.http.response.GetSpeakerListResp;
import com.huawei.reader.listen.R;

import java.util.ArrayList;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

public class VoicePackagePresenter extends BasePresenter3<VoicePackageContract.VoicePackageView> implements VoicePackageContract.VoicePackagePresenter {

    /**
     * The same view given to the base presenter, kept here so the anonymous listeners can reach
     * it.
     */
    public VoicePackageContract.VoicePackageView view;

    public VoicePackagePresenter(@NonNull VoicePackageContract.VoicePackageView view) {
        super(view);
        this.view = view;
    }

    @Override
    public void requestData() {
        GetSpeakerListEvent getSpeakerListEvent = new GetSpeakerListEvent();
        getSpeakerListEvent.setSpeakerType(1);

        InnerEventListener<GetSpeakerListEvent, GetSpeakerListResp> listener = new InnerEventListener<GetSpeakerListEvent, GetSpeakerListResp>() {
            @Override
            public void onComplete(GetSpeakerListEvent event, GetSpeakerListResp response) {
                List<SpeakerInfo> speakerInfoList = response.getSpeakerList();
                // Any list that CollectionUtils.isNotEmpty rejects goes to onDataEmpty instead of
                // a refresh.
                if (!CollectionUtils.isNotEmpty(speakerInfoList)) {
                    view.onDataEmpty();
                    return;
                }
                List<Speaker> speakerList = new ArrayList<>();
                for (SpeakerInfo speakerInfo : speakerInfoList) {
                    // Null entries are dropped; if every entry is null, onDataRefresh gets an
                    // empty list rather than onDataEmpty being called.
                    if (speakerInfo != null) {
                        Speaker speaker = new Speaker(speakerInfo.getSpeakerName(), speakerInfo.getStatus(), speakerInfo.getSpeakerId());
                        speakerList.add(speaker);
                    }
                }
                view.onDataRefresh(speakerList);
            }

            @Override
            public void onError(GetSpeakerListEvent event, String errorCode, String errorMsg) {
                AppLog2.e("User_VoiceListPresenter", "GetSpeakerListReq onError ErrCode: " + errorCode + ", ErrorMsg: " + errorMsg);
                view.onLoadError();
            }
        };
        GetSpeakerListRequest request = new GetSpeakerListRequest(listener);
        request.getSpeakerList(getSpeakerListEvent);
    }

    @Override
    public void deleteVoicePackage(String speakerId, int position) {
        DeleteSpeakerEvent deleteSpeakerEvent = new DeleteSpeakerEvent();
        deleteSpeakerEvent.addSpeakerId(speakerId);
        InnerEventListener<DeleteSpeakerEvent, DeleteSpeakerResp> listener = new InnerEventListener<DeleteSpeakerEvent, DeleteSpeakerResp>() {
            @Override
            public void onComplete(DeleteSpeakerEvent event, DeleteSpeakerResp response) {
                // A completed but unsuccessful response changes nothing on screen and shows no
                // toast.
                if (response.isResponseSuccess()) {
                    // position is the value the caller passed when the request was made and is not
                    // looked up again, so the view must still map it to the same item.
                    view.onPackageDeleteSuccess(position);
                }
            }

            @Override
            public void onError(DeleteSpeakerEvent event, String errorCode, String errorMsg) {
                AppLog2.e("User_VoiceListPresenter", "DeleteSpeakerReq onError ErrCode: " + errorCode + ", ErrorMsg: " + errorMsg);
                ToastUtils.toastShortMsg(R.string.user_network_error);
            }
        };
        DeleteSpeakerRequest2 request = new DeleteSpeakerRequest2(listener);
        request.deleteSpeakerList(deleteSpeakerEvent);
    }

    @Override
    public void editVoicePackage(String speakerId, String speakerName, int position) {
        EditSpeakerEvent editSpeakerEvent = new EditSpeakerEvent();
        editSpeakerEvent.setSpeakerId(speakerId);
        editSpeakerEvent.setSpeakerName(speakerName);
        InnerEventListener<EditSpeakerEvent, EditSpeakerResp> listener = new InnerEventListener<EditSpeakerEvent, EditSpeakerResp>() {
            @Override
            public void onComplete(EditSpeakerEvent event, EditSpeakerResp response) {
                if (response.isResponseSuccess()) {
                    // Passes back the name that was sent, not one read from the response.
                    view.onPackageEditSuccess(speakerName, position);
                }
            }

            @Override
            public void onError(EditSpeakerEvent event, String errorCode, String errorMsg) {
                AppLog2.e("User_VoiceListPresenter", "EditSpeakerReq onError ErrCode: " + errorCode + ", ErrorMsg: " + errorMsg);
                ToastUtils.toastShortMsg(R.string.user_network_error);
            }
        };
        EditSpeakerRequest request = new EditSpeakerRequest(listener);
        request.editSpeakerList(editSpeakerEvent);
    }

}
