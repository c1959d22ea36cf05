/*
 * Full-screen dialog saying the app has expired. It picks a message resource by App.mode, fills in
 * the registration date and today's date in medium format, renders the result as HTML and wires
 * the download button to an OldVUrlClickListener.
 */
package com.dalmelin;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Date;

final class SoftwareExpiredDialog extends FullScreenDialog {
    final Activity parent;

    SoftwareExpiredDialog(Activity activity, int n2, Activity activity2) {
        super(activity, n2);
        this.parent = activity2;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        Spanned spanned;
        View view;
        int n2;
        boolean bl2 = DialogToastActivity.debugMode;
        super.onCreate(bundle);
        // Style 2 is DateFormat.MEDIUM.
        DateFormat dateFormat = DateFormat.getDateInstance(2);
        // Modes 2 and 0 pick store-specific texts, and any other mode picks the generic one; when
        // debugMode is set, the generic text is used in every mode.
        if (App.mode == 2) {
            n2 = R.string.software_expired_get_from_amazon_app_store_with_date;
            if (bl2) {
                n2 = R.string.software_expired_with_date;
            }
        } else if (App.mode == 0) {
            n2 = R.string.software_expired_get_from_play_with_date;
            if (bl2) {
                n2 = R.string.software_expired_with_date;
            }
        } else {
            n2 = R.string.software_expired_with_date;
        }
        String string2 = dateFormat.format(App.getRegistrationDate());
        String string3 = dateFormat.format(new Date());
        // The template takes the registration date as its first argument and the current date as
        // its second, and may contain HTML markup, which fromHtml renders.
        CharSequence charSequence = this.parent.getString(n2, string2, string3);
        spanned = Html.fromHtml((String)charSequence);
        ((TextView)this.findViewById(R.id.software_too_old)).setText(spanned);
        view = this.findViewById(R.id.download);
        view.setOnClickListener(new OldVUrlClickListener(this));
    }
}
