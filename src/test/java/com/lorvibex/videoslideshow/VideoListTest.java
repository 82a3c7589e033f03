/*
 * Tests the saved-videos list: order and date labels, tapping to play, the empty message, and a
 * thumbnail for a file that is not a video. The files are empty, named after a timestamp and
 * stamped with it as their modified time, so order and labels can be predicted.
 */
package com.lorvibex.videoslideshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lorvibex.videoslideshow.a.VideoSlideAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class VideoListTest {

    /**
     * Opens the list through the main screen's button, so it gets exactly the intent the app
     * sends.
     */
    private ViewSlideShow openFromMainScreen() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.buttonViewSlideShow).performClick();
        return Robolectric.buildActivity(ViewSlideShow.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static File video(File dir, long millis) throws Exception {
        File file = new File(dir, millis + ".mp4");
        file.createNewFile();
        file.setLastModified(millis);
        return file;
    }

    /**
     * Asks the adapter for a fresh row view and reads its filename label, without needing the grid
     * laid out.
     */
    private static String label(GridView grid, int position) {
        View row = grid.getAdapter().getView(position, null, grid);
        return ((TextView) row.findViewById(R.id.textView_filename)).getText().toString();
    }

    @Test
    public void videosAreListedNewestFirstWithTheirDatesAndATapPlaysOne() throws Exception {
        File dir = new File(Phone.folder(Environment.DIRECTORY_PICTURES), "liveOakVideos/VideoSlideShow");
        dir.mkdirs();
        // The label at position 0 must be the later time, 1700000000000 ms, whatever order the
        // folder lists the files in.
        video(dir, 1600000000000L);
        File newest = video(dir, 1700000000000L);

        ViewSlideShow list = openFromMainScreen();

        assertEquals(View.GONE, list.findViewById(R.id.textViewNoVideoMSG).getVisibility());
        GridView grid = list.findViewById(R.id.gridview_books);
        // Labels use this pattern in the default locale and time zone, so the expected text is
        // computed the same way rather than fixed.
        SimpleDateFormat format = new SimpleDateFormat("MMM dd hh:mm aaa");
        assertEquals(format.format(new Date(1700000000000L)), label(grid, 0));
        assertEquals(format.format(new Date(1600000000000L)), label(grid, 1));

        grid.performItemClick(null, 0, 0);
        Intent player = shadowOf(list).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(newest.getPath(), player.getStringExtra("videoPath"));

        // The rows' thumbnail tasks finish here, not in the next test's storage.
        CountDownLatch thumbnails = new CountDownLatch(1);
        // The serial executor runs tasks one at a time in submission order, so this no-op counts
        // down only after every task queued before it.
        AsyncTask.SERIAL_EXECUTOR.execute(thumbnails::countDown);
        thumbnails.await();
    }

    @Test
    public void aFileThatIsNotAVideoGetsNoThumbnail() throws Exception {
        File file = video(Phone.folder(Environment.DIRECTORY_PICTURES), 1700000000000L);
        // The shadow retriever throws for this path, so createThumbnail must catch the exception
        // and return null.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(file.getAbsolutePath()),
                new IllegalArgumentException("not a video"));

        assertNull(VideoSlideAdapter.createThumbnail(file));
    }

    @Test
    public void withoutVideosTheNoVideoMessageShows() {
        ViewSlideShow list = openFromMainScreen();

        assertEquals(View.VISIBLE, list.findViewById(R.id.textViewNoVideoMSG).getVisibility());
        assertNull(((GridView) list.findViewById(R.id.gridview_books)).getAdapter());
    }
}
