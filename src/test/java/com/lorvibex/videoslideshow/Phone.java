/*
 * Test helpers that make real folders and JPEG files in Robolectric's external storage. They also
 * wait for background work to start a screen and run programs on the test machine.
 */
package com.lorvibex.videoslideshow;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Scanner;

import javax.imageio.ImageIO;

/** The folders and files a phone has, and waiting for the app's background work. */
final class Phone {

    static File folder(String type) {
        File dir = Environment.getExternalStoragePublicDirectory(type);
        dir.mkdirs();
        return dir;
    }

    static File photo(File dir, String name) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        // Writes a real, all-black 800x600 JPEG, so bitmap decoding and ffmpeg get genuine image
        // data.
        ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    /** Runs the main looper until the activity starts another one, while background tasks work. */
    static Intent awaitStarted(Activity activity) throws InterruptedException {
        // Gives up after two minutes. Each pass runs the main looper's queued work, such as task
        // results posted back, then sleeps 50 ms so worker threads can progress.
        long end = System.currentTimeMillis() + 120_000;
        while (shadowOf(activity).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Unlike peek, this takes the intent off the queue.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing was started", started);
        return started;
    }

    static String run(String... command) throws IOException {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // The \A delimiter makes the whole output, stderr included, a single token. No output at
        // all gives an empty string.
        try (Scanner output = new Scanner(process.getInputStream()).useDelimiter("\\A")) {
            return output.hasNext() ? output.next() : "";
        }
    }
}
