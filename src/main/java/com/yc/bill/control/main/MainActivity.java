package com.yc.bill.control.main;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.manggeek.android.geek.dialog.WaitDialog;
import com.manggeek.android.geek.http.Result;
import com.manggeek.android.geek.manager.ActivityManager;
import com.manggeek.android.geek.utils.PrintUtil;
import com.manggeek.android.geek.view.FindViewById;
import com.yc.bill.BaseActivity;
import com.yc.bill.R;
import com.yc.bill.bo.NewResultCallBack;
import com.yc.bill.bo.UserBo;
import com.yc.bill.cache.UserCache;
import com.yc.bill.control.home.HomeFragment;
import com.yc.bill.control.menu.MenuFragment;
import com.yc.bill.control.mine.MineFragment;
import com.yc.bill.control.serve.ServeFragment;

public class MainActivity extends BaseActivity {
	@FindViewById(id = R.id.option)
	private RadioGroup optionRg;
	@FindViewById(id = R.id.unread)
	private View unread;

	private HomeFragment homeFragment;
	private MenuFragment menuFragment;
	private ServeFragment serveFragment;
	private MineFragment mineFragment;
	private WaitDialog waitDialog;

	private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
			if (radioGroup.getChildAt(0).getId() == checkedId) {
				switchFragment(homeFragment, R.id.content);
			}else if (radioGroup.getChildAt(1).getId() == checkedId) {
				switchFragment(menuFragment, R.id.content);
			}else if (radioGroup.getChildAt(2).getId() == checkedId) {
				switchFragment(serveFragment, R.id.content);
			}else if (radioGroup.getChildAt(3).getId() == checkedId) {
				switchFragment(mineFragment, R.id.content);
			}
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initView();
		initData();
	}

	/**
	 * 查看是否有未阅读的消息
	 */
	private void initData() {
		String userId = "";
		if (UserCache.getUser().getUserId() != null) {
			userId = UserCache.getUser().getUserId();
		}
		waitDialog.show();
		UserBo.getUnreadMessage(userId, new NewResultCallBack() {
			@Override
			public void onResultSuccess(int what, Result result) {
				if (result.getStatus().equals("1")) {
					unread.setVisibility(View.VISIBLE);
				}else {
					unread.setVisibility(View.GONE);

				}
				waitDialog.dismiss();
			}
		});
	}

	private void initView() {
		waitDialog = new WaitDialog(mActivity);
		homeFragment = new HomeFragment();
		menuFragment = new MenuFragment();
		serveFragment = new ServeFragment();
		mineFragment = new MineFragment();
		setDefaultFragment(homeFragment, R.id.content);
		optionRg.setOnCheckedChangeListener(onCheckedChangeListener);
		((RadioButton) optionRg.getChildAt(0)).setChecked(true);
	}

	public void choosePage(int index){
		((RadioButton) optionRg.getChildAt(index)).setChecked(true);
	}


	private boolean isExit = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (isExit) {
				ActivityManager.getActivity().finishAll();
			} else {
				isExit = true;
				PrintUtil.toastMakeText(mActivity, "再按一次,退出应用");
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						isExit = false;
					}
				}, 2000);
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}

		return flag;
	}

	@Override
	protected void onResume() {
		super.onResume();

		initData();
	}

}
