// Stand-in for the QingTing SDK entry point as the v1 audio module calls it (fm.qingting.qtsdk.b, kept under
// the short name its callers use): server URL, client id and debug flag, and a program's audio editions.
// It hands on to the QTSDK stand-in, whose QingTing service is absent here, so the editions request ends in
// the QTException that QTSDK answers.
package fm.qingting.qtsdk;

import android.content.Context;

import audio.ProgramEditionList;
import callback.RequestCallback;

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
                if (callback != null) {
                    callback.done(null, cause != null ? cause
                        : new QTException(0, "no editions for program " + albumId + "/" + programId));
                }
            }
        });
    }
}
