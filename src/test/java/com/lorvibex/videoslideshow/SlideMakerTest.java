/*
 * Exercises the slide maker end to end. Real photos go in through the intent and the Done button
 * starts the encoding. The finished video's length, measured by ffprobe, shows how many photos
 * made it in. Also covers how FfmpegTask reports failures and how the frame picker hands over its
 * choice.
 */
package com.lorvibex.videoslideshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.lorvibex.videoslideshow.b.FfmpegTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SlideMakerTest {

    /**
     * Builds count readable photos plus unreadable files, runs the whole flow and returns the
     * video's duration in seconds. ffprobe must be on the test machine's path.
     */
    private double makeVideo(int count, int unreadable) throws Exception {
        File dcim = new File(Phone.folder(Environment.DIRECTORY_DCIM), "Camera");
        Phone.folder(Environment.DIRECTORY_PICTURES);
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            paths.add(Phone.photo(dcim, "photo" + i + ".jpg").getPath());
        }
        // As on a phone, a file that is not a picture decodes to nothing.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        for (int i = 0; i < unreadable; i++) {
            File broken = new File(dcim, "broken" + i + ".jpg");
            Files.write(broken.toPath(), "not a picture".getBytes());
            paths.add(broken.getPath());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SlideMakerActivity.class)
                .putStringArrayListExtra("arrayList", paths);
        SlideMakerActivity activity = Robolectric.buildActivity(SlideMakerActivity.class, intent).setup().get();

        ViewPager pager = activity.findViewById(R.id.pager);
        // The pager has six pages whatever the number of photos.
        assertEquals(6, pager.getAdapter().getCount());
        activity.findViewById(R.id.buttonNext).performClick();
        assertEquals(1, pager.getCurrentItem());
        activity.findViewById(R.id.buttonPrevious).performClick();
        assertEquals(0, pager.getCurrentItem());

        activity.findViewById(R.id.buttonDone).performClick();
        // Encoding runs in the background, so this pumps the main looper until the video player is
        // started.
        Intent player = Phone.awaitStarted(activity);

        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        File video = new File(player.getStringExtra("videoPath"));
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "liveOakVideos/VideoSlideShow"), video.getParentFile());
        assertTrue(video.getName().matches("\\d+\\.mp4") && video.length() > 0);
        assertFalse(new File(Environment.getExternalStorageDirectory(), "VideoSlideShow").exists());
        assertEquals(activity.getString(R.string.sucessfully_created), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // csv=p=0 makes ffprobe print the bare duration, which is then parsed as a double.
        return Double.parseDouble(Phone.run("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "csv=p=0", video.getPath()).trim());
    }

    @Test
    public void twoPhotosMakeTheTenSecondOverlayVideo() throws Exception {
        // Every case works out to five seconds per readable photo, within 0.5 s.
        assertEquals(10, makeVideo(2, 0), 0.5);
    }

    @Test
    public void threePhotosMakeAFifteenSecondSlideshow() throws Exception {
        assertEquals(15, makeVideo(3, 0), 0.5);
    }

    @Test
    public void aPhotoThatCannotBeReadIsLeftOutSoOnePhotoMakesAFiveSecondVideo() throws Exception {
        // One readable file and one broken file give 5 s. That shows the broken file was dropped,
        // rather than encoded or failing the run.
        assertEquals(5, makeVideo(1, 1), 0.5);
    }

    @Test
    public void anEncodingThatFailsOrCannotStartIsReportedAsAFailure() throws Exception {
        // Two ways to fail are tested: the real ffmpeg exits with an error on a missing input, and
        // a program that does not exist cannot be started at all. Both must end in onFailed.
        SlideMakerActivity activity = Robolectric.setupActivity(SlideMakerActivity.class);
        for (String program : new String[] {"ffmpeg", "/no/such/program"}) {
            // Uses a one-element array because the anonymous listener can only capture effectively
            // final locals.
            String[] outcome = new String[1];
            FfmpegTask task = new FfmpegTask(activity, new FfmpegTask.Listener() {
                public void onFinished(String outputPath) { outcome[0] = "finished"; }
                public void onFailed() { outcome[0] = "failed"; }
            });
            task.setCommand(new String[] {program, "-i", "/no/such/photo.png", "-y", "/no/such/video.mp4"});
            task.execute();
            // Waits at most 1200 x 50 ms, about a minute, running posted callbacks on each pass.
            for (int i = 0; outcome[0] == null && i < 1200; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            // The program name is the assertion message, so a failure shows which case broke.
            assertEquals(program, "failed", outcome[0]);
        }
    }

    @Test
    public void frameSelectionOpensTheSlideMakerWithTheChosenFrame() {
        FrameSelectionScreen screen = Robolectric.setupActivity(FrameSelectionScreen.class);
        screen.findViewById(R.id.buttonNext).performClick();
        // Next has moved the frame pager to page 1. On a 320x24 canvas that means six dots of
        // radius 6, 18 px apart: the first drawn with the light paint and the second, now current,
        // with the dark one.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 24, Bitmap.Config.ARGB_8888));
        screen.findViewById(R.id.indicator).draw(canvas);
        ShadowCanvas dots = shadowOf(canvas);
        assertEquals(6, dots.getCirclePaintHistoryCount());
        assertEquals(Color.LTGRAY, dots.getDrawnCircle(0).paint.getColor());
        assertEquals(Color.DKGRAY, dots.getDrawnCircle(1).paint.getColor());

        screen.findViewById(R.id.buttonDone).performClick();

        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(SlideMakerActivity.class.getName(), started.getComponent().getClassName());
        // The chosen frame travels as Frame_Index. The default of -1 catches a missing extra.
        assertEquals(1, started.getIntExtra("Frame_Index", -1));
        assertTrue(screen.isFinishing());
    }
}
