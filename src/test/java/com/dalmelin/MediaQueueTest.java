package com.dalmelin;

import static org.junit.Assert.assertTrue;

import com.dalmelin.protocol.MediaAttachment;
import com.dalmelin.protocol.Token;
import com.lanvedor.MediaData;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The media queue (AudioLoader): what is enqueued is taken up by its worker thread (MessageQueueWorker). */
@RunWith(RobolectricTestRunner.class)
public class MediaQueueTest {

    /**
     * A queue that, when its worker first finds it empty, starts a producer's enqueue and gives it a second before it
     * answers.
     */
    static class EnqueuedWhileCheckedQueue extends ArrayList {
        AudioLoader loader;
        MediaAttachment item;
        Thread worker;
        boolean producerStarted;
        boolean added;

        @Override
        public boolean add(Object o) {
            added = true;
            return super.add(o);
        }

        @Override
        public int size() {
            int size = super.size();
            if (size == 0 && !producerStarted && Thread.currentThread() == worker) {
                producerStarted = true;
                Thread producer = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        loader.enqueue(item);
                    }
                });
                producer.start();
                try {
                    producer.join(1000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            return size;
        }

        synchronized boolean takenUp() {
            return added && isEmpty();
        }
    }

    @Test
    public void anItemEnqueuedWhileTheWorkerFindsTheQueueEmptyIsTakenUp() throws Exception {
        AudioLoader loader = ReflectionHelpers.callConstructor(AudioLoader.class);
        EnqueuedWhileCheckedQueue queue = new EnqueuedWhileCheckedQueue();
        MediaAttachment item = new MediaAttachment(new Token(ConversationAttachTest.CHAT, true, "3EB0QUEUE"));
        item.payload = new MediaData();
        queue.loader = loader;
        queue.item = item;
        ReflectionHelpers.setField(loader, "queue", queue);
        MessageQueueWorker worker = new MessageQueueWorker(loader);
        ReflectionHelpers.setField(loader, "transcodeThread", worker);
        queue.worker = worker;
        worker.start();

        long until = System.currentTimeMillis() + 5000L;
        while (!queue.takenUp() && System.currentTimeMillis() < until) {
            Thread.sleep(20);
        }
        boolean takenUp = queue.takenUp();
        worker.interrupt();
        worker.join(5000);
        assertTrue(takenUp);
    }
}
