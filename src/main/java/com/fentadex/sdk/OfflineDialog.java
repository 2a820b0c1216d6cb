/*
 * Builds the dialog shown when the account has been signed in on another device, entirely in code.
 * It holds a title, a message, a divider and a row with a logout button and a login button. The
 * constructor does all the work, so the dialog is ready to show once it is created. Both button
 * listeners are given this dialog, so they can cancel it and reach its service. The window is made
 * title-less and transparent so only the rounded content panel shows.
 */
package com.fentadex.sdk;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.fentadex.util.GradientDrawables;
import com.fentadex.util.ScreenUtil;

class OfflineDialog extends Dialog {
    /**
     * Both OfflineLogoutListener and LoginNowListener read the service through this field, not
     * through their own copies.
     */
    final MatrixGameAppService service;
    TextView messageView;
    Context context;
    Dialog dialog;
    private LinearLayout contentLayout;
    private Drawable background;

    public OfflineDialog(MatrixGameAppService service, Context context) {
        super(context);
        this.service = service;
        this.context = context;
        this.dialog = this;
        // requestFeature has to come before setContentView at the end of the constructor, because
        // Android rejects feature requests once content has been set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A ColorDrawable of colour 0 is fully transparent, so the default window frame disappears
        // and only contentLayout's rounded background is drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Fields start out null and nothing earlier sets contentLayout, so this block always runs;
        // the same holds for the background check inside it.
        if (contentLayout == null) {
            contentLayout = new LinearLayout(this.context);
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            contentLayout.setGravity(Gravity.CENTER_VERTICAL);
            if (background == null) {
                background = GradientDrawables.createCornerGradient(0xfff8f8f8, 7, 0);
            }
            contentLayout.setBackground(background);

            TextView headerView = new TextView(this.context);
            headerView.setTextColor(0xaa000000);
            // The header reads "offline notice".
            headerView.setText("下线通知");
            headerView.setGravity(Gravity.CENTER);
            headerView.setTextSize(16);
            // The 250dp width sets the panel width; the divider and button row use the same 250dp
            // so their edges line up.
            LayoutParams headerViewParams = new LayoutParams(ScreenUtil.dpToPx(this.context, 250), ScreenUtil.dpToPx(this.context, 40));
            contentLayout.addView(headerView, headerViewParams);
            messageView = new TextView(this.context);
            messageView.setTextColor(0x88000000);
            // The message says the account was signed in on another device, that the password may
            // have leaked, and asks the user to sign in at once to change it.
            messageView.setText("您的账号 在另一台设备上登陆，如非本人操作，登陆密码有可能泄露，请立即登陆修改");
            messageView.setTextSize(14);
            LayoutParams msgViewParams = new LayoutParams(ScreenUtil.dpToPx(this.context, 230), ScreenUtil.dpToPx(this.context, 70));
            // 10dp + 230dp + 10dp = 250dp, so the message fills the panel width minus its side
            // margins.
            msgViewParams.leftMargin = ScreenUtil.dpToPx(this.context, 10);
            msgViewParams.rightMargin = ScreenUtil.dpToPx(this.context, 10);
            contentLayout.addView(messageView, msgViewParams);

            View lineView0 = new View(context);
            LayoutParams lineView0Params = new LayoutParams(ScreenUtil.dpToPx(this.context, 250), ScreenUtil.dpToPx(this.context, 1));
            lineView0.setBackgroundColor(0xffeaeaea);
            lineView0.setLayoutParams(lineView0Params);
            contentLayout.addView(lineView0, lineView0Params);

            LinearLayout buttonContainerLayout = new LinearLayout(this.context);
            buttonContainerLayout.setGravity(Gravity.CENTER);
            buttonContainerLayout.setOrientation(LinearLayout.HORIZONTAL);

            TextView cancelBtn = new TextView(this.context);
            cancelBtn.setTextSize(16);
            cancelBtn.setGravity(Gravity.CENTER);
            cancelBtn.setText("退出登录");
            cancelBtn.setTextColor(0xffff5400);
            // Logout hides the icon, closes and tells the game. The login button opens LoginActivity.
            cancelBtn.setOnClickListener(new OfflineLogoutListener(this, service));
            View lineView1 = new View(context);
            LinearLayout.LayoutParams lineView1Params = new LinearLayout.LayoutParams(ScreenUtil.dpToPx(this.context, 1), ScreenUtil.dpToPx(this.context, 40));
            lineView1.setBackgroundColor(0xffeaeaea);
            lineView1.setLayoutParams(lineView1Params);

            TextView okBtn = new TextView(this.context);
            okBtn.setTextSize(16);
            okBtn.setGravity(Gravity.CENTER);
            okBtn.setText("立即登录");
            okBtn.setTextColor(0xffff5400);
            okBtn.setOnClickListener(new LoginNowListener(this, service));

            // The requested widths add up to 20+105+10 + 1 + 10+105+20 = 271dp, more than the
            // 250dp row. The equal weight on each button therefore settles the final sizes and
            // keeps the two buttons equal.
            LayoutParams cancelBtnParams = new LayoutParams(ScreenUtil.dpToPx(this.context, 105), ScreenUtil.dpToPx(this.context, 40));
            cancelBtnParams.weight = 1;
            cancelBtnParams.leftMargin = ScreenUtil.dpToPx(this.context, 20);
            cancelBtnParams.rightMargin = ScreenUtil.dpToPx(this.context, 10);
            LayoutParams okBtnParams = new LayoutParams(ScreenUtil.dpToPx(this.context, 105), ScreenUtil.dpToPx(this.context, 40));
            okBtnParams.weight = 1;
            okBtnParams.leftMargin = ScreenUtil.dpToPx(this.context, 10);
            okBtnParams.rightMargin = ScreenUtil.dpToPx(this.context, 20);

            LayoutParams buttonContainerLayoutParams = new LayoutParams(ScreenUtil.dpToPx(this.context, 250), ScreenUtil.dpToPx(this.context, 40));
            buttonContainerLayoutParams.width = ScreenUtil.dpToPx(this.context, 250);
            buttonContainerLayoutParams.height = ScreenUtil.dpToPx(this.context, 40);

            // The order of the addView calls gives the left-to-right order: logout, separator,
            // login.
            buttonContainerLayout.addView(cancelBtn, cancelBtnParams);
            buttonContainerLayout.addView(lineView1, lineView1Params);
            buttonContainerLayout.addView(okBtn, okBtnParams);
            contentLayout.addView(buttonContainerLayout, buttonContainerLayoutParams);
        }
        // Installs the finished tree; from here on, no window feature can be requested.
        setContentView(contentLayout);
    }
}
