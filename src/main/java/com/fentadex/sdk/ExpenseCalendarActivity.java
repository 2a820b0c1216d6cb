/*
 * Shows a ConsumeRecordView inside a LinearLayout with a rounded gradient background, sized to the
 * screen. Before the layout is shown it starts LoadExpensesTask, which runs without blocking
 * onCreate. Because the class extends BaseActivity, it stays registered with the activity stack
 * and tracker while alive. Only a click from a view with id 40001 leads to back navigation.
 */
package com.fentadex.sdk;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fentadex.util.BitmapLoader;
import com.fentadex.util.GradientDrawables;
import com.fentadex.util.ScreenUtil;
import com.fentadex.view.ConsumeRecordView;

import java.util.ArrayList;
import java.util.List;

public class ExpenseCalendarActivity extends BaseActivity implements
        View.OnClickListener {
    ConsumeRecordView calendarView;
    LinearLayout rootLayout;
    Drawable background;
    List dataList = new ArrayList();

    void showToast(String s) {
        // Uses the application context and the short duration, so the toast does not hold this
        // activity.
        Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT).show();

    }

    protected void showView(View view) {
        findViewById(android.R.id.title).setVisibility(View.GONE);
        getWindow().setBackgroundDrawable(
                BitmapLoader.loadNinePatch(this, "login_textinput_bg.9.png"));
        setContentView(view);
        view.requestFocus();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // The root layout has no id set, so its own clicks carry View.NO_ID and reach default,
        // which does nothing.
        case 40001:
            onBackPressed();
            break;
        default:
            break;
        }
    }

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        this.rootLayout = new LinearLayout(this);
        this.rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.rootLayout.setOrientation(LinearLayout.VERTICAL);
        int orientation = getResources().getConfiguration().orientation;
        this.calendarView = new ConsumeRecordView(this);

        // Built once per instance and reused. setBackground needs API 16, which the NewApi
        // suppression on onCreate covers.
        if (background == null)
            background = GradientDrawables.createCornerGradient(-460552, 7, 0);
        rootLayout.setBackground(background);
        rootLayout.setOnClickListener(this);

        // Landscape trims dp(80) from the width and only dp(25) from the height. Portrait keeps
        // the full width and trims dp(50) from the height.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.rootLayout.removeAllViews();
            this.rootLayout.addView(calendarView, ScreenUtil.getWidth(this)
                            - ScreenUtil.dp(this, 80),
                    ScreenUtil.getHeight(this)
                            - ScreenUtil.dp(this, 25));
        } else {
            this.rootLayout.removeAllViews();
            this.rootLayout.addView(calendarView,
                    ScreenUtil.getWidth(this), ScreenUtil.getHeight(this)- ScreenUtil.dp(this, 50));
        }
        // The task is given this activity for both of its constructor arguments.
        new LoadExpensesTask(this,this).execute(new Void[0]);
        showView(this.rootLayout);
    }
}
