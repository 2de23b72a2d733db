package com.yc.bill.control.menu;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.manggeek.android.geek.GeekFragment;
import com.manggeek.android.geek.bitmap.GeekBitmap;
import com.manggeek.android.geek.dialog.WaitDialog;
import com.manggeek.android.geek.http.Result;
import com.manggeek.android.geek.utils.ArrayUtil;
import com.manggeek.android.geek.utils.PrintUtil;
import com.manggeek.android.geek.view.FindViewById;
import com.manggeek.android.geek.view.listener.LoadMoreListener;
import com.yc.bill.BaseApplication;
import com.yc.bill.R;
import com.yc.bill.bo.BillBo;
import com.yc.bill.bo.NewResultCallBack;
import com.yc.bill.cache.UserCache;
import com.yc.bill.entity.Bill;
import com.yc.bill.view.EmptyView;
import com.yc.bill.view.ImagePageActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MenuFragment extends GeekFragment {
	@FindViewById(id = R.id.timepicker)
	private View pickTv;
	@FindViewById(id = R.id.listview)
	private ListView listView;
	@FindViewById(id = R.id.time)
	private TextView timeTv;
	@FindViewById(id = R.id.last)
	private ImageView lastIv;
	@FindViewById(id = R.id.next)
	private ImageView nextIv;
	private TimePickerView timePickerView;
	@FindViewById(id = R.id.search)
	private ImageView searchIv;

	private WaitDialog waitDialog;

	private List<Bill> billList = new ArrayList<>();


	private int page;
	private List<String> picList = new ArrayList<>();


	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = setContentView(inflater, R.layout.fragment_menu, container, false);
		initView();
		initData();
		return view;
	}

	private void initView() {
		pickTv.setOnClickListener(clickListener);
		lastIv.setOnClickListener(clickListener);
		nextIv.setOnClickListener(clickListener);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.MONTH, -1);
		timeTv.setText(sdf.format(calendar.getTime()));

		waitDialog = new WaitDialog(mActivity);

		LoadMoreListener load = new LoadMoreListener(listView, mInflater, loadMoreCallBack);
		listView.setOnScrollListener(load);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				Intent intent = new Intent(mActivity, ImagePageActivity.class);
				intent.putExtra("INDEX", i);
				intent.putExtra("PICLIST", ArrayUtil.listToString(picList));
				startActivity(intent);
			}
		});
		searchIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mActivity,SearchActivity.class);
				intent.putExtra("time",timeTv.getText().toString());
				startActivity(intent);
			}
		});
	}

	private void initData() {
		page = 1;

		String ztid = "";
		if (UserCache.getUser().getZtid() != null) {
			ztid = UserCache.getUser().getZtid();
		}

		waitDialog.show();
		BillBo.getBillInfomation(null, null, null, page, ztid, timeTv.getText().toString(), new NewResultCallBack() {
			@Override
			public void onResultSuccess(int what, Result result) {
				if (result.isSuccess()) {
					billList = result.getListObj(Bill.class);
					picList.clear();
					if (billList != null && billList.size() > 0) {
						//结果页数加1
						page++;
					} else {
						EmptyView emptyView = new EmptyView(mActivity);
						// The empty view of an earlier empty month goes first, so they do not pile up.
						((ViewGroup) listView.getParent()).removeView(listView.getEmptyView());
						((ViewGroup) listView.getParent()).addView(emptyView);
						listView.setEmptyView(emptyView);
						if (billList == null) {
							billList = new ArrayList<>();
						}
						billList.clear();
					}
					adapter.notifyDataSetChanged();
				} else {
					result.printErrorMsg();
				}
				waitDialog.dismiss();
			}
		});
	}

	private BaseAdapter adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return billList.size();
		}

		@Override
		public Object getItem(int i) {
			return i;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			ViewHolder viewHolder;

			if (view == null) {
				view = mInflater.inflate(R.layout.item_menu, null);
				viewHolder = new ViewHolder(view);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			viewHolder.je.setText(billList.get(i).getJe());
			viewHolder.wldw.setText(billList.get(i).getWldw());
			viewHolder.yj.setText("一级: " + billList.get(i).getYj());
			viewHolder.ej.setText("二级: " + billList.get(i).getEj());

			String url = BaseApplication.getServer() + "/YqjApi/getBillPictureById?deviceID=" + BaseApplication.getPhoneDeviceId()
					+ "&pjid=" + billList.get(i).getPjid() + "&wide=70&high=70";
			// The gallery's list holds every row up to this one in row order, rows skipped by a
			// scroll filled in from their bills.
			while (picList.size() <= i) {
				picList.add(BaseApplication.getServer() + "/YqjApi/getBillPictureById?deviceID=" + BaseApplication.getPhoneDeviceId()
						+ "&pjid=" + billList.get(picList.size()).getPjid() + "&wide=0&high=0");
			}
			PrintUtil.log("--->" + url);
			GeekBitmap.display(mActivity, viewHolder.photo, url);
			return view;
		}

		class ViewHolder {

			TextView je;
			TextView wldw;
			TextView yj;
			TextView ej;
			ImageView photo;

			public ViewHolder(View view) {
				je = view.findViewById(R.id.je);
				wldw = view.findViewById(R.id.wldw);
				yj = view.findViewById(R.id.yj);
				ej = view.findViewById(R.id.ej);
				photo = view.findViewById(R.id.photo);
			}
		}
	};

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (view == pickTv) {
				initCustomTimePicker();
			} else if (view == lastIv) {
				chooseDate(1);
			} else if (view == nextIv) {
				chooseDate(2);
			}
		}
	};

	private LoadMoreListener.LoadMoreCallBack loadMoreCallBack = new LoadMoreListener.LoadMoreCallBack() {
		@Override
		public void loadMore(final View footerView) {
			String ztid = "";
			if (UserCache.getUser().getZtid() != null) {
				ztid = UserCache.getUser().getZtid();
			}
			BillBo.getBillInfomation(null, null, null, page, ztid, timeTv.getText().toString(), new NewResultCallBack() {
				@Override
				public void onResultSuccess(int what, Result result) {
					if (result.isSuccess()) {
						List<Bill> moreList = result.getListObj(Bill.class);
						if (moreList != null && moreList.size() > 0) {
							billList.addAll(moreList);
							//结果页数加1
							page++;
							adapter.notifyDataSetChanged();
						}
					} else {
						result.printErrorMsg();
					}

					if (footerView != null) {
						footerView.setVisibility(View.GONE);
					}
				}
			});
		}

		@Override
		public void onScroll(int i) {
		}
	};

	private void initCustomTimePicker() {
		//时间选择器 ，自定义布局
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
		Date date = null;
		try {
			date = sdf.parse(timeTv.getText().toString());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		Calendar selectedDate = calendar;

		Calendar startDate = Calendar.getInstance();
		startDate.set(2000, Calendar.JANUARY, 1);
		Calendar endDate = Calendar.getInstance();
		endDate.set(endDate.get(Calendar.YEAR), Calendar.DECEMBER, 31);
		//时间选择器 ，自定义布局
		timePickerView = new TimePickerView.Builder(mActivity, new TimePickerView.OnTimeSelectListener() {


			@Override
			public void onTimeSelect(Date date, View v) {

				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
				timeTv.setText(sdf.format(date));
				initData();
			}

		})
				.setDate(selectedDate)
				.setRangDate(startDate, endDate)
				.setLayoutRes(R.layout.dialog_date, new CustomListener() {

					@Override
					public void customLayout(View v) {
						final TextView tvSubmit = v.findViewById(R.id.confirm);
						TextView tvCancel = v.findViewById(R.id.cancel);

						tvSubmit.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								timePickerView.returnData();
								timePickerView.dismiss();
							}
						});

						tvCancel.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								timePickerView.dismiss();
							}
						});

					}
				})
				//年月日时分秒 的显示与否，不设置则默认全部显示
				.setType(new boolean[]{true, true, false, false, false, false})
				.setLabel("年", "月", "日", "时", "分", "秒")
				.isCenterLabel(false)
				.setDividerColor(Color.parseColor("#cfced2"))
				.isCenterLabel(true)
				.setOutSideCancelable(false)
				.setTextColorCenter(getResources().getColor(R.color.colorPrimary))
				.build();
		timePickerView.show();
	}

	/**
	 * @param i 的方向  上一月1/下一月2
	 */
	private void chooseDate(int i) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
		Date date = null;
		try {
			date = sdf.parse(timeTv.getText().toString());
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			if (i == 1) {
				calendar.add(Calendar.MONTH, -1);
			} else if (i == 2) {
				calendar.add(Calendar.MONTH, 1);
			}
			timeTv.setText(sdf.format(calendar.getTime()));
			initData();
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		initData();
	}
}
