/*
 * A background thread that sends dot indexes 0,1,2,3,0… to the Loading handler every 500 ms, until
 * stopped is set or getVisibility() is no longer 0.
 */
package com.fentadex.view;

/*
* 定义线程，改变动画图片的显示
*/
class LoadingAnimator extends Thread {
	final Loading loading;
	LoadingAnimator(Loading loading){
		super();
		this.loading = loading;
	}

	@Override
	public void run() {


		for (int i = 0; !loading.stopped && loading.getVisibility() == 0;) {
			loading.handler.sendEmptyMessage(i);
			if (i == 3) {
				i = 0;
			} else {
				i++;
			}
			try {
				Thread.sleep(500L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
