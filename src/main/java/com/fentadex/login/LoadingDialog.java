/*
 * Shows a borderless dialog with a transparent window, holding a spinner above a fixed login
 * message on a rounded background. LoginPanelBase shows it while a delayed login is pending. The
 * constructor builds the layout once and then calls updateMessage, which sets the text and the
 * final padding. The panel's onClick calls updateMessage again while the dialog is showing, which
 * reapplies the same text and padding.
 */
package com.fentadex.login;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentadex.util.DensityUtil;
import com.fentadex.util.GradientDrawables;
import com.fentadex.view.Loading;

/**
 * loading dialog.
 */
public class LoadingDialog extends Dialog {
    /**
     * Supplies the activity used for every dp-to-pixel conversion, both in the constructor and in
     * updateMessage.
     */
    final LoginPanelBase panel;

    private LinearLayout container;
    private Drawable background;
    Context context;
    TextView messageView;
    int retryCount = 3;

    public LoadingDialog(LoginPanelBase loginPanel, Context loadingContext) {
        super(loadingContext);
        this.panel = loginPanel;
        this.context = loadingContext;
        // requestFeature has to run before setContentView, otherwise Android throws when the
        // window feature is requested.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Instance fields are still null when the constructor reaches this point, so this block
        // always runs.
        if (this.container == null) {
            this.container = new LinearLayout(this.context);
            // Stacks the spinner above the message, both centred.
            this.container.setOrientation(LinearLayout.VERTICAL);
            this.container.setGravity(Gravity.CENTER);
            // This 20/15 dp padding is short-lived, because updateMessage, called a few lines
            // below, replaces it with 45/20 dp.
            this.container.setPadding(DensityUtil.dpToPx(loginPanel.activity, 20),
                    DensityUtil.dpToPx(loginPanel.activity, 15),
                    DensityUtil.dpToPx(loginPanel.activity, 20),
                    DensityUtil.dpToPx(loginPanel.activity, 15));

            if (this.background == null) {
                // The background is created once and kept in a field, so it is not rebuilt.
                this.background = GradientDrawables.createCornerGradient(-460552, 7, 0);
            }
            this.container.setBackground(this.background);

            this.messageView = new TextView(this.context);
            this.messageView.setGravity(Gravity.CENTER_HORIZONTAL);
            this.messageView.setTextColor(Color.BLACK);
            // updateMessage needs both messageView and container to be assigned already, so it
            // must stay after their creation; it runs before the views are added, which is
            // harmless.
            updateMessage();

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            this.messageView.setTextSize(14);

            Loading loading = new Loading(this.context);
            LinearLayout.LayoutParams loadingParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // The spinner gets a 5 dp top margin and the message a 10 dp one, which sets the gap
            // between them.
            loadingParams.topMargin = DensityUtil.dpToPx(loginPanel.activity, 5);

            layoutParams.topMargin = DensityUtil.dpToPx(loginPanel.activity, 10);

            this.container.addView(loading, loadingParams);
            this.container.addView(this.messageView, layoutParams);
        }
        setContentView(this.container);
    }

    /**
     * Sets the fixed login text and a 45/20 dp padding, so calling it any number of times gives
     * the same result.
     */
    protected void updateMessage() {
        this.messageView.setText("正在登录游戏");

        this.container.setPadding(DensityUtil.dpToPx(this.panel.activity, 45),
                DensityUtil.dpToPx(this.panel.activity, 20),
                DensityUtil.dpToPx(this.panel.activity, 45),
                DensityUtil.dpToPx(this.panel.activity, 20));
    }
}
