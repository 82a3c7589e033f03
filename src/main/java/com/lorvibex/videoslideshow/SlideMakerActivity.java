/*
 * Lets the user page through background frames and turns the selected photos into a video over the
 * chosen frame. onCreate takes the photo paths and a starting frame index from the intent. The
 * done button records the current page as the frame and runs VideoCreationTask. That task writes
 * the background and each photo, resized to 70% of the background, as PNG files on a worker
 * thread. Back on the UI thread, createVideo builds an ffmpeg command and runs FfmpegTask.
 * onFinished then deletes the temporary image folder and opens VideoPlayerActivity with the
 * result. The imagePaths, backgroundBitmap and backgroundPath fields carry state between these
 * steps.
 */
package com.lorvibex.videoslideshow;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.dexati.adclient.AdManager;
import com.km.viewpagerindicator.ViewPagerIndicator;
import com.lorvibex.videoslideshow.b.FfmpegCommandBuilder;
import com.lorvibex.videoslideshow.b.FfmpegTask;
import com.lorvibex.videoslideshow.b.StorageUtils;
import com.lorvibex.videoslideshow.bean.BackgroundHolder;
import com.lorvibex.videoslideshow.bean.BitmapUtils;
import com.lorvibex.videoslideshow.bean.ImagePagerAdapter;
import com.lorvibex.videoslideshow.bean.Slide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SlideMakerActivity extends Activity implements FfmpegTask.Listener {
    /**
     * Holds one Slide per entry of BackgroundHolder.backgroundIds, in the same order, so a pager
     * page index is also a background index.
     */
    List<Slide> frameItems;
    /**
     * Holds the absolute paths of the PNGs written in the current run, in the order they were
     * saved. The list is cleared before each run and passed to the command builder.
     */
    private ArrayList<String> imagePaths = new ArrayList<String>();
    /**
     * Holds the photo paths from the "arrayList" intent extra; createFrameImages reads them in
     * list order.
     */
    private ArrayList<String> selectedImagePaths;
    private String outputPath;
    private ViewPager pager;
    private ViewPagerIndicator pageIndicator;
    /**
     * Holds the decoded background for the current frame; its width and height set the 70% bound
     * for each photo.
     */
    Bitmap backgroundBitmap;
    private int screenWidth, screenHeight;
    private Bitmap currentBitmap;
    private FfmpegTask videoTask;
    /**
     * Path of the saved background PNG. It is set only after a complete write.
     */
    private String backgroundPath;
    /**
     * Index into BackgroundHolder.backgroundIds. It starts from the "Frame_Index" extra (default
     * 0) and is replaced by the pager's page when the user confirms.
     */
    private int frameIndex;

    /**
     * Measure up screen size
     *
     * @param res Resource to use to extract information
     */
    @SuppressWarnings("deprecation")
    private void measureScreen(Resources res) {
        DisplayMetrics displayMetrics = res.getDisplayMetrics();

        // In landscape the longer display side is taken as the width; otherwise the shorter side
        // is. For example, metrics of 1080 and 1920 give 1920x1080 in landscape and 1080x1920 in
        // portrait, whichever field holds the larger value.
        screenWidth = (res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ? Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels) : Math.min(
                displayMetrics.widthPixels, displayMetrics.heightPixels);
        screenHeight = (res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ? Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) : Math.max(
                displayMetrics.widthPixels, displayMetrics.heightPixels);
    }

    /**
     * Writes the image as Image<index>.png in the external VideoSlideShow/Selected Images folder,
     * replacing any earlier file of that name. It appends the path to imagePaths only if the write
     * finishes without an exception.
     */
    private void saveFrameImage(Bitmap frameImage, int index) {
        File dirImages = new File(Environment.getExternalStorageDirectory() + "/VideoSlideShow/Selected Images/");

        if (!dirImages.exists()) {
            dirImages.mkdirs();
        }

        File file = new File(dirImages + "/Image" + index + ".png");

        // A createNewFile failure is only logged; the exists check below then skips the write.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            if (file.exists()) {
                FileOutputStream out = new FileOutputStream(file);

                // PNG is lossless, so Android ignores the quality value 85 for this format.
                frameImage.compress(Bitmap.CompressFormat.PNG, 85, out);
                out.flush();
                out.close();

                String path = file.getAbsolutePath();
                // A skipped image adds no entry here, so the list stays dense even when the file
                // numbers have gaps.
                imagePaths.add(path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Deletes depth first: child directories recurse and child files are deleted directly, with
     * their results ignored. The return value is only the result of deleting the argument itself.
     */
    public static boolean deleteRecursively(File directory) {
        if (directory.exists()) {
            File[] files = directory.listFiles();

            // listFiles returns null for a plain file or an unreadable folder. The call then
            // returns true at once without deleting the argument.
            if (files == null) {
                return true;
            }

            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    deleteRecursively(files[i]);
                } else {
                    files[i].delete();
                }
            }
        }

        // For a path that does not exist the loop is skipped, and delete returns false.
        return (directory.delete());
    }

    private void loadFrames() {
        frameItems = new ArrayList<Slide>();

        for (int i = 0; i < BackgroundHolder.backgroundIds.length; i++) {
            Slide frame = new Slide();
            frame.setResId(BackgroundHolder.backgroundIds[i]);
            frameItems.add(frame);
        }

    }

    /**
     * loadFrames has to fill frameItems before the adapter is built, because the adapter receives
     * that list.
     */
    private void setupPager() {
        pager = (ViewPager) findViewById(R.id.pager);
        loadFrames();

        ImagePagerAdapter adapterForBitmap = new ImagePagerAdapter(this, frameItems);
        pager.setAdapter(adapterForBitmap);

        pageIndicator = (ViewPagerIndicator) findViewById(R.id.indicator);
        pageIndicator.setViewPager(pager);
    }

    /**
     * Runs on the UI thread after the images are saved. With exactly two saved images, the first
     * path goes to the overlay command as the image and the second as the overlay image. Any other
     * count, including zero or one, builds a slideshow command over all paths. An IOException from
     * the builder returns early without starting ffmpeg.
     */
    private void createVideo() {
        String command[] = null;
        FfmpegCommandBuilder commandBuilder = new FfmpegCommandBuilder(this);
        // The output path is created once per run and given to both the command and the task, so
        // both refer to the same file.
        outputPath = createOutputPath();

        try {
            if (imagePaths.size() == 2) {
                final String overlayImage = imagePaths.get(1);
                final String image = imagePaths.get(0);
                command = commandBuilder.buildOverlayCommand(backgroundPath, image, overlayImage, outputPath);
            } else {
                command = commandBuilder.buildSlideshowCommand(backgroundPath, imagePaths, outputPath);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        videoTask = new FfmpegTask(this, this);
        videoTask.setCommand(command);
        videoTask.setOutputPath(outputPath);
        videoTask.execute("sh");
    }

    private String createOutputPath() {
        // Returns a path named <current millis>.mp4 inside a VideoSlideShow folder under the
        // directory StorageUtils returns for Pictures/liveOakVideos.
        final String storagePath = StorageUtils.ensureSubdirectory(Environment.DIRECTORY_PICTURES, "liveOakVideos").getAbsolutePath();
        final File outputDir = new File(storagePath, "VideoSlideShow");
        if (!outputDir.exists()) {
            outputDir.mkdir();
        }

        return new File(outputDir, System.currentTimeMillis() + ".mp4").getAbsolutePath();
    }

    /**
     * Runs on the worker thread before createFrameImages. It decodes the background for
     * frameIndex, keeps it in backgroundBitmap for sizing the photos, and writes it as
     * BGImage.png, replacing the previous file. If decoding returns null, nothing is written and
     * backgroundPath keeps its earlier value.
     */
    public void saveBackgroundImage() {
        File dirImages;

        backgroundBitmap = BitmapFactory.decodeResource(getResources(), BackgroundHolder.backgroundIds[frameIndex]);

        if (backgroundBitmap != null) {
            dirImages = new File(Environment.getExternalStorageDirectory() + "/VideoSlideShow/BackgroundImages/");

            if (!dirImages.exists()) {
                dirImages.mkdirs();
            }

            File file = new File(dirImages + "/BGImage.png");

            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            try {
                if (file.exists()) {
                    FileOutputStream out = new FileOutputStream(file);

                    backgroundBitmap.compress(Bitmap.CompressFormat.PNG, 85, out);
                    out.flush();
                    out.close();

                    backgroundPath = file.getAbsolutePath();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFinished(String outputPath) {
        Toast.makeText(this, R.string.sucessfully_created, Toast.LENGTH_SHORT).show();

        File sdCard = new File(Environment.getExternalStorageDirectory() + "/VideoSlideShow");
        File filePath = new File(sdCard + "/");
        File[] files;

        if (filePath.isDirectory()) {
            files = filePath.listFiles();

            for (int i = 0; i < files.length; i++) {
                SlideMakerActivity.deleteRecursively(files[i]);
            }
        }

        if (sdCard.exists()) {
            SlideMakerActivity.deleteRecursively(sdCard);
        }

        Intent intent = new Intent(this, VideoPlayerActivity.class);
        // The key "videoPath" must match the one that VideoPlayerActivity reads in onCreate.
        intent.putExtra("videoPath", outputPath);
        startActivity(intent);
        finish();
    }

    @Override
    public void onFailed() {
    }

    /**
     * Saves the images off the UI thread behind a non-cancelable progress dialog, then starts
     * video creation on the UI thread. The background step always reports true, whatever
     * succeeded.
     */
    private class VideoCreationTask extends AsyncTask<String, Void, Boolean> {
        private Context context;
        private ProgressDialog dialog;

        public VideoCreationTask(Context context) {
            this.context = context;
            dialog = new ProgressDialog(this.context);
        }

        /**
         * The background is saved first because createFrameImages sizes every photo from
         * backgroundBitmap.
         */
        protected Boolean runInBackground(final String... params) {
            saveBackgroundImage();
            createFrameImages();
            return true;
        }

        // can use UI thread here
        protected void finishTask(final Boolean success) {
            // The base AsyncTask.onPostExecute does nothing. Video creation runs only if the
            // dialog is still showing at this point.
            super.onPostExecute(success);
            if (dialog.isShowing()) {
                dialog.dismiss();
                createVideo();
            }
        }

        @Override
        protected Boolean doInBackground(final String... args) {
            return runInBackground(args);
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            finishTask(success);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog appears before doInBackground starts. Making it non-cancelable stops Back
            // from dismissing it, which would make finishTask skip createVideo.
            this.dialog.setMessage(getString(R.string.processing_image_dialoge));
            this.dialog.setCancelable(false);
            this.dialog.show();
        }
    }

    @Override
    public void onBackPressed() {

        // A ready ad is shown first, then normal back handling follows.
        if (AdManager.isReady(getApplication())) {
            AdManager.show();
        }

        super.onBackPressed();
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_selection);

        setupPager();
        // The screen size has to be known before any bitmap below is loaded at screen bounds.
        measureScreen(getResources());
        Intent intent = getIntent();
        frameIndex = intent.getIntExtra("Frame_Index", 0);
        if (intent != null) {
            selectedImagePaths = intent.getStringArrayListExtra("arrayList");
        }
        // Preloads the first BackgroundHolder item at screen size and then fits it within 450 by
        // 300. An OutOfMemoryError leaves currentBitmap null, and the resize is then skipped.
        if (BackgroundHolder.items.size() > 0) {
            String path = BackgroundHolder.items.get(0).getPath();
            try {
                currentBitmap = BitmapUtils.loadBitmap(this, screenWidth, screenHeight, true, null, path);
            } catch (OutOfMemoryError ex) {
                if (currentBitmap != null) {
                    currentBitmap.recycle();
                    currentBitmap = null;
                    System.gc();
                }
            }
            if (currentBitmap != null) {
                currentBitmap = BitmapUtils.resizeToFit(currentBitmap, 450, 300);
                Log.e("Bitmap", currentBitmap.getWidth() + "::" + currentBitmap.getHeight());
            }
        }

        if (AdManager.isReady(getApplication())) {
            AdManager.show();
        }

    }

    public void onCreateSlideShowClick(View view) {

    }

    public void onDoneFrameClick(View view) {
        // The page index is also the background index because loadFrames adds the slides in
        // backgroundIds order. Clearing imagePaths keeps a repeated run from adding to the paths
        // of an earlier one.
        frameIndex = pager.getCurrentItem();
        imagePaths.clear();
        new VideoCreationTask(this).execute();
    }

    public void onNext(View view) {
        // ViewPager clamps the requested item to the valid page range, so going past the first or
        // last page is ignored.
        pager.setCurrentItem(pager.getCurrentItem() + 1);

        if (AdManager.isReady(getApplication())) {
            AdManager.show();
        }
    }

    public void onPrevious(View view) {
        pager.setCurrentItem(pager.getCurrentItem() - 1);

        if (AdManager.isReady(getApplication())) {
            AdManager.show();
        }
    }

    /**
     * Runs on the worker thread. For each selected path i it loads the photo at screen bounds,
     * fits it within 70% of the background, and saves it as Image<i>.png. For example, a 1000x800
     * background gives bounds of 700x560. A photo that returns null or throws OutOfMemoryError is
     * skipped, so file numbers can have gaps.
     */
    public void createFrameImages() {
        String path;
        for (int i = 0; i < selectedImagePaths.size(); i++) {
            path = selectedImagePaths.get(i);
            try {
                currentBitmap = BitmapUtils.loadBitmap(this, screenWidth, screenHeight, true, null, path);
                if (currentBitmap != null) {
                    // If saveBackgroundImage could not decode the frame, it is decoded again here
                    // so the 70% bound can still be computed.
                    if (backgroundBitmap == null) {
                        backgroundBitmap = BitmapFactory.decodeResource(getResources(), BackgroundHolder.backgroundIds[frameIndex]);
                    }
                    currentBitmap = BitmapUtils.resizeToFit(currentBitmap, (int) (backgroundBitmap.getWidth() * 0.7), (int) (backgroundBitmap.getHeight() * 0.7));

                    saveFrameImage(currentBitmap, i);
                    // Only the saved file is needed later, so the bitmap is recycled at once to
                    // keep memory low across many photos.
                    currentBitmap.recycle();
                    currentBitmap = null;
                }
            } catch (OutOfMemoryError ex) {
                if (currentBitmap != null) {
                    currentBitmap.recycle();
                    currentBitmap = null;
                    System.gc();
                }
            }
        }

    }

}
