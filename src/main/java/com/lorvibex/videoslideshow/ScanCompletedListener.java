/*
 * Receives the media scanner's callback for a video moved into the gallery and writes the scanned
 * path and its content URI to the verbose log.
 */
package com.lorvibex.videoslideshow;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

/**
 * Logs the result of a media scan.
 */
class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
	final VideoPlayerActivity videoPlayer;

	ScanCompletedListener(VideoPlayerActivity videoPlayer) {
		this.videoPlayer = videoPlayer;
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		// The scanner passes a null uri when the scan fails, and string concatenation then prints
		// "null".
		Log.v("KM", "Scanned path=" + path + " , uri=" + uri);
	}

}
