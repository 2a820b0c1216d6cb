/*
 * Wraps a DownloadProgressView in a dialog with no title and a transparent window background. It
 * passes progress, size and cancel-listener calls straight on to that view and keeps no download
 * state of its own.
 */
package com.fentadex.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

public class DownloadProgressDialog extends Dialog{
    
    DownloadProgressView progressView = null;
    
    View.OnClickListener cancelListener = null;
    
    public DownloadProgressDialog(Context ctx) {
        super(ctx);
        
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Must come before setContentView, because Android rejects window features requested after
        // the content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        progressView = new DownloadProgressView(ctx);
        
        this.setContentView(progressView);
    }
    
    public void setProgress(int progress){
        progressView.updateProgress(progress);
    }
    
    public void setCancelListener(View.OnClickListener listener){
        this.progressView.setCancelListener(listener);
    }
    
    public void setSizeInfo(long[] size){
        this.progressView.updateSize(size);
    }
}
