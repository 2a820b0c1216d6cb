/*
 * Shows a security notice that the account has no bound phone. It offers buttons to bind now or
 * later, plus customer-service phone and QQ contacts taken from MatrixGameAppService.gameConfig.
 * The constructor runs init, which sets up the title bar and then builds a content column inside
 * the inherited contentLayout, sized from the screen and orientation. Taps on both buttons land in
 * this class's onClick, which passes them to the listener stored by setClickListener. The phone
 * number and the QQ row have their own listeners.
 */
package com.fentadex.view;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentadex.sdk.MatrixGameAppService;
import com.fentadex.util.AppUtil;
import com.fentadex.util.DensityUtil;
import com.fentadex.util.ScreenUtil;
import com.fentadex.util.StringUtil;

public class SecurityNoticeDialog extends TitledScrollLayout implements View.OnClickListener {
  private Button bindNowButton = null;
  private Button bindLaterButton = null;
  /**
   * Set by setClickListener; until then, button taps do nothing.
   */
  private View.OnClickListener clickListener = null;

  public SecurityNoticeDialog(Activity activity) {
    super(activity);
    init(activity);
  }

  private void init(Activity activity) {
    setupTitle(activity);
    buildContent(activity);
  }

  /**
   * Only the back icon is shown; close is made INVISIBLE, which still keeps its space in the
   * layout, unlike GONE.
   */
  private void setupTitle(Activity activity) {
    titleBar.setTitle("安全提示");
    titleBar.setBackVisibility(View.VISIBLE);
    titleBar.setCloseVisibility(View.INVISIBLE);
    titleBar.updateIconLayout();
    titleBar.setId(4687);
  }

  private void buildContent(Activity activity) {
    // Read once at build time; the column's size at the end depends on it.
    int orientation = getResources().getConfiguration().orientation;
    LinearLayout mainLayout = new LinearLayout(activity);
    mainLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
    mainLayout.setOrientation(LinearLayout.VERTICAL);
    LinearLayout columnLayout = new LinearLayout(activity);
    columnLayout.setOrientation(LinearLayout.VERTICAL);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
    // this param is never used
    layoutParams.topMargin = DensityUtil.dp(activity, 30);
    layoutParams.leftMargin = DensityUtil.dp(activity, 20);
    layoutParams.rightMargin = DensityUtil.dp(activity, 20);
    // mainLayout is attached empty. columnLayout is added to it at the end, once sized.
    contentLayout.addView(mainLayout);
    TextView content = new TextView(activity);
    content.setTextSize(14);
    content.setTextColor(Color.BLACK);
    content.setPadding(
        DensityUtil.dp(activity, 20),
        DensityUtil.dp(activity, 5),
        DensityUtil.dp(activity, 20),
        0);
    content.setText("未绑定手机,帐号忘记或被盗将无法找回!");
    columnLayout.addView(content, -1, -2);
    // Both buttons share this one LayoutParams instance, so they get identical margins.
    LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(-1, -2);
    buttonParams.topMargin = DensityUtil.dp(activity, 20);
    buttonParams.leftMargin = DensityUtil.dp(activity, 20);
    buttonParams.rightMargin = DensityUtil.dp(activity, 20);
    this.bindNowButton = new Button(this.context);
    this.bindNowButton.setPadding(
        DensityUtil.dp(activity, 10),
        DensityUtil.dp(activity, 10),
        DensityUtil.dp(activity, 10),
        DensityUtil.dp(activity, 10)
    );
    this.bindNowButton.setBackground(AppUtil.createSecondaryDrawable(this.context, -44032, -37337, 7));
    this.bindNowButton.setGravity(Gravity.CENTER);
    this.bindNowButton.setText("立即绑定");
    this.bindNowButton.setTextColor(Color.WHITE);
    this.bindNowButton.setTextSize(16.0F);
    this.bindNowButton.setSingleLine();
    this.bindNowButton.setId(4671);
    this.bindNowButton.setOnClickListener(this);
    columnLayout.addView(this.bindNowButton, buttonParams);
    this.bindLaterButton = new Button(this.context);
    this.bindLaterButton.setPadding(DensityUtil.dp(activity, 10),
        DensityUtil.dp(activity, 10),
        DensityUtil.dp(activity, 10),
        DensityUtil.dp(activity, 10));
    this.bindLaterButton.setBackground(AppUtil.createSecondaryDrawable(this.context, -5395027, -8026747, 7));
    this.bindLaterButton.setGravity(Gravity.CENTER);
    this.bindLaterButton.setText("以后绑定");
    this.bindLaterButton.setTextColor(Color.WHITE);
    this.bindLaterButton.setTextSize(16.0F);
    this.bindLaterButton.setSingleLine();
    this.bindLaterButton.setId(4687);
    this.bindLaterButton.setOnClickListener(this);
    columnLayout.addView(this.bindLaterButton, buttonParams);
    LinearLayout hotlineLayout = new LinearLayout(activity);
    hotlineLayout.setOrientation(LinearLayout.HORIZONTAL);
    columnLayout.addView(hotlineLayout, -2, -2);
    TextView serviceHotline = new TextView(activity);
    serviceHotline.setTextSize(14);
    serviceHotline.setText("客服热线：");
    serviceHotline.setPadding(DensityUtil.dp(activity, 20),
    DensityUtil.dp(activity, 10),
        0,
        0);
    serviceHotline.setTextColor(-11382190);
    hotlineLayout.addView(serviceHotline);
    TextView servicePhone = new TextView(activity);
    servicePhone.setTextSize(14);
    // The underline must cover the formatted text, so its end comes from a second formatText call
    // on the same input, not from the length of gameTel.
    SpannableString servicePhoneSpannableString = new SpannableString(StringUtil.formatText(MatrixGameAppService.gameConfig.gameTel, 4));
    servicePhoneSpannableString.setSpan(new UnderlineSpan(), 0, StringUtil.formatText(MatrixGameAppService.gameConfig.gameTel, 4).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    servicePhone.setText(servicePhoneSpannableString);
    servicePhone.setTextColor(-7419964);
    hotlineLayout.addView(servicePhone);
    // Only the number itself is clickable here, while the QQ listener below is set on the whole
    // row.
    servicePhone.setOnClickListener(new PhoneClickListener(this, activity));
    LinearLayout qqLayout = new LinearLayout(activity);
    qqLayout.setOrientation(LinearLayout.HORIZONTAL);
    columnLayout.addView(qqLayout, -2, -2);
    TextView qqServiceLabel = new TextView(activity);
    qqServiceLabel.setTextSize(14);
    qqServiceLabel.setPadding(
        DensityUtil.dp(activity,20),
        DensityUtil.dp(activity,5),
        0,
        0);
    qqServiceLabel.setText("客服  Q Q：");
    qqServiceLabel.setTextColor(-11382190);
    qqLayout.addView(qqServiceLabel);
    TextView qqServiceNumber = new TextView(activity);
    qqServiceNumber.setTextSize(14);
    qqServiceNumber.setPadding(
            0,
        DensityUtil.dp(activity,5),
        0,
        0);
    // gameQQ must be non-null, because its length sets the span end.
    SpannableString qqSS = new SpannableString(MatrixGameAppService.gameConfig.gameQQ);
    qqSS.setSpan(new UnderlineSpan(), 0, MatrixGameAppService.gameConfig.gameQQ.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    qqServiceNumber.setText(qqSS);
    qqServiceNumber.setTextColor(-7419964);
    qqLayout.addView(qqServiceNumber);
    // Set on the row, so a tap on either the label or the number reaches QqClickListener, because
    // neither TextView has its own listener.
    qqLayout.setOnClickListener(new QqClickListener(this, activity));
    // For example, on a screen 1080 px wide where dipToPx(activity, 100.0F) returns 300, the
    // landscape column is 780 px wide. Portrait takes only 10 dp off the width but 100 dp off the
    // height.
    if(orientation == Configuration.ORIENTATION_LANDSCAPE){
      mainLayout.removeAllViews();
      mainLayout.addView(columnLayout,ScreenUtil.getScreenWidth(activity) - ScreenUtil.dipToPx(activity, 100.0F),
          ScreenUtil.getScreenHeight(activity) - ScreenUtil.dipToPx(activity, 20.0F));
    }else{
      mainLayout.removeAllViews();
      mainLayout.addView(columnLayout, ScreenUtil.getScreenWidth(activity) - ScreenUtil.dipToPx(activity, 10.0F),
          ScreenUtil.getScreenHeight(activity) - ScreenUtil.dipToPx(activity, 100.0F));
    }
  }

  public void setClickListener(View.OnClickListener clickListener) {
    this.clickListener = clickListener;
  }

  @Override
  public void onClick(View view) {
    if (clickListener != null) {
      clickListener.onClick(view);
    }
  }
}
