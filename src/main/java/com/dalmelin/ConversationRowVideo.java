/*
 * Binds one video message into a conversation row: the transfer controls and listeners, the
 * film-strip thumbnail, the duration or size label, the status icon and the caption. The
 * constructor, refresh and setMessage all go through bindMessage, which resets each view for the
 * attachment it is given. bindMessage and onDraw also post a progress task to the shared
 * progressHandler when one is set. bindMediaContent decides what opening the video does, using the
 * string table that the static block fills when the class loads.
 */
package com.dalmelin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.gb.atnfas.GB;
import com.gb.atnfas.PreviewImage;
import com.dalmelin.protocol.ByteCodec;
import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.MediaData;
import com.lanvedor.util.BitmapDisplayer;
import com.lanvedor.util.Log;
import com.lanvedor.util.MediaUtils;
import com.lanvedor.util.MirroredInsetDrawable;
import com.lanvedor.util.ThumbnailLoader;

import java.io.File;

public final class ConversationRowVideo extends ConversationRowMedia
{
    /**
     * Eighteen strings filled once by the static block and read by index when logging and building
     * intents in bindMediaContent.
     */
    private static final String[] strings;
    /**
     * Shared by all rows; when non-null, bindMessage and onDraw post a ConversationRowVideoHolder
     * to it to run 2000 ms later.
     */
    private static Handler progressHandler;
    private final TextView controlButton;
    private final View controlFrame;
    private final CircularProgressBar progressBar;
    private final View cancelView;
    private final ConversationRowVideo$RowVideoView thumbView;
    private final TextView captionView;
    private final TextView infoView;
    /**
     * Task most recently posted for this row; bindMessage removes it from the handler before
     * posting a replacement.
     */
    private ConversationRowVideoHolder progressTask;
    /**
     * Passed to ThumbnailLoader so the loaded thumbnail is delivered back to this row.
     */
    private BitmapDisplayer mediaCallback;
    private final PreviewImage prev;
    static 
    {
        // Each entry is XOR-decoded with a repeating five-value key and then passed through GB.StartApp
        String[] table = new String[18];
        String s = "";
        int state = -1;
        final String[] decoded = table;
        // slot is the next table index: the branch for each state stores the result there and then
        // advances slot and state. The first pass fills slot 0, and the state-16 branch fills slot
        // 17, publishes the table and leaves the loop.
        int slot = 0;
        while (true) {
            final char[] charArray = s.toCharArray();
            final int length = charArray.length;
            // The key repeats every five characters, so character k and character k + 5 are XORed
            // with the same value.
            for (int k = 0; length > k; k++) {
                final char c = charArray[k];
                int key;
                switch (k % 5) {
                    case 0: {
                        key = 100;
                        break;
                    }
                    case 1: {
                        key = 44;
                        break;
                    }
                    case 2: {
                        key = 111;
                        break;
                    }
                    case 3: {
                        key = 60;
                        break;
                    }
                    default: {
                        key = 102;
                        break;
                    }
                }
                charArray[k] = (char)(key ^ c);
            }
            final String intern = GB.StartApp(new String(charArray).intern());
            switch (state) {
                case 0: {
                    table[slot] = intern;
                    s = "";
                    slot = 2;
                    table = decoded;
                    state = 1;
                    continue;
                }
                case 1: {
                    table[slot] = intern;
                    s = "";
                    slot = 3;
                    table = decoded;
                    state = 2;
                    continue;
                }
                case 2: {
                    table[slot] = intern;
                    s = "";
                    slot = 4;
                    table = decoded;
                    state = 3;
                    continue;
                }
                case 3: {
                    table[slot] = intern;
                    slot = 5;
                    table = decoded;
                    s = "";
                    state = 4;
                    continue;
                }
                case 4: {
                    table[slot] = intern;
                    slot = 6;
                    s = "";
                    state = 5;
                    table = decoded;
                    continue;
                }
                case 5: {
                    table[slot] = intern;
                    slot = 7;
                    s = "";
                    state = 6;
                    table = decoded;
                    continue;
                }
                case 6: {
                    table[slot] = intern;
                    slot = 8;
                    s = "";
                    state = 7;
                    table = decoded;
                    continue;
                }
                case 7: {
                    table[slot] = intern;
                    slot = 9;
                    s = "";
                    state = 8;
                    table = decoded;
                    continue;
                }
                case 8: {
                    table[slot] = intern;
                    slot = 10;
                    s = "";
                    state = 9;
                    table = decoded;
                    continue;
                }
                case 9: {
                    table[slot] = intern;
                    slot = 11;
                    s = "";
                    state = 10;
                    table = decoded;
                    continue;
                }
                case 10: {
                    table[slot] = intern;
                    slot = 12;
                    s = "";
                    state = 11;
                    table = decoded;
                    continue;
                }
                case 11: {
                    table[slot] = intern;
                    slot = 13;
                    s = "";
                    state = 12;
                    table = decoded;
                    continue;
                }
                case 12: {
                    table[slot] = intern;
                    slot = 14;
                    s = "";
                    state = 13;
                    table = decoded;
                    continue;
                }
                case 13: {
                    table[slot] = intern;
                    slot = 15;
                    s = "";
                    state = 14;
                    table = decoded;
                    continue;
                }
                case 14: {
                    table[slot] = intern;
                    slot = 16;
                    s = "";
                    state = 15;
                    table = decoded;
                    continue;
                }
                case 15: {
                    table[slot] = intern;
                    slot = 17;
                    s = "";
                    state = 16;
                    table = decoded;
                    continue;
                }
                case 16: {
                    table[slot] = intern;
                    strings = decoded;
                    break;
                }
                default: {
                    table[slot] = intern;
                    s = "";
                    slot = 1;
                    table = decoded;
                    state = 0;
                    continue;
                }
            }
            break;
        }
    }
    
    public ConversationRowVideo(Context context, MediaAttachment mediaAttachment) {
        super(context, mediaAttachment);
        // Every view must be found before bindMessage, which touches all of them; the inflated
        // layout must contain these ids or the later calls on them throw.
        this.mediaCallback = new VideoRowThumbDisplayer(this);
        this.prev = (PreviewImage)this.findViewById(GB.getIDPreview());
        this.prev.setPreviewUrl(mediaAttachment.label);
        this.thumbView = (ConversationRowVideo$RowVideoView)this.findViewById(R.id.thumb);
        this.controlButton = (TextView)this.findViewById(R.id.control_btn);
        this.progressBar = (CircularProgressBar)this.findViewById(R.id.progress_bar);
        this.infoView = (TextView)this.findViewById(R.id.info);
        this.cancelView = this.findViewById(R.id.cancel_download);
        this.controlFrame = this.findViewById(R.id.control_frame);
        this.captionView = (TextView)this.findViewById(R.id.caption);
        // Progress values are percentages, so the bar maximum is 100.
        this.progressBar.setMax(100);
        this.progressBar.setProgressBarBackgroundColor(0);
        if (ConversationRowVideo.progressHandler == null && Build.VERSION.SDK_INT >= 11) {}
        this.bindMessage(mediaAttachment);
    }

    /**
     * These static accessors give other classes in the package access to a row's private fields.
     */
    static ConversationRowVideoHolder setProgressTask(final ConversationRowVideo conversationRowVideo, final ConversationRowVideoHolder progressTask) {
        return conversationRowVideo.progressTask = progressTask;
    }

    /**
     * Called from the constructor, refresh and setMessage. Because a row can be rebound to another
     * message, every visibility, label and listener set in one branch is set again in the others.
     */
    private void bindMessage(final MediaAttachment mediaAttachment) {
        this.prev.setPreviewUrl(mediaAttachment.label);
        final boolean debugMode = DialogToastActivity.debugMode;
        final MediaData mediaData = (MediaData)mediaAttachment.payload;
        this.infoView.setVisibility(View.GONE);
        // The first matching case wins and each break skips the rest: transferring, then done or
        // own deleted media, then own media with a file (retry), and anything else (download).
        controls: {
            if (mediaData.transferring) {
                this.controlFrame.setVisibility(View.VISIBLE);
                this.progressBar.setVisibility(View.VISIBLE);
                this.cancelView.setVisibility(View.VISIBLE);
                this.controlButton.setText("");
                this.controlButton.setVisibility(View.GONE);
                this.prev.setVisibilityUnlessHidden(8);
                // While the video is still transferring, only the sender can open it; an incoming
                // one has no click action on the thumbnail.
                if (mediaAttachment.holder.fromMe) {
                    this.thumbView.setOnClickListener(super.openMediaListener);
                    if (debugMode) {
                        this.thumbView.setOnClickListener(null);
                    }
                }
                else {
                    this.thumbView.setOnClickListener(null);
                }
                this.controlButton.setOnClickListener(super.cancelTransferListener);
                this.progressBar.setOnClickListener(super.cancelTransferListener);
                int progress = (int)mediaData.progress;
                // While transcoding, the first half of the bar is the transcode and the second half the upload
                if (mediaData.transcoder != null && mediaData.transcoder.isReady()) {
                    // Raw progress 60 with no uploader yet shows 30, the transcode half; once an
                    // uploader exists it shows 60 / 2 + 50 = 80.
                    if (mediaData.uploader == null) {
                        progress /= 2;
                        if (debugMode) {
                            progress = progress / 2 + 50;
                        }
                    }
                    else {
                        progress = progress / 2 + 50;
                    }
                }
                boolean indeterminate;
                // Exactly 0 or 100 makes the bar indeterminate, and 0 also switches it to the
                // indeterminate colour.
                if (progress != 0 && progress != 100) {
                    indeterminate = false;
                }
                else {
                    indeterminate = true;
                }
                this.progressBar.setIndeterminate(indeterminate);
                CircularProgressBar circularProgressBar;
                if (progress == 0) {
                    circularProgressBar = this.progressBar;
                    circularProgressBar.setProgressBarColor(this.getResources().getColor(R.color.media_message_progress_indeterminate));
                }
                else {
                    circularProgressBar = this.progressBar;
                    circularProgressBar.setProgressBarColor(this.getResources().getColor(R.color.media_message_progress_determinate));
                }
                this.progressBar.setProgress(progress);
                if (!debugMode) {
                    break controls;
                }
            }
            // Deleted media still counts as playable when this user sent it and the chat is not a
            // broadcast list.
            if (mediaData.transferred || (mediaAttachment.deleted && mediaAttachment.holder.fromMe && !ContactRecord.isBroadcastJid(mediaAttachment.holder.jid))) {
                this.controlFrame.setVisibility(View.GONE);
                this.controlButton.setText(R.string.play);
                this.controlButton.setVisibility(View.GONE);
                this.prev.setVisibilityUnlessHidden(8);
                this.progressBar.setVisibility(View.GONE);
                this.cancelView.setVisibility(View.GONE);
                this.controlButton.setOnClickListener(super.openMediaListener);
                this.thumbView.setOnClickListener(super.openMediaListener);
                if (!debugMode) {
                    break controls;
                }
            }
            this.controlFrame.setVisibility(View.VISIBLE);
            this.progressBar.setVisibility(View.GONE);
            this.cancelView.setVisibility(View.GONE);
            this.controlButton.setVisibility(View.VISIBLE);
            this.prev.setVisibilityUnlessHidden(0);
            // An own video that is neither transferring nor transferred but still has a file can
            // be uploaded again, while tapping the thumbnail opens it locally.
            if (mediaAttachment.holder.fromMe && mediaData.file != null) {
                this.controlButton.setText(R.string.retry);
                this.controlButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_upload, 0, 0, 0);
                this.controlButton.setOnClickListener(super.retryListener);
                this.thumbView.setOnClickListener(super.openMediaListener);
                if (!debugMode) {
                    break controls;
                }
            }
            // The download label shows a size formatted from the attachment's lastModified field.
            this.controlButton.setText(Formatter.formatShortFileSize(App.getApplication(), mediaAttachment.lastModified));
            this.controlButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_download, 0, 0, 0);
            this.controlButton.setOnClickListener(super.downloadListener);
            this.thumbView.setOnClickListener(super.downloadListener);
        }
        this.thumbView.setOnLongClickListener(super.longClickListener);
        this.thumbView.setFrameDrawable(mediaAttachment.holder.fromMe ? ConversationRowImage.outgoingFrame : ConversationRowImage.incomingFrame);
        ThumbnailLoader.display(mediaAttachment, this.thumbView, this.mediaCallback);
        if (ConversationRowVideo.progressHandler != null) {
            // Before a task for the new MediaData is posted, the old one is removed from the queue
            // and its scheduleNext is called.
            if (this.progressTask != null) {
                ConversationRowVideo.progressHandler.removeCallbacks(this.progressTask);
                this.progressTask.scheduleNext();
            }
            ConversationRowVideo.progressHandler.postDelayed(this.progressTask = new ConversationRowVideoHolder(this, mediaData), 2000L);
        }
        // width holds the duration in seconds. When it is 0, the duration is read from the file
        // and written back onto the attachment, so later binds reuse it.
        if (mediaAttachment.width == 0) {
            mediaAttachment.width = MediaUtils.getDurationSeconds(mediaData.file);
        }
        String info;
        // A known duration shows as elapsed time, so 125 reads as 2 minutes 5 seconds; if it is
        // still 0, the size label is shown instead.
        if (mediaAttachment.width != 0) {
            info = DateUtils.formatElapsedTime(mediaAttachment.width);
            if (debugMode) {
                info = Formatter.formatShortFileSize(App.getApplication(), mediaAttachment.lastModified);
            }
        }
        else {
            info = Formatter.formatShortFileSize(App.getApplication(), mediaAttachment.lastModified);
        }
        this.infoView.setText(info);
        this.infoView.setVisibility(View.VISIBLE);
        infoIcon: {
            // The video mark goes on the left while App.isNotStopped() holds; otherwise it goes on
            // the right, wrapped in MirroredInsetDrawable.
            if (App.isNotStopped()) {
                this.infoView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mark_video, 0, 0, 0);
                if (!debugMode) {
                    break infoIcon;
                }
            }
            this.infoView.setCompoundDrawablesWithIntrinsicBounds(null, null, new MirroredInsetDrawable(this.getContext().getResources().getDrawable(R.drawable.mark_video)), null);
        }
        if (super.statusView != null) {
            // Deleted media outside broadcast and status chats gets the marker icon when
            // GB.hideDeletedMediaControls() is on; every other case clears the icons left by an
            // earlier bind.
            if (mediaAttachment.deleted && GB.hideDeletedMediaControls() && !ContactRecord.isBroadcastOrStatus(mediaAttachment.holder.jid)) {
                this.statusView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.broadcast_status_icon_onmedia, 0, 0, 0);
                if (debugMode) {
                    this.statusView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
            else {
                this.statusView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
        // A non-empty encoding is shown as the caption and the method returns; otherwise the
        // caption view is hidden below.
        if (!TextUtils.isEmpty(mediaAttachment.encoding)) {
            this.captionView.setVisibility(View.VISIBLE);
            this.setMessageText2(mediaAttachment.encoding, (TextEmojiLabel)this.captionView, 0, mediaAttachment);
            if (!debugMode) {
                return;
            }
        }
        this.captionView.setVisibility(View.GONE);
    }

    @Override
    protected int getLeftLayoutId() {
        return R.layout.conversation_row_video_left;
    }

    @Override
    protected int getRightLayoutId() {
        return R.layout.conversation_row_video_right;
    }

    @Override
    protected int getStarIcon() {
        int icon;
        // Videos without a caption get the media star, captioned ones the plain message star.
        if (TextUtils.isEmpty(super.message.encoding)) {
            icon = R.drawable.message_star_media;
        }
        else {
            icon = R.drawable.message_star;
        }
        return icon;
    }

    @Override
    protected int getTickStyle(int status) {
        // Status is mapped through ByteCodec.compare thresholds: at or above 13 gives style 0, at
        // or above 5 style 6, equal to 4 style 4, and anything else default style 2. If compare
        // places 7 between 5 and 13, status 7 yields style 6, unless App.logLevel is 3, which
        // forces the default.
        final int tickStyle = GB.TickStyle(2);
        final boolean debugMode = DialogToastActivity.debugMode;
        int style;
        resolve: {
            if (ByteCodec.compare(status, 13) >= 0) {
                style = GB.TickStyle(0);
                if (!debugMode) {
                    break resolve;
                }
            }
            if (ByteCodec.compare(status, 5) >= 0) {
                style = GB.TickStyle(6);
                if (!debugMode) {
                    break resolve;
                }
            }
            if (ByteCodec.compare(status, 4) == 0) {
                style = GB.TickStyle(4);
                if (debugMode) {
                    style = tickStyle;
                }
            }
            else {
                style = tickStyle;
            }
        }
        if (App.logLevel == 3 && status == 7) {
            style = tickStyle;
        }
        return style;
    }

    @Override
    public void refresh() {
        // Rebinds the views from the current message first, then runs the parent refresh.
        this.bindMessage(super.message);
        super.refresh();
    }

    @Override
    public void setMessage(final MediaAttachment mediaAttachment, final boolean force) {
        // Runs only for a different attachment object or when forced, and before super.setMessage,
        // so super.message still holds the previous attachment during the rebind.
        if (mediaAttachment != super.message || force) {
            this.bindMessage(mediaAttachment);
        }
        super.setMessage(mediaAttachment, force);
    }
    
    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // Posts a task on the first draw where none is set, using the current message's MediaData.
        if (ConversationRowVideo.progressHandler != null && this.progressTask == null) {
            final MediaData mediaData = (MediaData)super.message.payload;
            ConversationRowVideo.progressHandler.postDelayed(this.progressTask = new ConversationRowVideoHolder(this, mediaData), 2000L);
        }
    }
    
    @Override
    protected void bindMediaContent() {
        final boolean debugMode = DialogToastActivity.debugMode;
        final MediaData mediaData = (MediaData)super.message.payload;
        // Only own videos or fully transferred ones can be opened; any other message does nothing
        // here.
        if (super.message.holder.fromMe || mediaData.transferred) {
            // Content flagged SUSPICIOUS_CONTENT_YES is never opened; a notification is shown
            // instead.
            if (mediaData.suspiciousContent == MediaData.SUSPICIOUS_CONTENT_YES) {
                final Context context = this.getContext();
                final int gallery_unsafe_video_removed = R.string.gallery_unsafe_video_removed;
                final int duration = 1;
                App.showNotification(context, gallery_unsafe_video_removed, duration);
            }
            else {
                boolean exists;
                if (mediaData.file != null) {
                    final Uri fromFile = Uri.fromFile(mediaData.file);
                    // Existence is checked on the path returned by GB.ChangeFile, not on
                    // mediaData.file itself; a null file counts as missing.
                    exists = new File(GB.ChangeFile(fromFile.getPath())).exists();
                }
                else {
                    exists = false;
                }
                Log.i(ConversationRowVideo.strings[8] + super.message.holder.fromMe + ConversationRowVideo.strings[13] + (int)super.message.typeCode + ConversationRowVideo.strings[6] + super.message.altText + ConversationRowVideo.strings[5] + MediaUtils.shortenUrlString(super.message.label) + ConversationRowVideo.strings[0] + mediaData.file + ConversationRowVideo.strings[1] + mediaData.progress + ConversationRowVideo.strings[15] + mediaData.transferred + ConversationRowVideo.strings[9] + mediaData.transferring + ConversationRowVideo.strings[11] + mediaData.fileSize + ConversationRowVideo.strings[2] + super.message.lastModified + ConversationRowVideo.strings[12] + super.message.timestamp);
                if (!exists) {
                    Log.w(ConversationRowVideo.strings[16]);
                    // When the file is missing, externalMode runs the storage check for a
                    // DialogToastActivity context and opens nothing; otherwise MediaGallery opens
                    // for this chat, keyed by the holder's jid and hashCode.
                    if (super.externalMode) {
                        final Context context2 = this.getContext();
                        if (context2 instanceof DialogToastActivity) {
                            App.checkStorage((DialogToastActivity)context2);
                        }
                        if (!debugMode) {
                            return;
                        }
                    }
                    final Intent intent2 = new Intent(this.getContext(), MediaGallery.class);
                    intent2.putExtra(ConversationRowVideo.strings[14], -1);
                    intent2.putExtra(ConversationRowVideo.strings[17], true);
                    intent2.putExtra(ConversationRowVideo.strings[10], super.message.holder.jid);
                    intent2.putExtra(ConversationRowVideo.strings[7], super.message.holder.hashCode());
                    this.getContext().startActivity(intent2);
                }
                else {
                    // Any playing audio message stops first. externalMode hands the file to
                    // another app through a typed intent; otherwise MediaView opens in the app.
                    MessageAudioPlayer.stopActive();
                    if (super.externalMode) {
                        final Intent intent = new Intent(ConversationRowVideo.strings[3]);
                        intent.setDataAndType(Uri.fromFile(mediaData.file), ConversationRowVideo.strings[4]);
                        App.startActivitySafely(this.getContext(), intent);
                        if (!debugMode) {
                            return;
                        }
                    }
                    final Intent intent3 = MediaView.createIntent(super.message, super.message.holder.jid, this.getContext());
                    this.getContext().startActivity(intent3);
                }
            }
        }
    }
    
    static ConversationRowVideoHolder getProgressTask(final ConversationRowVideo conversationRowVideo) {
        return conversationRowVideo.progressTask;
    }
    
    static ConversationRowVideo$RowVideoView getThumbView(final ConversationRowVideo conversationRowVideo) {
        return conversationRowVideo.thumbView;
    }
    
    static Handler getProgressHandler() {
        return ConversationRowVideo.progressHandler;
    }
}
