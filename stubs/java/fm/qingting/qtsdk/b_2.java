// Stand-in for the QingTing SDK entry point as the v1 audio module calls it (fm.qingting.qtsdk.b, kept under
// the short name its callers use): server URL, client id and debug flag, and a program's audio editions.
// It hands on to the QTSDK stand-in, which asks the configured QingTing server; the editions come back as the
// ProgramEditionList its callers read, or the QTException that ended the request.
package fm.qingting.qtsdk;

import android.content.Context;

import audio.ProgramEdition;
import audio.ProgramEditionList;
import callback.RequestCallback;

import java.util.ArrayList;
import java.util.List;

public final class b_2 {
    /** Whether the SDK logs its calls. */
    public static boolean b;

    private b_2() {
    }

    /** Sets the QingTing server URL. */
    public static void a(String serverUrl) {
        QTSDK.setServerUrl(serverUrl);
    }

    /** Initialises the SDK with the app's client id. */
    public static void a(Context context, String clientId) {
        QTSDK.init(context, clientId);
    }

    /** Asks for the audio editions of program programId of album albumId. */
    public static void a(int albumId, int programId, final RequestCallback<ProgramEditionList> callback) {
        QTSDK.requestProgramUrl(albumId, programId, new QTCallback<QTEditionResult>() {
            @Override
            public void done(QTEditionResult result, QTException cause) {
                if (callback == null) {
                    return;
                }
                if (cause != null || result == null || result.getEditions() == null) {
                    callback.done(null, cause != null ? cause
                        : new QTException(0, "no editions for program " + albumId + "/" + programId));
                    return;
                }
                List<ProgramEdition> editions = new ArrayList<>();
                for (QTEdition edition : result.getEditions()) {
                    editions.add(new ProgramEdition(edition.getBitrate() == null ? 0 : edition.getBitrate(), edition.getUrl()));
                }
                callback.done(new ProgramEditionList(editions), null);
            }
        });
    }
}
