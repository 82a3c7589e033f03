package com.lorvibex.videoslideshow;

import android.app.Application;

import com.a.a.b.d_2;
import com.a.a.b.e_2;
import com.lorvibex.videoslideshow.b.RawResourceCopier;

import java.io.File;
import java.io.IOException;

/**
 * Application subclass that keeps its instance in a static field and prepares shared resources at
 * startup.
 */
public class ApplicationController extends Application {

    private static ApplicationController instance = null;

    // Copies the bundled ffmpeg binary into the cache directory once and marks it executable
    public void installFfmpeg() {
        File file = new File(getCacheDir(), "ffmpeg");
        file.toString();
        // The copy runs only when the file is absent; an existing file is kept as is.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException ignored) {
            }
            RawResourceCopier.copy(this, R.raw.ffmpeg, file);
        }
        // The executable bit is set on every start, whether or not the file was just copied.
        file.setExecutable(true);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        e_2 config = new e_2.a(getApplicationContext())
                .a(3)
                .b(3)
                .c(1500 * 1000)
                .a()
                .a(new com.a.a.a.a.b.c())
                .b();

        d_2.a().a(config);

        installFfmpeg();
    }
}
