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
			if(DataCleanManager.getTotalCacheSize(activity).startsWith("0"))
				handler.sendEmptyMessage(0);
		} catch (Exception e) {}	
	}
}
