/*
 * Click handler that dismisses the education screen. It hides the education and shade views and
 * fades both out over the platform's medium animation time. It then shows the overlay, records
 * that education is no longer shown and restarts the camera.
 */
package com.dalmelin.qrcode;

import android.view.View;
import android.view.animation.AlphaAnimation;

import com.dalmelin.R;

class DismissEducationListener implements View.OnClickListener {
    final QrCodeActivity activity;

    DismissEducationListener(QrCodeActivity qrCodeActivity) {
        this.activity = qrCodeActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.findViewById(R.id.education).setVisibility(View.GONE);
        this.activity.findViewById(R.id.shade).setVisibility(View.GONE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration((long) this.activity.getResources().getInteger(android.R.integer.config_mediumAnimTime));
        this.activity.findViewById(R.id.education).startAnimation(alphaAnimation);
        this.activity.findViewById(R.id.shade).startAnimation(alphaAnimation);
        this.activity.findViewById(R.id.overlay).setVisibility(View.VISIBLE);
        QrCodeActivity.setShowEducation(this.activity, false);
        // The paused flag is set by QrCameraListener.onStarted. If the camera already started
        // while education was showing, the one-shot frame request skipped there is made now.
        if (QrCodeActivity.isPaused(this.activity)) {
            QrCodeActivity.getCameraView(this.activity).getCameraInstance().setOneShotPreviewCallback(QrCodeActivity.getPreviewCallback(this.activity));
        }
        QrCodeActivity.restartCamera(this.activity);
    }
}
