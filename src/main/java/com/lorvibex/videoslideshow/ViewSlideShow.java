/*
 * Lists the files in Pictures/liveOakVideos/VideoSlideShow in a grid, sorted by
 * FileDateComparator. Tapping an item opens VideoPlayerActivity with that file's full path. If no
 * files are found, an empty message is shown instead of setting an adapter. The names are loaded
 * once in onCreate, and grid positions index the same list.
 */
package com.lorvibex.videoslideshow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.dexati.adclient.AdManager;
import com.lorvibex.videoslideshow.a.VideoSlideAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class ViewSlideShow extends Activity implements AdapterView.OnItemClickListener {
    GridView gridView;
    TextView emptyMessage;
    /**
     * Only fileNames is created here. videoNames later refers to that same list through
     * loadVideoNames.
     */
    ArrayList<String> videoNames, fileNames = new ArrayList<String>();
    VideoSlideAdapter videoAdapter;
    File[] videoFiles;

    /**
     * Adds names to the fileNames field rather than to a new list and returns that same list, so
     * each call adds to it.
     */
    public ArrayList<String> loadVideoNames() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/liveOakVideos/VideoSlideShow");
        // listFiles is null when the folder cannot be read; the list then stays empty.
        if (dir.isDirectory() && (videoFiles = dir.listFiles()) != null) {
            // FileDateComparator sets the order, and the grid positions follow it.
            Arrays.sort(videoFiles, new FileDateComparator(this));

            for (int i = 0; i < videoFiles.length; i++) {
                fileNames.add(videoFiles[i].getName());
            }
        }

        return fileNames;
    }

    @Override
    public void onBackPressed() {

        if (AdManager.isReady(getApplication())) {
            AdManager.show();
        }

        super.onBackPressed();
    }

    /**
     * Loads in names of videos to be shown as thumbnails
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_slide_show);

        gridView = (GridView) findViewById(R.id.gridview_books);
        emptyMessage = (TextView) findViewById(R.id.textViewNoVideoMSG);

        videoNames = loadVideoNames();
        if (videoNames != null && videoNames.size() > 0) {
            emptyMessage.setVisibility(View.GONE);
            videoAdapter = new VideoSlideAdapter(this, videoNames);
            gridView.setAdapter(videoAdapter);
            gridView.setOnItemClickListener(this);
        } else {
            emptyMessage.setVisibility(View.VISIBLE);
        }

        if (AdManager.isReady(getApplication())) {
            AdManager.show();
        }
    }

    /**
     * Called when a video's thumbnail/name is clicked
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        String videoName = videoNames.get(position);
        // The path is rebuilt from the same folder used for the listing, plus the name at the
        // tapped position.
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/liveOakVideos/VideoSlideShow/" + videoName;

        Intent intent = new Intent(this, VideoPlayerActivity.class);
        intent.putExtra("videoPath", path);
        startActivity(intent);
    }
}
