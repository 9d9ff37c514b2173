/*
 * Fragment whose whole view is a WebView loading the URL passed to newInstance.
 */
package com.weldatia.yuecoolchat.logic.chat_group;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

/**
 * 群聊界面顶部页签对应的页面：以网页显示该页签的地址。
 */
public class MucFlagFragment extends Fragment
{
	private static final String ARG_URL = "url";

	public static MucFlagFragment newInstance(String url)
	{
		MucFlagFragment f = new MucFlagFragment();
		Bundle args = new Bundle();
		args.putString(ARG_URL, url);
		// Keeping the URL in the arguments bundle lets it be read again when the system recreates
		// the fragment.
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		WebView webView = new WebView(inflater.getContext());
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// a browser app.
		webView.setWebViewClient(new WebViewClient());
		String url = getArguments() != null ? getArguments().getString(ARG_URL) : null;
		// A null or empty URL leaves the page blank.
		if (url != null && url.length() > 0)
			webView.loadUrl(url);
		return webView;
	}
}
