/*
 * Extends BaseActivity with empty init, view and listener hooks and a content view id of zero.
 */
package com.obmerex.xianjindaxia50228.base;

public class BaseToolsActivity extends BaseActivity {


    @Override
    protected int provideContentViewId() {
        return 0;
    }

    @Override
    public void init() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

    }
}
