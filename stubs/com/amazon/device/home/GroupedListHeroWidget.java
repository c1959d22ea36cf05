// Stand-in for GroupedListHeroWidget of the Amazon Fire launcher SDK (com.amazon.device.home), which no
// registry serves: it keeps the groups of entries that the app sets.
package com.amazon.device.home;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class GroupedListHeroWidget extends HeroWidget {
    private final List<Group> groups = new ArrayList<>();

    public void addGroup(int index, Group group) {
        groups.add(index, group);
    }

    public enum VisualStyle {
        PEEKABLE
    }

    public static class Group {
        private String groupName;
        private List<ListEntry> entries = new ArrayList<>();

        public void setGroupName(String name) {
            this.groupName = name;
        }

        public void setListEntries(List<ListEntry> entries) {
            this.entries = entries;
        }
    }

    public static class ListEntry {
        private VisualStyle visualStyle;
        private HeroWidgetActivityStarterIntent contentIntent;
        private String primaryText;
        private String secondaryText;
        private String tertiaryText;
        private String quaternaryText;
        private Uri primaryIcon;

        public ListEntry(Context context) {
        }

        public void setVisualStyle(VisualStyle style) {
            this.visualStyle = style;
        }

        public void setContentIntent(HeroWidgetActivityStarterIntent intent) {
            this.contentIntent = intent;
        }

        public void setPrimaryText(String text) {
            this.primaryText = text;
        }

        public void setSecondaryText(String text) {
            this.secondaryText = text;
        }

        public void setTertiaryText(String text) {
            this.tertiaryText = text;
        }

        public void setQuaternaryText(String text) {
            this.quaternaryText = text;
        }

        public void setPrimaryIcon(Uri icon) {
            this.primaryIcon = icon;
        }
    }
}
