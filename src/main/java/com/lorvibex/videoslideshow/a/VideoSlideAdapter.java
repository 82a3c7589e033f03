/*
 * Backs a list of video files in which each row shows a date parsed from the filename's
 * millisecond timestamp, plus a thumbnail. getView tags the row's ImageView with its position and
 * starts a ThumbnailLoadTask. That task reads filenames at that position, builds the path under
 * the public Pictures directory and calls the static createThumbnail on a background thread. The
 * constructor also sets up the shared ImageLoader with display options that scale through
 * BitmapScaler.
 */
package com.lorvibex.videoslideshow.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvibex.videoslideshow.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class VideoSlideAdapter extends BaseAdapter {

  Context context;
  private LayoutInflater inflater;
  /**
   * Shared with ThumbnailLoadTask, which indexes it by row position; each name is expected to be a
   * numeric millisecond timestamp plus an extension.
   */
  ArrayList<String> filenames;
  ImageLoader imageLoader;
  DisplayImageOptions displayOptions;
  
  public VideoSlideAdapter(Context context, ArrayList<String> filenames) {
    this.context = context;
    inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    
    this.filenames = filenames;

    // Image loader and display options
    this.imageLoader = ImageLoader.getInstance();
    // Loading and failure both show the stock gallery icon; decoded images are kept in memory and
    // stretched by BitmapScaler.
    displayOptions = new DisplayImageOptions.Builder()
    .showImageOnLoading(android.R.drawable.ic_menu_gallery)
    .showImageOnFail(android.R.drawable.ic_menu_gallery)
    .cacheInMemory(true)
    .postProcessor(new BitmapScaler(VideoSlideAdapter.this))
    .build();
  
  }
 
  @Override
  public int getCount() {
    return filenames.size();
  }
 
  @Override
  public Object getItem(int position) {
    return null;
  }
 
  @Override
  public long getItemId(int position) {
    return position;
  }
  
  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.adapter_viewslide, null);
    }
    
    TextView textView_Filename = (TextView)convertView.findViewById(R.id.textView_filename);
    String filename = filenames.get(position);
    
    //  Timestamp and date
    long timestamp=0;
    try {
      // For a name such as 1500000000000.mp4 the text before the last dot parses to that count of
      // milliseconds; a non-numeric prefix is caught and leaves timestamp at 0, the epoch.
      timestamp = Long.parseLong(filename.substring(0, filename.lastIndexOf('.')));
    } catch (NumberFormatException e) {
      e.printStackTrace();
    }
    Calendar cal = Calendar.getInstance();
    cal.setTimeInMillis(timestamp);
    Date date = cal.getTime();
    // Shows the month abbreviation, day, 12-hour time and AM/PM marker in the default locale and
    // time zone, without the year.
    String fullDate = new SimpleDateFormat("MMM dd hh:mm aaa").format(date);
    textView_Filename.setText(fullDate);
    
    ImageView imageView = (ImageView)convertView.findViewById(R.id.imageView1);
    
    // A new task starts on every getView call, including for recycled rows; the tag tells each
    // task whether the view still shows its position.
    imageView.setTag(position);
    ThumbnailLoadTask task = new ThumbnailLoadTask(this,position,imageView);
    task.execute();
    
    return convertView;
  }
  
  /**
   * Returns a frame from the video at sourceFile, or null when the file is missing or no frame can
   * be extracted; ThumbnailLoadTask calls it off the UI thread.
   */
  public static Bitmap createThumbnail(File sourceFile) {
    Bitmap bitmap=null;
    if (sourceFile.exists()) {
      if (Build.VERSION.SDK_INT>Build.VERSION_CODES.FROYO) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
          // setDataSource throws when the file is not a video it can read.
          retriever.setDataSource(sourceFile.getAbsolutePath());
          retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
          retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
          // The time is in microseconds, so this asks for the frame 20 seconds in and takes the
          // next sync frame; a null result falls back to ThumbnailUtils below.
          bitmap = retriever.getFrameAtTime(20000000, MediaMetadataRetriever.OPTION_NEXT_SYNC);
        } catch (RuntimeException e) {
          e.printStackTrace();
        } finally {
          try {
            // Released in finally so the native retriever is freed even after a failed read.
            retriever.release();
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
        if (bitmap==null) {
          bitmap = ThumbnailUtils.createVideoThumbnail(sourceFile.getAbsolutePath(),MediaStore.Images.Thumbnails.MICRO_KIND);
        }
      } else if (bitmap==null) {
        bitmap = ThumbnailUtils.createVideoThumbnail(sourceFile.getAbsolutePath(),MediaStore.Images.Thumbnails.MICRO_KIND);
      }
    }
    return bitmap;
  }
  
}
