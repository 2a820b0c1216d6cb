/*
 * Fills the scrolling content area inherited from TitledScrollLayout with one SmsRecoveryView. The
 * constructor already gives it the mobile number, unicom number and code, so the recovery text is
 * filled in before the view is shown.
 */
package com.fentadex.view;

import android.app.Activity;
import android.content.Context;

import com.fentadex.util.Logger;

public class PasswordRecoveryView extends TitledScrollLayout
{
    public SmsRecoveryView recoveryView;
    
    public PasswordRecoveryView(Activity ctx,String mobile ,String unicom ,String code)
    {
        super(ctx);
        
        initView(ctx,mobile,unicom,code);
    }
    
    private void initView(Context ctx,String mobile ,String unicom ,String code)
    {
        Logger.d("  密码找回");
        
        recoveryView = new SmsRecoveryView(ctx);
        
        recoveryView.setRecoveryInfo(mobile,unicom,code);
        
        contentLayout.addView(recoveryView);
        
    }
    
}
