/*
 * Runs a web charge on a worker thread by passing every field of the PayTask request, unchanged
 * and in order, to WebCharge.startCharge.
 */
package com.fentadex.update;

import com.fentadex.sdk.WebCharge;

class WebChargeTask implements Runnable {
	final PayTask request;

	WebChargeTask(PayTask request) {
		this.request = request;
	}

	@Override
	public void run() {
		WebCharge.startCharge(this.request.handler, this.request.callbackWhat,this.request.context, this.request.serverId, this.request.serverName,this.request.roleId, this.request.role, this.request.extInfo,this.request.amount, this.request.payType);
	}
}
