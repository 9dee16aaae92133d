package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import fm.qingting.customize.huaweireader.R;
import fm.qingting.customize.huaweireader.module.play.service.AudioFocusService;

/**
 * The album cover loaded for the player notification: it goes into both of its views, and the
 * notification is shown again with it.
 */
public class RemoteBitmapTarget extends CustomTarget<Bitmap> {
    private final AudioFocusService service;

    public RemoteBitmapTarget(AudioFocusService service) {
        this.service = service;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        if (AudioFocusService.getSmallRemoteViews(service) == null || AudioFocusService.getBigRemoteViews(service) == null) {
            return;
        }
        AudioFocusService.getSmallRemoteViews(service).setImageViewBitmap(R.id.iv_album_cover, resource);
        AudioFocusService.getBigRemoteViews(service).setImageViewBitmap(R.id.iv_album_cover, resource);
        if (!service.foregroundPending) {
            AudioFocusService.showNotification(service);
        }
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
