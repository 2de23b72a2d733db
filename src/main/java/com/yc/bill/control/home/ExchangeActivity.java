/*
 * Two-tab screen that swaps CustomerFragment and SupplyFragment in one container through
 * BaseActivity's hide/show switching, driven by a RadioGroup. Both fragments are built once in
 * initView and receive the "time" value from the launching intent.
 */
package com.yc.bill.control.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.manggeek.android.geek.view.FindViewById;
import com.yc.bill.BaseActivity;
import com.yc.bill.R;

/**
 *
 *   往来单位  界面（客户 / 供应商）
 *
 */
public class ExchangeActivity extends BaseActivity {

    @FindViewById(id = R.id.back)
    private TextView backTv;
    @FindViewById(id = R.id.option)
    private RadioGroup optionRg;

    private CustomerFragment customerFragment;
    private SupplyFragment supplyFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange);
        initView();
    }

    private void initView() {
        Bundle bundle = new Bundle();
        // One Bundle is shared by both fragments. A missing "time" extra is stored as null.
        bundle.putString("time", getIntent().getStringExtra("time"));

        customerFragment = new CustomerFragment();
        customerFragment.setArguments(bundle);
        supplyFragment = new SupplyFragment();
        supplyFragment.setArguments(bundle);

        // Must run before any switchFragment call, because it records the customer tab as the
        // current fragment that the first switch hides.
        setDefaultFragment(customerFragment, R.id.content);

        optionRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Only the customer and supply ids switch tabs; any other checked id is ignored.
                if (checkedId == R.id.customer) {
                    switchFragment(customerFragment, R.id.content);
                } else if (checkedId == R.id.supply) {
                    switchFragment(supplyFragment, R.id.content);
                }
            }
        });

        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
