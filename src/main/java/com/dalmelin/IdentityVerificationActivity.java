/*
 * Computes a numeric fingerprint from the user's own identity key and a contact's, shows it as
 * grouped text and as a QR code, and can scan the contact's QR code with the camera to compare the
 * two. onCreate needs a JID extra; it sets up the linked tip text, limits the zxing reader to QR
 * codes, starts a HandlerThread that backs the camera view's handler, and calls
 * updateIdentityCode, which runs again whenever an EventBus PrefixedValue names this contact. Each
 * scanned frame goes through decodePreviewFrame, which crops, decodes and compares it with
 * verifier, then posts a failure or result runnable to the UI thread. showScanner and
 * hideScannerThen switch between the code screen and the camera, and the static access methods let
 * helper classes reach the private state.
 */
package com.dalmelin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.gb.atnfas.GB;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.qrcode.encoder.Encoder;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.qrcode.encoder.QRCode;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.dalmelin.qrcode.QrCodeView;
import com.lanvedor.util.BitmapUtils;
import com.lanvedor.util.Log;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import org.whispersystems.libsignal.SignalProtocolAddress;
import org.whispersystems.libsignal.fingerprint.Fingerprint;
import org.whispersystems.libsignal.fingerprint.FingerprintParsingException;
import org.whispersystems.libsignal.fingerprint.FingerprintVersionMismatchException;
import org.whispersystems.libsignal.fingerprint.NumericFingerprintGenerator;
import org.whispersystems.libsignal.fingerprint.ScannableFingerprint;

public class IdentityVerificationActivity extends DialogToastActivity {

    /**
     * Filled once by the static block; code reads entries only by index, as log messages, intent
     * actions, extra keys and types, charset names and a permission name.
     */
    private static final String[] decodedStrings;

    // Decodes the string table: each entry is XORed with a 5-byte key, then passed through GB.StartApp.
    static {
        String[] strings = new String[33];
        for (int index = 0; index < strings.length; index++) {
            char[] chars = "".toCharArray();
            for (int position = 0; position < chars.length; position++) {
                int key;
                switch (position % 5) {
                    case 0:
                        key = 27;
                        break;
                    case 1:
                        key = 67;
                        break;
                    case 2:
                        key = 28;
                        break;
                    case 3:
                        key = 89;
                        break;
                    default:
                        key = 89;
                        break;
                }
                chars[position] = (char) (key ^ chars[position]);
            }
            strings[index] = GB.StartApp(new String(chars).intern());
        }
        decodedStrings = strings;
    }

    /**
     * When true, showScanner registers previewCallback as a one-shot callback so the next preview
     * frame is handed to it; helpers set it through setAutoCapture and hideScannerThen clears it.
     */
    private boolean autoCapture;
    private Contact contact;
    private Handler cameraHandler;
    private QrCodeView cameraView;
    private HandlerThread cameraThread;
    private String fingerprint;
    /**
     * Last successful QR encoding of verifier; shareIdentityCode draws it again at share size.
     */
    private QRCode qrMatrix;
    private MenuItem shareItem;
    /**
     * Set only once updateIdentityCode finds both identity keys; hasIdentityKey tests it and
     * verifyScannedKey compares scans against it.
     */
    private ScannableFingerprint verifier;
    private TextView errorIndicator;
    /**
     * Callback and hide task are built once per activity so the same instance that was posted or
     * registered can later be removed, since removeCallbacks matches the Runnable object itself.
     */
    private final Camera.PreviewCallback previewCallback = new CameraPreviewCallback(this);
    private final Runnable hideScannerTask = new ResultHideAnimator(this);
    /**
     * One reader per activity: its hints are set once in onCreate and decodeWithState reuses them
     * for every frame.
     */
    private final com.google.zxing.MultiFormatReader qrReader;

    public IdentityVerificationActivity() {
        this.qrReader = new com.google.zxing.MultiFormatReader();
    }

    static void accessShowScanner(IdentityVerificationActivity activity) {
        activity.showScanner();
    }

    static void accessHideScannerThen(IdentityVerificationActivity activity, Runnable runnable) {
        activity.hideScannerThen(runnable);
    }

    static void accessDecodePreviewFrame(IdentityVerificationActivity activity, byte[] data) {
        activity.decodePreviewFrame(data);
    }

    static boolean setAutoCapture(IdentityVerificationActivity activity, boolean autoCapture) {
        activity.autoCapture = autoCapture;
        return autoCapture;
    }

    static void accessHideScanner(IdentityVerificationActivity activity) {
        activity.hideScanner();
    }

    static void accessShowVerificationResult(IdentityVerificationActivity activity, boolean success) {
        activity.showVerificationResult(success);
    }

    static QrCodeView getCameraView(IdentityVerificationActivity activity) {
        return activity.cameraView;
    }

    static Camera.PreviewCallback getPreviewCallback(IdentityVerificationActivity activity) {
        return activity.previewCallback;
    }

    static Contact getContact(IdentityVerificationActivity activity) {
        return activity.contact;
    }

    static void accessShowScanFailure(IdentityVerificationActivity activity) {
        activity.showScanFailure();
    }

    static boolean accessIsScannerShowing(IdentityVerificationActivity activity) {
        return activity.isScannerShowing();
    }

    static Handler getCameraHandler(IdentityVerificationActivity activity) {
        return activity.cameraHandler;
    }

    static TextView getErrorIndicator(IdentityVerificationActivity activity) {
        return activity.errorIndicator;
    }

    private void hideScanner() {
        this.hideScannerThen((Runnable) null);
    }

    /**
     * Acts only while the camera view is visible: restores the code screen, hides the tip, overlay
     * and error text, and slides main_layout up from one full height of its own below into place.
     * ScannerHideListener receives the runnable, which is null when called through hideScanner.
     */
    private void hideScannerThen(Runnable runnable) {
        if (this.isScannerShowing()) {
            this.findViewById(R.id.main_layout).setVisibility(View.VISIBLE);
            this.findViewById(R.id.scan_code).setVisibility(View.VISIBLE);
            this.findViewById(R.id.verify_identity_qr_tip).setVisibility(View.GONE);
            this.findViewById(R.id.overlay).setVisibility(View.GONE);
            this.errorIndicator.setVisibility(View.GONE);
            Animation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            translateAnimation.setInterpolator(new DecelerateInterpolator());
            translateAnimation.setDuration(this.getResources().getInteger(android.R.integer.config_mediumAnimTime));
            translateAnimation.setAnimationListener(new ScannerHideListener(this, runnable));
            this.findViewById(R.id.main_layout).startAnimation(translateAnimation);
            // Cleared so the next showScanner does not register the one-shot callback until a
            // helper sets it again.
            this.autoCapture = false;
        }
    }

    private boolean isScannerShowing() {
        return this.cameraView != null && this.cameraView.getVisibility() == View.VISIBLE;
    }

    /**
     * Back or Up while the scanner is visible closes the scanner instead of the activity.
     */
    @Override
    public void finish() {
        if (this.isScannerShowing()) {
            this.hideScanner();
            if (!DialogToastActivity.debugMode) {
                return;
            }
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 1 is the permission request from checkCameraPermission; -1 is RESULT_OK,
        // and showScanner then checks the permission again before opening the camera.
        if (requestCode == 1) {
            if (resultCode != -1) {
                return;
            }
            this.showScanner();
            if (!DialogToastActivity.debugMode) {
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        int removeIndex = 0;
        boolean debugMode = DialogToastActivity.debugMode;
        Log.i(IdentityVerificationActivity.decodedStrings[21]);
        super.onCreate(bundle);
        this.getSupportActionBar().setElevation(this.getResources().getDimension(R.dimen.actionbar_elevation));
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String jid = this.getIntent().getStringExtra(IdentityVerificationActivity.decodedStrings[18]);
        // Without a JID extra the activity finishes before the layout, camera thread and EventBus
        // registration are set up, which is why onDestroy checks cameraThread for null.
        if (jid == null) {
            Log.e(IdentityVerificationActivity.decodedStrings[17]);
            this.finish();
        } else {
            this.contact = App.contactStore.getContactByJid(jid);
            this.setEllipsizedSubtitle(this.getString(R.string.verify_identity_names, this.contact.getNameForDisplay()));
            this.setContentView(R.layout.identity_verification);
            TextEmojiLabel textEmojiLabel = (TextEmojiLabel) this.findViewById(R.id.verify_identity_tip);
            textEmojiLabel.setFocusable(false);
            textEmojiLabel.setLinkHandler(new ClickableSpanMovementMethod());
            // The tip's format argument joins two table entries with the locale's language and
            // country codes, and the formatted string is then parsed as HTML.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(Html.fromHtml(this.getString(R.string.verify_identity_tip,
                    IdentityVerificationActivity.decodedStrings[20] + LocaleManager.getLanguageCode()
                            + IdentityVerificationActivity.decodedStrings[19] + LocaleManager.getCountryCode())));
            // Each HTML URLSpan gets a LinkClickListener span over the same range with the same
            // flags and the accent color; the originals are then removed so only the new spans
            // remain on the text.
            URLSpan[] spans = spannableStringBuilder.getSpans(0, spannableStringBuilder.length(), URLSpan.class);
            if (spans != null) {
                int length = spans.length;
                int index = 0;
                while (index < length) {
                    URLSpan urlSpan = spans[index];
                    spannableStringBuilder.setSpan(new LinkClickListener(urlSpan.getURL(), ContextCompat.getColor(this, R.color.accent)),
                            spannableStringBuilder.getSpanStart(urlSpan), spannableStringBuilder.getSpanEnd(urlSpan),
                            spannableStringBuilder.getSpanFlags(urlSpan));
                    index++;
                    if (debugMode) {
                        break;
                    }
                }
                int removeLength = spans.length;
                do {
                    if (removeIndex >= removeLength) {
                        break;
                    }
                    spannableStringBuilder.removeSpan(spans[removeIndex]);
                    removeIndex++;
                } while (!debugMode);
            }
            textEmojiLabel.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
            // Decoding is limited to QR codes, with the character set taken from table entry 22.
            Map<DecodeHintType, Object> hints = new HashMap<>();
            ArrayList<BarcodeFormat> formats = new ArrayList<>();
            formats.add(BarcodeFormat.QR_CODE);
            hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
            hints.put(DecodeHintType.CHARACTER_SET, IdentityVerificationActivity.decodedStrings[22]);
            this.qrReader.setHints(hints);
            // Camera work runs on this thread's looper through cameraHandler, which the camera
            // view receives; onDestroy quits the thread.
            this.cameraThread = new HandlerThread(IdentityVerificationActivity.decodedStrings[16]);
            this.cameraThread.start();
            this.cameraHandler = new Handler(this.cameraThread.getLooper());
            this.errorIndicator = (TextView) this.findViewById(R.id.error_indicator);
            this.cameraView = (QrCodeView) this.findViewById(R.id.camera);
            this.cameraView.setThreadHandler(this.cameraHandler);
            this.cameraView.setCameraCallback(new CameraHolder(this));
            // Fills the fingerprint text, QR code and result views before the scan button and the
            // event subscription go live.
            this.updateIdentityCode();
            this.findViewById(R.id.scan_code).setOnClickListener(new IdentityVerifyClickListener(this));
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.shareItem = menu.add(0, R.id.menuitem_share, 0, R.string.share).setIcon(R.drawable.ic_action_share);
        // 2 is SHOW_AS_ACTION_ALWAYS; the item is visible only when a fingerprint exists, and
        // setResultViewsVisible updates it afterwards.
        MenuItemCompat.setShowAsAction(this.shareItem, 2);
        this.shareItem.setVisible(this.hasIdentityKey());
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        Log.i(IdentityVerificationActivity.decodedStrings[0]);
        super.onDestroy();
        if (this.cameraThread != null) {
            this.cameraThread.quit();
        }
        EventBus.getDefault().unregister(this);
        // Drops a pending 4-second hide posted by showVerificationResult so it cannot run after
        // the activity is destroyed.
        App.instance.getHandler().removeCallbacks(this.hideScannerTask);
    }

    /**
     * Recomputes only when the event's value equals this contact's raw JID; events for other
     * contacts, or events that arrive while contact is null, are ignored.
     */
    public void onEvent(PrefixedValue prefixedValue) {
        if (this.contact != null && this.contact.rawJid.equals(prefixedValue.value)) {
            this.updateIdentityCode();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean handled = true;
        if (menuItem.getItemId() == R.id.menuitem_share) {
            this.shareIdentityCode();
        } else if (menuItem.getItemId() == android.R.id.home) {
            this.finish();
        } else {
            handled = super.onOptionsItemSelected(menuItem);
        }
        return handled;
    }

    /**
     * Draws qrMatrix into a square RGB_565 bitmap, saves it as a PNG media file, groups the
     * fingerprint text and opens a chooser with a subject, a body and the file's URI.
     */
    private void shareIdentityCode() {
        boolean debugMode = DialogToastActivity.debugMode;
        Display defaultDisplay = this.getWindowManager().getDefaultDisplay();
        // The side is two thirds of the shorter screen edge with a 1/12 margin: a 1080 × 1920
        // screen gives 720 px, a 60 px margin and 600 px of grid, about 28.6 px per cell for 21
        // columns.
        int size = Math.min(defaultDisplay.getWidth(), defaultDisplay.getHeight()) * 2 / 3;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(-1);
        ByteMatrix matrix = this.qrMatrix.getMatrix();
        int columns = matrix.getWidth();
        int rows = matrix.getHeight();
        int margin = size / 12;
        float cellWidth = (size - margin * 2) * 1.0f / columns;
        float cellHeight = (size - margin * 2) * 1.0f / rows;
        Paint paint = new Paint();
        paint.setColor(-16777216);
        for (int x = 0; x < columns; x++) {
            for (int y = 0; y < rows; y++) {
                if (matrix.get(x, y) == 1) {
                    canvas.drawRect(margin + x * cellWidth, margin + y * cellHeight,
                            margin + (x + 1) * cellWidth, margin + (y + 1) * cellHeight, paint);
                }
                if (debugMode) {
                    break;
                }
            }
            if (debugMode) {
                break;
            }
        }
        File file = App.getMediaFile(IdentityVerificationActivity.decodedStrings[15]);
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            // PNG is lossless, so the quality argument 0 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, fileOutputStream);
        } catch (FileNotFoundException fileNotFoundException) {
            Log.errorWithException(IdentityVerificationActivity.decodedStrings[12], fileNotFoundException);
            App.showToastResId(this, R.string.share_failed, 0);
            return;
        } finally {
            // This also runs on the early return, so the stream is closed and the bitmap recycled
            // whether or not the file opened.
            BitmapUtils.closeQuietly(fileOutputStream);
            bitmap.recycle();
        }
        StringBuilder sb = new StringBuilder();
        int length = this.fingerprint.length();
        // A newline follows every 20th character and a space every other 5th, with nothing after
        // the last: positions 5, 10 and 15 get spaces, and 20 gets a newline.
        for (int position = 1; position <= length; position++) {
            sb.append(this.fingerprint.charAt(position - 1));
            if (position != length) {
                if (position % 20 == 0) {
                    sb.append('\n');
                }
                if ((position % 20 != 0 || debugMode) && position % 5 == 0) {
                    sb.append(" ");
                }
            }
            if (debugMode) {
                break;
            }
        }
        Intent intent = new Intent(IdentityVerificationActivity.decodedStrings[7], Uri.parse(IdentityVerificationActivity.decodedStrings[10]));
        intent.putExtra(IdentityVerificationActivity.decodedStrings[14],
                this.getString(R.string.identity_code_email_subject, App.getRegistrationId2(this), Contact.normalizePhone(App.me.jabber_id)));
        intent.putExtra(IdentityVerificationActivity.decodedStrings[9], this.getString(R.string.identity_code_email_body) + "\n" + sb.toString());
        // The file's absolute path is appended to table entry 13 to form the URI in this extra.
        intent.putExtra(IdentityVerificationActivity.decodedStrings[11], Uri.parse(IdentityVerificationActivity.decodedStrings[13] + file.getAbsolutePath()));
        intent.setType(IdentityVerificationActivity.decodedStrings[8]);
        // 524288 is 0x00080000, the value of Intent.FLAG_ACTIVITY_NEW_DOCUMENT.
        intent.addFlags(524288);
        this.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * Refreshes the contact and stops early, hiding the result views and showing the reason,
     * unless its ContactPolicy is ALLOW and a stored identity key exists; otherwise it builds the
     * fingerprint pair, the QR matrix and the grouped, size-fitted text.
     */
    private void updateIdentityCode() {
        boolean debugMode = DialogToastActivity.debugMode;
        TextView textView = (TextView) this.findViewById(R.id.identity_text);
        App.contactStore.refreshContact(this.contact);
        ContactPolicy policy = (ContactPolicy) this.contact.getCapability(ContactPolicy.class);
        if (policy != ContactPolicy.ALLOW) {
            Log.i(IdentityVerificationActivity.decodedStrings[27]);
            this.setResultViewsVisible(false);
            textView.setText(this.getString(R.string.verify_identity_not_capable, this.contact.getNameForDisplay()));
            return;
        }
        SignalProtocolAddress address = AddressResolver.getAddress(this.contact.rawJid);
        AddressResolver resolver = AddressResolver.getInstance(this);
        IdentityKeyRecord record = resolver.getIdentity(address.getName());
        if (record.getIdentityKey() == null) {
            Log.i(IdentityVerificationActivity.decodedStrings[23]);
            this.setResultViewsVisible(false);
            textView.setText(this.getString(R.string.verify_identity_no_keys, this.contact.getNameForDisplay()));
            return;
        }
        // Both sides need the same iteration count, here 5200, and the same identifiers and keys,
        // or their fingerprints differ.
        Fingerprint generated = new NumericFingerprintGenerator(5200).createFor(App.toIdentifier(App.getOwnJid()), resolver.getLocalIdentityKeyPair().getPublicKey(),
                App.toIdentifier(address.getName()), record.getIdentityKey());
        this.verifier = generated.getScannableFingerprint();
        this.fingerprint = generated.getDisplayableFingerprint().getDisplayText();
        IdentityVerificationActivity$QrImageView qrImageView = (IdentityVerificationActivity$QrImageView) this.findViewById(R.id.qr_code);
        try {
            EnumMap<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            // The serialized fingerprint bytes become a String through charset entry 24 for the
            // encoder, and decodePreviewFrame turns scanned text back into bytes with entry 30.
            // Level L gives the least redundancy and the smallest matrix.
            this.qrMatrix = Encoder.encode(new String(this.verifier.getSerialized(), IdentityVerificationActivity.decodedStrings[24]), ErrorCorrectionLevel.L, hints);
            IdentityVerificationActivity$QrImageView.setMatrix(qrImageView, this.qrMatrix);
        } catch (WriterException | UnsupportedEncodingException ex) {
            Log.logInfoException(IdentityVerificationActivity.decodedStrings[25], ex);
        }
        StringBuilder sb = new StringBuilder();
        int length = this.fingerprint.length();
        // Holds the text through the first 20th character; it is used below to fit the font to the
        // screen.
        String firstLine = null;
        for (int position = 1; position <= length; position++) {
            sb.append(this.fingerprint.charAt(position - 1));
            if (position != length) {
                if (position % 20 == 0) {
                    if (firstLine == null) {
                        firstLine = sb.toString();
                    }
                    sb.append('\n');
                }
                // After each 5th character that is not a 20th, table entry 26 is appended, and
                // after other positions a plain space: characters 1–4 get spaces, 5, 10 and 15 get
                // entry 26, and 20 gets only a newline.
                if (position % 20 != 0 || debugMode) {
                    if (position % 5 == 0) {
                        sb.append(IdentityVerificationActivity.decodedStrings[26]);
                    }
                    if (position % 5 != 0 || debugMode) {
                        sb.append(' ');
                    }
                }
            }
            if (debugMode) {
                break;
            }
        }
        float textSize = textView.getTextSize();
        float measureText = textView.getPaint().measureText(firstLine);
        Display defaultDisplay = this.getWindowManager().getDefaultDisplay();
        // The limit is the shorter screen edge less 16 dp on each side: 1080 px at density 3
        // leaves 1080 − 96 = 984 px.
        float maxWidth = Math.min(defaultDisplay.getWidth(), defaultDisplay.getHeight()) - 2.0f * AppConfig2.getInstance().density * 16.0f;
        // Steps the size down by 1 and re-measures until the first line fits or the size reaches
        // 1.
        while (measureText > maxWidth && textSize > 1.0f) {
            textSize -= 1.0f;
            textView.setTextSize(textSize);
            measureText = textView.getPaint().measureText(firstLine);
            if (debugMode) {
                break;
            }
        }
        textView.setText(sb.toString());
        this.setResultViewsVisible(true);
    }

    /**
     * The share item is touched only if the menu already exists; onCreateOptionsMenu sets it when
     * the menu is created later.
     */
    private void setResultViewsVisible(boolean visible) {
        if (this.shareItem != null) {
            this.shareItem.setVisible(visible);
        }
        this.findViewById(R.id.footer).setVisibility(visible ? View.VISIBLE : View.GONE);
        this.findViewById(R.id.verify_identity_tip).setVisibility(visible ? View.VISIBLE : View.GONE);
        this.findViewById(R.id.qr_code_group).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Goes through runOnUiThread so it can be called from the decode path, which may run off the
     * UI thread.
     */
    private void showScanFailure() {
        this.runOnUiThread(new PreviewCallbackRunnable(this));
    }

    /**
     * Opens only when the scanner is closed and the camera permission is held; without the
     * permission, checkCameraPermission starts the request and onActivityResult calls back here.
     * Removing hideScannerTask keeps an earlier result's timer from closing this new scan.
     */
    private void showScanner() {
        if (!this.isScannerShowing() && this.checkCameraPermission()) {
            this.findViewById(R.id.overlay).setVisibility(View.VISIBLE);
            this.cameraView.setVisibility(View.VISIBLE);
            this.errorIndicator.setVisibility(View.GONE);
            App.instance.getHandler().removeCallbacks(this.hideScannerTask);
            if (this.autoCapture) {
                this.cameraView.getCamera().setOneShotPreviewCallback(this.previewCallback);
            }
        }
    }

    /**
     * Shows a green or red result badge that grows from zero around its center while fading in
     * with overshoot, then posts hideScannerTask to run 4 s later on the app handler.
     */
    private void showVerificationResult(boolean success) {
        ImageView imageView = (ImageView) this.findViewById(R.id.result);
        imageView.setVisibility(View.VISIBLE);
        imageView.setBackgroundResource(success ? R.drawable.green_circle : R.drawable.red_circle);
        imageView.setImageResource(success ? R.drawable.ill_verification_success : R.drawable.ill_verification_failure);
        AnimationSet set = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        set.addAnimation(scaleAnimation);
        set.addAnimation(alphaAnimation);
        set.setInterpolator(new OvershootInterpolator());
        set.setDuration(this.getResources().getInteger(android.R.integer.config_mediumAnimTime));
        imageView.startAnimation(set);
        App.instance.getHandler().postDelayed(this.hideScannerTask, 4000L);
    }

    private boolean checkCameraPermission() {
        boolean granted = false;
        // A nonzero result means not PERMISSION_GRANTED (0). RequestPermissionActivity is then
        // started with an icon, two texts and the permission array under request code 1, and false
        // is returned so showScanner waits for onActivityResult.
        if (App.checkPermission((Context) this, IdentityVerificationActivity.decodedStrings[6]) != 0) {
            this.startActivityForResult(new Intent(this, RequestPermissionActivity.class)
                    .putExtra(IdentityVerificationActivity.decodedStrings[1], R.drawable.permission_cam)
                    .putExtra(IdentityVerificationActivity.decodedStrings[3], R.string.permission_cam_access_on_verify_identity_request)
                    .putExtra(IdentityVerificationActivity.decodedStrings[2], R.string.permission_cam_access_on_verify_identity)
                    .putExtra(IdentityVerificationActivity.decodedStrings[4], new String[]{IdentityVerificationActivity.decodedStrings[5]}), 1);
        } else {
            granted = true;
        }
        return granted;
    }

    private boolean hasIdentityKey() {
        return this.verifier != null;
    }

    /**
     * Crops the centered 3/4 of each preview dimension, but keeps the full dimension when 3/4
     * would fall under 320 px: 1280 × 720 gives a 960 × 540 window at left 160, top 90, while 400
     * × 300 keeps the whole frame.
     */
    private void decodePreviewFrame(byte[] data) {
        Camera.Size previewSize = this.cameraView.getPreviewSize();
        int width = previewSize.width * 3 / 4;
        if (width < 320) {
            width = previewSize.width;
        }
        int height = previewSize.height * 3 / 4;
        if (height < 320) {
            height = previewSize.height;
        }
        int left = (previewSize.width - width) / 2;
        int top = (previewSize.height - height) / 2;
        // Reads luminance from the frame's Y plane within the crop window; false means no
        // horizontal mirroring.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, previewSize.width, previewSize.height, left, top, width, height, false);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new com.google.zxing.common.HybridBinarizer(source));
        Result result;
        try {
            result = this.qrReader.decodeWithState(binaryBitmap);
        } catch (com.google.zxing.NotFoundException notFound) {
            result = null;
        } finally {
            // Reset runs after every attempt, whether or not a code was found.
            this.qrReader.reset();
        }
        if (result == null) {
            this.showScanFailure();
            return;
        }
        String text = result.getText();
        if (text == null) {
            this.showScanFailure();
            return;
        }
        byte[] bytes;
        try {
            bytes = text.getBytes(IdentityVerificationActivity.decodedStrings[30]);
        } catch (UnsupportedEncodingException ex) {
            this.showScanFailure();
            return;
        }
        // Only INVALID takes the failure path; OK and MISMATCH both reach
        // IdentityVerificationRunnable2 on the UI thread.
        IdentityStatus status = this.verifyScannedKey(bytes);
        Log.i(IdentityVerificationActivity.decodedStrings[28] + Arrays.toString(bytes) + IdentityVerificationActivity.decodedStrings[29] + status);
        if (status == IdentityStatus.INVALID) {
            this.showScanFailure();
            return;
        }
        this.runOnUiThread(new IdentityVerificationRunnable2(this, status));
    }

    /**
     * Parsing or version errors from compareTo count as INVALID; a parsed fingerprint gives OK if
     * it matches verifier and MISMATCH if not.
     */
    private IdentityStatus verifyScannedKey(byte[] array) {
        boolean matches;
        try {
            matches = this.verifier.compareTo(array);
        } catch (FingerprintVersionMismatchException a4) {
            Log.warnWithException(IdentityVerificationActivity.decodedStrings[32], a4);
            return IdentityStatus.INVALID;
        } catch (FingerprintParsingException u) {
            Log.warnWithException(IdentityVerificationActivity.decodedStrings[31], u);
            return IdentityStatus.INVALID;
        }
        return matches ? IdentityStatus.OK : IdentityStatus.MISMATCH;
    }
}
