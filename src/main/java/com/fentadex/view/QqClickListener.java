/*
 * Handles taps on the dialog's QQ row. If AppUtil reports QQ installed, it opens a chat with the
 * configured gameQQ number through BitmapLoader; otherwise it shows a short toast asking the user
 * to install QQ.
 */
package com.fentadex.view;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.fentadex.sdk.MatrixGameAppService;
import com.fentadex.util.AppUtil;
import com.fentadex.util.BitmapLoader;

class QqClickListener implements View.OnClickListener {

  final SecurityNoticeDialog owner;
  final Activity activity;

  QqClickListener(SecurityNoticeDialog dialog, Activity activity) {
    this.owner = dialog;
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    // Uses the dialog's context for the check and the toast, but the activity for opening the
    // chat.
    if (AppUtil.hasQqInstalled(this.owner.context)) {
      BitmapLoader.openQqChat(this.activity, MatrixGameAppService.gameConfig.gameQQ);
    } else {
      Toast.makeText(this.owner.context, "未检测到QQ,请下载安装QQ", Toast.LENGTH_SHORT).show();
    }
  }
}
