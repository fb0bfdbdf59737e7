/*
 * Builds a WebView as the fragment's whole view and loads the URL that getInstance put in the
 * arguments. The host routes the back key to onKeyDown.
 */
package com.valtebex.ibxmodule;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

/**
 * Shows the IBX page in a WebView; links open inside it.
 */
public class IBXFragment extends Fragment {
    private static final String URL = "url";
    private WebView webView;

    /**
     * Use this rather than the constructor, because onCreateView reads the URL from this arguments
     * Bundle, which the framework keeps when it recreates the fragment.
     */
    public static IBXFragment getInstance(String url) {
        IBXFragment fragment = new IBXFragment();
        Bundle arguments = new Bundle();
        arguments.putString(URL, url);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getArguments().getString(URL));
        return webView;
    }

    /** 返回键：页面能后退就后退，否则关闭页面 */
    public void onKeyDown(int keyCode, KeyEvent event) {
        // keyCode and event are not checked, so every call acts as back. Before onCreateView has
        // run, webView is null and the activity simply finishes.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            getActivity().finish();
        }
    }
}
