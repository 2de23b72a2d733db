package com.yc.bill.dialog;

import android.os.Handler;

import com.manggeek.android.geek.GeekActivity;
import com.yc.bill.util.DataCleanManager;

class ClearCacheTask implements Runnable{
	private Handler handler;
	final ClearDialog dialog;
	final GeekActivity activity;
	ClearCacheTask(ClearDialog dialog, GeekActivity activity) {
		this.dialog = dialog;
		this.activity = activity;
		handler = new ClearCacheHandler(this);
	}
	@Override
	public void run() {
		try {
			DataCleanManager.clearAllCache(activity);
			Thread.sleep(1000);
			// The handler shows what is left, whether or not the cache is empty now.
			handler.sendEmptyMessage(0);
		} catch (Exception e) {}	
	}
}
