/*
 * Custom view that draws a framed image centred in its bounds. setImageResource stores an id.
 * onSizeChanged then decodes that resource at reduced resolution, fits it to the view with
 * BitmapScaler FIT, and works out where the frame drawable and the inset image go. onDraw paints
 * the frame first, then the image over it. The id must be set before the view is first sized,
 * because decoding happens only on size changes.
 */
package com.lorvibex.videoslideshow.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.lorvibex.videoslideshow.R;

public class CustomPager extends View {

    private int imageResId;
    Bitmap image;
    Drawable backgroundDrawable;
    Rect destRect;
    Paint paint;
    Context context;
    int offsetX, offsetY;

    public CustomPager(Context context) {
        super(context);
        this.context = context;
        paint = new Paint();
    }

    public CustomPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn until onSizeChanged has produced the image.
        if (image != null) {
            backgroundDrawable.draw(canvas);
            canvas.drawBitmap(image, null, destRect, paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Sample size 4 decodes at a quarter of each dimension to save memory before scaling.
        options.inSampleSize = 4;
        image = BitmapFactory.decodeResource(getResources(), imageResId, options);

        image = BitmapScaler.scaleBitmap(image, w, h, BitmapScaler.ScaleMode.FIT);

        // These offsets centre the fitted image; for example, a 300x200 result in a 400x400 view
        // gives offsetX 50 and offsetY 100.
        offsetX = (w - image.getWidth()) / 2;
        offsetY = (h - image.getHeight()) / 2;
        backgroundDrawable = getResources().getDrawable(R.drawable.bg_frames);

        // the image sits 10px inside the frame drawable
        destRect = new Rect(offsetX + 10, offsetY + 10, offsetX + image.getWidth() - 10, offsetY + image.getHeight() - 10);
        // The frame covers the full fitted area, so it shows as a 10px border around destRect.
        backgroundDrawable.setBounds(offsetX, offsetY, offsetX + image.getWidth(), offsetY + image.getHeight());
    }


    public void setImageResource(int resId) {
        imageResId = resId;
    }
}
