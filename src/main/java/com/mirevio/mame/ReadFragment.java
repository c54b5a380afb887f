/*
 * Shows a news feed in a WebView with text tabs, taking each tab's URL from ZiXun by index. Ad
 * entries are removed by loading a javascript: URL that defines hideAd, which strips ad-item
 * children from the page's news list, and then by calling it. Pages whose URL contains the feed
 * path get the call again on timers after the page finishes and after each of its resources loads,
 * so entries added after load are removed too. Link taps are sorted: ad links are cancelled,
 * detail links open in WebActivity, and all others load in place.
 */
package com.mirevio.mame;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.garteza.util.JumpUtil;
import com.garteza.util.TimeUtil;
import com.mirevio.mame.view.read_tab.ViewTextTab;
import com.mirevio.mame.view.read_tab.ZiXun;

public class ReadFragment extends Fragment {
	/**
	 * Defines hideAd only if the page has not defined it already. It walks the element children
	 * backwards because removing a node shifts the later indexes of the live list.
	 */
	private static final String javascript = "javascript:var hideAd = window.hideAd || function() {var container = document.getElementsByClassName('news-list container');if(container!=null && container.length) {var child = container[0].children;for (var i=child.length - 1; i>=0; i--) {if(child[i].classList.contains('ad-item')==true){child[i].remove();}}}}";
	/**
	 * The first tab's URL, set by the instance initializer and loaded when the view is created.
	 */
	private final String url;

	private ViewTextTab textTab;
	private WebView webView;

	private ViewTextTab.OnSelectedListener listener = new ViewTextTab.OnSelectedListener() {
		@Override
		public void onSelected(int index) {
			// Loads the chosen tab's URL and calls hideAd 500 ms later; the call does something
			// only if hideAd exists in the page by then.
			webView.loadUrl(ZiXun.GetUrlByIndex(index));
			TimeUtil.setTimeout(new Runnable() {
				@Override
				public void run() {
					webView.loadUrl("javascript:hideAd();");
				}
			}, 500);
		}
	};

	{
		url = ZiXun.GetUrlByIndex(0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is not attached to the given container, so its root has no layout
		// parameters from that parent.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.f_read, null);

		textTab = view.findViewById(R.id.tab);
		webView = view.findViewById(R.id.web_view);

		textTab.setOnSelectedListener(listener);

		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//自适应屏幕
		webView.getSettings().setLoadWithOverviewMode(true);//自适应屏幕
		webView.getSettings().setJavaScriptEnabled(true);//支持javascript
		// The String overload serves older platform versions and the request overload serves API
		// 21 and up; the newer one only blocks ad links and routes detail links, with no delayed
		// script.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(final WebView view, String url) {
				// "ad" must stand as a word of its own, as in /ad/ or ?ad=1, so that links such
				// as download or read are not swallowed.
				if (url.matches(".*\\bad\\b.*")) {
					// Returning true cancels the navigation, so the WebView stays on the current
					// page.
					return true;
				}

				//处理新闻详情的链接
				if (url.contains("detail")) {
					Bundle bundle = new Bundle();
					bundle.putString("url", url);
					// The detail URL is passed in the bundle under "url", and returning true keeps
					// the feed page in this WebView.
					JumpUtil.toActivity(getActivity(), WebActivity.class, bundle);
					return true;
				}

				// Feed-list pages are allowed to load (false below) and get the script 500 ms
				// later.
				if (url.contains("cpu.baidu.com/10")) {
					TimeUtil.setTimeout(new Runnable() {
						@Override
						public void run() {
							view.loadUrl(javascript);
							view.loadUrl("javascript:hideAd();");
						}
					}, 500);
				}
				return false;
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					String url = request.getUrl().toString();
					if (url.matches(".*\\bad\\b.*")) {
						return true;
					}
					//处理新闻详情的链接
					if (url.contains("detail")) {
						Bundle bundle = new Bundle();
						bundle.putString("url", url);
						JumpUtil.toActivity(getActivity(), WebActivity.class, bundle);
						return true;
					}
				}
				return false;
			}

			@Override
			public void onPageFinished(final WebView view, String url) {
				super.onPageFinished(view, url);
				// Every other page loads untouched; the script targets only the feed list.
				if (!url.contains("cpu.baidu.com/10")) {
					return;
				}

				//在页面加载完成时执行js
				view.loadUrl(javascript);
				// 执行JS代码
				view.loadUrl("javascript:hideAd();");

				//延迟执行
				TimeUtil.setTimeout(new Runnable() {
					@Override
					public void run() {
						view.loadUrl("javascript:hideAd();");
					}
				}, 500);
				//延迟执行
				TimeUtil.setTimeout(new Runnable() {
					@Override
					public void run() {
						view.loadUrl("javascript:hideAd();");
					}
				}, 1000);
				//延迟执行
				TimeUtil.setTimeout(new Runnable() {
					@Override
					public void run() {
						view.loadUrl("javascript:hideAd();");
					}
				}, 2000);
				//延迟执行
				TimeUtil.setTimeout(new Runnable() {
					@Override
					public void run() {
						view.loadUrl("javascript:hideAd();");
					}
				}, 3000);
			}

			@Override
			public void onLoadResource(final WebView view, String url) {
				super.onLoadResource(view, url);
				// Each matching resource schedules five more calls, at 500 ms to 5000 ms, so a
				// page with many such resources triggers many removals.
				if (!url.contains("cpu.baidu.com/10")) {
					return;
				}

				//延迟执行
				TimeUtil.setTimeout(new Runnable() {
					@Override
					public void run() {
						view.loadUrl("javascript:hideAd();");
					}
				}, 500);
				//延迟执行
				TimeUtil.setTimeout(new Runnable() {
					@Override
					public void run() {
						view.loadUrl("javascript:hideAd();");
					}
				}, 1000);
				//延迟执行
				TimeUtil.setTimeout(new Runnable() {
					@Override
					public void run() {
						view.loadUrl("javascript:hideAd();");
					}
				}, 2000);
				//延迟执行
				TimeUtil.setTimeout(new Runnable() {
					@Override
					public void run() {
						view.loadUrl("javascript:hideAd();");
					}
				}, 3000);
				//延迟执行
				TimeUtil.setTimeout(new Runnable() {
					@Override
					public void run() {
						view.loadUrl("javascript:hideAd();");
					}
				}, 5000);
			}
		});

		webView.loadUrl(url);

		// One second after the first load the script is defined and run unconditionally, whatever
		// URL is showing by then.
		TimeUtil.setTimeout(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl(javascript);
				webView.loadUrl("javascript:hideAd();");
			}
		}, 1000);

		return view;
	}
}
