/*
 * Two-tab screen that swaps AssetFragment and DebtRightsFragment in one container through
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
 *   资产负债表  界面（资产 / 负债和所有者权益）
 *
 */
public class AssetActivity extends BaseActivity {

    @FindViewById(id = R.id.back)
    private TextView backTv;
    @FindViewById(id = R.id.option)
    private RadioGroup optionRg;

    private AssetFragment assetFragment;
    private DebtRightsFragment debtRightsFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asset);
        initView();
    }

    private void initView() {
        // One Bundle is shared by both fragments. If the intent has no "time" extra,
        // getStringExtra returns null and that null is what gets stored.
        Bundle bundle = new Bundle();
        bundle.putString("time", getIntent().getStringExtra("time"));

        assetFragment = new AssetFragment();
        assetFragment.setArguments(bundle);
        debtRightsFragment = new DebtRightsFragment();
        debtRightsFragment.setArguments(bundle);

        // Must run before any switchFragment call, because it records the asset tab as the current
        // fragment that the first switch hides.
        setDefaultFragment(assetFragment, R.id.content);

        optionRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Only the zc and fz ids switch tabs; any other checked id is ignored.
                if (checkedId == R.id.zc) {
                    switchFragment(assetFragment, R.id.content);
                } else if (checkedId == R.id.fz) {
                    switchFragment(debtRightsFragment, R.id.content);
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
