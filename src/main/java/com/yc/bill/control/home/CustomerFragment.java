/*
 * Lists counterpart companies for one month with paging: initData resets page to 1 and loads the
 * first page with BillBo.companyContacts (type "1"), and the loadMore callback fetches the page
 * held in page and appends it. page always holds the next page to ask for and only grows when a
 * request returns rows. The month works as in the asset screen: timeTv holds "yyyy-MM", and the
 * picker and the arrows rewrite it and call initData again. Tapping a row opens
 * ExchangeInfoActivity with that company's kmdm.
 */
package com.yc.bill.control.home;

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
import com.manggeek.android.geek.dialog.WaitDialog;
import com.manggeek.android.geek.http.Result;
import com.manggeek.android.geek.view.FindViewById;
import com.manggeek.android.geek.view.listener.LoadMoreListener;
import com.yc.bill.R;
import com.yc.bill.bo.BillBo;
import com.yc.bill.bo.NewResultCallBack;
import com.yc.bill.cache.UserCache;
import com.yc.bill.entity.Company;
import com.yc.bill.view.EmptyView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CustomerFragment extends GeekFragment{

    @FindViewById(id = R.id.timepicker)
    private View pickerTv;      //绑定时间选择器按钮
    @FindViewById(id = R.id.time)
    private TextView timeTv;
    @FindViewById(id = R.id.last)
    private ImageView lastIv;
    @FindViewById(id = R.id.next)
    private ImageView nextIv;
    @FindViewById(id = R.id.listview)
    private ListView listView;  //往来公司列表

    private TimePickerView timePickerView;

    private WaitDialog waitDialog;

    /**
     * Next page to request: 1 after a reset, 2 after a non-empty first page, and so on.
     */
    private int page;

    /**
     * Read directly by the adapter, so replacing this reference and calling notifyDataSetChanged
     * is enough to redraw.
     */
    private List<Company> customerList = new ArrayList<>();

    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // Counts whatever list is current, including the empty list set when a month has no
            // rows.
            return customerList.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position, not a Company; the click handler reads customerList itself.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            // A new row is inflated only when no recycled view is offered; recycled rows reuse the
            // holder kept in their tag.
            if(view==null){
                view = mInflater.inflate(R.layout.item_exchange, null);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder)view.getTag();
            }
            // gsmc fills the name column, and the company's name and value fill the two fund
            // columns.
            viewHolder.name.setText(customerList.get(i).getGsmc());
            viewHolder.fund1.setText(customerList.get(i).getName());
            viewHolder.fund2.setText(customerList.get(i).getValue());
            return view;
        }

        class ViewHolder{
            TextView name;
            TextView fund1;
            TextView fund2;
            public ViewHolder(View view){
                name = view.findViewById(R.id.name);
                fund1 = view.findViewById(R.id.fund_1);
                fund2 = view.findViewById(R.id.fund_2);
            }
        }
    };

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(inflater, R.layout.fragment_customer, container, false);
        initView();
        initData();
        return view;
    }

    private void initData() {
        // Resetting here makes every month change or reload start again from the first page.
        page = 1;
        String ztid = "";
        // A User must be cached; a null ztid is sent as an empty string.
        if(UserCache.getUser().getZtid()!=null)
            ztid = UserCache.getUser().getZtid();
        waitDialog.show();
        // Always asks for page 1 for the month now in timeTv.
        BillBo.companyContacts(ztid, timeTv.getText().toString(), "1", page, new NewResultCallBack() {
            @Override
            public void onResultSuccess(int what, Result result) {
                if (result.isSuccess()) {
                    customerList = result.getListObj(Company.class);
                    if(customerList!=null && customerList.size()>0){
                        // After a non-empty first page, page becomes 2, so the next loadMore asks
                        // for the second page.
                        page ++;
                    }else {
                        // A fresh EmptyView is added beside the list for each empty month.
                        EmptyView emptyView = new EmptyView(mActivity);
                        // The empty view of an earlier empty month goes first, so they do not pile up.
                        ((ViewGroup)listView.getParent()).removeView(listView.getEmptyView());
                        ((ViewGroup)listView.getParent()).addView(emptyView);
                        listView.setEmptyView(emptyView);
                        // A null reply also ends up here; the new empty list keeps getCount and
                        // later addAll from meeting null.
                        customerList = new ArrayList<>();
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    result.printErrorMsg();
                }
                // Dismissed whether or not the request succeeded, so the dialog cannot stay up.
                waitDialog.dismiss();
            }
        });
    }

    private void initView() {
        String time = getArguments().getString("time");
        if(time != null){       //初始化时间
            timeTv.setText(time);
        }else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
            Calendar c = Calendar.getInstance();
            c.add(Calendar.MONTH, -1);
            timeTv.setText(sdf.format(c.getTime()));
        }
        // Must exist before initData, which shows it straight away.
        waitDialog = new WaitDialog(mActivity); //加载动画实例化

        pickerTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initCustomTimePicker();     //修改日期
            }
        });
        lastIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDate(1);  //选择上个月
            }
        });
        nextIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDate(2);  //选择下个月
            }
        });

        // Paging is driven by loadMoreCallBack, which this listener invokes as the list scrolls.
        LoadMoreListener loadMoreListener = new LoadMoreListener(listView, mInflater, loadMoreCallBack);
        listView.setOnScrollListener(loadMoreListener); //设置加载更多listener
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(mActivity, ExchangeInfoActivity.class);
                // The tapped position indexes customerList directly, so the list and adapter must
                // stay in step.
                intent.putExtra("kmdm", customerList.get(i).getKmdm());
                startActivity(intent);
            }
        });
    }

    private void initCustomTimePicker() {   //定制时间选择器
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        Date date = null;
        try {
            date = sdf.parse(timeTv.getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //时间选择器
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        selectedDate.setTime(date);//设置时间
        Calendar startDate = Calendar.getInstance();
        startDate.set(2000, Calendar.JANUARY, 1);

        Calendar endDate = Calendar.getInstance();
        endDate.set(endDate.get(Calendar.YEAR), Calendar.DECEMBER, 31);
        timePickerView  = new TimePickerView.Builder(mActivity, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Writes the picked month in the same "yyyy-MM" form the other handlers parse.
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
                        TextView tvSubmit = v.findViewById(R.id.confirm);
                        TextView tvCancel = v.findViewById(R.id.cancel);

                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Passes the wheel's value to the select listener, which updates
                                // timeTv and reloads from page 1.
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
                .setType(new boolean[]{true, true, false, false, false, false})// 只显示年月
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDividerColor(Color.parseColor("#cfced2"))
                .isCenterLabel(true) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setOutSideCancelable(false)
                .setTextColorCenter(getResources().getColor(R.color.colorPrimary))
                .build();
        //时间选择器 End

        timePickerView.show();
    }

    /**
     * Appends further pages for the same month; onScroll is left empty.
     */
    private LoadMoreListener.LoadMoreCallBack loadMoreCallBack = new LoadMoreListener.LoadMoreCallBack() {     //加载更多listener
        @Override
        public void onScroll(int i) {

        }

        @Override
        public void loadMore(final View footerView) {
            String ztid = "";
            if(UserCache.getUser().getZtid()!=null)
                ztid = UserCache.getUser().getZtid();
            // Asks for the page held in page for the month in timeTv, without the wait dialog.
            BillBo.companyContacts(ztid, timeTv.getText().toString(), "1", page, new NewResultCallBack() {
                @Override
                public void onResultSuccess(int what, Result result) {
                    if (result.isSuccess()) {
                        List<Company> dataList = result.getListObj(Company.class);
                        // An empty or null page leaves page unchanged, so a later scroll asks for
                        // the same page again.
                        if(dataList!=null && dataList.size()>0){    //更新数据源
                            customerList.addAll(dataList);
                            page ++;
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        result.printErrorMsg();
                    }
                    // The footer is hidden after success and failure alike, so it never stays on
                    // screen.
                    if(footerView != null){ //隐藏footerView
                        footerView.setVisibility(View.GONE);
                    }
                }
            });
        }
    };

    /**
     * Same stepping as the picker: Calendar rolls the year, e.g. January minus one gives December
     * of the year before, and initData then starts again from page 1.
     */
    private void chooseDate(int type){  //type=1选择上个月，type=2选择下个月
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        try {
            Date date = sdf.parse(timeTv.getText().toString());
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            if(type==1)
                c.add(Calendar.MONTH, -1);
            else if(type==2)
                c.add(Calendar.MONTH, 1);
            timeTv.setText(sdf.format(c.getTime()));
            initData();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
