/*
 * Bottom sheet listing Bill entries as a grid of check boxes, one per entry, under a title
 * supplied by the caller. The check state is decided while rows are built, so setTitleAndChecked
 * has to run before initGridLayout. A tap records the entry's value and key, exposes them through
 * getWord and getKey, then calls the listener and closes.
 */
package com.yc.bill.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.manggeek.android.geek.GeekActivity;
import com.manggeek.android.geek.GeekDialog;
import com.manggeek.android.geek.utils.Window;
import com.manggeek.android.geek.view.FindViewById;
import com.yc.bill.R;
import com.yc.bill.entity.Bill;

import java.util.List;

/**
 * 搜索提示框
 * SearchDialog
 *
 */
public class SearchDialog extends GeekDialog {

    @FindViewById(id = R.id.delete)
    private ImageView deleteIv;
    @FindViewById(id = R.id.title)
    private TextView titleTv;
    @FindViewById(id = R.id.add_layout)
    private GridLayout gridLayout;

    private View.OnClickListener saveListener;
    private SearchDialog.ChangeLevelListener mListener;
    /**
     * word and key hold the value and key of the last tapped entry; both stay null until a tap.
     */
    private String word;
    private String key;
    /**
     * Text compared against each entry's value to decide which box starts checked.
     */
    private String checked;

    public SearchDialog(GeekActivity activity) {
        super(activity);
        setContentView(R.layout.dialog_search, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, false);
        setGravity(Gravity.BOTTOM);

        deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    public void initGridLayout(final List<Bill> searchList){
        // Cleared first, so calling again with a new list replaces the grid rather than adding to
        // it.
        gridLayout.removeAllViews();

        if (searchList != null && searchList.size() > 0) {
            int size = searchList.size();
            for (int j = 0; j < size; j++) {
                View view = mInflater.inflate(R.layout.item_search, null);
                final CheckBox name = view.findViewById(R.id.name);
                name.setText(searchList.get(j).getValue());
                // Only exact text matches start checked, and when checked is null every box starts
                // unchecked; if two entries share the matching value, both are checked.
                if (checked != null && checked.equals(name.getText().toString())) {
                    name.setChecked(true);
                } else {
                    name.setChecked(false);
                }

                // Each cell is 160 by 40 with 13 of top and left margin, all converted by
                // Window.toPx. The LinearLayout params serve only as the source for the GridLayout
                // params.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Window.toPx(160), Window.toPx(40));
                params.setMargins(Window.toPx(13),Window.toPx(13),0,0);
                GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(params);

                // Copied into a final local so the listener reads the index of its own row.
                final int finalJ = j;
                name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        word = name.getText().toString();
                        key = searchList.get(finalJ).getKey();

                        // Without a listener the tap still records word and key, but the dialog
                        // stays open.
                        if (mListener != null) {
                            mListener.changeLevel();
                            dismiss();
                        }
                    }
                });
                gridLayout.addView(view, layoutParams);
            }
        }
    }

    /**
     * Affects only rows built by a later initGridLayout call; boxes already in the grid keep their
     * state.
     */
    public void setTitleAndChecked(String title, String checked){
        titleTv.setText(title);
        this.checked = checked;
    }

    public String getWord(){
        return word;
    }

    public String getKey(){
        return key;
    }

    public void setSaveListener(View.OnClickListener listener){
        this.saveListener = listener;
    }

    public void setChangeLevelListener(ChangeLevelListener listener) {
        mListener = listener;
    }

    public interface ChangeLevelListener {
        void changeLevel();
    }
}
