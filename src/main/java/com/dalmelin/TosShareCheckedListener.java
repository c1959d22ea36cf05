package com.dalmelin;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class TosShareCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private static final String[] strings;
    final TosUpdateDetailsActivity activity;
    final CheckBox checkBox;

    static {
        String[] result = new String[2];
        String encoded = "";
        int step = -1;
        String[] target = result;
        int slot = 0;
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char c = chars[pos];
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 51;
                        break;
                    case 1:
                        key = 74;
                        break;
                    case 2:
                        key = 25;
                        break;
                    case 3:
                        key = 34;
                        break;
                    default:
                        key = 61;
                        break;
                }
                chars[pos] = (char) (key ^ c);
            }
            String decoded = GB.StartApp(new String(chars).intern());
            switch (step) {
                case 0:
                    target[slot] = decoded;
                    strings = result;
                    break;
                default:
                    target[slot] = decoded;
                    slot = 1;
                    target = result;
                    encoded = "";
                    step = 0;
                    continue;
            }
            break;
        }
    }

    TosShareCheckedListener(TosUpdateDetailsActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Intent resultData = new Intent();
        resultData.putExtra(strings[1], !this.checkBox.isChecked());
        this.activity.setResult(Activity.RESULT_CANCELED, resultData);
        if (TosUpdateDetailsActivity.getToast(this.activity) != null) {
            TosUpdateDetailsActivity.getToast(this.activity).cancel();
        }
        TosUpdateDetailsActivity.setToast(this.activity, Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(this.checkBox.isChecked() ? R.string.tos_share_account_info_confirmation_yes : R.string.tos_share_account_info_confirmation_no), 1));
        TosUpdateDetailsActivity.getToast(this.activity).setGravity(17, 0, 0);
        TosUpdateDetailsActivity.getToast(this.activity).show();
        Log.i(strings[0] + !this.checkBox.isChecked());
    }
}
