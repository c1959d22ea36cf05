/*
 * Activity for starting a new group: the user types a subject, limited to ConfigStore.step code
 * points with a live counter and an emoji popup, and may set a photo held in tempPhoto.
 * Participant jids come back on request 1 and go to createGroup, which checks the subject length
 * and participant count, makes a temporary group jid and stores a creation message. When online it
 * also runs GroupCreateTask in the background; when offline it stores a message built with code 3
 * instead, and in both cases it goes to the home screen and finishes. Requests 12 and 13 handle
 * picking and then finishing the photo, and request 150 finishes the activity unless its result is
 * OK.
 */
package com.dalmelin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gb.atnfas.GB;
import com.lanvedor.fieldstats.FieldStatsEvent;
import com.lanvedor.fieldstats.NewGroupSource;
import com.lanvedor.util.AsyncExecutors;
import com.lanvedor.util.Log;

import java.util.Arrays;
import java.util.Collection;
import java.util.Vector;

public class NewGroup extends DialogToastActivity {
    private static final String[] strings;

    // Decodes the string table.
    static {
        // Twelve slots, filled in order 0 to 11; case 10 stores the last one and leaves the loop.
        String[] target = new String[12];
        String encoded = "";
        int step = -1;
        String[] decoded = target;
        int index = 0;
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char ch = chars[pos];
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 66;
                        break;
                    case 1:
                        key = 59;
                        break;
                    case 2:
                        key = 76;
                        break;
                    case 3:
                        key = 118;
                        break;
                    default:
                        key = 32;
                        break;
                }
                chars[pos] = (char) (key ^ ch);
            }
            String value = GB.StartApp(new String(chars).intern());
            switch (step) {
                case 0:
                    target[index] = value;
                    encoded = "";
                    index = 2;
                    target = decoded;
                    step = 1;
                    continue;
                case 1:
                    target[index] = value;
                    encoded = "";
                    index = 3;
                    target = decoded;
                    step = 2;
                    continue;
                case 2:
                    target[index] = value;
                    encoded = "";
                    index = 4;
                    target = decoded;
                    step = 3;
                    continue;
                case 3:
                    target[index] = value;
                    index = 5;
                    target = decoded;
                    encoded = "";
                    step = 4;
                    continue;
                case 4:
                    target[index] = value;
                    index = 6;
                    encoded = "";
                    step = 5;
                    target = decoded;
                    continue;
                case 5:
                    target[index] = value;
                    index = 7;
                    encoded = "";
                    step = 6;
                    target = decoded;
                    continue;
                case 6:
                    target[index] = value;
                    index = 8;
                    encoded = "";
                    step = 7;
                    target = decoded;
                    continue;
                case 7:
                    target[index] = value;
                    index = 9;
                    encoded = "";
                    step = 8;
                    target = decoded;
                    continue;
                case 8:
                    target[index] = value;
                    index = 10;
                    encoded = "";
                    step = 9;
                    target = decoded;
                    continue;
                case 9:
                    target[index] = value;
                    index = 11;
                    encoded = "";
                    step = 10;
                    target = decoded;
                    continue;
                case 10:
                    target[index] = value;
                    break;
                default:
                    target[index] = value;
                    encoded = "";
                    index = 1;
                    target = decoded;
                    step = 0;
                    continue;
            }
            break;
        }
        strings = decoded;
    }

    private EditText editText;
    private TextView subjectCounter;
    /**
     * Holds the photo files for the group being made; onCreate deletes them on a fresh start.
     */
    private ContactRecord tempPhoto;
    private ImageView photoView;
    private EmojiPopup layoutHelper;
    private EmojiSelectionListener participantListener;

    static EmojiPopup getLayoutHelper(NewGroup activity) {
        return activity.layoutHelper;
    }

    /**
     * Both listeners are built here because they need this activity.
     */
    public NewGroup() {
        participantListener = new NewGroupEmojiListener(this);
        tempPhoto = new NewGroupMediaItem(this);
    }

    /**
     * The source code is always added; participants go in only when the collection is non-null and
     * non-empty.
     */
    public static void launch(@NonNull Activity activity, @NonNull NewGroupSource source, @Nullable Collection collection) {
        Intent intent = new Intent(activity, NewGroup.class);
        intent.putExtra(strings[3], source.getCode());
        if (collection != null && !collection.isEmpty()) {
            String participants = TextUtils.join("", collection);
            intent.putExtra(strings[2], participants);
        }

        activity.startActivity(intent);
    }

    /**
     * The subject is measured in code points after emoji conversion, so an emoji pair counts once;
     * with step 25, a 26-code-point subject only shows the limit toast and nothing is created.
     */
    private void createGroup(Vector participants) {
        String name = EmojiUtils.toSupplementaryString(editText.getText().toString());
        if (EmojiUtils.countCodePoints((CharSequence) name) <= ConfigStore.step) {
            // No participants shows a toast and leaves the activity open.
            if (participants.size() == 0) {
                App.showToastText(this, this.getString(R.string.no_valid_participant), 0);
            } else {
                // The temporary jid is made from the subject and gets the participants before any
                // message is stored.
                String creatorJid = JidUtils.toTempJid(name);
                JidUtils.addParticipants(creatorJid, participants);
                if (App.isNetworkConnected()) {
                    Log.i(strings[5] + creatorJid);
                    // Stores the creation message with code 2 before the background task starts.
                    App.messageStore.getMessageTimestamp(JidUtils.createVectorMessage(creatorJid, name, participants, 2));
                    AsyncExecutors.execute(new GroupCreateTask(this, creatorJid, name, participants));
                    if (DialogToastActivity.debugMode) {
                        Log.i(strings[4]);
                        App.messageStore.getMessageTimestamp(JidUtils.createVectorMessage(creatorJid, name, participants, 3));
                    }
                } else {
                    Log.i(strings[4]);
                    App.messageStore.getMessageTimestamp(JidUtils.createVectorMessage(creatorJid, name, participants, 3));
                }

                // Runs whether online or offline, so the user always leaves this screen once
                // participants exist.
                startActivity(new Intent(this, GB.getHomeActivityClass()));
                this.finish();
            }
        } else {
            App.showToastText(this, String.format(this.getString(R.string.subject_reach_limit), new Object[]{ConfigStore.step}), 0);
        }
    }

    static EditText getGroupNameInput(NewGroup group) {
        return group.editText;
    }

    static ContactRecord getTempPhoto(NewGroup group) {
        return group.tempPhoto;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        boolean debugStop = DialogToastActivity.debugMode;
        finishIfCancelled:
        {
            createFromParticipants:
            {
                switch (requestCode) {
                    case 1:
                        break createFromParticipants;
                    case 12:
                        if (resultCode == RESULT_OK) {
                            if (intent != null && intent.getBooleanExtra(strings[8], false)) {
                                Log.i(strings[6]);
                                // Removing the photo deletes both stored files and shows the
                                // default group avatar again.
                                tempPhoto.getPhotoFile().delete();
                                tempPhoto.getFullPhotoFile().delete();
                                photoView.setImageResource(R.drawable.avatar_group);
                                if (!debugStop) {
                                    return;
                                }
                            }
                            Log.i(strings[7]);
                            ProfilePhotoUtils.handlePickedImage(intent, tempPhoto, this, 13, this);
                            if (debugStop) {
                                break;
                            }
                        }
                        return;
                    case 13:
                        break;
                    case 150:
                        break finishIfCancelled;
                    default:
                        return;
                }
                // The camera file is deleted on every request-13 result, successful or not.
                ProfilePhotoUtils.getCameraFile().delete();
                if (resultCode == RESULT_OK) {
                    Log.i(strings[9]);
                    // The new photo is drawn at the registration profile size.
                    int photoSize = getResources().getDimensionPixelSize(R.dimen.registration_profile_photo_size);
                    photoView.setImageBitmap(tempPhoto.getAvatar(photoSize, 0.0F, false));
                    if (!debugStop) {
                        return;
                    }
                }
                // Only a cancelled result (0) that carries an intent reports a pick error;
                // anything else just returns.
                if (resultCode != 0 || intent == null) {
                    return;
                }
                ProfilePhotoUtils.reportPickError(intent, this);
                if (!debugStop) {
                    return;
                }
            }
            if (resultCode != RESULT_OK) {
                return;
            }
            // Expects the participant extra whenever the result is OK.
            createGroup(new Vector(Arrays.asList(intent.getStringExtra(strings[11]).split(""))));
            if (!debugStop) {
                return;
            }
        }
        // Request 150 closes the activity unless it returned RESULT_OK.
        if (resultCode != RESULT_OK) {
            Log.i(strings[10]);
            this.finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The emoji popup needs the new configuration as well.
        this.layoutHelper.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(strings[0]);
        super.onCreate(savedInstanceState);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowCustomEnabled(true);
        this.setContentView(R.layout.new_group);

        FieldStatsReporter.reportSimpleEvent(FieldStatsEvent.NEW_GROUP);
        this.photoView = (ImageView) this.findViewById(R.id.change_photo_btn);
        ChangePhotoClickListener photoButtonListener = new ChangePhotoClickListener(this);
        this.photoView.setOnClickListener(photoButtonListener);
        // Photo files are deleted only on a fresh start, so a photo chosen before the activity is
        // re-created is kept.
        if (savedInstanceState == null) {
            this.tempPhoto.getPhotoFile().delete();
            this.tempPhoto.getFullPhotoFile().delete();
        }

        this.subjectCounter = (TextView) this.findViewById(R.id.subject_counter_tv);
        this.findViewById(R.id.emoji_btn).setOnClickListener(new EmojiButtonClickListener(this));
        this.layoutHelper = new EmojiPopup(this);
        this.layoutHelper.setListener(this.participantListener);
        this.photoView.setImageResource(R.drawable.avatar_group);
        this.editText = (EditText) this.findViewById(R.id.group_name);
        LayoutUtils.setupTextView(this.editText);
        // The filter and the counter both use ConfigStore.step, the same limit createGroup checks
        // again.
        this.editText.setFilters(new InputFilter[]{new LengthInputFilter(ConfigStore.step)});
        this.editText.addTextChangedListener(new LengthLimitWatcher(this.editText, this.subjectCounter, ConfigStore.step));
        ActionBarTextButtons.addActionBarTextButton(this, this.getSupportActionBar(), this.getString(R.string.next), new NewGroupClickListener2(this));
        // Contact permission is asked only on a fresh start, not on re-creation.
        if ((savedInstanceState == null) && !App.hasContactPermissions(this)) {
            RequestPermissionActivity.requestContactsPermission(this, R.string.permission_contacts_access_on_new_group_request, R.string.permission_contacts_access_on_new_group);
        }
    }

    @Override
    public void onDestroy() {
        Log.i(strings[1]);
        super.onDestroy();
    }

}
