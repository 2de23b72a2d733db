/*
 * Shows the bill pictures for one month as a numbered list that loads more pages on scroll, and
 * opens a full-size gallery when a row is tapped. The month is kept only as "yyyy-MM" text in
 * timeTv: the picker and the previous/next arrows rewrite it, and initData reads it and reloads
 * from page 1. initData replaces pjList and resets page, while loadMoreCallBack appends to pjList
 * and advances page, so page always holds the next page to request. As rows are drawn, the adapter
 * fills picList with full-size picture URLs in row order, and the tap handler hands that list to
 * ImagePageActivity along with the row position.
 */
package com.yc.bill.control.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.manggeek.android.geek.bitmap.GeekBitmap;
import com.manggeek.android.geek.dialog.WaitDialog;
import com.manggeek.android.geek.http.Result;
import com.manggeek.android.geek.utils.ArrayUtil;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DocumentListActivity extends BaseActivity {

    @FindViewById(id = R.id.listview)
    private ListView listView;

    @FindViewById(id = R.id.time)
    private TextView timeTv;

    @FindViewById(id = R.id.timepicker)
    private View pickerTv;

    @FindViewById(id = R.id.last)
    private ImageView lastIv;

    @FindViewById(id = R.id.next)
    private ImageView nextIv;

    /**
     * pjList holds the bills behind the rows; picList holds one full-size picture URL per row,
     * added by getView, in row order, up to the furthest row drawn.
     */
    private List<Bill> pjList = new ArrayList<>();
    private List<String> picList = new ArrayList<>();

    /**
     * Next page number to request: initData sets it to 1, and each non-empty response moves it on
     * by one.
     */
    private int page;

    private WaitDialog waitDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_list);

        waitDialog = new WaitDialog(mActivity);
        // The scroll listener calls loadMoreCallBack, which fetches the page stored in page and
        // hides the footer view it is given.
        LoadMoreListener loadMoreListener = new LoadMoreListener(listView, mInflater, loadMoreCallBack);
        listView.setOnScrollListener(loadMoreListener);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(mActivity, ImagePageActivity.class);
                // The row position is used as the gallery's start index, which matches because
                // getView adds each URL at the index of its own row.
                intent.putExtra("INDEX", i);
                intent.putExtra("PICLIST", ArrayUtil.listToString(picList));
                startActivity(intent);
            }
        });

        // initView must run first, since initData sends the month text that initView writes into
        // timeTv.
        initView();
        initData();
    }

    private void initView() {
        // A month passed in by the caller must be in "yyyy-MM" form, because chooseDate and the
        // picker parse timeTv with that pattern.
        String time = getIntent().getStringExtra("time");

        if (time != null) {
            timeTv.setText(time);
        } else {
            //默认选择一个月之前时间
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
            Calendar calendar = Calendar.getInstance();
            // Subtracting one month from any day in March gives February, formatted as "yyyy-MM",
            // and Calendar moves back across a year boundary when needed.
            calendar.add(Calendar.MONTH, -1);
            String dateStr = sdf.format(calendar.getTime());
            timeTv.setText(dateStr);
        }

        pickerTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initCustomTimePicker();
            }
        });

        lastIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flag 1 steps the month back and flag 2 steps it forward; both reload the list.
                chooseDate(1);
            }
        });

        nextIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseDate(2);
            }
        });
    }

    private void initData() {
        // page starts over at 1.
        page = 1;
        // An empty ztid is sent when the cached user has none.
        String ztid = "";

        if (UserCache.getUser().getZtid() != null) {
            ztid = UserCache.getUser().getZtid();
        }

        waitDialog.show();

        BillBo.getBillPicId(page, ztid, timeTv.getText().toString(), new NewResultCallBack() {
            @Override
            public void onResultSuccess(int what, Result result) {
                if (result.isSuccess()) {
                    // The first page replaces pjList rather than adding to it, so earlier months
                    // never mix in.
                    pjList = result.getListObj(Bill.class);
                    // Clearing picList makes getView rebuild the URLs for the new month from row 0.
                    picList.clear();

                    if (pjList != null && pjList.size() > 0) {
                        // After a non-empty first page, page becomes 2, so the first load-more
                        // asks for page 2.
                        page++;
                    } else {
                        // On an empty result an EmptyView is added to the list's parent and set as
                        // its empty view, and pjList is reset to an empty list so getCount still
                        // has a list to measure.
                        EmptyView emptyView = new EmptyView(mActivity);
                        // The empty view of an earlier empty month goes first, so they do not pile up.
                        ((ViewGroup) listView.getParent()).removeView(listView.getEmptyView());
                        ((ViewGroup) listView.getParent()).addView(emptyView);
                        listView.setEmptyView(emptyView);
                        pjList = new ArrayList<>();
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
            // The row count follows pjList, which initData replaces and load-more extends.
            return pjList.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem returns the position rather than a Bill; the click handler and getView index
            // pjList and picList directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_document_list, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            String numText;
            // Rows are numbered from 1 and zero-padded to three digits: position 4 shows "005",
            // position 41 shows "042", and position 149 shows "150".
            int num = position + 1;

            if (num >= 100) {
                numText = "" + num;
            } else if (num >= 10) {
                numText = "0" + num;
            } else {
                numText = "00" + num;
            }

            viewHolder.num.setText(numText);

            // Both URLs use the row's pjid; the thumbnail asks for 660 by 384, and the zero-sized
            // one is kept in picList for the gallery.
            String url = BaseApplication.getServer() + "/YqjApi/getBillPictureById?deviceID=" + BaseApplication.getPhoneDeviceId()
                    + "&pjid=" + pjList.get(position).getPjid() + "&wide=660&high=384";

            GeekBitmap.display(mActivity, viewHolder.pic, url);

            //展示大图使用
            while (picList.size() <= position) {
                // The URLs go in row order, up to this row: rows a scroll jumped past are filled
                // in from their bills, and a row drawn again finds its URL already there.
                picList.add(BaseApplication.getServer() + "/YqjApi/getBillPictureById?deviceID=" + BaseApplication.getPhoneDeviceId()
                        + "&pjid=" + pjList.get(picList.size()).getPjid() + "&wide=0&high=0");
            }

            return convertView;
        }

        // Caches a row's picture and number views so recycled rows skip the findViewById lookups;
        // the constructor loads the number font from assets once per inflated row.
        class ViewHolder {
            ImageView pic;
            TextView num;

            public ViewHolder(View view) {
                pic = view.findViewById(R.id.pic);
                num = view.findViewById(R.id.num);
                Typeface typeface = Typeface.createFromAsset(mActivity.getAssets(), "fonts/futura.ttf");
                num.setTypeface(typeface);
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

            final String time = timeTv.getText().toString();
            final int asked = page;
            BillBo.getBillPicId(page, ztid, time, new NewResultCallBack() {
                @Override
                public void onResultSuccess(int what, Result result) {
                    if (result.isSuccess()) {
                        List<Bill> moreList = result.getListObj(Bill.class);

                        // A page that arrives after the month changed or a reload reset page is
                        // dropped.
                        if (moreList != null && moreList.size() > 0 && asked == page && time.equals(timeTv.getText().toString())) {
                            pjList.addAll(moreList);
                            page++;
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        result.printErrorMsg();
                    }

                    // The footer is hidden whether the page had data, was empty or failed.
                    if (footerView != null) {
                        footerView.setVisibility(View.GONE);
                    }
                }
            });
        }

        @Override
        public void onScroll(int dy) {

        }
    };

    private TimePickerView timePickerView;

    /**
     * Opens a year-and-month picker set to the month in timeTv; confirming writes the chosen month
     * back and reloads from page 1.
     */
    private void initCustomTimePicker() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        Date date = null;
        try {

            date = sdf.parse(timeTv.getText().toString());

        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTime(date);

        Calendar startDate = Calendar.getInstance();
        // The picker runs from January 1st of 2000 to December 31st of the current year.
        startDate.set(2000, Calendar.JANUARY, 1);

        Calendar endDate = Calendar.getInstance();
        endDate.set(endDate.get(Calendar.YEAR), Calendar.DECEMBER, 31);

        //时间选择器 ，自定义布局
        timePickerView = new TimePickerView.Builder(mActivity, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
                String timeStr = sdf.format(date);

                timeTv.setText(timeStr);

                // A new month reloads from page 1 through initData, which clears picList and
                // resets page.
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
                                // returnData passes the wheel's date to onTimeSelect before the
                                // dialog closes; cancel only closes it, so timeTv and the list
                                // stay as they were.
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
                .setType(new boolean[]{true, true, false, false, false, false})
                .setLabel("\u5E74", "\u6708", "\u65E5", "\u65F6", "\u5206", "\u79D2")
                .isCenterLabel(false)
                .setDividerColor(Color.parseColor("#cfced2"))
                .isCenterLabel(true)
                .setOutSideCancelable(false)
                .setTextColorCenter(getResources().getColor(R.color.colorPrimary))
                .build();

        timePickerView.show();
    }

    /**
     * Moves the month in timeTv by one and reloads; flag 1 goes back and flag 2 goes forward.
     */
    private void chooseDate(int flag) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");

        try {
            Date date = sdf.parse(timeTv.getText().toString());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            // Any other flag leaves the month unchanged, but the text is still rewritten and the
            // list reloaded.
            if (flag == 1) {
                calendar.add(Calendar.MONTH, -1);
            } else if (flag == 2) {
                calendar.add(Calendar.MONTH, 1);
            }

            // Calendar carries across years, so month 01 stepped back becomes month 12 of the year
            // before.
            timeTv.setText(sdf.format(calendar.getTime()));
            initData();
        } catch (ParseException e) {
            // If the text can't be parsed, the month and the list are left as they were.
            e.printStackTrace();
        }
    }
}
