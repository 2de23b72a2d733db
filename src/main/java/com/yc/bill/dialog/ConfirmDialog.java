/*
 * Generic yes/no dialog that reuses the clear-cache layout and puts the caller's message in its
 * cache text view. Confirm runs the caller's listener, if one is set, and then dismisses; cancel
 * only dismisses.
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

/**
 * 确认提示框
 * ConfirmDialog
 *
 */
public class ConfirmDialog extends GeekDialog{

	@FindViewById(id=R.id.cancel)
	private TextView cancel;
	@FindViewById(id=R.id.confirm)
	private TextView confirm;
	@FindViewById(id=R.id.cache)
	private TextView cacheTv;
	private WaitDialog waitDialog;
	private View.OnClickListener confirmListener;

	public ConfirmDialog(final GeekActivity mActivity) {
		super(mActivity);
		setContentView(R.layout.dialog_clear, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, false);
		setGravity(Gravity.CENTER);
		waitDialog = new WaitDialog(mActivity);

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, confirm simply closes the dialog.
				if(confirmListener != null)
					confirmListener.onClick(v);
				dismiss();
			}
		});
	}

	/**
	 * Sets the message and the action together; a second call replaces both.
	 */
	public void setConfirmListener(String content, View.OnClickListener listener){
		cacheTv.setText(content);
		this.confirmListener = listener;
	}

}
