/*
 * Checks the ffmpeg binary that the application installs into its cache directory at start-up.
 * Also checks that installing again keeps a file already there while making it executable.
 */
package com.lorvibex.videoslideshow;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startInstallsAWorkingFfmpegInTheCache() throws Exception {
        ApplicationController app = (ApplicationController) RuntimeEnvironment.getApplication();
        File ffmpeg = new File(app.getCacheDir(), "ffmpeg");
        // There is no install call here: the test relies on application start-up alone having put
        // the file in place.
        assertTrue(ffmpeg.canExecute());
        try (InputStream raw = app.getResources().openRawResource(R.raw.ffmpeg)) {
            assertArrayEquals(raw.readAllBytes(), Files.readAllBytes(ffmpeg.toPath()));
        }
        // Runs the installed binary on the test machine, so the raw resource must be executable
        // there.
        assertTrue(Phone.run(ffmpeg.getPath(), "-version").startsWith("ffmpeg version"));
    }

    @Test
    public void anFfmpegAlreadyThereIsKept() throws Exception {
        ApplicationController app = (ApplicationController) RuntimeEnvironment.getApplication();
        File ffmpeg = new File(app.getCacheDir(), "ffmpeg");
        Files.write(ffmpeg.toPath(), "kept".getBytes());
        // Clearing the executable bit lets the last assertion show that installFfmpeg sets it
        // again without rewriting the content.
        ffmpeg.setExecutable(false);

        app.installFfmpeg();

        assertEquals("kept", new String(Files.readAllBytes(ffmpeg.toPath())));
        assertTrue(ffmpeg.canExecute());
    }
}
