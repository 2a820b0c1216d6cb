/*
 * Shows an UpdateNoticeView in a dialog with no title and a transparent window background. The
 * update-button listener is fixed in the constructor, while setUpdateText can replace the notice
 * text before or after the dialog is shown.
 */
package com.fentadex.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

public class UpdateNoticeDialog extends Dialog{
    
    UpdateNoticeView updateView = null;
    
    public UpdateNoticeDialog(Context ctx,View.OnClickListener updateListener) {
        super(ctx);
        
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        this.updateView = new UpdateNoticeView(ctx);
        this.updateView.setUpdateListener(updateListener);
        
        this.setContentView(updateView);
    }
    
    public void setUpdateText(String updateText){
        this.updateView.setUpdateText(updateText);
    }
    
}
