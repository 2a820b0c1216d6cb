/*
 * Builds a password-recovery panel with two sections. The SMS section shows a code and two carrier
 * numbers, each with a send button that opens the phone's SMS composer. The service section shows
 * hotline and QQ group text taken from MatrixGameAppService.gameConfig. The constructor lays out
 * empty views; setRecoveryInfo then stores the code and numbers and fills in the texts. onClick
 * reads those stored fields, so send clicks only have data after setRecoveryInfo has run. When
 * MatrixGameAppService.currentAccount is null, the contact texts stay blank and a re-login toast
 * is shown.
 */
package com.fentadex.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentadex.sdk.MatrixGameAppService;
import com.fentadex.util.AppUtil;
import com.fentadex.util.DensityUtil;
import com.fentadex.util.StringUtil;

/**
 * Acts as its own click listener for both send buttons and tells them apart by the view ids set in
 * the constructor.
 */
public class SmsRecoveryView extends LinearLayout implements android.view.View.OnClickListener
{
    
    private TextView mobileTargetView = null;
    
    private TextView unicomTargetView = null;
    
    private TextView instructionView = null;
    
    /**
     * Kept for sendSms and the toasts, which need a Context after construction.
     */
    Context context;
    
    private String mobileNumber;
    
    private String unicomNumber;
    
    private String code;
    
    /**
     * A scratch params object, reassigned to a fresh instance before each addView. A view keeps
     * the params object it was added with, so changing one already handed over would also change
     * that view.
     */
    private LinearLayout.LayoutParams layoutParams;
    
    public SmsRecoveryView(Context ctx)
    {
        super(ctx);
        
        this.context = ctx;
        
        setOrientation(LinearLayout.VERTICAL);
        
        // Inner column that carries all content, inset by 20 dip on the left, top and right.
        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        
        layoutParams =
                new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = DensityUtil.dipToPx(context, 20);
        layoutParams.topMargin = DensityUtil.dipToPx(context, 20);
        layoutParams.leftMargin = DensityUtil.dipToPx(context, 20);
        this.addView(contentLayout, layoutParams);
        
        // Bold comes from fake-bold paint, which thickens the strokes of the default typeface
        // instead of switching to a bold face.
        TextView title1View = new TextView(context);
        title1View.setTextColor(Color.BLACK);
        title1View.setTextSize(14);
        title1View.setText("1．手机短信找回");
        title1View.getPaint().setFakeBoldText(true);
        contentLayout.addView(title1View);
        
        // Horizontal row that holds only instructionView, centered, so the instruction text sits
        // between the title and the carrier rows.
        LinearLayout smsInfoLayout = new LinearLayout(ctx);
        smsInfoLayout.setOrientation(LinearLayout.HORIZONTAL);
        smsInfoLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        layoutParams =
                new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DensityUtil.dipToPx(ctx, 5);
        layoutParams.leftMargin = DensityUtil.dipToPx(ctx, 20);
        contentLayout.addView(smsInfoLayout, layoutParams);
        
        instructionView = new TextView(this.context);
        instructionView.setTextSize(14);
        smsInfoLayout.addView(instructionView);
        
        // Left blank here; setRecoveryInfo writes the carrier label and number into it.
        mobileTargetView = new TextView(this.context);
        
        mobileTargetView.setPadding(DensityUtil.dipToPx(ctx, 20),
                DensityUtil.dipToPx(ctx, 5),
                DensityUtil.dipToPx(ctx, 10),
                DensityUtil.dipToPx(ctx, 1));
        
        mobileTargetView.setTextSize(14);
        mobileTargetView.setTextColor(Color.BLACK);
        contentLayout.addView(mobileTargetView);
        
        TextView mobileSendView = new TextView(ctx);
        mobileSendView.setText("点击发送");
        mobileSendView.setPadding(DensityUtil.dipToPx(ctx, 10),
                DensityUtil.dipToPx(ctx, 5),
                DensityUtil.dipToPx(ctx, 10),
                DensityUtil.dipToPx(ctx, 5));
        mobileSendView.setTextSize(14);
        mobileSendView.setTextColor(Color.WHITE);
        mobileSendView.setOnClickListener(this);
        // The id must stay 15 to match the mobile case in onClick; otherwise clicks fall to the
        // empty default branch.
        mobileSendView.setId(15);
        mobileSendView.setGravity(Gravity.CENTER);
        
        mobileSendView.setBackground(AppUtil.createPressedDrawable(ctx,
                        0xFFFF5400,
                        0xFFFF6E27,
                        7));
        
        layoutParams =
                new LayoutParams(DensityUtil.dipToPx(ctx, 100),
                        LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DensityUtil.dipToPx(ctx, 5);
        layoutParams.bottomMargin = DensityUtil.dipToPx(ctx, 5);
        layoutParams.leftMargin = DensityUtil.dipToPx(ctx, 20);
        contentLayout.addView(mobileSendView, layoutParams);
        
        unicomTargetView = new TextView(this.context);
        
        unicomTargetView.setPadding(DensityUtil.dipToPx(ctx, 20),
                DensityUtil.dipToPx(ctx, 5),
                DensityUtil.dipToPx(ctx, 10),
                DensityUtil.dipToPx(ctx, 1));
        unicomTargetView.setTextSize(14);
        unicomTargetView.setTextColor(Color.BLACK);
        contentLayout.addView(unicomTargetView);
        
        TextView unicomSendView = new TextView(ctx);
        unicomSendView.setText("点击发送");
        unicomSendView.setPadding(DensityUtil.dipToPx(ctx, 10),
                DensityUtil.dipToPx(ctx, 5),
                DensityUtil.dipToPx(ctx, 10),
                DensityUtil.dipToPx(ctx, 5));
        unicomSendView.setTextSize(14);
        unicomSendView.setTextColor(Color.WHITE);
        unicomSendView.setOnClickListener(this);
        unicomSendView.setGravity(Gravity.CENTER);
        // Id 16 selects the unicom case in onClick.
        unicomSendView.setId(16);
        unicomSendView.setBackground(AppUtil.createPressedDrawable(ctx,
                        0xFFFF5400,
                        0xFFFF6E27,
                        7));
        layoutParams =
                new LayoutParams(DensityUtil.dipToPx(ctx, 100),
                        LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DensityUtil.dipToPx(ctx, 5);
        layoutParams.bottomMargin = DensityUtil.dipToPx(ctx, 10);
        layoutParams.leftMargin = DensityUtil.dipToPx(ctx, 20);
        contentLayout.addView(unicomSendView, layoutParams);
        
        TextView title2View = new TextView(this.context);
        title2View.setTextSize(14);
        title2View.setText("2．联系客服找回");
        title2View.getPaint().setFakeBoldText(true);
        title2View.setTextColor(Color.BLACK);
        layoutParams =
                new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DensityUtil.dipToPx(ctx, 8);
        contentLayout.addView(title2View, layoutParams);
        
        LinearLayout tel_qq_layout = new LinearLayout(this.context);
        tel_qq_layout.setOrientation(LinearLayout.VERTICAL);
        layoutParams =
                new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = DensityUtil.dipToPx(ctx, 20);
        contentLayout.addView(tel_qq_layout, layoutParams);
        
        LinearLayout phoneLayout = new LinearLayout(this.context);
        phoneLayout.setOrientation(LinearLayout.HORIZONTAL);
        layoutParams =
                new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
        tel_qq_layout.addView(phoneLayout, layoutParams);
        
        TextView phoneTitleView = new TextView(this.context);
        phoneTitleView.setTextSize(14);
        phoneTitleView.setText("客服热线：");
        phoneTitleView.setPadding(0, DensityUtil.dipToPx(ctx, 5), 0, 0);
        phoneTitleView.setTextColor(0xFF525252);
        phoneLayout.addView(phoneTitleView);
        
        TextView phoneTargetView = new TextView(ctx);
        phoneTargetView.setTextSize(14);
        
        // Only currentAccount is checked, yet the text comes from gameConfig, so gameConfig and
        // its platformTel must be non-null whenever an account is set.
        if (MatrixGameAppService.currentAccount == null)
        {
            phoneTargetView.setText("");
            // The toast is raised during construction, so it appears as soon as this view is
            // built.
            Toast.makeText(this.context, "请重新登录", Toast.LENGTH_LONG).show();
        }
        else
        {
            
            SpannableString phoneSpannable =
                    new SpannableString(MatrixGameAppService.gameConfig.platformTel);
            // Underlines the whole number: for a 13-character platformTel the span covers 0 to 13.
            // EXCLUSIVE_EXCLUSIVE keeps text inserted at either end out of the underline.
            phoneSpannable.setSpan(new UnderlineSpan(),
                    0,
                    MatrixGameAppService.gameConfig.platformTel.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            phoneTargetView.setText(phoneSpannable);
        }
        
        // Attached even when the text is blank, so the empty view still carries the listener.
        phoneTargetView.setOnClickListener(new HotlineClickListener(this));
        // Fixes the view at one line of height, so the number row matches its label.
        phoneTargetView.setLines(1);
        phoneTargetView.setTextColor(0xFF8EC7C4);
        phoneLayout.addView(phoneTargetView);
        
        LinearLayout qqGroupLayout = new LinearLayout(ctx);
        qqGroupLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Reuses the params instance given to phoneLayout, so both rows share one object; changing
        // its margins later would alter both rows.
        tel_qq_layout.addView(qqGroupLayout, layoutParams);
        
        TextView qqGroupTitleView = new TextView(this.context);
        qqGroupTitleView.setTextSize(14);
        qqGroupTitleView.setPadding(0, DensityUtil.dipToPx(ctx, 5), 0, 0);
        qqGroupTitleView.setText("客服QQ群：");
        qqGroupTitleView.setTextColor(0xFF525252);
        qqGroupLayout.addView(qqGroupTitleView);
        
        TextView qqGroupTargetView = new TextView(ctx);
        qqGroupTargetView.setTextSize(14);
        qqGroupTargetView.setPadding(0, DensityUtil.dipToPx(ctx, 5), 0, 0);
        // Repeats the same check, so with no account two identical toasts are queued.
        if (MatrixGameAppService.currentAccount == null)
        {
            qqGroupTargetView.setText("");
            Toast.makeText(this.context, "请重新登录", Toast.LENGTH_LONG).show();
        }
        else
        {
            SpannableString qqGroupSpannable =
                    new SpannableString(MatrixGameAppService.gameConfig.platformQQ);
            qqGroupSpannable.setSpan(new UnderlineSpan(),
                    0,
                    MatrixGameAppService.gameConfig.platformQQ.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            qqGroupTargetView.setText(qqGroupSpannable);
        }
        qqGroupTargetView.setOnClickListener(new ServiceQqGroupClickListener(this));
        qqGroupTargetView.setTextColor(0xFF8EC7C4);
        qqGroupLayout.addView(qqGroupTargetView);
        
        // Footer row added to this view rather than contentLayout, so it sits below the inset
        // column at full width; its text is empty.
        LinearLayout articleLayout = new LinearLayout(ctx);
        articleLayout.setOrientation(LinearLayout.HORIZONTAL);
        articleLayout.setPadding(0, DensityUtil.dipToPx(this.context, 10), 0, 0);
        TextView article = new TextView(ctx);
        article.setTextColor(Color.GRAY);
        article.setTextSize(14);
        article.setText("");
        articleLayout.addView(article, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        articleLayout.setGravity(Gravity.CENTER);
        addView(articleLayout,
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        
    }
    
    /**
     * Opens an SMS composer addressed to number with msg filled in, without sending it. Example:
     * msg "1234" and number "555" give the URI smsto:555 with the body 1234.
     */
    public void sendSms(Context context, String msg, String number)
    
    {
        Uri smsUri = Uri.parse("smsto:" + number);
        
        Intent intent = new Intent(Intent.ACTION_VIEW, smsUri);
        
        // sms_body is the extra that SMS apps read to fill in the message text.
        intent.putExtra("sms_body", msg);
        
        try
        {
            context.startActivity(intent);
        }
        catch (Exception e)
        {
            Toast.makeText(context,
                    "请使用绑定帐号的手机编写" + msg + "发送到" + number,
                    Toast.LENGTH_LONG).show();
        }
        
    }
    
    /**
     * Stores the values onClick relies on and renders them into the three text views. The values
     * are joined into HTML unescaped, so any markup in them is interpreted, and a null value shows
     * as the text null.
     */
    public void setRecoveryInfo(String mobileNumber, String unicomNumber,
            String code)
    {
        this.mobileNumber = mobileNumber;
        this.unicomNumber = unicomNumber;
        this.code = code;
        
        instructionView.setText(Html.fromHtml("<font color='#525252'>使用帐号绑定的手机，编辑短信</font>"
                    + "<font color='#ff0000'>"
                    + code
                    + "</font>"
                    + "<font color='#525252'> 发送请求即可找回。</font>"));
        
        // The number is shown in red after a gray label. The unicom line below uses
        // this.unicomNumber, which holds the value just assigned.
        mobileTargetView.setText(Html.fromHtml("<font color='#525252'>移动用户发送至     </font><font color='#ff0000'>"
                + mobileNumber
                + "</font>"));
        unicomTargetView.setText(Html.fromHtml("<font color='#525252'>联通用户发送至     </font><font color='#ff0000'>"
                + this.unicomNumber
                + "</font>"));
        
    }
    
    @Override
    public void onClick(View v)
    {
        // Ids 15 and 16 are the two send buttons; any other id does nothing.
        switch (v.getId())
        {
        
            // send button for mobile carrier users
            case 15:
            {
                // The inner break leaves the switch, so without a code or a mobile number no
                // composer opens. Otherwise the code becomes the message body, sent to
                // mobileNumber.
                if (StringUtil.isEmpty(code) || StringUtil.isEmpty(mobileNumber))
                {
                    break;
                }
                sendSms(context, code, mobileNumber);
            }
                break;
            // send button for unicom carrier users
            case 16:
            {
                if (StringUtil.isEmpty(code) || StringUtil.isEmpty(unicomNumber))
                {
                    break;
                }
                // Same rule for the unicom button, with unicomNumber as the recipient.
                sendSms(context, code, unicomNumber);
            }
                break;
            default:
            {
            }
        }
    }
    
}
