/*
 * Presenter that turns the voice-test text list into VoiceMaterial items and hands them to the
 * view; startRecord and detectionEnvironment do nothing.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class VoiceTestPresenter extends BasePresenter3<DetectionRecordContract.View2> implements DetectionRecordContract.Presenter{
    public DetectionRecordContract.View2 view;

    public VoiceTestPresenter(@NonNull DetectionRecordContract.View2 view) {
        super(view);
        this.view = view;
    }

    @Override
    public void startRecord() {
    }

    @Override
    public void detectionEnvironment() {

    }

    @Override
    public void requestData() {
        List<String> voiceTest = VoiceTestData.getVoiceTest();
        List<VoiceMaterial> newList = new ArrayList<>();
        // Ids come from list position, so three texts give materials "0", "1" and "2"; an empty
        // list still refreshes the view with an empty list.
        for (int i = 0; i < voiceTest.size(); i++) {
            VoiceMaterial material = new VoiceMaterial();
            material.setMaterialId(String.valueOf(i));
            material.setMaterialDes(voiceTest.get(i));
            newList.add(material);
        }
        view.onDataRefresh(newList);
    }
}
