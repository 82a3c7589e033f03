/*
 * Closes the video player activity as soon as its video reaches the end, so a finished video needs
 * no further user action.
 */
package com.lorvibex.videoslideshow;

import android.media.MediaPlayer;

/**
 * After video playback is completed, call finish()
 */
class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoPlayerActivity videoPlayer;

    PlaybackCompletionListener(VideoPlayerActivity videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    @Override
    public void onCompletion(final MediaPlayer mp) {
        videoPlayer.finish();
    }
}
