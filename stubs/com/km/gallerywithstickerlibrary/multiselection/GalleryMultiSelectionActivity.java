// Stand-in for the gallery library's multi-selection screen: lists the photos under DCIM and
// Pictures, lets the user pick some and returns their paths, in the order picked, as "arrayImage".
package com.km.gallerywithstickerlibrary.multiselection;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.km.gallerywithstickerlibrary.gallery.GalleryConstants;

import java.io.File;
import java.util.ArrayList;

public class GalleryMultiSelectionActivity extends Activity {
    private final ArrayList<String> photos = new ArrayList<String>();
    private final ArrayList<String> chosen = new ArrayList<String>();
    private GridView grid;

    private void listPhotos(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                listPhotos(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                photos.add(file.getAbsolutePath());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        setTitle(intent.getStringExtra(GalleryConstants.TITLE));
        listPhotos(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        listPhotos(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));

        grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new ArrayAdapter<String>(this, 0, photos) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView thumbnail = new ImageView(getContext());
                thumbnail.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
                thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 4;
                thumbnail.setImageBitmap(BitmapFactory.decodeFile(getItem(position), options));
                thumbnail.setPadding(8, 8, 8, 8);
                thumbnail.setBackgroundColor(chosen.contains(getItem(position)) ? Color.BLUE : Color.TRANSPARENT);
                return thumbnail;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = photos.get(position);
                if (!chosen.remove(path)) {
                    chosen.add(path);
                }
                grid.invalidateViews();
            }
        });

        Button done = new Button(this);
        done.setText("Done");
        done.setTextColor(Color.WHITE);
        done.setBackgroundResource(intent.getIntExtra(GalleryConstants.DONE_BUTTON_DRAWABLE, 0));
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int limit = intent.getIntExtra(GalleryConstants.IMAGE_LIMIT, 0);
                if (intent.getBooleanExtra(GalleryConstants.IMAGE_LIMIT_ENABLED, false) && chosen.size() < limit) {
                    Toast.makeText(GalleryMultiSelectionActivity.this, "Select at least " + limit + " photos", Toast.LENGTH_SHORT).show();
                    return;
                }
                setResult(RESULT_OK, new Intent().putStringArrayListExtra("arrayImage", chosen));
                finish();
            }
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(done, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }
}
