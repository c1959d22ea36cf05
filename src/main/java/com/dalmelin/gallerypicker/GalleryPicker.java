package com.dalmelin.gallerypicker;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.Window;

import com.gb.atnfas.GB;
import com.dalmelin.App;
import com.dalmelin.ContactRecord;
import com.dalmelin.DialogToastActivity;
import com.dalmelin.PagerSlidingTabStrip;
import com.dalmelin.R;
import com.dalmelin.WAAppCompatActivity;
import com.lanvedor.util.Log;
import com.lanvedor.util.MirroredInsetDrawable;
import com.lanvedor.util.TruncationSnapshots;

import java.util.ArrayList;
import java.util.List;

public class GalleryPicker
        extends DialogToastActivity {
    private static final String[] strings;
    private int requestedType;
    private int selectedType;

    public GalleryPicker() {
        this.requestedType = 5;
        this.selectedType = 1;
    }

    static int getRequestedType(GalleryPicker galleryPicker) {
        return galleryPicker.requestedType;
    }

    static int setSelectedType(GalleryPicker galleryPicker, int n) {
        galleryPicker.selectedType = n;
        return n;
    }

    static int getSelectedType(GalleryPicker galleryPicker) {
        return galleryPicker.selectedType;
    }

    @Override
    protected void onActivityResult(int n, int n2, Intent intent) {
        int mode = MediaGalleryFragmentBase.mode;
        switch (n) {
            case 0:
                if (n2 == -1) {
                    if (this.selectedType == 4) {
                        intent.putExtra(strings[8], true);
                    }
                    this.setResult(RESULT_OK, intent);
                    this.finish();
                    if (mode == 0) {
                        return;
                    }
                }
                if (n2 == 2) {
                    this.setResult(2);
                    this.finish();
                    if (mode != 0) {
                        break;
                    }
                }
                return;
            case 1:
                break;
            default:
                return;
        }
        if (n2 == -1) {
            if (this.selectedType == 4) {
                intent.putExtra(strings[7], true);
            }
            this.setResult(RESULT_OK, intent);
        }
        this.finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        int mode = MediaGalleryFragmentBase.mode;
        Log.i(strings[23]);
        this.supportRequestWindowFeature(5);
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.requestFeature(13);
            window.requestFeature(12);
            Transition exitTransition = TransitionInflater.from(this).inflateTransition(android.R.transition.fade);
            exitTransition.excludeTarget(android.R.id.statusBarBackground, true);
            exitTransition.excludeTarget(android.R.id.navigationBarBackground, true);
            window.setExitTransition(exitTransition);
            Transition reenterTransition = TransitionInflater.from(this).inflateTransition(android.R.transition.explode);
            reenterTransition.excludeTarget(android.R.id.statusBarBackground, true);
            reenterTransition.excludeTarget(android.R.id.navigationBarBackground, true);
            window.setReenterTransition(reenterTransition);
        }
        super.onCreate(bundle);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (!App.isNotStopped()) {
            this.getSupportActionBar()
                    .setHomeAsUpIndicator(new MirroredInsetDrawable(this.getResources().getDrawable(R.drawable.ic_back_teal)));
        }
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String jid = this.getIntent().getStringExtra(strings[12]);
        if (!TextUtils.isEmpty(jid)) {
            ContactRecord contactRecord = App.contactStore.getContact(jid);
            String title;
            if (contactRecord.isGroup()) {
                title = this.getString(R.string.sent_to_group, contactRecord.getDisplayName(this));
                if (mode != 0) {
                    WAAppCompatActivity.visibleFlag = !WAAppCompatActivity.visibleFlag;
                    title = this.getString(R.string.sent_to_person, contactRecord.getDisplayName(this));
                }
            } else {
                title = this.getString(R.string.sent_to_person, contactRecord.getDisplayName(this));
            }
            this.setEllipsizedTitle(title);
        }
        this.requestedType = this.getIntent().getIntExtra(strings[24], 5);
        if (this.requestedType == 5) {
            this.selectedType = this.getSharedPreferences(strings[9], 0).getInt(strings[18], 1);
            if (mode != 0) {
                this.selectedType = this.requestedType;
            }
        } else {
            this.selectedType = this.requestedType;
        }
        this.setContentView(R.layout.gallery_picker);
        PagerSlidingTabStrip tabStrip = (PagerSlidingTabStrip) this.findViewById(R.id.tabs);
        if (this.requestedType != 5) {
            tabStrip.setVisibility(View.GONE);
        }
        ViewPager viewPager = (ViewPager) this.findViewById(R.id.pager);
        viewPager.setOffscreenPageLimit(0);
        GalleryPagerAdapter pagerAdapter = new GalleryPagerAdapter(this, this.getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(new PageChangeListener(this, pagerAdapter));
        tabStrip.setTextColorResource(R.color.accent);
        selectTab:
        {
            if (this.requestedType == 5) {
                if (this.selectedType == 1) {
                    viewPager.setCurrentItem(0, false);
                    pagerAdapter.selectTab(0);
                    if (mode == 0) {
                        break selectTab;
                    }
                }
                if (this.selectedType == 4) {
                    viewPager.setCurrentItem(1, false);
                    pagerAdapter.selectTab(1);
                    if (mode != 0) {
                        viewPager.setCurrentItem(0, false);
                        pagerAdapter.selectTab(0);
                    }
                }
            } else {
                viewPager.setCurrentItem(0, false);
                pagerAdapter.selectTab(0);
            }
        }
        ViewCompat.setElevation(tabStrip, this.getResources().getDimension(R.dimen.actionbar_elevation));
        ArrayList selectedItems = this.getIntent().getParcelableArrayListExtra(strings[16]);
        Uri uri = (Uri) this.getIntent().getParcelableExtra(strings[10]);
        if (uri != null) {
            Intent intent = new Intent(strings[26], uri);
            intent.putExtra(strings[21], this.selectedType);
            intent.putExtra(strings[22], this.getIntent().getBooleanExtra(strings[13], true));
            intent.putExtra(strings[14], this.getIntent().getStringExtra(strings[25]));
            intent.putExtra(strings[15], this.getIntent().getLongExtra(strings[20], Long.MAX_VALUE));
            intent.putExtra(strings[11], this.getIntent().getIntExtra(strings[17], Integer.MAX_VALUE));
            intent.putExtra(strings[19], selectedItems);
            intent.setClass(this, MediaPicker.class);
            this.startActivityForResult(intent, 0);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        int n = 0;
        int mode = MediaGalleryFragmentBase.mode;
        Intent intent;
        buildIntent:
        {
            if (this.selectedType == 4) {
                intent = new Intent(strings[3], MediaStore.Video.Media.INTERNAL_CONTENT_URI);
                intent.setType(strings[1]);
                if (mode == 0) {
                    break buildIntent;
                }
            }
            intent = new Intent(strings[2], MediaStore.Images.Media.INTERNAL_CONTENT_URI);
            intent.setType(strings[0]);
        }
        PackageManager packageManager = this.getPackageManager();
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);
        int size = resolveInfos.size();
        if (size > 0) {
            this.getMenuInflater().inflate(R.menu.gallery_picker, menu);
            SubMenu subMenu = menu.findItem(R.id.more).getSubMenu();
            subMenu.clear();
            menu.findItem(R.id.default_item).setVisible(false);
            do {
                if (n >= size) {
                    return true;
                }
                ResolveInfo resolveInfo = resolveInfos.get(n);
                Drawable drawable = resolveInfo.loadIcon(packageManager);
                MenuItem menuItem = subMenu.add(resolveInfo.loadLabel(packageManager));
                menuItem.setIcon(drawable);
                menuItem.setOnMenuItemClickListener(new PreferredAppMenuListener(this, resolveInfo, intent));
                ++n;
            } while (mode == 0);
        }
        return true;
    }

    @Override
    public void onDestroy() {
        Log.i(strings[5]);
        super.onDestroy();
        MediaCache.release();
        this.getSharedPreferences(strings[6], 0).edit().putInt(strings[4], this.selectedType).commit();
    }

    @Override
    public boolean onKeyDown(int n, KeyEvent keyEvent) {
        if (App.mode == 3 && n == 84) {
            TruncationSnapshots.recordRoot(this, false);
            return true;
        }
        return super.onKeyDown(n, keyEvent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int n = menuItem.getItemId();
        if (n != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        this.finish();
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    static {
        String[] stringArray = new String[27];
        String[] stringArray2 = stringArray;
        stringArray[0] = "DkMfEUUnKVQc\u000ermUz\u0005oWg{F,Qo\u0004x";
        stringArray2[1] = "KbEzPnP,F~@]xVn\u001b";
        stringArray[2] = "W-aeS#hD\u001apIvE%";
        stringArray[3] = "W-aeS#hD\u001apIvQ+zK";
        stringArray[4] = "RcMc][\u001alASFwD";
        stringArray[5] = "Y|[e}!'c`1yb]]dg";
        stringArray[6] = "\u001ex}hC>!PQBT0A";
        stringArray[7] = "RcMc][\u001be]I^p\u001fh[R";
        stringArray[8] = "RcMc][\u001be]I^p\u001fc\\";
        stringArray[9] = "WKg]4s]$CBC\u0001";
        stringArray[10] = "Sq\u0003\\PSmQVFP~";
        stringArray[11] = "LzBAZLB*]Hw\u001aGR";
        stringArray[12] = "WK]k]#W]U\u0001";
        stringArray[13] = "DkMUz:|@r\u0007k";
        stringArray[14] = "H-u\u0006\nwH/";
        stringArray[15] = "\n)";
        stringArray[16] = "X??\u001e1aa?IaX.gQ{s.aX*^\u0001";
        stringArray[17] = "Whl7\\P~~A_hl2gh~Qn\u0006";
        stringArray[18] = "^ncak2pHXSD";
        stringArray[19] = "\u0012\u000e;^ksM\u000b\u0013'";
        stringArray[20] = "\u000eE7,I";
        stringArray[21] = "}hm5\b'+Lsx";
        stringArray[22] = "K`tWqn[i_=cNKILZ:|";
        stringArray[23] = "^yjd\u0017,Z`l2l`*Ry~cshzd@";
        stringArray[24] = "l@hIm~im=Yuj";
        stringArray[25] = ")NSWwG2!e@J;\u000f_K";
        stringArray[26] = "Y|\u0005`~l[ca0~h[O:";
        // Each stored string is XOR-decoded with a repeating 5-value key, then passed through GB.StartApp.
        for (int index = 0; index < stringArray.length; index++) {
            char[] chars = stringArray[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 122;
                        break;
                    case 1:
                        key = 110;
                        break;
                    case 2:
                        key = 60;
                        break;
                    case 3:
                        key = 116;
                        break;
                    default:
                        key = 72;
                        break;
                }
                chars[pos] = (char) (key ^ chars[pos]);
            }
            stringArray[index] = GB.StartApp(new String(chars).intern());
        }
        strings = stringArray;
    }
}
