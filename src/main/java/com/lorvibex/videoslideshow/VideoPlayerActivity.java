/*
 * Plays the video named by the "videoPath" extra full screen and offers three actions on it. The
 * user can move it into a gallery folder and have it scanned, delete it after confirmation, or
 * share it through a chooser. The videoPath field is shared with DeleteConfirmListener. The end of
 * playback, a successful move and the delete flow all finish the activity. onPause records the
 * playback position and onResume seeks back to it and starts again.
 */
package com.lorvibex.videoslideshow;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.dexati.adclient.AdManager;

import java.io.File;

public class VideoPlayerActivity extends Activity {
    VideoView videoView;
    MediaController mediaController;

    String videoPath;
    /**
     * Playback position in milliseconds. It is captured in onPause only while the video is playing
     * and starts at 0.
     */
    int savedPosition;

    DisplayMetrics metrics;

    /**
     * Must run after setContentView and after videoPath is set. The minimum size is taken from the
     * default display's pixel metrics.
     */
    @SuppressWarnings("deprecation")
    public void setupPlayer() {
        videoView = (VideoView) findViewById(R.id.video_player_view);

        mediaController = new MediaController(this);
        metrics = new DisplayMetrics();
        android.view.Display display = getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);

        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        videoView.setMinimumWidth(width);
        videoView.setMinimumHeight(height);

        videoView.setMediaController(mediaController);

        videoView.setVideoPath(videoPath);
        videoView.start();
        videoView.setOnCompletionListener(new PlaybackCompletionListener(this));
    }

    /**
     * Returns DCIM/Camera if it exists as a folder. Otherwise it checks the DCIM subfolders named
     * .thumbnails or Facebook (case-insensitive) and picks the one with more entries, and finally
     * falls back to the public Pictures folder.
     */
    public File findGalleryDirectory() {
        int numberOfPictures = 0;
        // Prefer the DCIM/Camera directory
        File externalStorageDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File chosenDirectory = new File(externalStorageDirectory, "Camera");
        // Otherwise, find the largest of .thumbnails or Facebook
        if (!chosenDirectory.exists() || !chosenDirectory.isDirectory()) {
            // listFiles is null when DCIM is missing or unreadable; no subfolder is chosen then.
            File[] dcim_sub_directories = externalStorageDirectory.listFiles();
            chosenDirectory = null;
            for (File file : dcim_sub_directories != null ? dcim_sub_directories : new File[0]) {
                if (file.isDirectory()) {
                    // The comparison is strictly greater and starts from 0, so an empty folder is
                    // never chosen and on a tie the earlier one stays. For example, Facebook with
                    // 5 entries and .thumbnails with 12 gives .thumbnails.
                    if (file.listFiles().length > numberOfPictures) {
                        if (file.getName().equalsIgnoreCase(".thumbnails") || file.getName().equalsIgnoreCase("Facebook")) {
                            numberOfPictures = file.listFiles().length;
                            chosenDirectory = file;
                        }
                    }
                }
            }
            // Otherwise, use the base storage picture directory
            if (chosenDirectory == null) {
                chosenDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            }
        }
        return chosenDirectory;
    }

    public void moveToGallery(View view) {

        File galleryDirectory = findGalleryDirectory();
        File sourceFile = new File(videoPath);
        File targetFile = new File(galleryDirectory, sourceFile.getName());

        // The name is kept and only the folder changes. renameTo returns false rather than
        // throwing when the move cannot be done.
        boolean result = sourceFile.renameTo(targetFile);
        Log.v("KM", "Saving Status:" + result);

        if (result) {
            // The scan registers the file at its new path with the media store.
            MediaScannerConnection.scanFile(this, new String[] { targetFile.toString() }, null, new ScanCompletedListener(this));
            Toast.makeText(this, R.string.video_moved_to_gallary, Toast.LENGTH_LONG).show();
            finish();
        } else {
            // On failure the activity stays open, so the user can still delete or share the file.
            Toast.makeText(this, R.string.video_cant_be_moved, Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onBackPressed() {

        if (AdManager.isReady(getApplication())) {
            AdManager.show();
        }

        super.onBackPressed();
    }

    /**
     * All of the following needed to make the playback take the whole screen
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window feature has to be requested before setContentView; Android throws if it is
        // requested afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_video_player);

        Bundle extras = getIntent().getExtras();
        // SlideMakerActivity and ViewSlideShow both pass an absolute file path under this key.
        videoPath = extras.getString("videoPath");

        setupPlayer();

        if (AdManager.isReady(getApplication())) {
            AdManager.show();
        }
    }

    public void onDelete(View view) {

        // Only the "yes" button acts. "No" has a null listener, so it just closes the dialog.
        new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.delete_file_confirmation).setMessage(R.string.delete_confirmation)
                .setPositiveButton(R.string.yes, new DeleteConfirmListener(this)).setNegativeButton(R.string.no, null).show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView.isPlaying()) {
            savedPosition = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs right after onCreate, where savedPosition is still 0.
        videoView.seekTo(savedPosition);
        videoView.start();
    }

    public void onShare(View view) {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("video/mp4");
            // The video is shared as a file URI with the type video/mp4.
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(videoPath)));

            startActivity(Intent.createChooser(shareIntent, "My Video Book"));

        } catch (Exception e) {
            // Any exception while building or starting the share is only logged.
            Log.v("KM", "Error sharing photo");
        }
    }
}
