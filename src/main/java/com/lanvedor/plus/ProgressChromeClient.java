/*
 * Links a WebView's load progress to the activity's progress dialog: each progress callback shows
 * the dialog, and reaching 100 dismisses it.
 */
package com.lanvedor.plus;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressChromeClient extends WebChromeClient {
    ProgressChromeClient(WebViewActivity activity) {
        this.activity = activity;
    }

    public final void onProgressChanged(WebView view, int newProgress) {
        if (this.activity.progressDialog != null) {
            this.activity.progressDialog.show();
            if ((newProgress == 100) && (this.activity.progressDialog.isShowing()) && (this.activity.progressDialog != null))
                this.activity.progressDialog.dismiss();
        }
    }

    final WebViewActivity activity;
}
