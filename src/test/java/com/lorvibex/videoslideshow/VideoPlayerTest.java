/*
 * Tests the video player on an empty file named like a saved video. It covers playback and its
 * lifecycle, moving to the gallery, choosing that gallery folder, confirmed deletion and sharing.
 * Robolectric's shadow VideoView plays nothing, so playback is read from its recorded state.
 */
package com.lorvibex.videoslideshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    private File video;
    private ActivityController<VideoPlayerActivity> controller;
    private VideoPlayerActivity player;

    /**
     * Runs before each test, giving it a fresh file and a player already created, started and
     * resumed.
     */
    @Before
    public void openThePlayerOnASavedVideo() throws Exception {
        File dir = new File(Phone.folder(Environment.DIRECTORY_PICTURES), "liveOakVideos/VideoSlideShow");
        dir.mkdirs();
        video = new File(dir, "1700000000000.mp4");
        video.createNewFile();
        controller = Robolectric.buildActivity(VideoPlayerActivity.class,
                new Intent().putExtra("videoPath", video.getPath())).setup();
        player = controller.get();
    }

    @Test
    public void playsFullScreenKeepsThePositionAcrossPauseAndClosesAtTheEnd() {
        VideoView view = player.findViewById(R.id.video_player_view);
        ShadowVideoView shadow = shadowOf(view);
        assertEquals(video.getPath(), shadow.getVideoPath());
        assertTrue(view.isPlaying());
        assertTrue((player.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        // Seeks to 4000, pauses, then seeks to 0 while paused. Getting 4000 back after resume
        // shows the player saved the position on pause and restored it.
        view.seekTo(4000);
        controller.pause();
        assertFalse(view.isPlaying());
        view.seekTo(0);
        controller.resume();
        assertEquals(4000, view.getCurrentPosition());
        assertTrue(view.isPlaying());

        // Calling the completion listener stands for the video ending, and the player must then
        // finish.
        shadow.getOnCompletionListener().onCompletion(null);
        assertTrue(player.isFinishing());
    }

    @Test
    public void moveToGalleryMovesTheVideoToTheCameraFolder() {
        // With DCIM/Camera present, it is the move's destination.
        File camera = new File(Phone.folder(Environment.DIRECTORY_DCIM), "Camera");
        camera.mkdirs();

        player.findViewById(R.id.buttonMoveToGallery).performClick();

        File moved = new File(camera, video.getName());
        assertTrue(moved.exists());
        assertFalse(video.exists());
        // The move must not mark Camera as hidden from media scanning, and the moved file must be
        // handed to the media scanner.
        assertFalse(new File(camera, ".nomedia").exists());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(moved.getPath()));
        assertEquals(player.getString(R.string.video_moved_to_gallary), ShadowToast.getTextOfLatestToast());
        assertTrue(player.isFinishing());
    }

    @Test
    public void aMoveThatFailsToastsAndStays() {
        // DCIM exists but is empty and the source file is gone, so the move cannot succeed.
        Phone.folder(Environment.DIRECTORY_DCIM);
        video.delete();

        player.findViewById(R.id.buttonMoveToGallery).performClick();

        assertEquals(player.getString(R.string.video_cant_be_moved), ShadowToast.getTextOfLatestToast());
        assertFalse(player.isFinishing());
    }

    @Test
    public void galleryFolderIsCameraElseTheFullestOfThumbnailsAndFacebookElsePictures() throws Exception {
        File dcim = Phone.folder(Environment.DIRECTORY_DCIM);
        // An empty DCIM falls back to Pictures.
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), player.findGalleryDirectory());

        // The file counts are .thumbnails 1, Facebook 2, Other 5. Facebook wins with 2 over 1, and
        // Other's 5 is never considered.
        for (String[] folder : new String[][] {{".thumbnails", "1"}, {"Facebook", "2"}, {"Other", "5"}}) {
            File dir = new File(dcim, folder[0]);
            dir.mkdirs();
            for (int i = 0; i < Integer.parseInt(folder[1]); i++) {
                new File(dir, i + ".jpg").createNewFile();
            }
        }
        assertEquals(new File(dcim, "Facebook"), player.findGalleryDirectory());

        // Camera, once present, wins even though it is empty.
        new File(dcim, "Camera").mkdirs();
        assertEquals(new File(dcim, "Camera"), player.findGalleryDirectory());
    }

    /**
     * Presses delete, answers the latest dialog with the given button, then idles the main looper
     * so work posted by the answer runs.
     */
    private void answerDelete(int button) {
        player.findViewById(R.id.buttonDelete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deleteAsksFirstAndOnlyYesDeletesAndCloses() {
        answerDelete(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(video.exists());
        assertFalse(player.isFinishing());

        // Only the positive button deletes; it also shows a toast and closes the player.
        answerDelete(DialogInterface.BUTTON_POSITIVE);
        assertFalse(video.exists());
        assertEquals(player.getString(R.string.your_video_is_deleted), ShadowToast.getTextOfLatestToast());
        assertTrue(player.isFinishing());
    }

    @Test
    public void shareOffersTheVideoFileInAChooser() {
        player.findViewById(R.id.buttonShare).performClick();

        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent sits inside the chooser as EXTRA_INTENT and carries the video as a file
        // Uri.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/mp4", send.getType());
        assertEquals(Uri.fromFile(video), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
