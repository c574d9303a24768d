/*
 * Callback contract with one method, leaveHome, for implementers to supply.
 */
package com.obmerex.xianjindaxia50228.component;

public interface YYWebViewListener {

    void leaveHome();

}
