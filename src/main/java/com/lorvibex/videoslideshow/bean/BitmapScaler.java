/*
 * Rescales a bitmap to a requested size in one of two modes. CROP cuts a centred region of the
 * source that matches the target aspect ratio, then stretches it to fill exactly wantedWidth by
 * wantedHeight. FIT keeps the whole source and shrinks the output box so it fits inside the target
 * without distortion. scaleBitmap uses both rectangle helpers and draws the source rectangle into
 * a new ARGB bitmap sized by the destination rectangle.
 */
package com.lorvibex.videoslideshow.bean;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class BitmapScaler {

    public static enum ScaleMode {
        CROP, FIT
    };


    public static Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth, int wantedHeight, ScaleMode mode)
    {
        Rect sourceRect = getSourceRect(bitmap.getWidth(),  bitmap.getHeight(), wantedWidth, wantedHeight, mode);
        Rect destRect = getDestRect(bitmap.getWidth(),  bitmap.getHeight(), wantedWidth, wantedHeight, mode);

        // Output size comes from destRect, so in FIT mode one side can be smaller than requested.
        Bitmap output = Bitmap.createBitmap(destRect.width(), destRect.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

        canvas.drawBitmap(bitmap, sourceRect, destRect, paint);

        return output;
    }

    public static Rect getSourceRect(int w, int h, int wantedWidth, int wantedHeight,  ScaleMode mode)
    {
        Rect r;
        if(mode == ScaleMode.CROP)
        {
            float wantedRatio = (float)wantedWidth / (float)wantedHeight;
            float actualRatio = (float)w / (float)h;
            if(actualRatio > wantedRatio) // way too wide
            {
                // Example: a 400x200 source with a wanted size of 100x100 (ratio 1) gives newW 200
                // and offset 100, so the middle 200x200 square is kept.
                int newW = (int)((float)h * wantedRatio);
                int offset = (w - newW) / 2;
                r = new Rect(offset, 0, offset + newW, h);
            }
            else
            {
                int newH = (int)((float)w / wantedRatio);
                int offset = (h - newH) / 2;
                r = new Rect(0, offset, w, offset + newH);
            }
        }
        else
            r = new Rect(0, 0, w, h);

        return r;
    }

    public static Rect getDestRect(int w, int h, int wantedWidth, int wantedHeight,  ScaleMode mode)
    {
        Rect r;
        if(mode == ScaleMode.FIT)
        {
            float actualRatio = (float) w / (float)h;
            // Example: 400x200 into 100x100 has ratio 2, which is above 1, so the result is 100x50
            // and width is the limiting side.
            if(actualRatio > (float)wantedWidth / (float)wantedHeight)
                r = new Rect(0,0,wantedWidth, (int)((float)wantedWidth / actualRatio));
            else
                r = new Rect(0, 0, (int)(actualRatio * (float)wantedHeight), wantedHeight);
        }
        else
            r = new Rect(0, 0, wantedWidth, wantedHeight);

        return r;
    }
}
