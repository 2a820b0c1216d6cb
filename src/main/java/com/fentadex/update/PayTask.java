/*
 * Value holder for one payment. The constructor only stores its arguments, and start queues a
 * WebChargeTask that reads them, so start returns before the page opens.
 */
package com.fentadex.update;

import android.content.Context;
import android.os.Handler;

/**
 * One pay request from MatrixGameSDKManager.pay. start() opens the pay page (WebCharge) off the
 * caller's thread; the page sends its result to handler as message callbackWhat. The values go
 * to WebCharge.startCharge in this order: server id, server name, role id, role, the game's own
 * info, amount, and payType as its isModify.
 */
public class PayTask {
	/**
	 * The game's handler; the result arrives as a message whose what is callbackWhat, with a
	 * PaymentCallbackInfo as obj.
	 */
	Handler handler;
	int callbackWhat;
	Context context;
	String serverId;
	String serverName;
	String roleId;
	String role;
	String extInfo;
	double amount;
	int payType;

	public PayTask(Handler handler, int callbackWhat, Context context, String serverId, String serverName,
			String roleId, String role, String extInfo, double amount, int payType) {
		this.handler = handler;
		this.callbackWhat = callbackWhat;
		this.context = context;
		this.serverId = serverId;
		this.serverName = serverName;
		this.roleId = roleId;
		this.role = role;
		this.extInfo = extInfo;
		this.amount = amount;
		this.payType = payType;
	}

	/**
	 * Each call queues another task and so opens another pay page.
	 */
	public void start() {
		TaskExecutor.getInstance().execute(new WebChargeTask(this));
	}
}
