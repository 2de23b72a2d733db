/*
 * Bottom sheet that fetches Company entries through UserBo.queryZts and builds one clickable row
 * for each entry. Tapping a row writes that entry's ztid and ztmc into the cached User, remembers
 * the name and notifies the registered listener. Loading starts from the constructor, so the wait
 * dialog appears as soon as this dialog is created and is dismissed when the callback returns.
 */
package com.yc.bill.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.manggeek.android.geek.GeekActivity;
import com.manggeek.android.geek.GeekDialog;
import com.manggeek.android.geek.dialog.WaitDialog;
import com.manggeek.android.geek.http.Result;
import com.manggeek.android.geek.view.FindViewById;
import com.yc.bill.R;
import com.yc.bill.bo.NewResultCallBack;
import com.yc.bill.bo.UserBo;
import com.yc.bill.cache.UserCache;
import com.yc.bill.entity.Company;
import com.yc.bill.entity.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择公司
 * CompanyDialog
 *
 */
public class CompanyDialog extends GeekDialog {

    @FindViewById(id = R.id.close)
    private ImageView close;
    @FindViewById(id = R.id.content)
    private LinearLayout content;
    /**
     * Replaced wholesale by the server result; it starts empty, so no rows exist before a
     * successful response.
     */
    private List<Company> companyList = new ArrayList<Company>();
    private WaitDialog waitDialog;
    /**
     * Name of the last tapped entry; null until a row is clicked.
     */
    private String company;

    private CompanyDialog.ChangeCompanyListener mListener;

    public CompanyDialog(GeekActivity mActivity) {
        super(mActivity);
        setContentView(R.layout.dialog_company, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, false);
        setGravity(Gravity.BOTTOM);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        waitDialog = new WaitDialog(mActivity);
        initData();
    }

    private void initData(){
        waitDialog.show();
        UserBo.queryZts(new NewResultCallBack() {
            @Override
            public void onResultSuccess(int what, Result r) {

                if(r.isSuccess()){
                    // On failure the previous list and rows are left as they were, and only the
                    // error message is printed.
                    companyList = r.getListObj(Company.class);
                    initAddLayout();
                }else{
                    r.printErrorMsg();
                }

                // Dismissed after either branch, so the spinner closes once a response arrives.
                waitDialog.dismiss();
            }
        });
    }

    private void initAddLayout(){
        // Cleared first so that a repeat call does not stack duplicate rows.
        content.removeAllViews();

        if (companyList != null && companyList.size() > 0) {
            int size = companyList.size();
            for (int j = 0; j < size; j++) {
                final Company item = companyList.get(j);
                View view = mInflater.inflate(R.layout.item_company, null);
                View line = mInflater.inflate(R.layout.line, null);

                TextView companyTv = view.findViewById(R.id.company);
                companyTv.setText(item.getZtmc());

                companyTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The choice is saved to UserCache before the listener hears of it, so the
                        // listener can read the new ztid from the cache.
                        User user = UserCache.getUser();
                        user.setZtid(item.getZtid());
                        user.setZtmc(item.getZtmc());
                        UserCache.putUser(user);
                        company = item.getZtmc();

                        // Without a listener the choice is still saved and the name recorded, but
                        // the dialog stays open.
                        if (mListener != null) {
                            mListener.changeCompany();
                            dismiss();
                        }
                    }
                });

                content.addView(view);
                // Separators go only between rows: with 3 entries, j = 0 and j = 1 add a line and
                // j = 2 does not, giving 2 separators.
                if (j < size - 1) {
                    content.addView(line);
                }
            }
        }
    }

    public void setChangeCompanyListener(CompanyDialog.ChangeCompanyListener listener) {
        mListener = listener;
    }

    /**
     * Name picked in this dialog, or null if no row has been tapped yet.
     */
    public String returnCompany() {
        return company;
    }

    public interface ChangeCompanyListener {
        void changeCompany();
    }
}
