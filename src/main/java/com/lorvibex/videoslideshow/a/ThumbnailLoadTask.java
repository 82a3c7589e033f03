package com.lorvibex.videoslideshow.a;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.ImageView;

import java.io.File;

class ThumbnailLoadTask extends AsyncTask<Void, Void, Bitmap> {

  private final VideoSlideAdapter adapter;
  private final int position;
  private final ImageView imageView;

  ThumbnailLoadTask(VideoSlideAdapter adapter,int position,ImageView imageView) {
    this.adapter = adapter;
    this.position = position;
    this.imageView = imageView;
  }

  @Override
  protected Bitmap doInBackground(Void... params) {
    // Runs off the UI thread and looks up the file under Pictures/liveOakVideos/VideoSlideShow by
    // the name at this position.
    File sourceFile = new File (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)+"/liveOakVideos/VideoSlideShow/"+adapter.filenames.get(position));
    return VideoSlideAdapter.createThumbnail(sourceFile);
  }

  @Override
  protected void onPostExecute(Bitmap thumbnail) {
    // Runs on the UI thread; a null thumbnail clears the image. A view recycled for another
    // position since is left to that position's task.
    if (imageView.getTag().equals(position)) {
      imageView.setImageBitmap(thumbnail);
    }
    super.onPostExecute(thumbnail);
  }
  
}
