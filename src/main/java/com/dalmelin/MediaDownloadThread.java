/*
 * Worker thread that drains the pending list of a MessageSendQueue and runs media downloads one at
 * a time. Each pass waits on the list's monitor while the list is empty, sleeps one second, and
 * pops one attachment under the same lock. It then checks that free external storage exceeds a
 * reserve that depends on the media type, runs the downloader on this thread, and posts the result
 * to the app handler. A download that fails the storage check is cancelled. When an
 * InterruptedException ends the loop, every attachment still queued is popped and its transfer
 * state is reset.
 */
package com.dalmelin;

import com.gb.atnfas.GB;
import com.lanvedor.MediaData;
import com.lanvedor.Voip;
import com.lanvedor.util.Log;
import com.lanvedor.util.MediaUtils;

final class MediaDownloadThread extends Thread {


    private static final String[] strings;
    final MessageSendQueue queue;

    /**
     * The thread name comes from the static string table, which the static initializer fills
     * before any instance can be built.
     */
    private MediaDownloadThread(MessageSendQueue sendQueue) {
        super(strings[4]);
        queue = sendQueue;
    }

    /**
     * The second argument is ignored.
     */
    MediaDownloadThread(MessageSendQueue sendQueue, Object marker) {
        this(sendQueue);
    }

    @Override
    public void run() {
        boolean debug = DialogToastActivity.debugMode;
        try {
            do {
                // Blocks on the pending list's own monitor while the list is empty; whatever adds
                // to the list must notify that monitor, or this thread stays waiting.
                if (MessageSendQueue.getPending(queue).size() == 0) {
                    synchronized (MessageSendQueue.getPending(queue)) {
                        MessageSendQueue.getPending(queue).wait();
                    }
                }
                // Each pass sleeps 1000 ms. The list is then checked again, because it may be
                // empty by now, and an empty list simply starts the next pass.
                Thread.sleep(1000L);
                Voip.checkCallState();
                if (MessageSendQueue.getPending(queue).size() == 0) {
                    continue;
                }
                com.dalmelin.protocol.MediaAttachment message;
                synchronized (MessageSendQueue.getPending(queue)) {
                    // The pop and the log happen under the lock, so another thread that takes from
                    // the same list cannot get the same attachment.
                    message = (com.dalmelin.protocol.MediaAttachment) MessageSendQueue.getPending(queue).pop();
                    Log.i(strings[0] + MediaUtils.shortenUrlString(message.label));
                }
                // An attachment with typeCode 0 is dropped with no download and no cancel.
                if (message.typeCode == 0) {
                    continue;
                }
                long externalFreeBytesLong = App.getExternalFreeBytes();
                long externalStorageSizeLong = App.getExternalStorageSize();
                // Reserve in bytes. For typeCode 3, or typeCode 2 with a subType other than 1, it
                // is the larger of blockSize MiB and the smaller of 0x8000000 bytes (128 MiB) and
                // a tenth of storage. For typeCode 1 it is the larger of blockSize half-MiB and
                // the smaller of 0x2000000 bytes (32 MiB) and a twentieth. With blockSize 16 and
                // 64 GiB of storage, the first case gives max(16 MiB, 128 MiB) = 128 MiB. Any
                // other type keeps 0.
                long min = 0;
                // free space that must remain after the download, depending on the media type
                if (message.typeCode == 3 || (message.typeCode == 2 && message.subType != 1)) {
                    min = Math.max(ConfigStore.blockSize * 1024 * 1024, Math.min(0x8000000L, externalStorageSizeLong / 10L));
                    if (debug && message.typeCode == 1) {
                        min = Math.max(ConfigStore.blockSize * 512 * 1024, Math.min(0x2000000L, externalStorageSizeLong / 20L));
                    }
                } else if (message.typeCode == 1) {
                    min = Math.max(ConfigStore.blockSize * 512 * 1024, Math.min(0x2000000L, externalStorageSizeLong / 20L));
                }
                // Free space must strictly exceed the reserve; free space equal to the reserve
                // counts as too little.
                if (externalFreeBytesLong > min) {
                    MediaData mediaData1 = (MediaData) message.payload;
                    MediaDownloader downloader = mediaData1.downloader;
                    // A cancelled or not-ready downloader is skipped here without the cancel call
                    // below.
                    if (!downloader.isCancelled() && downloader.isReady()) {
                        // runDownload runs on this thread, so downloads never overlap.
                        OperationResult downloadResult = downloader.runDownload(new Void[0]);
                        // The result is posted only if the download was not cancelled meanwhile
                        // and the media still points at the same downloader; the result of a
                        // replaced downloader is dropped.
                        if (!downloader.isCancelled() && downloader == mediaData1.downloader) {
                            App.instance.getHandler().post(new MediaDownloadRunnable(this, downloader, mediaData1, downloadResult));
                        }
                    }
                    // Outside debug mode, a handled attachment goes straight to the next pass, so
                    // the log-and-cancel below is reached only when space is short.
                    if (!debug) {
                        continue;
                    }
                }
                // Logs the storage size, the free bytes and the reserve, then cancels the download
                // for lack of space.
                Log.e(strings[1] + externalStorageSizeLong + strings[2] + externalFreeBytesLong + strings[3] + min);
                ((MediaData) message.payload).downloader.cancelDownload();
            } while (!Thread.interrupted());
            return;
        } catch (InterruptedException ex) {}
        synchronized (MessageSendQueue.getPending(queue)) {
            // Each remaining attachment is popped under the lock and marked as not transferring,
            // with progress reset to zero.
            while (!MessageSendQueue.getPending(queue).isEmpty()) {
                MediaData mediaData1 = (MediaData) ((com.dalmelin.protocol.MediaAttachment) MessageSendQueue.getPending(queue).pop()).payload;
                mediaData1.transferring = false;
                mediaData1.progress = 0L;
                if (debug) {
                    break;
                }
            }
        }
    }

    static {
        // Fills the five-entry string table used for the thread name and log text. Each pass XORs
        // a string's chars with a key chosen by position mod 5 (25, 47, 46, 106, 116), so position
        // 7 uses 46. It then passes the result through GB.StartApp and stores it at the next
        // index, while state steps from -1 to 3.
        String decoded[] = new String[5];
        String encoded = "";
        int state = -1;
        String target[] = decoded;
        int index = 0;
        decode:
        do {
            char chars[] = encoded.toCharArray();
            int count = chars.length;
            for (int pos = 0; count > pos; pos++) {
                char ch = chars[pos];
                int key = 0;
                switch (pos % 5) {
                    default:
                        key = 116;
                        break;

                    case 0:
                        key = 25;
                        break;

                    case 1:
                        key = 47;
                        break;

                    case 2:
                        key = 46;
                        break;

                    case 3:
                        key = 106;
                        break;
                }
                chars[pos] = (char) (ch ^ key);
            }

            String value = GB.StartApp((new String(chars)).intern());
            switch (state) {
                case 0:
                    decoded[index] = value;
                    encoded = "";
                    index = 2;
                    state = 1;
                    target = decoded;
                    break;

                case 1:
                    decoded[index] = value;
                    encoded = "";
                    index = 3;
                    state = 2;
                    target = decoded;
                    break;

                case 2:
                    decoded[index] = value;
                    index = 4;
                    state = 3;
                    encoded = "";
                    target = decoded;
                    break;

                case 3:
                    decoded[index] = value;
                    break decode;

                default:
                    decoded[index] = value;
                    encoded = "";
                    index = 1;
                    state = 0;
                    target = decoded;
                    break;
            }
        } while (true);
        strings = target;
    }
}
