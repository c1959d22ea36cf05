/*
 * A list preference row that can show or hide a progress spinner. The wanted visibility is stored
 * so that it is applied whenever the view is bound.
 */
package com.dalmelin.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.dalmelin.R;

public class WaPrivacyPreference extends WaListPreference {
    private boolean progressVisible;
    private ProgressBar progressBar;

    public WaPrivacyPreference(Context context) {
        super(context);
    }

    public WaPrivacyPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The flag takes effect at once only if a view has already been bound; otherwise onBindView
     * applies it later.
     */
    public void setProgressVisible(boolean visible) {
        progressVisible = visible;
        if (progressBar != null)
            progressBar.setVisibility(progressVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // Each bind replaces the stored ProgressBar, so later setProgressVisible calls act on the
        // current view.
        progressBar = (ProgressBar) view.findViewById(R.id.privacy_progress);
        progressBar.setVisibility(progressVisible ? View.VISIBLE : View.GONE);
    }
}
