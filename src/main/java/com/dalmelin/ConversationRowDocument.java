/*
 * Renders a document message row in a conversation. The constructor looks up the child views, and
 * bindDocument fills the icon, title, optional thumbnail, transfer button, size, info and type
 * line from the attachment and its MediaData payload. setMessage and refresh run bindDocument
 * again before handing over to the superclass, so the views follow the current message.
 * bindMediaContent opens the stored file through an intent when the message is outgoing or already
 * transferred. Before that it checks storage if the file is missing, and shows the warning dialog
 * for suspicious content.
 */
package com.dalmelin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.MediaData;
import com.lanvedor.util.FileShareHelper;
import com.lanvedor.util.FileUtils;
import com.lanvedor.util.MediaUtils;
import com.lanvedor.util.ThumbnailLoader;

public class ConversationRowDocument extends ConversationRowMedia {

    /**
     * Intent action used by bindMediaContent; with the file URI and the message's name as the MIME
     * type, it decides which app handles the document.
     */
    private static final String openAction = GB.StartApp("");

    private final ImageButton controlButton;
    private final View controlButtonHolder;
    private final TextEmojiLabel title;
    private final TextView fileType;
    private final View bulletFileSize;
    private final TextView fileSize;
    private final View bulletInfo;
    private final TextView info;
    private final CircularProgressBar progressBar;
    private final View content;
    private final ImageView preview;
    private final View previewSeparator;
    private final ImageView icon;

    /**
     * Every field must be assigned before the bindDocument call at the end, because that method
     * touches all of them.
     */
    public ConversationRowDocument(Context context, MediaAttachment mediaAttachment) {
        super(context, mediaAttachment);

        this.icon = (ImageView) findViewById(R.id.icon);
        this.controlButton = (ImageButton) findViewById(R.id.control_btn);
        this.controlButtonHolder = findViewById(R.id.control_btn_holder);

        this.progressBar = (CircularProgressBar) findViewById(R.id.progressbar);
        // Progress is a percentage, so the maximum is 100; the bar background is black at alpha
        // 0x20 out of 0xFF.
        progressBar.setMax(100);
        progressBar.setProgressBarColor(ContextCompat.getColor(context, R.color.media_message_progress_determinate));
        progressBar.setProgressBarBackgroundColor(0x20000000);

        this.title = (TextEmojiLabel) findViewById(R.id.title);
        this.content = findViewById(R.id.content);
        this.info = (TextView) findViewById(R.id.info);
        this.bulletInfo = findViewById(R.id.bullet_info);
        this.fileSize = (TextView) findViewById(R.id.file_size);
        this.bulletFileSize = findViewById(R.id.bullet_file_size);
        this.fileType = (TextView) findViewById(R.id.file_type);
        this.preview = (ImageView) findViewById(R.id.preview);
        this.previewSeparator = findViewById(R.id.preview_separator);

        bindDocument(mediaAttachment);
    }

    /**
     * Runs on construction, on setMessage with a different message or rebind, and on refresh. Each
     * branch therefore sets visibility in both directions instead of relying on the state left by
     * an earlier message.
     */
    private void bindDocument(MediaAttachment mediaAttachment) {
        boolean debugEnabled = DialogToastActivity.debugMode;
        MediaData mediaData = (MediaData) mediaAttachment.payload;

        icon.setImageDrawable(FileShareHelper.getDocumentIcon(getContext(), mediaAttachment));
        // An empty or null encoding shows the untitled placeholder; otherwise the encoding string
        // goes through formatText and becomes the title.
        if (TextUtils.isEmpty(mediaAttachment.encoding)) {
            title.setText(R.string.untitled_document);
            if (debugEnabled) {
                title.setText(formatText(mediaAttachment.encoding));
            }
        } else {
            title.setText(formatText(mediaAttachment.encoding));
        }

        boolean hasFileSize = true;
        // A thumbnail is requested only when the attachment carries non-empty data; the loader
        // writes into preview through a callback that holds this row.
        if (mediaAttachment.getData() != null && mediaAttachment.getData().length > 0) {
            //show thumb preview
            ThumbnailLoader.loadThumbnail(mediaAttachment, preview, new DocumentImageCallback(this));
            preview.setVisibility(View.VISIBLE);
            previewSeparator.setVisibility(View.VISIBLE);

            if (debugEnabled) {
                preview.setVisibility(View.GONE);
                previewSeparator.setVisibility(View.GONE);
            }
        } else {
            preview.setVisibility(View.GONE);
            previewSeparator.setVisibility(View.GONE);
        }

        // A state that matches leaves this labeled block with break controls, so the later states
        // below don't overwrite its button setup.
        controls:
        {
            if (mediaData.transferring) { // Display 'starting' progress bar.
                controlButtonHolder.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                // The bar is indeterminate at exactly 0 or 100. Any other value is drawn as a
                // fraction of the maximum of 100, for example 40 fills 40 percent.
                progressBar.setIndeterminate(mediaData.progress == 0L || mediaData.progress == 100L);
                progressBar.setProgress((int) mediaData.progress);
                controlButton.setImageResource(R.drawable.inline_audio_cancel);
                controlButton.setOnClickListener(cancelClickListener);
                if (!debugEnabled) {
                    break controls;
                }
            }
            // Controls are hidden when the media is already transferred, or when it was deleted,
            // GB.hideDeletedMediaControls() returns true and the chat is not a broadcast. This
            // case also clears hasFileSize.
            if (mediaData.transferred || (mediaAttachment.deleted && GB.hideDeletedMediaControls() && !ContactRecord.isBroadcastJid(mediaAttachment.holder.remoteJid))) { // Hide all
                controlButtonHolder.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                if (!debugEnabled) {
                    hasFileSize = false;
                    break controls;
                }
            }
            // Display WAITING
            controlButtonHolder.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            // Incoming messages, and outgoing ones with no local file, get a download button; an
            // outgoing message whose file is set gets a retry-upload button.
            if (!mediaAttachment.holder.fromMe || mediaData == null || mediaData.file == null) {
                controlButton.setImageResource(R.drawable.inline_audio_download);
                controlButton.setContentDescription(getContext().getString(R.string.button_download));
                controlButton.setOnClickListener(downloadClickListener);
            } else {
                controlButton.setImageResource(R.drawable.inline_audio_upload);
                controlButton.setContentDescription(getContext().getString(R.string.retry));
                controlButton.setOnClickListener(uploadClickListener);
                if (debugEnabled) {
                    controlButton.setImageResource(R.drawable.inline_audio_download);
                    controlButton.setContentDescription(getContext().getString(R.string.button_download));
                    controlButton.setOnClickListener(downloadClickListener);
                }
            }
        }

        // The size text is lastModified passed through Formatter.formatShortFileSize, which gives
        // a short human-readable size string.
        if (hasFileSize) {
            fileSize.setVisibility(VISIBLE);
            bulletFileSize.setVisibility(VISIBLE);
            fileSize.setText(Formatter.formatShortFileSize(App.getApplication(), mediaAttachment.lastModified));
            if (debugEnabled) {
                fileSize.setVisibility(View.GONE);
                bulletFileSize.setVisibility(View.GONE);
            }
        } else {
            fileSize.setVisibility(GONE);
            bulletFileSize.setVisibility(GONE);
        }

        // The info line appears only when height is non-zero; its text comes from
        // FileShareHelper.getDocumentInfo.
        if (mediaAttachment.height != 0) {
            info.setVisibility(View.VISIBLE);
            bulletInfo.setVisibility(View.VISIBLE);
            info.setText(FileShareHelper.getDocumentInfo(mediaAttachment));
            if (debugEnabled) {
                info.setVisibility(View.GONE);
                bulletInfo.setVisibility(View.GONE);
            }
        } else {
            info.setVisibility(View.GONE);
            bulletInfo.setVisibility(View.GONE);
        }

        // The type label is the normalized MIME type from name, upper-cased. If that comes out
        // empty and altText is present, the upper-cased extension of altText is used instead.
        String fileType = MediaUtils.normalizeMimeType(mediaAttachment.name).toUpperCase();

        if (TextUtils.isEmpty(fileType) && !TextUtils.isEmpty(mediaAttachment.altText)) {
            fileType = FileUtils.getExtension(mediaAttachment.altText).toUpperCase();
        }

        this.fileType.setText(formatText(fileType));

        // Click, long click and touch on the content area all use the listener fields that this
        // class uses without declaring them.
        content.setOnClickListener(contentClickListener);
        content.setOnLongClickListener(longClickListener);
        content.setOnTouchListener(touchListener);
    }

    /**
     * Static accessor that gives package code holding a row access to that row's private preview
     * view.
     */
    static ImageView getPreview(ConversationRowDocument conversationRowDoc) {
        return conversationRowDoc.preview;
    }

    @Override
    public void setMessage(MediaAttachment mediaAttachment, boolean rebind) {
        // The comparison uses the row's current message, so it has to happen before
        // super.setMessage. If the same object is set again without rebind, the view work is
        // skipped.
        if (mediaAttachment != message || rebind) {
            bindDocument(mediaAttachment);
        }
        super.setMessage(mediaAttachment, rebind);
    }

    @Override
    protected int getRightLayoutId() {
        return R.layout.conversation_row_document_right;
    }

    @Override
    protected int getLeftLayoutId() {
        return R.layout.conversation_row_document_left;
    }

    @Override
    public void refresh() {
        bindDocument(message);
        super.refresh();
    }


    /**
     * Only outgoing messages or ones already transferred can be opened; for an incoming,
     * untransferred document this method does nothing.
     */
    @Override
    protected void bindMediaContent() {
        boolean suspicious = com.dalmelin.DialogToastActivity.debugMode;
        MediaData mediaData = (MediaData) message.payload;
        if (message.holder.fromMe || mediaData.transferred) {
            // When the file reference is null or the file is absent, App.checkStorage runs if the
            // host is a DialogToastActivity, and the method then returns instead of pointing an
            // intent at a path that doesn't exist.
            if (mediaData.file == null || !mediaData.file.exists()) {
                Context context = getContext();
                if (context instanceof DialogToastActivity) {
                    App.checkStorage((DialogToastActivity) context);
                }
                if (!suspicious) {
                    return;
                }
            }

            // Suspicious content shows the warning dialog with the message update time and
            // returns, so any further opening goes through the dialog's Open button. The cast
            // requires the row's context to be an AppCompatActivity.
            if (mediaData.suspiciousContent == MediaData.SUSPICIOUS_CONTENT_YES) {
                ConversationRowDocument$DocumentWarningDialogFragment.newInstance(message.updateTime).show(((AppCompatActivity) getContext()).getSupportFragmentManager(), null);
                if (!suspicious) {
                    return;
                }
            }

            // The data is the file URI and the type is the message's name, so the activity that
            // handles it is chosen by that MIME type.
            Intent intent = new Intent(openAction);
            intent.setDataAndType(Uri.fromFile(mediaData.file), message.name);

            App.startActivitySafely(getContext(), intent);
        }

    }
}
