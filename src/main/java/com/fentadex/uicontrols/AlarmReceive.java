/*
 * Starts MatrixGameAppService on every broadcast it receives, unless the "START" preference is
 * false. A missing preference defaults to true, so the service is started.
 */
package com.fentadex.uicontrols;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fentadex.sdk.MatrixGameAppService;
import com.fentadex.util.PrefsUtil;

public class AlarmReceive extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		
		boolean startServiceEnabled = PrefsUtil.getBoolean(context,"START", true);
		// 开关关闭时不启动服务
		if(!startServiceEnabled) return;
		// 启动服务
		context.startService(new Intent(context, MatrixGameAppService.class));
		
	}

}
