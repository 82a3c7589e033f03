package com.lorvibex.videoslideshow.b;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class FfmpegCommandBuilder {
  private String ffmpegPath;
  
  public FfmpegCommandBuilder(Context context) {
    // Expects an ffmpeg binary in the app cache directory; its existence is not checked here.
    File ffmpeg = new File(context.getCacheDir(), "ffmpeg");
    ffmpegPath = ffmpeg.getAbsolutePath();
  }

  public String[] buildOverlayCommand(String backgroundPath, String foreground1Path, String foreground2Path, String outputPath) throws IOException {

    ArrayList<String> command = new ArrayList<String>();

    command.add(ffmpegPath); // ffmpeg command

    // [input]
    command.add("-loop");
    // -loop 1 repeats the still background so it lasts until -t trims the output.
    command.add("1");
    command.add("-i");
    // getCanonicalPath may throw IOException, which propagates to the caller.
    command.add(new File(backgroundPath).getCanonicalPath()); // [background]

    command.add("-i");
    command.add(new File(foreground1Path).getCanonicalPath()); // [foreground1]

    command.add("-i");
    command.add(new File(foreground2Path).getCanonicalPath()); // [foreground2]

    // Each overlay slides in from off-screen left at 300 px/s until centred, then holds. For a
    // 640-wide background and 200-wide image, centre x is 220, reached after (220+200)/300 = 1.4
    // s.
    String filterComplexStr =
      "[0:v] setpts=PTS-STARTPTS[background];"+
      "[1:v] setpts=PTS-STARTPTS[foreground1];"+
      "[2:v] setpts=PTS-STARTPTS[foreground2];"+

      "[background][foreground1]"+
        " overlay=x='if(lte(-w+(t)*300,main_w/2-overlay_w/2),-w+(t)*300,main_w/2-overlay_w/2)':y=main_h/2-overlay_h/2:enable='between(t,0,5)'"+
        " [tmp1];"+

      "[tmp1][foreground2]"+
        " overlay=x='if(lte(-w+(t-5)*300,main_w/2-overlay_w/2),-w+(t-5)*300,main_w/2-overlay_w/2)':y=main_h/2-overlay_h/2:enable='between(t,5,10)'";

    command.add("-filter_complex");
    command.add(filterComplexStr);

    command.add("-s");
    command.add("640x360");

    command.add("-shortest");

    command.add("-codec:v");
    command.add("libx264");

    command.add("-preset");
    command.add("ultrafast");

    command.add("-strict");
    command.add("experimental");

    command.add("-b:a");
    command.add("32k");

    command.add("-t");
    command.add("10"); // trim at duration (seconds)

    // -y overwrites an existing output file without prompting.
    command.add("-y");
    command.add(new File(outputPath).getCanonicalPath()); // [output]

    return command.toArray(new String[command.size()]);
  }

  public String[] buildSlideshowCommand(String backgroundPath, ArrayList<String> foregroundPaths, String outputPath) throws IOException {

    int i;
    int N = foregroundPaths.size();
    // Each image gets 5 seconds, so N=3 gives 15.
    int duration = N*5;
    int start,end;

    ArrayList<String> command = new ArrayList<String>();

    command.add(ffmpegPath); // ffmpeg command

    // [input]
    command.add("-loop");
    command.add("1");
    command.add("-i");
    command.add(new File(backgroundPath).getCanonicalPath()); // [background]


    String filterComplexStr = "[0:v] setpts=PTS-STARTPTS[background];";

    for (i=0;i<N;++i) {
      command.add("-i");
      command.add(new File(foregroundPaths.get(i)).getCanonicalPath()); // [foreground(i+1)]
      filterComplexStr += "["+(i+1)+":v] setpts=PTS-STARTPTS[foreground"+(i+1)+"];";
    }
    // [background] and [foreground1] ... [foregroundN] available

    filterComplexStr += "[background][foreground1] overlay=x='if(lte(-w+(t)*300,main_w/2-overlay_w/2),-w+(t)*300,main_w/2-overlay_w/2)':y=main_h/2-overlay_h/2:enable='between(t,0,5)' [tmp1];";

    start = 0;  // t range = 0..5
    end = 5;
    int tmp = 1;        // last produced tmp label
    int foreground = 1; // foreground overlaid next
    // For N=3: i=0 adds [tmp1][foreground2] over 5..10 into [tmp2]; i=1 moves to foreground3 over
    // 10..15 and breaks, leaving it for the final unlabeled overlay below. N=1 breaks at once.
    for(i=0;i<N;++i) {
      start+=duration/N;
      end+=duration/N;
      foreground++;
      // last image stays after transition, but no output tmpX
      if (i>=N-2) break;

      filterComplexStr += "[tmp"+tmp+"][foreground"+foreground+"] overlay=x='if(lte(-w+(t-"+start+")*300,main_w/2-overlay_w/2),-w+(t-"+start+")*300,main_w/2-overlay_w/2)':y=main_h/2-overlay_h/2:enable='between(t,"+start+","+end+")'[tmp"+(tmp+1)+"];";
      tmp++;
    }

    // This overlay has no output label, so it becomes the output of the filtergraph. With one
    // image there is nothing left to overlay, and [tmp1] passes through unchanged.
    filterComplexStr += N==1 ? "[tmp1] null" : "[tmp"+tmp+"][foreground"+foreground+"] overlay=x='if(lte(-w+(t-"+start+")*300,main_w/2-overlay_w/2),-w+(t-"+start+")*300,main_w/2-overlay_w/2)':y=main_h/2-overlay_h/2:enable='between(t,"+start+","+end+")'";

    command.add("-filter_complex");
    command.add(filterComplexStr);

    command.add("-s");
    command.add("640x360");

    command.add("-shortest");

    command.add("-codec:v");
    command.add("libx264");

    command.add("-preset");
    command.add("ultrafast");

    command.add("-strict");
    command.add("experimental");

    command.add("-b:a");
    command.add("32k");

    command.add("-t");

    command.add(""+duration); // trim at duration (seconds)

    command.add("-y");
    command.add(new File(outputPath).getCanonicalPath()); // [output]

    return command.toArray(new String[command.size()]);
  }
}
