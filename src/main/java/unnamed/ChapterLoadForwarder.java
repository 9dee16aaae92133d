package unnamed;

import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.core.download.logic.BatchDownloaderManager;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.voice.down.DownloadStatus;
import com.torbedor.iReader.voice.entity.ChapterBean;

import java.util.List;

/**
 * Wraps a listener, stamps parsed chapters with the processor's ids, and delivers every result on
 * the application handler.
 */
public class ChapterLoadForwarder implements PluginRely.OnChapterLoadListener {

	public final VoiceProcessor processor;
	public final PluginRely.OnChapterLoadListener listener;

	public ChapterLoadForwarder(VoiceProcessor processor, PluginRely.OnChapterLoadListener listener) {
		this.processor = processor;
		this.listener = listener;
	}

	@Override
	public void onError(Exception e) {
		IreaderApplication.getInstance().getHandler().post(new Runnable() {
			@Override
			public void run() {
				// The exception is dropped, so the listener always receives null.
				listener.onError(null);
			}
		});
	}

	@Override
	public void onFinish(int bookId, int type, final String json, List chapters) {

		// Chapters come from parsing json with type, not from the chapters argument.
		final List<ChapterBean> chapters1 = BookshelfManager.parse(type, json);
		if(chapters1 != null){
			for(ChapterBean bean : chapters1){
	            if (bean != null) {
	                // pluginId goes into mType and pluginVersion into mBookId. The download check
	                // must run after these assignments so it looks up the stamped ids.
	                bean.mType = processor.pluginId;
	                bean.mBookId = processor.pluginVersion;
	                if (BatchDownloaderManager.instance().isDownloaded(bean.mBookId, bean.mChapterId, bean.mType)) {
	                    bean.mStatus = DownloadStatus.FINISH;
	                }
	            }
	        }
			IreaderApplication.getInstance().getHandler().post(new Runnable() {
				@Override
				public void run() {
					// The same pairing applies here: pluginVersion is passed as the book id and
					// pluginId as the type.
					listener.onFinish(processor.pluginVersion, processor.pluginId, json, chapters1);
				}
			});

		}else{
			// A null parse result is reported as an error.
			IreaderApplication.getInstance().getHandler().post(new Runnable() {
				@Override
				public void run() {
					listener.onError(null);
				}
			});
	}
	}
}
