package com.dalmelin;

import android.net.Uri;
import android.os.AsyncTask;

import com.amazon.device.home.GroupedListHeroWidget;
import com.amazon.device.home.HeroWidgetActivityStarterIntent;
import com.dalmelin.notification.NotificationHelper;
import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.util.ChatDateUtils;
import com.lanvedor.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class WidgetUpdateTask extends AsyncTask {
    final BackgroundTaskRunner owner;

    WidgetUpdateTask(BackgroundTaskRunner owner) {
        this.owner = owner;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return loadRecentMessages((Void[]) objects);
    }

    @Override
    public void onPostExecute(Object obj) {
        publishResult((ArrayList) obj);
    }

    protected ArrayList<MediaAttachment> loadRecentMessages(Void[] params) {
        int needConnect = BackgroundTaskRunner.taskCount;
        ArrayList<String> allJids = ChatListManager.getAllIds();
        ArrayList<MediaAttachment> messages = new ArrayList<>();
        for (String jid : allJids) {
            if (isCancelled()) {
                return null;
            }
            ContactRecord contact = App.contactStore.getContact(jid);
            if (contact.unreadCount > 0) {
                ArrayList<MediaAttachment> contactMessages = App.messageStore.getLastMessages(jid, Math.min(contact.unreadCount, 100));
                if (contactMessages != null) {
                    messages.addAll(contactMessages);
                }
            }
            if (needConnect != 0) {
                WAAppCompatActivity.visibleFlag = !WAAppCompatActivity.visibleFlag;
                break;
            }
        }
        Collections.sort(messages, new MessageDescendingComparator(this));
        return messages;
    }

    public void publishResult(ArrayList<MediaAttachment> messages) {
        int needConnect = BackgroundTaskRunner.taskCount;
        if (messages != null) {
            BackgroundTaskRunner.setHeroWidget(this.owner, new GroupedListHeroWidget());
            BackgroundTaskRunner.getHomeManager(this.owner).updateNumericBadge(messages.size());
            List<GroupedListHeroWidget.ListEntry> entries = new ArrayList<>();
            int index = 0;
            while (index < messages.size() && index < 49) {
                GroupedListHeroWidget.ListEntry entry = new GroupedListHeroWidget.ListEntry(BackgroundTaskRunner.getContext(this.owner));
                entry.setVisualStyle(GroupedListHeroWidget.VisualStyle.PEEKABLE);
                MediaAttachment message = messages.get(index);
                ContactRecord sender = App.contactStore.getContact(message.holder.remoteJid);
                String title = sender.getDisplayName(BackgroundTaskRunner.getContext(this.owner));
                String text = CodePointFlags.toDisplayString(NotificationHelper.getMessageText(BackgroundTaskRunner.getContext(this.owner), message, sender, false, false));
                String date = ChatDateUtils.formatRelativeDay(BackgroundTaskRunner.getContext(this.owner), App.getMessageTimestamp(message));
                entry.setContentIntent(new HeroWidgetActivityStarterIntent(Conversation.class.getCanonicalName(), message.holder.remoteJid));
                entry.setPrimaryText(CodePointFlags.toDisplayString(title));
                String[] parts = BackgroundTaskRunner.splitText(text, 29);
                entry.setSecondaryText(parts[0]);
                entry.setTertiaryText(parts[1].length() > 256 ? parts[1].substring(0, 256) : parts[1]);
                entry.setQuaternaryText(date);
                File f = sender.getThumbFile();
                if (f != null) {
                    Uri uri = Uri.fromFile(f);
                    if (uri != null) {
                        entry.setPrimaryIcon(uri);
                    }
                }
                try {
                    entries.add(entry);
                } catch (Exception e) {
                    Log.errorException(e);
                }
                index++;
                if (needConnect != 0) {
                    break;
                }
            }
            GroupedListHeroWidget.Group g = new GroupedListHeroWidget.Group();
            if (messages.size() != 0) {
                g.setGroupName(BackgroundTaskRunner.getContext(this.owner).getString(R.string.amazon_home_hero_widget_title));
            } else {
                g.setGroupName("");
            }
            g.setListEntries(entries);
            try {
                BackgroundTaskRunner.getHeroWidget(this.owner).addGroup(0, g);
            } catch (Exception e2) {
                Log.errorException(e2);
            }
            BackgroundTaskRunner.getHomeManager(this.owner).updateWidget(BackgroundTaskRunner.getHeroWidget(this.owner));
        }
    }
}
