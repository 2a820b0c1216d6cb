/*
 * Builds a fixed 290 by 230 dip update notice. It holds a title, a 270 by 130 dip boxed text area,
 * and one update button centered in the space that remains. Both backgrounds are bitmaps loaded
 * through BitmapLoader. Text arrives through setUpdateText, and button clicks are forwarded to the
 * listener given by setUpdateListener; with none set, clicks do nothing.
 */
package com.fentadex.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fentadex.util.AppUtil;
import com.fentadex.util.BitmapLoader;
import com.fentadex.util.DensityUtil;

public class UpdateNoticeView extends LinearLayout implements View.OnClickListener
{
    private LinearLayout rootLayout = null;
    private Button updateButton = null;
    private TextView updateTextView = null;
    private View.OnClickListener updateListener = null;

    public UpdateNoticeView(Context ctx)
    {
        super(ctx);
        rootLayout = new LinearLayout(ctx);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        Drawable bg = BitmapLoader.loadDrawable(ctx, "175mg_res/login_bg.png");
        rootLayout.setBackground(bg);
        // The height is fixed: the title, the 130 dip text box and their margins take part of the
        // 230 dip, and the button area gets what is left.
        addView(rootLayout, new LinearLayout.LayoutParams(DensityUtil.dipToPx(ctx, 290),
                DensityUtil.dipToPx(ctx, 230)));

        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.CENTER;
        titleParams.topMargin = DensityUtil.dipToPx(ctx, 10);
        TextView updateTitle = new TextView(ctx);
        updateTitle.setTextColor(0xFF323232);
        updateTitle.setText("更新提示");
        updateTitle.setTextSize(14);

        rootLayout.addView(updateTitle, titleParams);
        LinearLayout updateTextLayout = new LinearLayout(ctx);

        LinearLayout.LayoutParams updateTextParams = new LinearLayout.LayoutParams(
                DensityUtil.dipToPx(ctx, 270), DensityUtil.dipToPx(ctx, 130));
        updateTextParams.gravity = Gravity.CENTER;
        updateTextParams.topMargin = DensityUtil.dipToPx(ctx, 10);
        Drawable drawable = BitmapLoader.loadDrawable(ctx, "175mg_res/update_text_bg.png");
        updateTextLayout.setBackground(drawable);
        rootLayout.addView(updateTextLayout, updateTextParams);

        // The text view sits inside a ScrollView, so a long notice scrolls within the fixed 130
        // dip box instead of growing it.
        ScrollView updateScrollView = new ScrollView(ctx);

        updateTextLayout.addView(updateScrollView,
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        updateScrollView.setVerticalScrollBarEnabled(false);

        updateScrollView.setHorizontalScrollBarEnabled(false);

        updateTextView = new TextView(ctx);

        updateTextView.setTextColor(0xFF323232);

        updateTextView.setTextSize(12);

        // Multi-line so that the notice wraps; the padding below is in raw pixels.
        updateTextView.setSingleLine(false);

        updateTextView.setPadding(15, 20, 15, 20);

        updateScrollView.addView(updateTextView,
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        RelativeLayout updateButtonLayout = new RelativeLayout(ctx);
        // MATCH_PARENT height gives this area the rest of the root's fixed height, and centered
        // gravity puts the button in the middle of it.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        updateButtonLayout.setGravity(Gravity.CENTER);
        rootLayout.addView(updateButtonLayout, layoutParams);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                DensityUtil.dipToPx(ctx, 100),
                DensityUtil.dipToPx(ctx, 35));
        // Raw pixels, unlike the dip-converted size above.
        params.topMargin = 5;

        updateButton = new Button(ctx);
        updateButton.setBackground(AppUtil.createUpdateButtonDrawable(ctx));
        updateButton.setGravity(Gravity.CENTER);
        updateButton.setText("立即更新");
        updateButton.setTextColor(Color.WHITE);
        updateButton.setTextSize(14);
        updateButton.setSingleLine();
        // The id reaches the listener through the view argument of onClick.
        updateButton.setId(105);
        updateButton.setGravity(Gravity.CENTER);

        updateButton.setOnClickListener(this);

        updateButtonLayout.addView(updateButton, params);

    }

    public void setUpdateListener(OnClickListener updateListener)
    {
        this.updateListener = updateListener;
    }

    public void setUpdateText(String updateText)
    {
        this.updateTextView.setText(updateText);
    }

    @Override
    public void onClick(View v)
    {
        // The clicked view is passed on unchanged, so the listener receives the button with id
        // 105.
        if (this.updateListener != null)
        {
            this.updateListener.onClick(v);
        }
    }
}
