/*
 * Builds a user center page from MatrixGameAppService.currentAccount. Stacked in order are an
 * account and phone block, a settings list, a contact list and a logout button. Every tappable row
 * and the phone text carry a numeric id and send their clicks to onClick, which only forwards them
 * to the listener set through setListener. The settings rows shown depend on whether the account
 * has a bound mobile and on the settingpay preference. The phone text shown is cached under the
 * key phone in the data preferences.
 */
package com.fentadex.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentadex.sdk.MatrixGameAppService;
import com.fentadex.uicontrols.FormLayout;
import com.fentadex.uicontrols.FormItem;
import com.fentadex.util.AppUtil;
import com.fentadex.util.BitmapLoader;
import com.fentadex.util.DensityUtil;
import com.fentadex.util.Logger;
import com.fentadex.util.PrefsUtil;
import com.fentadex.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class UserCenterPage extends TitledScrollLayout implements View.OnClickListener {
    /**
     * Runs after super(context) returns and before buildLayout, so the parent constructor must
     * already have set context.
     */
    SharedPreferences dataPrefs = context.getSharedPreferences("data",
            Context.MODE_PRIVATE);
    private View.OnClickListener clickListener;
    private TextView accountText;
    private TextView phoneText;
    /**
     * Filled by buildSettingsList with one FormItem per settings row.
     */
    List settingItems;

    public UserCenterPage(Activity context) {
        super(context);
        // The content is built once, from the account state at construction time.
        buildLayout();
    }

    private void buildLayout() {
        this.titleBar.setTitle("  个人中心");
        buildAccountInfo();
        buildSettingsList();
        buildContactList();
        addLogoutButton();
    }

    private void addLogoutButton() {
        TextView logoutBtn = new TextView(context);
        logoutBtn.setPadding(DensityUtil.dpToPx(context, 10),
                DensityUtil.dpToPx(context, 10), DensityUtil.dpToPx(context, 10),
                DensityUtil.dpToPx(context, 10));
        logoutBtn.setBackground(AppUtil.createSecondaryDrawable(context, -44032, -37337, 7));
        logoutBtn.setGravity(Gravity.CENTER);
        logoutBtn.setText("注销帐号");
        logoutBtn.setTextColor(Color.WHITE);
        logoutBtn.setTextSize(14);
        // Id 3007, forwarded to clickListener like every other row.
        logoutBtn.setId(3007);
        logoutBtn.setSingleLine();
        logoutBtn.setOnClickListener(this);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, -2);
        layoutParams2.leftMargin = DensityUtil.dpToPx(context, 30);
        layoutParams2.rightMargin = DensityUtil.dpToPx(context, 30);
        layoutParams2.topMargin = DensityUtil.dpToPx(context, 20);
        layoutParams2.bottomMargin = DensityUtil.dpToPx(context, 20);
        contentLayout.addView(logoutBtn, layoutParams2);
    }

    private void buildAccountInfo() {
        List accountItems = new ArrayList();
        List accountCells = new ArrayList();
        TextView accountLabel = new TextView(context);
        accountLabel.setText("账\t\t号");
        accountLabel.setTextColor(Color.BLACK);
        accountLabel.setTextSize(14);
        accountText = new TextView(context);
        accountText.setBackground(null);
        accountText.setTextColor(Color.BLACK);
        // currentAccount must be non-null here, because it is used without a check.
        accountText.setText(MatrixGameAppService.currentAccount.userName);
        accountText.setTextSize(14);
        accountText.setSingleLine();
        accountText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        accountCells.add(accountLabel);
        accountCells.add(accountText);
        List phoneCells = new ArrayList();
        TextView phoneLabel = new TextView(context);
        phoneLabel.setText("手\t\t机");
        phoneLabel.setTextColor(Color.BLACK);
        phoneLabel.setTextSize(14);
        phoneText = new TextView(context);
        phoneText.setSingleLine(true);
        phoneText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        phoneText.setTextSize(14);
        Logger.d("当前用户绑定的手机号码为：" + MatrixGameAppService.currentAccount.bindMobile);
        String phone = dataPrefs.getString("phone", "");
        // There are three cases. With no bound mobile the cached phone text is used. A bound
        // mobile longer than one character is formatted, shown and cached. Anything else, such as
        // an empty string, shows the unbound label and caches that label.
        if (MatrixGameAppService.currentAccount.bindMobile == null) {
            // A cached value of one character or less, including the empty default, counts as
            // nothing cached.
            if (phone.length() > 1) {
                phoneText.setText(phone);
                if (phone.equals("未绑定")) {
                    phoneText.setTextColor(-16155393);
                } else {
                    phoneText.setTextColor(Color.BLACK);
                }
                // 3002 and 3003 are also the ids of the bind and rebind rows in buildSettingsList,
                // so a tap on the phone text reaches the listener with the same id as that row.
                phoneText.setId(phone.equals("未绑定") ? 3002 : 3003);
            } else {
                phoneText.setText("未绑定");
                phoneText.setTextColor(-16155393);
                phoneText.setId(3002);
            }
        } else if (MatrixGameAppService.currentAccount.bindMobile.length() > 1) {
            // The formatted text, not the raw number, is what gets cached below.
            phoneText.setText(StringUtil.formatPhone(MatrixGameAppService.currentAccount.bindMobile));
            phoneText.setTextColor(Color.BLACK);
            phoneText.setId(3003);
            SharedPreferences.Editor editor = dataPrefs.edit();
            editor.putString("phone", phoneText.getText().toString().trim());
            // commit writes synchronously, so the cached value is stored before the page finishes
            // building.
            editor.commit();
        } else {
            phoneText.setText("未绑定");
            phoneText.setTextColor(-16155393);
            phoneText.setId(3002);
            SharedPreferences.Editor editor = dataPrefs.edit();
            editor.putString("phone", phoneText.getText().toString().trim());
            editor.commit();
        }
        phoneText.setOnClickListener(this);
        phoneCells.add(phoneLabel);
        phoneCells.add(phoneText);
        accountItems.add(new FormItem(accountCells, 1));
        accountItems.add(new FormItem(phoneCells, 1));
        FormLayout column = new FormLayout(context, accountItems, 8, 0);
        contentLayout.addView(column);
    }

    private void buildSettingsList() {
        settingItems = new ArrayList();
        List settingItems2 = new ArrayList();
        settingItems2.add(createRow("修改密码", 3001));
        settingItems.add(new FormItem(settingItems2, 2));

        // A null or empty bindMobile gives one bind row (3002); any other value gives a rebind row
        // (3003) and an unbind row (3004).
        if (MatrixGameAppService.currentAccount.bindMobile == null || MatrixGameAppService.currentAccount.bindMobile.length() == 0) {
            List settingItems3 = new ArrayList();
            settingItems3.add(createRow("绑定手机", 3002));
            settingItems.add(new FormItem(settingItems3, 2));
        } else {
            List settingItems3 = new ArrayList();
            settingItems3.add(createRow("改绑手机", 3003));
            settingItems.add(new FormItem(settingItems3, 2));
            List unbindItems = new ArrayList();
            unbindItems.add(createRow("解绑手机", 3004));
            settingItems.add(new FormItem(unbindItems, 2));
        }
        List settingItems4 = new ArrayList();
        settingItems4.add(createRow("消费记录", 3011));
        settingItems.add(new FormItem(settingItems4, 2));
        // settingpay defaults to false; true shows the change-pay-password row (3010), otherwise
        // the set-pay-password row (3009).
        if (PrefsUtil.getBoolean(context, "settingpay", false)) {
            List settingItems5 = new ArrayList();
            settingItems5.add(createRow("修改支付密码", 3010));
            settingItems.add(new FormItem(settingItems5, 2));
        } else {
            List settingItems5 = new ArrayList();
            settingItems5.add(createRow("设置支付密码", 3009));
            settingItems.add(new FormItem(settingItems5, 2));
        }
        FormLayout column = new FormLayout(context, settingItems, 10, 0);
        contentLayout.addView(column);
    }

    private void buildContactList() {
        List contactAndSettingItems = new ArrayList();
        List contactItems = new ArrayList();
        // Rows 3005 and 3006 form their own FormLayout below the settings list.
        contactItems.add(createRow("联系我们", 3005));


        List websiteItems = new ArrayList();
        websiteItems.add(createRow("游戏官网", 3006));

        contactAndSettingItems.add(new FormItem(contactItems, 2));
        contactAndSettingItems.add(new FormItem(websiteItems, 2));
        FormLayout column = new FormLayout(context, contactAndSettingItems, 10, 0);
        contentLayout.addView(column);
    }

    /**
     * Builds one tappable row: the label aligned left, a 20 dp high item_select icon aligned
     * right, the given id, and this page as its click listener.
     */
    public RelativeLayout createRow(String labelText, int id) {
        RelativeLayout rowLayout = new RelativeLayout(context);
        rowLayout.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(-2,
                -2);
        labelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        labelParams.leftMargin = DensityUtil.dpToPx(context, 10);
        TextView label = new TextView(context);
        label.setText(labelText);
        label.setTextSize(14);
        label.setTextColor(Color.BLACK);
        rowLayout.addView(label, labelParams);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(-2,
                DensityUtil.dpToPx(context, 20));
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        iconParams.rightMargin = DensityUtil.dpToPx(context, 10);
        ImageView icon = new ImageView(context);
        icon.setBackground(BitmapLoader.loadDrawable(context, "175mg_res/item_select.png"));
        rowLayout.addView(icon, iconParams);
        // The id is set on the whole row, so a tap anywhere on it reports that id.
        rowLayout.setId(id);
        rowLayout.setOnClickListener(this);
        return rowLayout;
    }

    /**
     * Until this is called, onClick drops every tap.
     */
    public void setListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (this.clickListener != null) {
            this.clickListener.onClick(v);
        }
    }
}
