/*
 * Shows a dimmed, dialog-style screen that explains why runtime permissions are needed and then
 * asks the system for them. It returns RESULT_OK or RESULT_CANCELED to the activity that launched
 * it. Callers use the static helpers, which pack permission names, image resources and message
 * resources into intent extras and call startActivityForResult. onCreate unpacks these extras,
 * then either requests at once or shows the explanation with a request or open-settings button,
 * and onRequestPermissionsResult or onResume finish the screen. A static string table built in the
 * class initializer supplies the extra keys, permission names and log text; the language runs that
 * initializer before any static helper.
 */
package com.dalmelin;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RequestPermissionActivity extends WAAppCompatActivity {
    /**
     * Maps request codes 30, 31 and 32 to six message resource ids each, in three pairs for the
     * combined storage-and-camera case, storage only and camera only.
     * requestCameraAndStoragePermissions reads them at indices 0-1, 2-3 and 4-5.
     */
    private static final Map resourceIdsByRequest;
    /**
     * Set once the system prompt has been asked for. It is saved in onSaveInstanceState and read
     * back in onCreate, so a recreated screen repeats the request instead of showing the
     * explanation again.
     */
    private boolean permissionRequested;
    /**
     * Table of 46 entries filled by the static initializer. Its entries serve as intent extra
     * keys, permission names passed to checks and requests, and prefixes for log lines.
     */
    private static final String[] strings;

    static {
        // Decode the string table, then build the message resources per request code
        String[] decrypted_strings = new String[46];
        String currentString = "";
        // index picks the switch case for the next pass and starts at -1, so the first pass lands
        // in default. slot is where that pass stores its result, and target is the array it writes
        // to.
        int index = -1;
        String[] target = decrypted_strings;
        int slot = 0;
        // Each pass of this loop produces one table entry. The labeled break in case 44 is the
        // only exit, reached after 46 passes (default, then cases 0 through 44) that fill slots 0
        // to 45.
        decode:
        while (true) {
            char[] chars = currentString.toCharArray();
            int length = chars.length;
            // Each char is XORed with a key chosen by its position modulo 5, so the keys repeat
            // every five chars; for example, position 7 takes the third key because 7 % 5 is 2.
            for (int pos = 0; length > pos; pos++) {
                char c = chars[pos];
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 106;
                        break;
                    case 1:
                        key = 3;
                        break;
                    case 2:
                        key = 45;
                        break;
                    case 3:
                        key = 18;
                        break;
                    default:
                        key = 9;
                        break;
                }
                chars[pos] = (char) (key ^ c);
            }
            // The XOR output is interned and passed to GB.StartApp, and the return value of that
            // call, not the raw XOR output, is what the switch stores.
            currentString = GB.StartApp(new String(chars).intern());
            // Every case stores the current entry at slot, moves index and slot on by one and
            // resets currentString for the next pass; the cases differ only in those numbers.
            switch (index) {
                case 0:
                    target[slot] = currentString;
                    index = 1;
                    currentString = "";
                    target = decrypted_strings;
                    slot = 2;
                    break;
                case 1:
                    target[slot] = currentString;
                    index = 2;
                    currentString = "";
                    target = decrypted_strings;
                    slot = 3;
                    break;
                case 2:
                    target[slot] = currentString;
                    index = 3;
                    currentString = "";
                    target = decrypted_strings;
                    slot = 4;
                    break;
                case 3:
                    target[slot] = currentString;
                    index = 4;
                    currentString = "";
                    target = decrypted_strings;
                    slot = 5;
                    break;
                case 4:
                    target[slot] = currentString;
                    index = 5;
                    currentString = "";
                    target = decrypted_strings;
                    slot = 6;
                    break;
                case 5:
                    target[slot] = currentString;
                    index = 6;
                    target = decrypted_strings;
                    currentString = "";
                    slot = 7;
                    break;
                case 6:
                    target[slot] = currentString;
                    index = 7;
                    currentString = "";
                    target = decrypted_strings;
                    slot = 8;
                    break;
                case 7:
                    target[slot] = currentString;
                    index = 8;
                    currentString = "";
                    target = decrypted_strings;
                    slot = 9;
                    break;
                case 8:
                    target[slot] = currentString;
                    index = 9;
                    currentString = "";
                    target = decrypted_strings;
                    slot = 10;
                    break;
                case 9:
                    target[slot] = currentString;
                    index = 10;
                    currentString = "";
                    target = decrypted_strings;
                    slot = 11;
                    break;
                case 10:
                    target[slot] = currentString;
                    index = 11;
                    currentString = "";
                    target = decrypted_strings;
                    slot = 12;
                    break;
                case 11:
                    target[slot] = currentString;
                    index = 12;
                    currentString = "";
                    target = decrypted_strings;
                    slot = 13;
                    break;
                case 12:
                    target[slot] = currentString;
                    index = 13;
                    currentString = "";
                    target = decrypted_strings;
                    slot = 14;
                    break;
                case 13:
                    target[slot] = currentString;
                    index = 14;
                    currentString = "";
                    target = decrypted_strings;
                    slot = 15;
                    break;
                case 14:
                    target[slot] = currentString;
                    index = 15;
                    currentString = "";
                    target = decrypted_strings;
                    slot = 16;
                    break;
                case 15:
                    target[slot] = currentString;
                    index = 16;
                    currentString = "";
                    target = decrypted_strings;
                    slot = 17;
                    break;
                case 16:
                    target[slot] = currentString;
                    index = 17;
                    currentString = "";
                    target = decrypted_strings;
                    slot = 18;
                    break;
                case 17:
                    target[slot] = currentString;
                    index = 18;
                    currentString = "";
                    target = decrypted_strings;
                    slot = 19;
                    break;
                case 18:
                    target[slot] = currentString;
                    index = 19;
                    currentString = "";
                    target = decrypted_strings;
                    slot = 20;
                    break;
                case 19:
                    target[slot] = currentString;
                    index = 20;
                    currentString = "";
                    target = decrypted_strings;
                    slot = 21;
                    break;
                case 20:
                    target[slot] = currentString;
                    index = 21;
                    currentString = "";
                    target = decrypted_strings;
                    slot = 22;
                    break;
                case 21:
                    target[slot] = currentString;
                    index = 22;
                    currentString = "";
                    target = decrypted_strings;
                    slot = 23;
                    break;
                case 22:
                    target[slot] = currentString;
                    index = 23;
                    currentString = "";
                    target = decrypted_strings;
                    slot = 24;
                    break;
                case 23:
                    target[slot] = currentString;
                    index = 24;
                    currentString = "";
                    target = decrypted_strings;
                    slot = 25;
                    break;
                case 24:
                    target[slot] = currentString;
                    index = 25;
                    currentString = "";
                    target = decrypted_strings;
                    slot = 26;
                    break;
                case 25:
                    target[slot] = currentString;
                    index = 26;
                    currentString = "";
                    target = decrypted_strings;
                    slot = 27;
                    break;
                case 26:
                    target[slot] = currentString;
                    index = 27;
                    currentString = "";
                    target = decrypted_strings;
                    slot = 28;
                    break;
                case 27:
                    target[slot] = currentString;
                    index = 28;
                    currentString = "";
                    target = decrypted_strings;
                    slot = 29;
                    break;
                case 28:
                    target[slot] = currentString;
                    index = 29;
                    currentString = "";
                    target = decrypted_strings;
                    slot = 30;
                    break;
                case 29:
                    target[slot] = currentString;
                    index = 30;
                    currentString = "";
                    target = decrypted_strings;
                    slot = 31;
                    break;
                case 30:
                    target[slot] = currentString;
                    index = 31;
                    currentString = "";
                    target = decrypted_strings;
                    slot = 32;
                    break;
                case 31:
                    target[slot] = currentString;
                    index = 32;
                    currentString = "";
                    target = decrypted_strings;
                    slot = 33;
                    break;
                case 32:
                    target[slot] = currentString;
                    index = 33;
                    currentString = "";
                    target = decrypted_strings;
                    slot = 34;
                    break;
                case 33:
                    target[slot] = currentString;
                    index = 34;
                    currentString = "";
                    target = decrypted_strings;
                    slot = 35;
                    break;
                case 34:
                    target[slot] = currentString;
                    index = 35;
                    currentString = "";
                    target = decrypted_strings;
                    slot = 36;
                    break;
                case 35:
                    target[slot] = currentString;
                    index = 36;
                    currentString = "";
                    target = decrypted_strings;
                    slot = 37;
                    break;
                case 36:
                    target[slot] = currentString;
                    index = 37;
                    currentString = "";
                    target = decrypted_strings;
                    slot = 38;
                    break;
                case 37:
                    target[slot] = currentString;
                    index = 38;
                    currentString = "";
                    target = decrypted_strings;
                    slot = 39;
                    break;
                case 38:
                    target[slot] = currentString;
                    index = 39;
                    currentString = "";
                    target = decrypted_strings;
                    slot = 40;
                    break;
                case 39:
                    target[slot] = currentString;
                    index = 40;
                    currentString = "";
                    target = decrypted_strings;
                    slot = 41;
                    break;
                case 40:
                    target[slot] = currentString;
                    index = 41;
                    currentString = "";
                    target = decrypted_strings;
                    slot = 42;
                    break;
                case 41:
                    target[slot] = currentString;
                    index = 42;
                    currentString = "";
                    target = decrypted_strings;
                    slot = 43;
                    break;
                case 42:
                    target[slot] = currentString;
                    index = 43;
                    currentString = "";
                    target = decrypted_strings;
                    slot = 44;
                    break;
                case 43:
                    target[slot] = currentString;
                    index = 44;
                    currentString = "";
                    target = decrypted_strings;
                    slot = 45;
                    break;
                case 44:
                    // Last pass: slot 45 is written, the finished array is published in strings,
                    // and the request-code map is built before the labeled break ends the loop.
                    target[slot] = currentString;
                    strings = decrypted_strings;
                    // Capacity 3 matches the three request codes put below.
                    Map hashMap = new HashMap(3);
                    hashMap.put(Integer.valueOf(30), new int[]{R.string.permission_storage_cam_on_camera_access_request, R.string.permission_storage_cam_on_camera_access, R.string.permission_storage_need_write_access_on_camera_access_request, R.string.permission_storage_need_write_access_on_camera_access, R.string.permission_cam_access_request, R.string.permission_cam_access});
                    hashMap.put(Integer.valueOf(31), new int[]{R.string.permission_storage_cam_on_attaching_photo_request, R.string.permission_storage_cam_on_attaching_photo, R.string.permission_storage_need_write_access_on_attaching_photo_request, R.string.permission_storage_need_write_access_on_attaching_photo, R.string.permission_cam_access_on_attaching_photo_request, R.string.permission_cam_access_on_attaching_photo});
                    hashMap.put(Integer.valueOf(32), new int[]{R.string.permission_storage_cam_on_attaching_video_request, R.string.permission_storage_cam_on_attaching_video, R.string.permission_storage_need_write_access_on_attaching_video_request, R.string.permission_storage_need_write_access_on_attaching_video, R.string.permission_cam_access_on_attaching_video_request, R.string.permission_cam_access_on_attaching_video});
                    // Wrapped so that callers reading the map cannot change it.
                    resourceIdsByRequest = Collections.unmodifiableMap(hashMap);
                    break decode;
                // Reached only on the first pass, while index is still -1; it fills slot 0 and
                // hands over to case 0.
                default:
                    target[slot] = currentString;
                    index = 0;
                    currentString = "";
                    target = decrypted_strings;
                    slot = 1;
                    break;
            }
        }
    }

    /**
     * Contacts request with the log flag set to false; see the four-argument overload for what
     * goes into the intent.
     */
    public static void requestContactsPermission(@NonNull Activity activity, int requestCode, int requestMessage) {
        requestContactsPermission(activity, requestCode, requestMessage, false);
    }

    /**
     * Storage request with the log flag set to false; resultOn is the code the caller later
     * receives in onActivityResult.
     */
    public static void requestStoragePermission(@NonNull Activity activity, int requestCode, int requestMessage, int resultOn) {
        requestStoragePermission(activity, requestCode, requestMessage, false, resultOn);
    }

    /**
     * Does nothing when the caller is finishing, so no screen is started for an activity that is
     * going away. Otherwise it packs one image, two permission names from the table, the request
     * code and message as int extras, and the log flag, then starts this activity with result code
     * 150.
     */
    public static void requestContactsPermission(@NonNull Activity activity, int requestCode, int requestMessage, boolean log) {
        if (!activity.isFinishing()) {
            activity.startActivityForResult(new Intent(activity, RequestPermissionActivity.class).putExtra(strings[25], R.drawable.permission_contacts_small).putExtra(strings[30], new String[]{strings[29], strings[26]}).putExtra(strings[24], requestCode).putExtra(strings[27], requestMessage).putExtra(strings[28], log), 150);
        }
    }

    /**
     * Packs the intent the same way as the contacts helper, but with the storage image and two
     * other permission names. The requestCode and requestMessage arguments only become int extras,
     * while resultOn is the code handed to startActivityForResult. Skipped when the caller is
     * finishing.
     */
    @TargetApi(16)
    public static void requestStoragePermission(@NonNull Activity activity, int requestCode, int requestMessage, boolean log, int resultOn) {
        if (!activity.isFinishing()) {
            activity.startActivityForResult(new Intent(activity, RequestPermissionActivity.class).putExtra(strings[31], R.drawable.permission_storage).putExtra(strings[35], new String[]{strings[34], strings[36]}).putExtra(strings[32], requestCode).putExtra(strings[37], requestMessage).putExtra(strings[33], log), resultOn);
        }
    }

    /**
     * Sets a preference flag for each permission through App.setFlagTrue before asking the system,
     * so a later isFirstRequest reports false. The request uses code 0, the only code
     * onRequestPermissionsResult acts on. With debugMode set, the loop stops after the first name.
     */
    public static void requestPermissions(@NonNull Activity activity, @NonNull String[] permissions) {
        boolean debugMode = DialogToastActivity.debugMode;
        int length = permissions.length;
        int i = 0;
        while (i < length) {
            App.setFlagTrue(activity, permissions[i]);
            i++;
            if (debugMode) {
                break;
            }
        }
        ActivityCompat.requestPermissions(activity, permissions, 0);
    }

    /**
     * Chooses the message resource by first, which is true when canAsk is 0, and puts it in the
     * dialog. When the extras carry a jid string, the message is formatted with that contact's
     * display name from App.contactStore. A zero message id leaves nothing to explain, so the
     * permission list is logged and the screen finishes.
     */
    private void showPermissionMessage(@NonNull Bundle extras, boolean first) {
        boolean debugMode = DialogToastActivity.debugMode;
        int msg = extras.getInt(first ? strings[42] : strings[41]);
        if (msg != 0) {
            TextView msgTv = (TextView) findViewById(R.id.permission_message);
            String jid = extras.getString(strings[39]);
            ContactRecord contact;
            if (jid == null) {
                msgTv.setText(msg);
                if (debugMode) {
                    contact = App.contactStore.getContact(jid);
                    msgTv.setText(getResources().getString(msg, contact.getDisplayName(this)));
                }
            } else {
                contact = App.contactStore.getContact(jid);
                msgTv.setText(getResources().getString(msg, contact.getDisplayName(this)));
            }
            // The usual exit once the text is set; with debugMode set, the method continues to the
            // log and finish below.
            if (!debugMode) {
                return;
            }
        }
        Log.e(strings[38] + Arrays.toString(extras.getStringArray(strings[40])));
        finish();
    }

    /**
     * With goToSettings, the button shows the open-settings label and its listener receives only
     * this activity; otherwise its listener receives the permission list to request. When
     * debugMode is set, the second listener replaces the first.
     */
    private void setupSubmitButton(@NonNull String[] permissions, boolean goToSettings) {
        Button submitButton = (Button) findViewById(R.id.submit);
        if (goToSettings) {
            submitButton.setText(R.string.permission_settings_open);
            submitButton.setOnClickListener(new PermissionActivitySettingsClickListener(this));
            if (!DialogToastActivity.debugMode) {
                return;
            }
        }
        submitButton.setOnClickListener(new RequestPermissionClickListener(this, permissions));
    }

    /**
     * Returns true only when neither storage nor camera is missing; otherwise it returns false and
     * the caller waits for a result under requestCode. Missing both opens one combined screen with
     * three images, missing only storage goes through requestStoragePermission, and missing only
     * camera opens the camera screen. For example, code 31 with camera granted and storage missing
     * sends resourceIds[2] and [3] with result code 31, and returns false.
     */
    public static boolean requestCameraAndStoragePermissions(@NonNull Activity activity, int requestCode) {
        boolean granted = true;
        boolean debugMode = DialogToastActivity.debugMode;
        boolean externalStorage = !App.hasStoragePermissions();
        boolean needsCamera = false;
        // A nonzero result from App.checkPermission counts as not granted; hasAllPermissions uses
        // the same test.
        if (App.checkPermission(activity, strings[0]) != 0) {
            needsCamera = true;
        }
        int[] resourceIds = (int[]) resourceIdsByRequest.get(Integer.valueOf(requestCode));
        // An unlisted request code has no message resources, so nothing is launched. The code is
        // logged, and the return value still reports whether anything is missing.
        if (resourceIds == null) {
            Log.e(strings[5] + requestCode);
            if (needsCamera || externalStorage) {
                granted = false;
            }
        } else {
            request: {
                // Without debugMode, at most one of the three branches runs per call, tested in
                // this order.
                if (needsCamera && externalStorage) {
                    activity.startActivityForResult(new Intent(activity, RequestPermissionActivity.class).putExtra(strings[12], new int[]{R.drawable.permission_storage, R.drawable.permission_plus, R.drawable.permission_cam}).putExtra(strings[2], new String[]{strings[10], strings[13], strings[6]}).putExtra(strings[7], resourceIds[0]).putExtra(strings[11], resourceIds[1]), requestCode);
                    if (!debugMode) {
                        break request;
                    }
                }
                if (externalStorage) {
                    // The message resources fill the parameters named requestCode and
                    // requestMessage, and this method's requestCode becomes the result code.
                    requestStoragePermission(activity, resourceIds[2], resourceIds[3], requestCode);
                    if (!debugMode) {
                        break request;
                    }
                }
                if (needsCamera) {
                    activity.startActivityForResult(new Intent(activity, RequestPermissionActivity.class).putExtra(strings[9], R.drawable.permission_cam).putExtra(strings[4], resourceIds[4]).putExtra(strings[8], resourceIds[5]).putExtra(strings[1], new String[]{strings[3]}), requestCode);
                }
            }
            if (needsCamera || externalStorage) {
                granted = false;
            }
        }
        return granted;
    }

    /**
     * Sets the log flag to false and relies on the next overload for the result code.
     */
    public static void requestStoragePermission(@NonNull Activity activity, int requestCode, int requestMessage) {
        requestStoragePermission(activity, requestCode, requestMessage, false);
    }

    /**
     * Sets the result code to 151, alongside 150 used for contacts.
     */
    public static void requestStoragePermission(@NonNull Activity activity, int requestCode, int requestMessage, boolean log) {
        requestStoragePermission(activity, requestCode, requestMessage, log, 151);
    }

    /**
     * True only when none of the permissions has its preference flag set. Flags are set in
     * requestPermissions and removed when a permission is found granted. An empty array gives
     * true, and with debugMode set only the first name is checked.
     */
    public static boolean isFirstRequest(@NonNull Activity activity, @NonNull String[] permissions) {
        boolean debugMode = DialogToastActivity.debugMode;
        int length = permissions.length;
        int i = 0;
        while (i < length) {
            if (App.getPreferenceBool(activity, permissions[i])) {
                return false;
            }
            i++;
            if (debugMode) {
                return true;
            }
        }
        return true;
    }

    /**
     * Stops at the first permission that is not granted and returns false. Each granted one passed
     * on the way has its preference flag removed, so a later isFirstRequest treats it as never
     * asked. An empty array gives true.
     */
    private boolean hasAllPermissions(@NonNull String[] permissions) {
        boolean debugMode = DialogToastActivity.debugMode;
        int length = permissions.length;
        int i = 0;
        while (i < length) {
            String permission = permissions[i];
            if (App.checkPermission(this, permission) != 0) {
                return false;
            }
            App.removePreference(this, permission);
            i++;
            if (debugMode) {
                return true;
            }
        }
        return true;
    }

    /**
     * True only if the system wants a rationale shown for every permission; a single false answer
     * makes the whole result false. An empty array gives true.
     */
    public static boolean shouldShowRationale(@NonNull Activity activity, @NonNull String[] permissions) {
        boolean debugMode = DialogToastActivity.debugMode;
        int length = permissions.length;
        int i = 0;
        while (i < length) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                return false;
            }
            i++;
            if (debugMode) {
                return true;
            }
        }
        return true;
    }

    /**
     * Sets permissionRequested before the system prompt so a recreated screen repeats the request,
     * and hides the explanation dialog while the system prompt is up.
     */
    public void requestPermissions(@NonNull String[] permissions) {
        this.permissionRequested = true;
        requestPermissions(this, permissions);
        findViewById(R.id.permission_request_dialog).setVisibility(View.GONE);
    }

    @Override
    public void onConfigurationChanged(Configuration currentConfig) {
        super.onConfigurationChanged(currentConfig);
    }

    @Override
    protected void onCreate(Bundle savedBundle) {
        // Never changed, so the settings button appears exactly when canAsk is 0.
        boolean isPermanentlyDenied = true;
        boolean debugMode = DialogToastActivity.debugMode;
        Log.i(strings[23]);
        super.onCreate(savedBundle);
        // Dims whatever is behind the screen so it reads as a popup over the caller.
        getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.popup_dim)));
        setContentView(LayoutUtils.inflate(getLayoutInflater(), R.layout.permissions_request, null, false));
        findViewById(R.id.cancel).setOnClickListener(new PermissionCancelClickListener(this));
        Bundle extras = getIntent().getExtras();
        String[] permissions = extras.getStringArray(strings[19]);
        // Without a permission list there is nothing to ask, so the screen logs and closes.
        if (permissions == null) {
            Log.e(strings[16]);
            finish();
            return;
        }
        int drawableResId = extras.getInt(strings[18]);
        // A single nonzero drawable id shows only the middle image. Otherwise, an array of exactly
        // three ids fills all three views; any other length leaves the images as the layout
        // inflated them.
        images: {
            if (drawableResId != 0) {
                ((ImageView) findViewById(R.id.permission_image_1)).setImageResource(drawableResId);
                findViewById(R.id.permission_image).setVisibility(View.GONE);
                findViewById(R.id.permission_image_2).setVisibility(View.GONE);
                if (!debugMode) {
                    break images;
                }
            }
            int[] imageResIds = extras.getIntArray(strings[20]);
            if (imageResIds != null && imageResIds.length == 3) {
                ((ImageView) findViewById(R.id.permission_image)).setImageResource(imageResIds[0]);
                findViewById(R.id.permission_image).setVisibility(View.VISIBLE);
                ((ImageView) findViewById(R.id.permission_image_1)).setImageResource(imageResIds[1]);
                ((ImageView) findViewById(R.id.permission_image_2)).setImageResource(imageResIds[2]);
                findViewById(R.id.permission_image_2).setVisibility(View.VISIBLE);
            }
        }
        // Restores the flag written in onSaveInstanceState after the activity is recreated.
        if (savedBundle != null) {
            this.permissionRequested = savedBundle.getBoolean(strings[17], false);
        }
        // 0 when the system will no longer show the rationale, i.e. the user may have to go to settings
        int canAsk;
        // canAsk is 0 only when the boolean extra is false, the int extra is nonzero and
        // shouldShowRationale is false for the list.
        if (!extras.getBoolean(strings[21], false) && extras.getInt(strings[22]) != 0 && !shouldShowRationale(this, permissions)) {
            canAsk = 0;
        } else {
            canAsk = 1;
        }
        // On Android, shouldShowRequestPermissionRationale is false both before the first request
        // and after the user chooses not to be asked again. A never-asked permission has no flag,
        // so canAsk 0 and isFirstRequest true request it at once. After that choice the flag is
        // still set, so the dialog opens with the settings button. An earlier plain denial gives
        // canAsk 1 and the dialog with the request button.
        if (this.permissionRequested || canAsk == 0 && isFirstRequest(this, permissions)) {
            requestPermissions(permissions);
            // Without debugMode, the dialog is skipped while the system prompt is handled.
            if (!debugMode) {
                return;
            }
        }
        showPermissionMessage(extras, canAsk == 0);
        setupSubmitButton(permissions, canAsk != 0 ? false : isPermanentlyDenied);
        findViewById(R.id.permission_request_dialog).setVisibility(View.VISIBLE);
    }

    /**
     * Acts only on code 0, the code that requestPermissions uses. The result starts as RESULT_OK.
     * Each denied permission is logged and switches it to RESULT_CANCELED, each granted one has
     * its preference flag removed, and the screen finishes in every handled case.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        boolean debugMode = DialogToastActivity.debugMode;
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 0) {
            return;
        }
        setResult(RESULT_OK);
        int i = 0;
        while (i < permissions.length) {
            result: {
                // 0 is PackageManager.PERMISSION_GRANTED.
                if (grantResults[i] == 0) {
                    App.removePreference(this, permissions[i]);
                    if (!debugMode) {
                        break result;
                    }
                }
                Log.i(strings[15] + permissions[i] + strings[14]);
                setResult(RESULT_CANCELED);
            }
            i++;
            // With debugMode set, only the first result is examined.
            if (debugMode) {
                break;
            }
        }
        finish();
    }

    /**
     * Runs after onCreate and on each return to the screen, for example coming back from the
     * settings page. If the list is absent or every permission is now granted, it reports
     * RESULT_OK and finishes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String[] permissions = getIntent().getExtras().getStringArray(strings[45]);
        if (permissions == null || hasAllPermissions(permissions)) {
            Log.i(strings[44]);
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Keeps permissionRequested across recreation so that onCreate can read it back from the saved
     * bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle savedBundle) {
        super.onSaveInstanceState(savedBundle);
        savedBundle.putBoolean(strings[43], this.permissionRequested);
    }
}
