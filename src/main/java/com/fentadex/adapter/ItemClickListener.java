/*
 * Forwards a row click to the adapter's handler as a message whose what is the row position and
 * whose obj is the item at that position in the adapter's items list.
 */
package com.fentadex.adapter;

import android.os.Message;
import android.view.View;

class ItemClickListener implements View.OnClickListener {
	final AccountListAdapter adapter;
	final int position;

	ItemClickListener(AccountListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		Message message = this.adapter.handler.obtainMessage(this.position);
		message.obj = this.adapter.items.get(this.position);
		this.adapter.handler.sendMessage(message);
	}
}
