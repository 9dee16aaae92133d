/*
 * Video preview cell that switches between three display states: cover (poster image and play
 * button), loading (progress bar while the player prepares), and playing. Attaching resets it to
 * the cover and installs looping and first-frame listeners. A play tap starts the VideoView on the
 * item's path, and detaching pauses it.
 */
package com.huawei.phoneservice.feedback.media.impl.adapter.holder.preview;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.annotation.NonNull;

import com.huawei.phoneservice.feedback.R;
import com.huawei.phoneservice.feedback.media.impl.bean.SelectableMedia;

public class VideoPreviewHolder extends BasePreviewHolder {

    public final ImageView playButton;
    public final VideoView videoView;
    public final ProgressBar progressBar;

    public VideoPreviewHolder(@NonNull View itemView) {
        super(itemView);
        playButton = itemView.findViewById(R.id.iv_play_video);
        progressBar = itemView.findViewById(R.id.progress);
        videoView = itemView.findViewById(R.id.player);
    }

    @Override
    public void onAttach() {
        showCover();
        // Restarting on completion loops the video until onDetach pauses it.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp != null) mp.start();
            }
        });
        // Installed on each attach rather than in bind, together with the reset to the cover.
        videoView.setOnInfoListener((mp, what, extra) -> onVideoInfo(mp, what, extra));
    }

    @Override
    public void bind(SelectableMedia media) {
        super.bind(media);
        // The play button uses the media captured at this bind, so playback uses the path of the
        // item last bound.
        playButton.setOnClickListener(view -> onPlayClick(media, view));
        pictureView.setOnViewTapListener((view, x, y) -> onPictureTap(view, x, y));
    }

    @Override
    public void scaleDisplay(SelectableMedia media) {

    }

    private void onPictureTap(View view, float x, float y) {
        adapter.getItemClickListener().onItemClick(view, getAdapterPosition());
    }

    private void onPlayClick(SelectableMedia media, View view) {
        // The cover stays visible under the progress bar until the first frame arrives.
        showLoading();
        videoView.setVideoPath(media.getPath());
        videoView.start();
    }

    private boolean onVideoInfo(MediaPlayer mediaPlayer, int what, int extra) {
        // 3: first video frame rendered
        if (what == 3) {
            showPlaying();
            // Returning true marks the event as handled; other info codes return false and change
            // nothing.
            return true;
        }

        return false;
    }

    private void showCover() {
        playButton.setVisibility(View.VISIBLE);
        pictureView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        videoView.setVisibility(View.GONE);

    }

    private void showPlaying() {
        progressBar.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
        pictureView.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);
    }

    private void showLoading() {
        videoView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.GONE);
    }

    @Override
    public void onDetach() {
        // Pausing stops a row that leaves the window from playing on, and the next onAttach shows
        // the cover again.
        if (videoView != null) {
            videoView.pause();
        }
    }
}
