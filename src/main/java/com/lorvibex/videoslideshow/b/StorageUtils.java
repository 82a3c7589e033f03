/*
 * Resolves folders in public external storage and creates them when missing; ensureSubdirectory
 * first ensures the parent through ensureDirectory, then the child.
 */
package com.lorvibex.videoslideshow.b;

import android.os.Environment;

import java.io.File;

public class StorageUtils {
  
  //  ensure directory exists
  public static final File ensureDirectory(String storageLocation) {
    File storageDir = Environment.getExternalStoragePublicDirectory(storageLocation);
    if (!storageDir.exists()){
      // mkdir makes only the last path level and its result is ignored, so the File is returned
      // either way.
      storageDir.mkdir(); /* Creating an directory*/
    }
    return storageDir;
  }
  
  public static final File ensureSubdirectory(String storageLocation,String subdirectory) {
    File storageDir = ensureDirectory(storageLocation);
    File sub = new File(storageDir,subdirectory);
    if (!sub.exists()){
      sub.mkdir(); /* Creating an directory*/
    }
    return sub;
  }
}
