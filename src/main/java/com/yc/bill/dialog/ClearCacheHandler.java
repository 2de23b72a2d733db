/*
 * Runs on the main looper, because ClearCacheTask builds it on the UI thread; on message 0 it
 * closes the wait dialog, shows a completion toast and rewrites the cache-size text.
 */
package com.yc.bill.dialog;

import android.os.Handler;
import android.os.Message;

import com.manggeek.android.geek.utils.PrintUtil;
import com.yc.bill.util.DataCleanManager;

class ClearCacheHandler extends Handler{
	final ClearCacheTask task;
	ClearCacheHandler(ClearCacheTask task) {
		this.task = task;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			task.dialog.waitDialog.dismiss();
			PrintUtil.toastMakeText("清理完成");
			try {
				task.dialog.cacheTv.setText("共"+DataCleanManager.getTotalCacheSize(task.activity)+",是否确定清除");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
	
}
