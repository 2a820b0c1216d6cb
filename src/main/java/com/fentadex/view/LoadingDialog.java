/*
 * Builds a title-less dialog whose window background is transparent. The content is one centered
 * horizontal row with an indeterminate spinner followed by a black message text. Code in the same
 * package sets or replaces the text through setMessage after the dialog is built.
 */
package com.fentadex.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingDialog extends Dialog {
    private TextView messageView;
    private LinearLayout layout;

    public LoadingDialog(Context context) {
        super(context);
        // Color 0 is fully transparent, so the default dialog frame disappears and only the
        // spinner and text show.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // requestWindowFeature has to run before setContentView, which is why setContentView comes
        // last.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        layout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(layoutParams);
        layout.setGravity(Gravity.CENTER);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        // Both children are added with the same wrap-content params, so the row sizes itself to
        // the spinner and the text.
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setInterpolator(context, android.R.anim.linear_interpolator);
        layout.addView(progressBar, layoutParams);
        messageView = new TextView(context);

        messageView.setTextColor(Color.BLACK);
        layoutParams.rightMargin = 10;
        layout.addView(messageView, layoutParams);
        setContentView(layout);
    }

    /**
     * Until this is called the message view is empty and only the spinner shows.
     */
    void setMessage(CharSequence message) {
        messageView.setText(message);
    }
}
