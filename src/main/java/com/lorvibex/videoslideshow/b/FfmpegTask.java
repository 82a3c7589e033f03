/*
 * Runs an ffmpeg command line as a child process on a background thread and reports the outcome to
 * a Listener. While it runs, a non-cancelable dialog with an animated spinner is shown. Callers
 * set the command with setCommand, and optionally the output path with setOutputPath, before
 * execute; the execute arguments are ignored. onPreExecute shows the dialog, doInBackground drains
 * the process output and maps its exit code to 0 or 1, and onPostExecute dismisses the dialog and
 * calls onFinished or onFailed.
 */
package com.lorvibex.videoslideshow.b;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.lorvibex.videoslideshow.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class FfmpegTask extends AsyncTask<String, Integer, Long> {
    /**
     * Both callbacks run on the UI thread; onFinished receives the path from setOutputPath, which
     * defaults to an empty string.
     */
    public interface Listener
    {
        void onFinished(String outputPath);
        void onFailed();
    }
    
    Context context;
    Dialog dialog;
    private String[] command;
    private Listener listener;
    private String outputPath = "";
    AnimationDrawable animation;
    
    public FfmpegTask(Context context, Listener listener)
    {
    	this.context = context;
        this.listener = listener;
        this.dialog = new Dialog(context);
    }
    
    
    /**
     * Sums the frame durations of the spinner animation in milliseconds; animation is set only in
     * showDialog, so that must run first.
     */
    public int totalDuration(){
    	int total = 0;
    	for(int i = 0; i<animation.getNumberOfFrames();i++){
    		total += animation.getDuration(i);    		
    	} 
    	return total;
    }
    
    protected Long runFfmpeg(String... params) {
        long result = 0;
        
        Process process = null;
        try
        {
            process = new ProcessBuilder().command(this.command)
            .redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));
            StringBuilder log = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null)
            {
                log.append(line).append("\n");
            }
            reader.close();
            // Any non-zero exit code is a failure, reported to the listener as 1.
            result = process.waitFor() == 0 ? 0 : 1;
        }
        
        catch (IOException | InterruptedException e)
        {
            e.printStackTrace();
            result = 1;
        }
        finally
        {
            if (process != null)
            {
                // destroy stops the process when an exception left it running.
                process.destroy();
            }
        }
        
        return result;
    }

    protected void handleResult(Long result) {
        
        // Nulling the field keeps a second call from dismissing the dialog again.
        if(dialog != null)
        {
            dialog.dismiss();
            dialog = null;
        }
        
        if (result == 0)
        {
            listener.onFinished(outputPath);
        }
        else if (result == 1)
        {
            listener.onFailed();
        }
    }
    
    protected void reportProgress(Integer... arg0)
    {
        super.onProgressUpdate(arg0);
    }
    
    public void setOutputPath(String outputPath)
    {
        this.outputPath = outputPath;
    }
    
    
    public void showDialog() {		
		// Window features must be requested before setContentView, or Android throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent window background, so only the layout shows.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.layout_dialog_processing);
		// Not cancelable, so only handleResult closes it.
		dialog.setCancelable(false);
		dialog.show();
		
		ImageView imageCircularProgress = (ImageView ) dialog.findViewById(R.id.progress_circular);
		ImageView imageLabel1 = (ImageView ) dialog.findViewById(R.id.imageLabel1);
		ImageView imageLabel2 = (ImageView ) dialog.findViewById(R.id.imageLabel2);
		imageCircularProgress.setImageResource(R.anim.process_anim);
		// The image resource has been compiled to an AnimationDrawable object.
		animation =(AnimationDrawable) imageCircularProgress.getDrawable();
		totalDuration();
		animation.start(); 
		
		imageLabel1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
			}
		});
		
		imageLabel2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
			}
		});
	}
    
  /**
   * Must be called before execute, since doInBackground reads the field on the worker thread.
   */
  public void setCommand(String[] command) {
    this.command = command;
  }

	@Override
	protected Long doInBackground(String... params) {
		return runFfmpeg(params);
	}
	
	@Override
	protected void onPostExecute(Long result) {
		handleResult(result);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		showDialog();
	}
	
	@Override
	protected void onProgressUpdate(Integer... values) {
		reportProgress(values);
	}
}
