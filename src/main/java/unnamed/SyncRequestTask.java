/*
 * Builds the JSON body for a reading-data sync request for the book id passed as extraData.
 * buildRequestBody takes the user id and rights from the base task. It puts the book id into the
 * version list, with the same constant string in the notes, scale notes and bookmarks Md5 fields.
 * It then hands the JSON text to setRequestBody.
 */
package unnamed;

import java.util.LinkedHashMap;

public class SyncRequestTask extends BaseSyncTask2 {

    public String clientKey;

    public SyncRequestTask(String extraData, String userId, String rights, final String userType) {
        super(userId, rights, userType);
        clientKey = extraData;
    }

    @Override
    public void buildRequestBody() {
        // An empty key leaves requestParams and the request body unset.
        if (StringUtil.isEmpty(clientKey)) {
            return;
        }
        // requestParams is replaced with a new empty map, and nothing in this method fills it.
        requestParams = new LinkedHashMap<>();
        try {

            ReadingDataSyncRequest request = new ReadingDataSyncRequest();
            request.userId = userId;
            request.rights = rights;
            ReadingDataSyncRequest.SyncVersionList versionList = new ReadingDataSyncRequest.SyncVersionList();
            versionList.bookId = clientKey;
            versionList.notesMd5 = "670b14728ad9902aecba32e22fa4f6bd";
            versionList.scaleNotesMd5 = "670b14728ad9902aecba32e22fa4f6bd";
            versionList.bookmarksMd5 = "670b14728ad9902aecba32e22fa4f6bd";
            request.versionList = versionList;
            setRequestBody(request.getJSONObject().toString());
        } catch (Exception E) {
        }
    }
}
