/*
 * Embeds a WebView that loads the fixed K12_URL page with JavaScript and DOM storage turned on,
 * and destroys it in onDestroyView.
 */
package com.galvorio.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zenverio.im.R;

/**
 * 资讯首页的“k12”页：在 WebView 中打开 k12 页面（链接在本页内打开）。
 */
public class WebFragment extends Fragment {

    /** k12 页面地址 */
    public static final String K12_URL = "http://docs.example/k12.html";

    private WebView wb;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_web, container, false);
        wb = v.findViewById(R.id.wb);
        WebSettings settings = wb.getSettings();
        // DOM storage is off by default in WebView, so it is enabled here alongside JavaScript.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        wb.setWebViewClient(new WebViewClient());
        wb.loadUrl(K12_URL);
        return v;
    }

    @Override
    public void onDestroyView() {
        // The null check covers the case where onCreateView never ran, since wb is assigned only
        // there.
        if (wb != null) {
            wb.destroy();
        }
        super.onDestroyView();
    }
}
