package com.lanvedor.plus;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressChromeClient extends WebChromeClient {
    ProgressChromeClient(WebViewActivity paramWebViewActivity) {
        this.activity = paramWebViewActivity;
    }

    public final void onProgressChanged(WebView paramWebView, int paramInt) {
        if (this.activity.progressDialog != null) {
            // show() runs on every progress update, and only progress 100 dismisses the dialog.
            this.activity.progressDialog.show();
            if ((paramInt == 100) && (this.activity.progressDialog.isShowing()) && (this.activity.progressDialog != null))
                this.activity.progressDialog.dismiss();
        }
    }

    final WebViewActivity activity;
}
