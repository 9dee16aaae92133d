/*
 * Builds download queue records from a book's details and its programs, and turns a finished queue
 * record into a download history record. Both transformData overloads copy album-level fields from
 * BookDetail and per-audio fields from ProgramData onto a new Download. Each also stamps the
 * current high-quality setting from PlaySpeedConfig at creation time. Downloader later calls
 * transformDataForHistory with the saved file's path and size, which copies those fields onto a
 * DownloadHistory. All methods are static and share no state.
 */
package fm.qingting.customize.huaweireader.common.download;

import fm.qingting.customize.huaweireader.common.db.pojo.Download;
import fm.qingting.customize.huaweireader.common.db.pojo.DownloadHistory;
import fm.qingting.customize.huaweireader.common.model.book.BookDetail;
import fm.qingting.customize.huaweireader.common.model.program.ProgramData;
import fm.qingting.customize.huaweireader.common.model.program.ProgramStatusData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import unnamed.PlaySpeedConfig;

public class DownloadUtil {

    /**
     * The map key is used as the audio's position and its value supplies the program, giving one
     * Download per entry in the map's own iteration order, with no sorting. An empty map yields an
     * empty list, and a null value throws at getProgramData.
     */
    public static List<Download> transformData(Map<Integer, ProgramStatusData> map, BookDetail bookDetail) {
        List<Download> downloadList = new ArrayList<>();
        for (Map.Entry<Integer, ProgramStatusData> entry : map.entrySet()) {
            System.out.println("Key = " + entry.getKey() + ", Value = " + entry.getValue());
            ProgramData programData = entry.getValue().getProgramData();
            Integer audioPosition = entry.getKey();
            Download download = new Download();
            download.setAlbumId(bookDetail.getId());
            download.setAlbumLargeImageUrl(bookDetail.getLargeThumbs());
            download.setAlbumSmallImageUrl(bookDetail.getSmallImageUrl());
            download.setAlbumName(bookDetail.getTitle());
            download.setAlbumPlayCount(bookDetail.getPlaycount());
            download.setPodcasters(bookDetail.getPodcastersConcat());

            download.setAudioId(programData.getId());
            download.setAudioName(programData.getTitle());
            download.setAudioPosition(audioPosition);
            // The duration is stored as text, so a duration of 125 is kept as "125";
            // transformDataForHistory copies that string unchanged.
            download.setPlayDuration(String.valueOf(programData.getDuration()));
            download.setAudioUpdateTime(programData.getUpdate_time());
            download.setFree(programData.isIs_free());

            download.setAudio_accessible(bookDetail.isAudio_accessible());
            download.setIs_asset_kept(bookDetail.isAssetKept());
            download.setItemType(bookDetail.getItemType());
            download.setItemId(bookDetail.getItemId());
            download.setPrice(bookDetail.getPrice());
            download.setPromotional_price(bookDetail.getPromotional_price());
            download.setProgram_count(bookDetail.getProgram_count());
            // The quality flag is fixed when the record is built, so later changes to the setting
            // do not affect items already queued; Downloader reads this flag to choose between the
            // highest and lowest bitrate edition.
            download.setHighQuality(PlaySpeedConfig.getInstance().isHighQuality());
            downloadList.add(download);
        }
        return downloadList;
    }



    /**
     * Sets the same fields as the map overload, in a different order, for a single program whose
     * position the caller supplies. A field added to one overload is not picked up by the other.
     */
    public static Download transformData(ProgramData programData, int audioPosition, BookDetail bookDetail) {
        Download download = new Download();
        download.setAlbumId(bookDetail.getId());
        download.setAlbumLargeImageUrl(bookDetail.getLargeThumbs());
        download.setAlbumSmallImageUrl(bookDetail.getSmallImageUrl());
        download.setAlbumName(bookDetail.getTitle());
        download.setAlbumPlayCount(bookDetail.getPlaycount());
        download.setPodcasters(bookDetail.getPodcastersConcat());
        download.setItemType(bookDetail.getItemType());
        download.setItemId(bookDetail.getItemId());
        download.setPrice(bookDetail.getPrice());
        download.setPromotional_price(bookDetail.getPromotional_price());
        download.setAudio_accessible(bookDetail.isAudio_accessible());
        download.setIs_asset_kept(bookDetail.isAssetKept());
        download.setProgram_count(bookDetail.getProgram_count());

        download.setAudioId(programData.getId());
        download.setAudioName(programData.getTitle());
        download.setAudioPosition(audioPosition);
        download.setPlayDuration(String.valueOf(programData.getDuration()));
        download.setAudioUpdateTime(programData.getUpdate_time());
        download.setFree(programData.isIs_free());
        download.setHighQuality(PlaySpeedConfig.getInstance().isHighQuality());
        return download;
    }

    /**
     * Called by Downloader once a download succeeds. The record's current progress is not carried
     * over; the file path and size come from the finished task instead of from the Download.
     */
    public static DownloadHistory transformDataForHistory(Download download, String downloadPath, long audioSize) {
        DownloadHistory downloadHistory = new DownloadHistory();
        downloadHistory.setAlbumId(download.getAlbumId());
        downloadHistory.setAlbumLargeImageUrl(download.getAlbumLargeImageUrl());
        downloadHistory.setAlbumSmallImageUrl(download.getAlbumSmallImageUrl());
        downloadHistory.setAlbumName(download.getAlbumName());
        downloadHistory.setPodcasters(download.getPodcasters());
        downloadHistory.setAlbumPlayCount(download.getAlbumPlayCount());

        downloadHistory.setAudioId(download.getAudioId());
        downloadHistory.setAudioName(download.getAudioName());
        downloadHistory.setAudioPosition(download.getAudioPosition());
        downloadHistory.setPlayDuration(download.getPlayDuration());
        downloadHistory.setAudioUpdateTime(download.getAudioUpdateTime());
        downloadHistory.setAudioSize(audioSize);
        downloadHistory.setDownloadPath(downloadPath);
        downloadHistory.setItemType(download.getItemType());
        downloadHistory.setItemId(download.getItemId());
        downloadHistory.setPrice(download.getPrice());
        downloadHistory.setPromotional_price(download.getPromotional_price());
        downloadHistory.setProgram_count(download.getProgram_count());
        downloadHistory.setFree(download.isFree());
        downloadHistory.setAudio_accessible(download.audio_accessible);
        downloadHistory.setIs_asset_kept(download.is_asset_kept);
        // The update date is the moment of conversion, which is when the download completed.
        downloadHistory.setUpdateDate(Calendar.getInstance());
        downloadHistory.setHighQuality(download.isHighQuality());
        return downloadHistory;
    }
}
