/*
 * Stretches each bitmap the image loader decodes to exactly 200 by 200 pixels, ignoring aspect
 * ratio.
 */
package com.lorvibex.videoslideshow.a;

import android.graphics.Bitmap;

class BitmapScaler implements com.nostra13.universalimageloader.core.process.BitmapProcessor {

  private final VideoSlideAdapter adapter;
  
  BitmapScaler(VideoSlideAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public Bitmap process(Bitmap bitmap) {
    int TARGET_WIDTH = 200;
    int TARGET_HEIGHT = 200;
    // False skips bilinear filtering when scaling.
    return Bitmap.createScaledBitmap(bitmap, TARGET_WIDTH, TARGET_HEIGHT, false);
  } 
  
}
