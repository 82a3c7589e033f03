/*
 * Copies a raw resource byte for byte into a file, 8 KB at a time.
 */
package com.lorvibex.videoslideshow.b;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class RawResourceCopier {

  //  write the bytes of a raw resource into a file
  public static void copy(Context context, int resId, File file) {
    // Both streams close on every exit. An IOException is only printed, so copy returns normally
    // and may leave a partly written file.
    try (InputStream in = context.getResources().openRawResource(resId);
         OutputStream out = new FileOutputStream(file)) {
      byte[] buffer = new byte[8192];
      int read;
      while ((read = in.read(buffer)) != -1) {
        // Only the bytes actually read are written, because the last chunk is usually shorter than
        // the buffer.
        out.write(buffer, 0, read);
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
}
