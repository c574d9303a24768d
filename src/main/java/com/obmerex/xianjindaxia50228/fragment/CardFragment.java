/*
 * Web fragment that passes ParamUtils.getCardURL() and a fixed label to the BaseFragmentWeb
 * constructor.
 */
package com.obmerex.xianjindaxia50228.fragment;

import com.obmerex.xianjindaxia50228.base.BaseFragmentWeb;
import com.obmerex.xianjindaxia50228.util.ParamUtils;

public class CardFragment extends BaseFragmentWeb {

    public CardFragment() {
        super(ParamUtils.getCardURL(), "信用卡");
    }

}
