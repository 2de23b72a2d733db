package com.yc.bill.control.menu;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.manggeek.android.geek.bitmap.GeekBitmap;
import com.manggeek.android.geek.dialog.WaitDialog;
import com.manggeek.android.geek.http.Result;
import com.manggeek.android.geek.utils.ArrayUtil;
import com.manggeek.android.geek.utils.PrintUtil;
import com.manggeek.android.geek.view.FindViewById;
import com.manggeek.android.geek.view.listener.LoadMoreListener;
import com.yc.bill.BaseActivity;
import com.yc.bill.BaseApplication;
import com.yc.bill.R;
import com.yc.bill.bo.BillBo;
import com.yc.bill.bo.NewResultCallBack;
import com.yc.bill.cache.UserCache;
import com.yc.bill.entity.Bill;
import com.yc.bill.view.EmptyView;
import com.yc.bill.view.ImagePageActivity;

import java.util.ArrayList;
import java.util.List;

public class MenuActivity extends BaseActivity {

	@FindViewById(id = R.id.listview)
	private ListView listView;
	private WaitDialog waitDialog;

	private List<Bill> billList = new ArrayList<>();


	private int page;
	private String cxParam;
	private String time;
	private String pjlb;
	private String jtlb;
	private List<String> picList = new ArrayList<>();


	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);
		initView();
		initData();
	}

	private void initView() {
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
	}

	private void initData() {
		picList.clear();
		page = 1;

		String ztid = "";
		if (UserCache.getUser().getZtid() != null) {
			ztid = UserCache.getUser().getZtid();
		}
		cxParam = getIntent().getStringExtra("cxParam");
		time = getIntent().getStringExtra("time");
		pjlb = getIntent().getStringExtra("pjlb");
		jtlb = getIntent().getStringExtra("jtlb");
		waitDialog.show();
		BillBo.getBillInfomation(cxParam, pjlb, jtlb, page, ztid, time, new NewResultCallBack() {
			@Override
			public void onResultSuccess(int what, Result result) {
				if (result.isSuccess()) {
					billList = result.getListObj(Bill.class);
					if (billList != null && billList.size() > 0) {
						//结果页数加1
						page++;
					} else {
						EmptyView emptyView = new EmptyView(mActivity);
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


	private LoadMoreListener.LoadMoreCallBack loadMoreCallBack = new LoadMoreListener.LoadMoreCallBack() {
		@Override
		public void loadMore(final View footerView) {
			String ztid = "";
			if (UserCache.getUser().getZtid() != null) {
				ztid = UserCache.getUser().getZtid();
			}
			BillBo.getBillInfomation(cxParam, pjlb, jtlb, page, ztid, time,new NewResultCallBack() {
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
}
