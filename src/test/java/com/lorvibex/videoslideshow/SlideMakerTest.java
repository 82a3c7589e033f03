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
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SlideMakerTest {

    private double makeVideo(int count) throws Exception {
        File dcim = new File(Phone.folder(Environment.DIRECTORY_DCIM), "Camera");
        Phone.folder(Environment.DIRECTORY_PICTURES);
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            paths.add(Phone.photo(dcim, "photo" + i + ".jpg").getPath());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SlideMakerActivity.class)
                .putStringArrayListExtra("arrayList", paths);
        SlideMakerActivity activity = Robolectric.buildActivity(SlideMakerActivity.class, intent).setup().get();

        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(6, pager.getAdapter().getCount());
        activity.findViewById(R.id.buttonNext).performClick();
        assertEquals(1, pager.getCurrentItem());
        activity.findViewById(R.id.buttonPrevious).performClick();
        assertEquals(0, pager.getCurrentItem());

        activity.findViewById(R.id.buttonDone).performClick();
        Intent player = Phone.awaitStarted(activity);

        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        File video = new File(player.getStringExtra("videoPath"));
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "liveOakVideos/VideoSlideShow"), video.getParentFile());
        assertTrue(video.getName().matches("\\d+\\.mp4") && video.length() > 0);
        assertFalse(new File(Environment.getExternalStorageDirectory(), "VideoSlideShow").exists());
        assertEquals(activity.getString(R.string.sucessfully_created), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        return Double.parseDouble(Phone.run("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "csv=p=0", video.getPath()).trim());
    }

    @Test
    public void twoPhotosMakeTheTenSecondOverlayVideo() throws Exception {
        assertEquals(10, makeVideo(2), 0.5);
    }

    @Test
    public void threePhotosMakeAFifteenSecondSlideshow() throws Exception {
        assertEquals(15, makeVideo(3), 0.5);
    }

    @Test
    public void frameSelectionOpensTheSlideMakerWithTheChosenFrame() {
        FrameSelectionScreen screen = Robolectric.setupActivity(FrameSelectionScreen.class);
        screen.findViewById(R.id.buttonNext).performClick();
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 24, Bitmap.Config.ARGB_8888));
        screen.findViewById(R.id.indicator).draw(canvas);
        ShadowCanvas dots = shadowOf(canvas);
        assertEquals(6, dots.getCirclePaintHistoryCount());
        assertEquals(Color.LTGRAY, dots.getDrawnCircle(0).paint.getColor());
        assertEquals(Color.DKGRAY, dots.getDrawnCircle(1).paint.getColor());

        screen.findViewById(R.id.buttonDone).performClick();

        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(SlideMakerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("Frame_Index", -1));
        assertTrue(screen.isFinishing());
    }
}
