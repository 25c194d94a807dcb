package com.solnotor.wallpaper.supersaiyan.terbaru.lengkap;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * One item of a detail screen: its title, relative time and summary, or its link opened in the
 * app.
 */
public class RSSContentFragment extends Fragment
{
	private ExtendedWebView webView;

	public static RSSContentFragment newInstance(final String title, final String link, final String summary,
			final String relativeTime, final boolean openLinkInApp)
	{
		final Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("link", link);
		args.putString("summary", summary);
		args.putString("relativeTime", relativeTime);
		args.putBoolean("openLinkInApp", openLinkInApp);

		final RSSContentFragment fragment = new RSSContentFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Only the shown page gets the screen's menu items, so its Refresh reloads this page.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		final Bundle args = getArguments();
		final View view = inflater.inflate(R.layout.rss_content_page, container, false);

		((TextView) view.findViewById(R.id.title)).setText(args.getString("title"));
		((TextView) view.findViewById(R.id.time)).setText(args.getString("relativeTime"));

		webView = view.findViewById(R.id.webview);

		if (args.getBoolean("openLinkInApp")) {
			// Links open in this view, not in the browser.
			webView.setWebViewClient(new WebViewClient());
			webView.loadUrl(args.getString("link"));
		}
		else {
			webView.loadDataWithBaseURL(args.getString("link"), args.getString("summary"), "text/html", "utf-8", null);
		}

		return view;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item)
	{
		if (item.getItemId() == R.id.refresh && webView != null) {
			webView.reload();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
