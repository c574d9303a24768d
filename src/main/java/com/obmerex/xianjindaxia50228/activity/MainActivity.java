/*
 * The launcher screen: it puts CardFragment into the fl_card container and opens CreditActivity
 * when the credit button is clicked.
 */
package com.obmerex.xianjindaxia50228.activity;

import android.content.Intent;

import com.braranex.creditapp.activity.CreditActivity;
import com.obmerex.xianjindaxia50228.R;
import com.obmerex.xianjindaxia50228.base.BaseActivity;
import com.obmerex.xianjindaxia50228.fragment.CardFragment;

/**
 * The launcher: the credit card page, and the way to the credit screen.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    public void init() {
        // The fragment is added in init(), which BaseActivity calls right after setting the
        // layout, so fl_card already exists.
        getFragmentManager().beginTransaction().add(R.id.fl_card, new CardFragment()).commit();
    }

    @Override
    public void initView() {
    }

    @Override
    public void initListener() {
        // The click only starts the credit screen; this screen stays underneath it.
        findViewById(R.id.btn_credit).setOnClickListener(v -> startActivity(new Intent(this, CreditActivity.class)));
    }
}
