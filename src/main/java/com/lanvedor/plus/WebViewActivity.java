/*
 * Hosts a web view, built in code, that loads the address in the intent's data. JavaScript is on,
 * links stay in the view, and any download is handed to another app through ACTION_VIEW.
 * ProgressChromeClient is given this activity, and the progress dialog is built before it is set.
 * onDestroy dismisses the dialog if it is still showing.
 */
package com.lanvedor.plus;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanvedor.R;

/** Shows the update page (the intent's data) in a web view, with a progress dialog while it loads. */
public class WebViewActivity extends Activity {
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.progress_download));
        progressDialog.setCancelable(true);
        // JavaScript is enabled so that the update page's scripts run in the view.
        webView.getSettings().setJavaScriptEnabled(true);
        // links open in this view; a file to download goes to whatever handles its address
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new ProgressChromeClient(this));
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long length) {
                // The view does not download the file itself; whichever app handles the address
                // does.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
        Uri page = getIntent().getData();
        // Without data the view stays blank.
        if (page != null) webView.loadUrl(page.toString());
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when its activity is destroyed would leak its window, so it is
        // dismissed before super.onDestroy.
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        super.onDestroy();
    }
}
