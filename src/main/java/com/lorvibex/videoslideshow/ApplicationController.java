/*
 * Sets up the app when its process starts. It saves the running Application in a static field,
 * configures the shared ImageLoader once, and makes sure an executable ffmpeg binary exists in the
 * cache directory.
 */
package com.lorvibex.videoslideshow;

import android.app.Application;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.lorvibex.videoslideshow.b.RawResourceCopier;

import java.io.File;
import java.io.IOException;

public class ApplicationController extends Application {

    private static ApplicationController instance = null;

    // Copies the bundled ffmpeg binary into the cache directory once and marks it executable
    public void installFfmpeg() {
        File file = new File(getCacheDir(), "ffmpeg");
        // The copy happens only when no file of that name exists, so a file already in the cache
        // is reused as it is.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException ignored) {
            }
            RawResourceCopier.copy(this, R.raw.ffmpeg, file);
        }
        // This runs on every call, including when the file was already there, so the execute bit
        // is set again each time.
        file.setExecutable(true);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // The loader uses 3 worker threads and a memory cache of 1,500,000 bytes. It keeps only
        // one decoded size of each image in memory and names disk-cache files by their MD5 hash.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .threadPoolSize(3)
                .threadPriority(3)
                .memoryCacheSize(1500 * 1000)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .build();

        // init has to run before any ImageLoader.getInstance() use elsewhere, which is why it sits
        // in Application.onCreate.
        ImageLoader.getInstance().init(config);

        installFfmpeg();
    }
}
