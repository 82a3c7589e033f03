/*
 * Handles the "yes" button of the delete confirmation dialog. It removes the file at the player's
 * video path, shows a toast only if the removal succeeded, and closes the player in every case.
 */
package com.lorvibex.videoslideshow;

import android.content.DialogInterface;
import android.widget.Toast;

import java.io.File;

/**
 * Deletes the video and closes the player.
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final VideoPlayerActivity videoPlayer;

	DeleteConfirmListener(VideoPlayerActivity videoPlayer) {
		this.videoPlayer = videoPlayer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// File.delete returns false instead of throwing when the file is missing or cannot be
		// removed, so in that case no toast is shown.
		boolean result = (new File(videoPlayer.videoPath)).delete();
		if (result) {
			Toast.makeText(videoPlayer, R.string.your_video_is_deleted, Toast.LENGTH_LONG).show();
		}
		videoPlayer.finish();
	}
}
