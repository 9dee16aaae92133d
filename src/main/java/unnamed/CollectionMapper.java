package unnamed;

import io.reactivex.functions.Function;

import fm.qingting.customize.huaweireader.common.model.fav.UserCollection;
import fm.qingting.customize.huaweireader.common.db.pojo.Favorites;
import fm.qingting.customize.huaweireader.ui.usercenter.MyCollectionActivity;

import java.util.Calendar;

/**
 * An album of the account's favourites on the server as the favourite the QingTing list shows.
 */
public class CollectionMapper implements Function<UserCollection, Favorites> {
    private final MyCollectionActivity activity;

    public CollectionMapper(MyCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public Favorites apply(UserCollection collection) {
        Favorites favorites = new Favorites();
        favorites.albumId = collection.channel_id;
        favorites.title = collection.title;
        favorites.playcount = collection.playcount;
        favorites.thumb = collection.thumb;
        favorites.podcastersNickname = collection.getPodcastersConcatNoEnd();
        favorites.audioAccessible = collection.audio_accessible;
        favorites.isAssetKept = collection.is_asset_kept;
        favorites.createDate = Calendar.getInstance();
        favorites.updateDate = favorites.createDate;
        return favorites;
    }
}
