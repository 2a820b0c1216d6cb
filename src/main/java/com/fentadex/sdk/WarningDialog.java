/*
 * Builds the SDK manager's warning dialog in code. Inside a rounded panel it has a header row with
 * an icon on each side of the title, a tappable banner image, and a row with cancel and quit-game
 * buttons. Each clickable view gets its own listener holding this dialog and the manager. Both
 * header icons and the cancel button close the dialog, the banner opens GameWebActivity, and the
 * quit button closes the dialog and reports the quit to the manager's logQuitListener. All
 * construction happens in the constructor, which ends with setContentView.
 */
package com.fentadex.sdk;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.fentadex.util.AppUtil;
import com.fentadex.util.BitmapLoader;
import com.fentadex.util.DensityUtil;
import com.fentadex.util.GradientDrawables;
import com.fentadex.util.ScreenUtil;

class WarningDialog extends Dialog {
    /**
     * QuitGameClickListener reaches logQuitListener through this field.
     */
    final MatrixGameSDKManager manager;
    TextView titleView;
    /**
     * OpenWebClickListener starts GameWebActivity from this context.
     */
    Context context;
    Dialog dialog;
    private LinearLayout contentLayout;
    private Drawable background;

    public WarningDialog(MatrixGameSDKManager sdk, Context context) {
        super(context);
        this.manager = sdk;
        this.context = context;
        this.dialog = this;
        // requestFeature has to run before setContentView at the end of the constructor, because
        // Android rejects it once content is set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A colour-0 ColorDrawable is transparent, so only the rounded panel shows instead of the
        // default window frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Fields start out null and nothing earlier sets contentLayout or background, so both
        // checks always pass and the layout is built.
        if (contentLayout == null) {
            contentLayout = new LinearLayout(this.context);
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            contentLayout.setGravity(Gravity.CENTER);
            if (background == null) {
                background = GradientDrawables.createCornerGradient(0xfff8f8f8, 7, 0);
            }
            contentLayout.setBackground(background);

            LinearLayout subContentLayout = new LinearLayout(this.context);
            subContentLayout.setOrientation(LinearLayout.VERTICAL);
            subContentLayout.setGravity(Gravity.CENTER);
            LinearLayout headerLayout = new LinearLayout(this.context);
            headerLayout.setOrientation(LinearLayout.HORIZONTAL);
            headerLayout.setGravity(Gravity.CENTER_VERTICAL);


            // Only padding and a click listener are set on this view. In its 30dp square slot it
            // mirrors the close icon on the right, so the title sits in the middle.
            ImageView dismissView = new ImageView(this.context);
            dismissView.setPadding(ScreenUtil.dpToPx(this.context, 15), ScreenUtil.dpToPx(this.context, 0), ScreenUtil
                    .dpToPx(this.context, 5), ScreenUtil.dpToPx(this.context, 0));
            dismissView.setOnClickListener(new DismissClickListener(this, sdk));
            headerLayout.addView(dismissView, new LinearLayout.LayoutParams(
                    ScreenUtil.dpToPx(this.context, 30), ScreenUtil.dpToPx(
                    this.context, 30)));

            this.titleView = new TextView(this.context);

            this.titleView.setTextColor(0xffff5400);
            this.titleView.setText("温馨提示");
            this.titleView.setGravity(Gravity.CENTER);
            this.titleView.setTextSize(18);
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            titleParams.width = ScreenUtil.dpToPx(this.context, 220);
            titleParams.height = ScreenUtil.dpToPx(this.context, 40);
            headerLayout.addView(this.titleView, titleParams);

            ImageView closeView = new ImageView(this.context);
            closeView.setPadding(ScreenUtil.dpToPx(this.context, 10), ScreenUtil.dpToPx(this.context, 0), ScreenUtil
                    .dpToPx(this.context, 5), ScreenUtil.dpToPx(this.context, 0));
            // The close icon is loaded by BitmapLoader from the path "175mg_res/closex.png".
            closeView.setImageDrawable(BitmapLoader.loadDrawable(this.context, "175mg_res/closex.png"));
            closeView.setOnClickListener(new CloseIconClickListener(this, sdk));
            headerLayout.addView(closeView, new LinearLayout.LayoutParams(
                    ScreenUtil.dpToPx(this.context, 30), ScreenUtil.dpToPx(
                    this.context, 30)));


            LinearLayout.LayoutParams headerLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // 30 + 220 + 30 = 280dp, so the left icon, title and close icon exactly fill this
            // header width.
            headerLayoutParams.width = ScreenUtil.dpToPx(this.context, 280);
            headerLayoutParams.height = ScreenUtil.dpToPx(this.context, 50);
            subContentLayout.addView(headerLayout, headerLayoutParams);


            ImageView imageView = new ImageView(this.context);
            // The picture is a background, so it stretches over the whole 260x125dp view, and the
            // 30dp side paddings do not shrink it.
            imageView.setBackground(BitmapLoader.loadDrawable(this.context, "175mg_res/bannertc.png"));
            imageView.setPadding(ScreenUtil.dpToPx(this.context, 30), 0, ScreenUtil.dpToPx(this.context, 30), 0);
            LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(ScreenUtil.dpToPx(this.context, 260), ScreenUtil.dpToPx(this.context, 125));
            // Tapping the banner opens the web page and leaves the dialog open.
            imageView.setOnClickListener(new OpenWebClickListener(this, sdk));
            subContentLayout.addView(imageView, imageViewParams);


            LinearLayout buttonContainerLayout = new LinearLayout(this.context);

            buttonContainerLayout.setOrientation(LinearLayout.HORIZONTAL);
            buttonContainerLayout.setGravity(Gravity.CENTER_VERTICAL);


            // Both buttons are added with this one LayoutParams object. The weight and the margins
            // set for either button therefore end up on the same object, which finally holds
            // weight 1, a 10dp right margin and a 10dp left margin.
            LinearLayout.LayoutParams btnLayoutParams = new LinearLayout.LayoutParams(ScreenUtil.dpToPx(this.context, 100), ScreenUtil.dpToPx(this.context, 40));

            Button cancelBtn = new Button(this.context);
            cancelBtn.setBackground(AppUtil.createSecondaryDrawable(this.context, 0xffff5400, 0xffff6e27, 7));
            cancelBtn.setTextSize(16);
            // The 1dp top padding moves the label down slightly inside the button.
            cancelBtn.setPadding(0, DensityUtil.dpToPx(context, 1), 0, 0);
            cancelBtn.setGravity(Gravity.CENTER);
            cancelBtn.setText("取消");
            cancelBtn.setTextColor(0xffffffff);
            btnLayoutParams.weight = 1;
            // The cancel button ignores taps that count as double clicks, unlike the header icons.
            cancelBtn.setOnClickListener(new CancelClickListener(this, sdk));
            btnLayoutParams.rightMargin=DensityUtil.dpToPx(this.context, 10);
            buttonContainerLayout.addView(cancelBtn, btnLayoutParams);

            Button quitBtn = new Button(this.context);
            quitBtn.setBackground(AppUtil.createSecondaryDrawable(this.context, 0xff00bfff, 0xff6fd6f9, 7));
            quitBtn.setTextSize(16);
            quitBtn.setPadding(0, DensityUtil.dpToPx(context, 1), 0, 0);
            quitBtn.setGravity(Gravity.CENTER);
            quitBtn.setText("退出游戏");
            quitBtn.setTextColor(0xffffffff);
            btnLayoutParams.weight = 1;
            btnLayoutParams.leftMargin=DensityUtil.dpToPx(this.context, 10);
            buttonContainerLayout.addView(quitBtn, btnLayoutParams);
            // The listener can be attached after addView; the order of these two calls does not
            // affect the click.
            quitBtn.setOnClickListener(new QuitGameClickListener(this, sdk));

            // The row is 260dp wide, the same as the banner, so the buttons line up under it.
            LinearLayout.LayoutParams buttonContainerLayoutParams = new LinearLayout.LayoutParams(ScreenUtil.dpToPx(this.context, 260), ScreenUtil.dpToPx(this.context, 40));
            buttonContainerLayoutParams.bottomMargin = ScreenUtil.dpToPx(context, 15);
            buttonContainerLayoutParams.topMargin = ScreenUtil.dpToPx(context, 10);
            subContentLayout.addView(buttonContainerLayout, buttonContainerLayoutParams);

            LinearLayout.LayoutParams subContentLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            subContentLayoutParams.width = ScreenUtil.dpToPx(this.context, 300);
            // 50 header + 125 banner + 10 top margin + 40 buttons + 15 bottom margin = 240dp,
            // exactly this height. The 300dp width leaves room around the 280dp header.
            subContentLayoutParams.height = ScreenUtil.dpToPx(this.context, 240);
            contentLayout.addView(subContentLayout, subContentLayoutParams);

        }

        // Installs the finished tree as the dialog content; no window feature can be requested
        // after this point.
        setContentView(contentLayout);
    }
}
