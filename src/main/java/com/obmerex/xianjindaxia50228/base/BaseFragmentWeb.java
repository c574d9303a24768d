/*
 * A fragment that shows a web page under a title. Both values come in through the constructor and
 * are used when the view is built.
 */
package com.obmerex.xianjindaxia50228.base;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.obmerex.xianjindaxia50228.R;

/**
 * A page of the web under its title.
 */
public class BaseFragmentWeb extends Fragment {

    private String url;
    private String title;

    /**
     * Both values are kept as given and used only in onCreateView; nothing checks them for null.
     */
    public BaseFragmentWeb(String url, String title) {
        this.url = url;
        this.title = title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the same fragment_web layout as ReportInfoActivity, which fills the same title and
        // WebView ids.
        View view = inflater.inflate(R.layout.fragment_web, container, false);
        ((TextView) view.findViewById(R.id.tv_web_title)).setText(title);
        ((WebView) view.findViewById(R.id.wv_web)).loadUrl(url);
        return view;
    }
}
