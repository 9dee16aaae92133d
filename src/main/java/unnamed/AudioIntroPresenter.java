package unnamed;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.content.impl.R;
import com.huawei.reader.http.bean.ArtistBriefInfo;
import com.huawei.reader.utils.base.CollectionUtils;

import java.util.List;

/**
 * Presenter of the audio book intro tab: the QT and white-list checks and the reachability check of
 * the rich description come from BookIntroPresenter; it adds the author and narrator text.
 */
public class AudioIntroPresenter extends BookIntroPresenter {
    private static final String TAG = "Content_AudioIntroPresenter";

    public AudioIntroPresenter(AudioIntroContract.View view) {
        super(view);
    }

    /**
     * One line "author/narrator: name" per author (role 1001) or narrator (role 1002) with a name,
     * each followed by a line with the artist's description when it has one. Returns null for an
     * empty list and "" when no artist is kept.
     */
    public String getAuthorDes(List<ArtistBriefInfo> artists) {
        if (CollectionUtils.isEmpty(artists)) {
            Logger.i(TAG, "getAuthorDes artists is empty");
            return null;
        }
        StringBuilder text = new StringBuilder();
        for (ArtistBriefInfo artist : artists) {
            if (artist == null || StringUtils.isBlank(artist.getArtistName())) {
                continue;
            }
            String roleLine;
            if (artist.getRole() == 1002) {
                roleLine = ResourceUtils.getString(R.string.content_detail_radio_broadcaster, artist.getArtistName());
            } else if (artist.getRole() == 1001) {
                roleLine = ResourceUtils.getString(R.string.content_detail_book_author, artist.getArtistName());
            } else {
                continue;
            }
            if (text.length() > 0) {
                text.append(System.lineSeparator());
            }
            text.append(roleLine);
            if (StringUtils.isNotBlank(artist.getArtistDes())) {
                text.append(System.lineSeparator()).append(artist.getArtistDes());
            }
        }
        return text.toString();
    }
}
