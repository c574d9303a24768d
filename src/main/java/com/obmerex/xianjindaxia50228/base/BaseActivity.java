package com.obmerex.xianjindaxia50228.base;

import android.app.Activity;
import android.os.Bundle;

/**
 * Sets the layout that provideContentViewId gives (none for 0), then runs init, initView and
 * initListener.
 */
public abstract class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (provideContentViewId() != 0) {
            setContentView(provideContentViewId());
        }
        init();
        initView();
        initListener();
    }

    protected abstract int provideContentViewId();

    public abstract void init();

    public abstract void initView();

    public abstract void initListener();
}
