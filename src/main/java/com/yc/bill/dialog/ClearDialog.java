/*
 * Shows the current cache size and, on confirm, clears the cache on a worker thread while a wait
 * dialog spins. ClearCacheTask does the clearing, and its handler later dismisses waitDialog and
 * refreshes cacheTv, which is why those two fields are package-visible.
 */
package com.yc.bill.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.manggeek.android.geek.GeekActivity;
import com.manggeek.android.geek.GeekDialog;
import com.manggeek.android.geek.dialog.WaitDialog;
import com.manggeek.android.geek.view.FindViewById;
import com.yc.bill.R;
import com.yc.bill.util.DataCleanManager;

/**
 * 清除缓存提示框
 * ClearDialog
 *
 */
public class ClearDialog extends GeekDialog{

	@FindViewById(id=R.id.cancel)
	private TextView cancel;
	@FindViewById(id=R.id.confirm)
	private TextView confirm;
	@FindViewById(id=R.id.cache)
	TextView cacheTv;
	WaitDialog waitDialog;

	public ClearDialog(final GeekActivity mActivity) {
		super(mActivity);
		setContentView(R.layout.dialog_clear, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, false);
		setGravity(Gravity.CENTER);
		waitDialog = new WaitDialog(mActivity);

		// If the size lookup throws, the text keeps its layout default and the dialog still opens.
		try {
			cacheTv.setText("共"+DataCleanManager.getTotalCacheSize(mActivity)+",是否确定清除");
		} catch (Exception e) {
			e.printStackTrace();
		}

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				waitDialog.show();
				// The task is built here, on the UI thread, so its handler posts back to the main
				// looper. This dialog closes at once while waitDialog stays up.
				new Thread(new ClearCacheTask(ClearDialog.this, mActivity)).start();
				dismiss();
			}
		});
	}

}
