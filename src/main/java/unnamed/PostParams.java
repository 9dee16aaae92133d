/*
 * Builds the parameter string for a request on a set of item ids: the ids are joined with commas,
 * put in a map with fields chosen by the free flag and the type, signed when not free, and turned
 * into a string by Util.getUrledParamStr.
 */
package unnamed;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.tools.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PostParams {
    public static String createPostParams(int type, int id, int itemId, int quality) {
        // Wraps the single item id in a one-element list and delegates as a non-free request.
        ArrayList<Integer> params = new ArrayList<>();
        params.add(Integer.valueOf(itemId));
        return createPostParams(type, id, params, false, quality);
    }

    public static String createPostParams(int type, int id, ArrayList<Integer> itemIds, boolean isFree, int quality) {
        StringBuilder sb = new StringBuilder();
        // Ids [3, 7, 9] become "3,7,9"; an empty list gives an empty string.
        for (int i = 0; i < itemIds.size(); i++) {
            sb.append(itemIds.get(i));
            if (i < itemIds.size() - 1) {
                sb.append(",");
            }
        }
        Map<String, String> params = new HashMap<>();
        if (isFree) {
            params.put("programId", sb.toString());
        } else {
            // Types other than 27 and 26 add no type-specific fields before signing.
            if (type == 27) {
                params.put("devId", DeviceInfor.getOriginP7());
                params.put("albumId", String.valueOf(id));
                params.put("programId", sb.toString());
                params.put("usrName", Account.getInstance().getUserName());
            } else if (type == 26) {
                params.put("devId", DeviceInfor.getOriginP7());
                params.put("bookId", String.valueOf(id));
                params.put("chapterId", sb.toString());
                params.put("usrName", Account.getInstance().getUserName());
                params.put("quality", String.valueOf(quality));
            }
            AbstractAccountHandler.addSignParam(params);
            // programId is put after addSignParam, so it appears for every type; with type 26 it
            // holds the same list as chapterId.
            params.put("programId", sb.toString());
        }
        return Util.getUrledParamStr(params);
    }
}
