/*
 * Opens the favorites activity from the given context, launched through ActivityUtils; a null
 * context does nothing.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.huawei.reader.user.api.IFavoriteUIService;
import com.huawei.reader.user.impl.favorite.PersonFavoriteActivity;
import com.huawei.hvi.ability.util.ActivityUtils;

public class FavoriteUIServiceImpl implements IFavoriteUIService {
    @Override
    public void lunchFavoriteActivity(Context context) {
        if(context == null){
            return;
        }
        Intent intent = new Intent(context, PersonFavoriteActivity.class);
        ActivityUtils.safeStartActivity(context,intent);
    }
}
