/*
 * Static helpers the app's code calls to read the mod's settings and apply them to views, windows,
 * menus and dialogs. Most methods resolve a Context, either their argument's, a view's, or ctx(),
 * read one key, and change a view only when that key is stored. Drawables, layouts, ids and
 * strings are found by resource name, while app classes, methods and fields are reached by
 * reflection through appClass, invoke and field. Themes are the settings file written to and read
 * back from XML. A restart is an alarm for the launch intent followed by System.exit.
 */
package com.gb.atnfas;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.util.Xml;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gb.atnfas.CodesOther.ImageUrlClickListener;
import com.gb.atnfas.CodesOther.ViewColorizer;
import com.gb.atnfas.CodesOther.ArabicTranslateTask;
import com.gb.atnfas.CodesOther.EnglishTranslateTask;
import com.gb.atnfas.CodesOther.MediaScanLogger;
import com.gb.atnfas.CodesOther.SpanishTranslateTask;
import com.gb.atnfas.CodesOther.TranslateFrenchTask;
import com.gb.atnfas.CodesOther.TranslateGermanTask;
import com.gb.atnfas.CodesOther.TranslateHindiTask;
import com.gb.atnfas.CodesOther.TranslateItalianTask;
import com.gb.atnfas.CodesOther.TranslatePortugueseTask;
import com.gb.atnfas.CodesOther.TranslateTurkishTask;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The mod's settings and themes helper. Its settings live in one SharedPreferences file,
 * "<package>_gb", which the mod's preference screens write through {@link #SetShared} and
 * everything else reads through GB: colours and sizes are applied only once a screen has set
 * them, so an unset key leaves a view as its layout made it. Resources are looked up by name
 * ({@link #getID}), and so are the app's screens and the few app classes GB hands work back to,
 * so that GB builds on the framework alone.
 *
 * The app sets {@link #context} and {@link #appContext} to itself when it starts; the home
 * screen and its tabs set the current activity through {@link #setActivity}.
 */
public class GB {

	/**
	 * ctx() tries appContext first, then this, then c, then GBActivity.
	 */
	public static Context context;
	public static Context appContext;
	/** The current activity, as the home screen, its tabs or the lock screen set it. */
	public static Activity GBActivity;
	/**
	 * c and ct are always set together with GBActivity by setActivity and restoreContexts.
	 */
	public static Context c;
	public static Context ct;

	/** Set by the mod's screens when a changed setting takes effect only after a restart. */
	public static boolean isrestart = false;
	/** Unlocking the lock screen leads to the app's home screen (else to the update screen). */
	public static boolean IsWA = true;
	/** The mod's folder on external storage (themes, backups, saved images). */
	public static String GBWA = "GBMods";
	/**
	 * Version1 is built once when the class loads, so changing Version later does not change it.
	 * It serves as the mail subject in ShareThemeDEV.
	 */
	public static String Version = "1.0";
	public static String Version1 = "GBMods " + Version;
	/** The text the translate choices translate. */
	public static String transText = "";

	/**
	 * App classes are named as strings and loaded through appClass, so GB needs no compile-time
	 * link to them.
	 */
	static final String APP = "com.dalmelin";
	static final String HOME = APP + ".HomeActivity";
	static final String MAIN = APP + ".Main";
	/**
	 * LOCK is what getHomeActivity returns while gb_lock_check is on.
	 */
	static final String LOCK = "com.gb.atnfas.MainActivity";
	static final String LOG_FILE = "gb_online.log";
	/**
	 * This is the id under which StopNotification cancels the notification.
	 */
	static final int THEMES_NOTIFICATION = 7710;
	static final String SOCIAL = "https://social.example/appmods";
	static final String SUPPORT = "support@mods.example";

	/** Tick drawables by TickStyle index: even ones for media rows, odd ones for the other rows and the chats list. */
	static final String[] TICKS = {"msg_status_client_read", "msg_status_gray_waiting",
			"msg_status_gray_waiting", "msg_status_server_receive", "msg_status_server_receive",
			"msg_status_client_received", "msg_status_client_received", "msg_status_client_read"};
	/** Bubble drawables by BubbleStyle index. */
	static final String[] BUBBLES = {"balloon_incoming_normal", "balloon_outgoing_normal",
			"balloon_outgoing_normal_ext", "balloon_incoming_normal_ext"};

	private final Activity activity;

	public GB(Activity activity) {
		this.activity = activity;
	}

	// ---- strings, files, context ----

	/** The hidden string tables pass their text through here; it is handed back unchanged. */
	public static String StartApp(String s) {
		return s;
	}

	/** The app's file names are its own: a name is handed back unchanged. */
	public static String ChangeFile(String name) {
		return name;
	}

	/** The wallpaper file name, kept where the wallpaper screen reads it back. */
	public static String Customwallpaper(String name, Context c) {
		return ChangeFile(name);
	}

	/**
	 * Returns the first non-null context in priority order. If none has been set yet it returns
	 * null, and callers such as prefs then fail with a NullPointerException.
	 */
	static Context ctx() {
		if (appContext != null) return appContext;
		if (context != null) return context;
		if (c != null) return c;
		return GBActivity;
	}

	/**
	 * The last screen to call this wins. ctx() falls back to c and GBActivity only while
	 * appContext and context are null.
	 */
	public static void setActivity(Activity a) {
		GBActivity = a;
		c = a;
		ct = a;
	}

	/** After the home screen restores its state, the contexts point at it again. */
	public static void restoreContexts() {
		if (GBActivity != null) {
			c = GBActivity;
			ct = GBActivity;
		}
	}

	// ---- settings ----

	static String prefsName(Context c) {
		// For example, the package com.dalmelin gives the settings file name com.dalmelin_gb.
		return c.getPackageName() + "_gb";
	}

	static SharedPreferences prefs(Context c) {
		// A null context falls back to ctx(). MODE_PRIVATE keeps the file to this app.
		Context use = c != null ? c : ctx();
		return use.getSharedPreferences(prefsName(use), Context.MODE_PRIVATE);
	}

	/** Points a preference screen at the mod's settings file. */
	public static void SetShared(PreferenceManager pm) {
		// The name comes from ctx(), which belongs to the same package as the screen, so it
		// matches the file prefs() opens.
		pm.setSharedPreferencesName(prefsName(ctx()));
		pm.setSharedPreferencesMode(Context.MODE_PRIVATE);
	}

	public static boolean getBool(Context c, String key) {
		// Reading through getAll avoids a ClassCastException when the key holds another type. Only
		// a stored Boolean true counts as on; a missing key, a string "true" or an int all give
		// false.
		return Boolean.TRUE.equals(prefs(c).getAll().get(key));
	}

	/** An int setting: colour and size pickers store ints, list preferences store digits or "#rrggbb". */
	public static int getIntfromKey(Context c, String key) {
		// For example, an Integer 42 gives 42, the string "12" gives 12, and "#ff0000" goes
		// through Color.parseColor. A missing key, or a type such as a set, gives 0.
		Object v = prefs(c).getAll().get(key);
		if (v instanceof Number) return ((Number) v).intValue();
		if (v instanceof String) {
			String s = ((String) v).trim();
			try {
				return s.startsWith("#") ? Color.parseColor(s) : Integer.parseInt(s);
			} catch (IllegalArgumentException e) {
				return 0;
			}
		}
		return 0;
	}

	/**
	 * Presence, not value, decides whether a colour applies. A stored 0 is a valid, fully
	 * transparent colour, so a 0 result cannot mean "unset".
	 */
	static boolean has(Context c, String key) {
		return prefs(c).contains(key);
	}

	/**
	 * For example, intOr("media_image_size_picker", 1600) gives 1600 until the key is stored.
	 * After that it gives the stored value, even when that value parses to 0.
	 */
	static int intOr(String key, int def) {
		Context c = ctx();
		return has(c, key) ? getIntfromKey(c, key) : def;
	}

	/**
	 * A missing key counts as off, so the first toggle turns the setting on. commit writes
	 * synchronously before the toast reports the new state.
	 */
	static void toggle(Activity a, String key) {
		boolean on = !getBool(a, key);
		prefs(a).edit().putBoolean(key, on).commit();
		ShowToast(getString(on ? "gb_on" : "gb_off", a), a);
	}

	// ---- resources ----

	public static int getID(String name, String type, Context c) {
		// Returns 0 when the package has no resource of that name and type. Each call is a fresh
		// lookup by name.
		return c.getResources().getIdentifier(name, type, c.getPackageName());
	}

	/** The string resource of that name, or the name itself where the app has none. */
	public static String getString(String name, Context c) {
		int id = getID(name, "string", c);
		return id == 0 ? name : c.getString(id);
	}

	/** A drawable in the style a setting picks ("<base>_<n>"), else the stock one. */
	static int styled(String base, String key) {
		Context c = ctx();
		int style = getIntfromKey(c, key);
		if (style > 0) {
			int id = getID(base + "_" + style, "drawable", c);
			if (id != 0) return id;
		}
		return getID(base, "drawable", c);
	}

	public static int TickStyle(int n) {
		// n must lie between 0 and 7. Any other value throws ArrayIndexOutOfBoundsException.
		return styled(TICKS[n], "tick_style");
	}

	public static int BubbleStyle(int n) {
		// n must lie between 0 and 3 to index BUBBLES.
		return styled(BUBBLES[n], "bubble_style");
	}

	public static int getNIcon() {
		return styled("notifybar", "notify_icon");
	}

	/**
	 * These helpers return ids by fixed names in the package of ctx(). A name the app lacks yields
	 * 0.
	 */
	public static int getRightPicId() {
		return getID("conversation_row_text_right", "layout", ctx());
	}

	public static int getLeftPicId() {
		return getID("conversation_row_text_left", "layout", ctx());
	}

	public static int getIDPreview() {
		return getID("preview", "id", ctx());
	}

	public static int getContactStatusStr() {
		return getID("conversations_row_status", "id", ctx());
	}

	public static int menuitem_GBmods() {
		return getID("menuitem_GBmods", "id", ctx());
	}

	public static int menuitem_restart() {
		return getID("menuitem_restart", "id", ctx());
	}

	/**
	 * Because getString falls back to the name, a missing gb_mods string is shown as the literal
	 * text gb_mods.
	 */
	public static String GB_Mods() {
		return getString("gb_mods", ctx());
	}

	public static String reboot() {
		return getString("gb_restart", ctx());
	}

	// ---- screens ----

	static Class<?> appClass(String name) {
		// A missing class becomes an unchecked IllegalStateException carrying its name, so callers
		// need no checked-exception handling.
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(name, e);
		}
	}

	/** The first screen after start: the mod's lock screen while its app lock is on, else home. */
	public static Class<?> getHomeActivity() {
		// The lock switch is read on every call, so turning it on or off affects the next start
		// without any caching.
		return appClass(getBool(ctx(), "gb_lock_check") ? LOCK : HOME);
	}

	public static Class<?> getHomeActivityClass() {
		return appClass(HOME);
	}

	/**
	 * This and getStartActivityClass both return the Main class.
	 */
	public static Class<?> getMainActivityClass() {
		return appClass(MAIN);
	}

	public static Class<?> getStartActivityClass() {
		return appClass(MAIN);
	}

	static void start(Context c, Intent i) {
		// Starting an activity from a non-activity context, such as the application, needs
		// FLAG_ACTIVITY_NEW_TASK. Activities keep their own task.
		if (!(c instanceof Activity)) i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		c.startActivity(i);
	}

	public static void StartActivity(Class<?> cls, Context c) {
		start(c, new Intent(c, cls));
	}

	public static void ActionView(String url, Context c) {
		// If nothing handles the URI, startActivity throws ActivityNotFoundException. It is not
		// caught here.
		start(c, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public static void OldVUrl(Activity a) {
		ActionView("https://updates.example/", a);
	}

	/** Opens the picture at the URL in the mod's image viewer, from the screen the mod works for (GBActivity). */
	public static void ClickPicBar(Context c, String url) {
		new ImageUrlClickListener(url).onClick(null);
	}

	/** Opens the system page of this app, where it can be moved to other storage. */
	public static void OpenAppDetails() {
		Context c = ctx();
		// For example, the package com.dalmelin gives the URI package:com.dalmelin, which selects
		// this app's details page.
		start(c, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + c.getPackageName())));
	}

	/** A web image search result was saved where the picker was told: it hands back success. */
	public static void FixWEBSearch(Activity picker) {
		picker.setResult(Activity.RESULT_OK);
	}

	public static void setStyle(Activity a) {
		// The dark theme is applied only when the switch is on and a Theme.AppCompat style exists
		// in the package. Otherwise the activity keeps the theme it already has.
		if (getBool(a, "dark_prefs_theme_check")) {
			int id = getID("Theme.AppCompat", "style", a);
			if (id != 0) a.setTheme(id);
		}
	}

	// ---- restart ----

	public static void Restart() {
		// Schedules the launcher intent 300 ms ahead with AlarmManager, then ends the process, so
		// the new process rereads every setting. CLEAR_TASK starts from an empty task, and
		// FLAG_CANCEL_CURRENT replaces any restart already pending.
		Context c = ctx();
		Intent i = c.getPackageManager().getLaunchIntentForPackage(c.getPackageName());
		// Without a launch intent nothing is scheduled, but the process still exits below.
		if (i != null) {
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			PendingIntent pi = PendingIntent.getActivity(c, 0, i,
					PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			((AlarmManager) c.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC,
					System.currentTimeMillis() + 300, pi);
		}
		// System.exit ends the process at once. Code after any Restart call never runs, and
		// unsaved state is lost.
		System.exit(0);
	}

	public static void SystemExit(Activity a) {
		a.finish();
		Restart();
	}

	/** Asks to restart now; a later restart is left pending. */
	public static void DialogToApply(Activity a) {
		new AlertDialog.Builder(a).setMessage(getString("gb_apply_msg", a))
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Restart();
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						isrestart = true;
					}
				})
				.show();
	}

	// ---- toasts ----

	public static void ShowToast(String text, Context c) {
		// Toasts need a thread with a Looper. Background work in this class posts back through
		// runOnUiThread before calling here.
		Toast.makeText(c, text, Toast.LENGTH_SHORT).show();
	}

	public static void ShowToast(String text) {
		// Uses ctx(), so a toast can be shown from code that holds no context, such as the
		// translate helpers.
		ShowToast(text, ctx());
	}

	public static void MakeText(int resId) {
		Toast.makeText(ctx(), resId, Toast.LENGTH_SHORT).show();
	}

	// ---- colours of the chats list ----

	static void textColor(TextView tv, String colorKey, String sizeKey) {
		// Colour and size apply independently, each only when its own key is stored, and a null
		// sizeKey skips size. Sizes are read as sp, so a stored 16 means 16 sp.
		if (tv == null) return;
		Context c = tv.getContext();
		if (has(c, colorKey)) tv.setTextColor(getIntfromKey(c, colorKey));
		if (sizeKey != null && has(c, sizeKey)) tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, getIntfromKey(c, sizeKey));
	}

	static void tint(ImageView iv, String key) {
		if (iv == null) return;
		Context c = iv.getContext();
		// Unlike the other helpers, an unset key clears any filter, so a reused image view loses a
		// tint set on it earlier.
		if (has(c, key)) iv.setColorFilter(getIntfromKey(c, key), PorterDuff.Mode.SRC_IN);
		else iv.clearColorFilter();
	}

	static void tint(Drawable d, Context c, String key) {
		// SRC_IN keeps the drawable's alpha and replaces its colour, so the shape stays and takes
		// the chosen colour.
		if (d != null && has(c, key)) d.setColorFilter(getIntfromKey(c, key), PorterDuff.Mode.SRC_IN);
	}

	static void background(View v, String key) {
		if (v != null && has(v.getContext(), key)) v.setBackgroundColor(getIntfromKey(v.getContext(), key));
	}

	static void backgroundTint(View v, String key) {
		// mutate gives this view's background its own drawable state. Tinting one badge then does
		// not tint other views that share the same drawable resource.
		if (v != null && v.getBackground() != null) tint(v.getBackground().mutate(), v.getContext(), key);
	}

	public static void NameColorChats(TextView tv) {
		textColor(tv, "chats_contacts_names_color_picker", "conversations_contacts_names_size_picker");
	}

	public static void groupNameColorChats(TextView tv) {
		textColor(tv, "chats_group_names_color_picker", null);
	}

	/** The last message of a read chat (and the composing line). */
	public static void StatusChatsColor(TextView tv) {
		textColor(tv, "chats_msg_color_picker", "conversations_msg_size_picker");
	}

	/** The last message of a chat with unread messages. */
	public static void Msg2ColorChats(TextView tv) {
		textColor(tv, "status_color2_picker", "conversations_msg_size_picker");
	}

	public static void DateColorChats(TextView tv) {
		textColor(tv, "chats_date_pending_color_picker", "conversations_date_size_picker");
	}

	public static void DateReadColorChats(TextView tv) {
		textColor(tv, "chats_date_color_picker", "conversations_date_size_picker");
	}

	public static void MsgFromColorChats(TextView tv) {
		textColor(tv, "chats_from_color_picker", null);
	}

	public static void IconMsgColorChats(TextView count) {
		backgroundTint(count, "chats_unread_msg_bg_color_picker");
	}

	public static void IconMuteColorChats(ImageView iv) {
		tint(iv, "chats_mute_icon_color_picker");
	}

	/**
	 * The image is set before tinting, so iv must not be null here, even though tint itself checks
	 * for null.
	 */
	static void icon(ImageView iv, int res, String key) {
		iv.setImageResource(res);
		tint(iv, key);
	}

	public static void IconCamColorChats(ImageView iv, int res) {
		icon(iv, res, "chats_cam_icon_color_picker");
	}

	public static void IconVideoColorChats(ImageView iv, int res) {
		icon(iv, res, "chats_video_icon_color_picker");
	}

	public static void IconAudioColorChats(ImageView iv, int res) {
		icon(iv, res, "chats_audio_icon_color_picker");
	}

	public static void IconMicColorChats(ImageView iv, int res) {
		icon(iv, res, "chats_mic_icon_color_picker");
	}

	public static void IconNewMicColorChats(ImageView iv, int res) {
		icon(iv, res, "chats_mic_play_icon_color_picker");
	}

	public static void IconLocationColorChats(ImageView iv, int res) {
		icon(iv, res, "chats_Location_icon_color_picker");
	}

	/** Colours a chats-list tick: the read tick and the others have a colour each. */
	public static void PaintStatusMsgChats(Drawable d, int drawableId) {
		Context c = ctx();
		// The id is compared with TickStyle(7), the styled read tick. So the check follows
		// whichever tick style is chosen, and every other tick gets the general tick colour.
		tint(d, c, drawableId == TickStyle(7) ? "chats_read_tick_color_picker" : "chats_tick_color_picker");
	}

	/** Shows a contact's own status under its name in the chats list while that is switched on. */
	public static void setStatusText(Object contact, TextView tv) {
		if (tv == null) return;
		Object status = getStatusField(contact);
		// Shown only when the switch is on and the status is non-null and non-empty. Otherwise the
		// view is hidden with GONE, which also hides any status left from an earlier binding of
		// the row.
		if (getBool(tv.getContext(), "status_chats_check") && status != null && !status.toString().isEmpty()) {
			tv.setText(status.toString());
			textColor(tv, "chats_status_text_color_picker", null);
			tv.setVisibility(View.VISIBLE);
		} else {
			tv.setVisibility(View.GONE);
		}
	}

	static Object getStatusField(Object contact) {
		// Reads a field named status by reflection, searching superclasses too. Returns null when
		// the contact is null or has no such field.
		return contact == null ? null : field(contact, "status");
	}

	/** Row height of a list: "" stands for the chats list, else the size key of that list. */
	public static void setMinimumHeight(View row, String key) {
		// key must not be null. For example, "" uses conversations_bg_size_picker gated by
		// conversations_bg_size_check, and any other foo_picker is gated by foo_check. The stored
		// number is taken as dp and converted to pixels for the screen's density.
		String size = key.isEmpty() ? "conversations_bg_size_picker" : key;
		Context c = row.getContext();
		if (getBool(c, size.replace("_picker", "_check"))) {
			row.setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					getIntfromKey(c, size), c.getResources().getDisplayMetrics()));
		}
	}

	// ---- home screen header and tabs ----

	public static void StatusNavColorChats(Window w) {
		// Each bar is coloured only when its own key is stored. An unset bar keeps the colour the
		// window already has.
		Context c = w.getContext();
		if (has(c, "chats_statusbar_color_picker")) w.setStatusBarColor(getIntfromKey(c, "chats_statusbar_color_picker"));
		if (has(c, "chats_navbar_color_picker")) w.setNavigationBarColor(getIntfromKey(c, "chats_navbar_color_picker"));
	}

	public static void ActionBarColor(Activity a, ActionBar bar) {
		if (bar != null && has(a, "chats_header_background_picker")) {
			bar.setBackgroundDrawable(new ColorDrawable(getIntfromKey(a, "chats_header_background_picker")));
		}
	}

	public static void bgStrip(View strip) {
		background(strip, "chats_header_background_picker");
	}

	/** Puts the user's own number under the app name while that is switched on. */
	public static void setmyName(ActionBar bar, Activity a) {
		if (bar == null || !getBool(a, "chats_show_my_name_check")) return;
		// Reads the static field me of the app's App class, then that object's number field, both
		// by reflection. A missing field gives null and leaves the subtitle unchanged, but a
		// missing App class throws from appClass.
		Object me = field(null, APP + ".App", "me");
		Object number = me == null ? null : field(me, "number");
		if (number != null) bar.setSubtitle(number.toString());
	}

	/** The home bar's title and icons take the header icons' colour while its check is on, once the bar is laid out. */
	public static void moreOPChats(ViewGroup toolbar) {
		toolbar.post(new ViewColorizer(toolbar, "chats_header_icons_color_picker", "chats_header_icons_color_check"));
	}

	public static MenuItem paintDrawableMenu(Activity a, MenuItem item, int iconRes) {
		// Each call loads and mutates a fresh copy of the icon before tinting, so other uses of
		// the resource keep their colours. An unset key leaves the icon's own colours.
		Drawable d = a.getResources().getDrawable(iconRes).mutate();
		tint(d, a, "chats_header_icons_color_picker");
		return item.setIcon(d);
	}

	public static void titleCount(TextView badge) {
		textColor(badge, "msg_badge_picker", null);
	}

	public static void IconMsgStripColorChats(TextView badge) {
		backgroundTint(badge, "title_badgebg_picker");
		textColor(badge, "msg_badge_picker", null);
	}

	/** A tab title: the selected tab is shown white, the others dimmed; each has its own setting. */
	public static void titleCountStrip(TextView title, int color) {
		// color is the colour the tab strip was about to use. Exactly Color.WHITE picks the
		// selected-tab key, and any other value picks the plain one.
		textColor(title, color == Color.WHITE ? "pagetitle_sel_picker" : "pagetitle_picker", null);
	}

	public static void setVisibilyVoiceBar(View bar) {
		if (getBool(bar.getContext(), "disable_voice_calls_check")) bar.setVisibility(View.GONE);
	}

	// ---- privacy menu ----

	static final String[][] PRIVACY = {
			{"menuitem_HideSeen", "gb_hide_seen", "hide_seen_check"},
			{"menuitem_hide2ticks", "gb_hide_2ticks", "hide_2ticks_check"},
			{"menuitem_hideblueticks", "gb_hide_blueticks", "hide_blue_ticks_check"},
			{"menuitem_hidetwriting", "gb_hide_typing", "hide_typing_check"},
			{"menuitem_hideRecord", "gb_hide_recording", "hide_recording_check"},
			{"menuitem_hidePlay", "gb_hide_play", "hide_play_check"}};

	public static void AddSubMenuPrivacy(Menu menu, Activity a) {
		// Each PRIVACY row holds a menu id name, a title string name and a setting key, in that
		// order. The submenu and its items sit in group 4, and every item is checkable and shows
		// its stored state.
		SubMenu sub = menu.addSubMenu(4, 0, 0, getString("gb_privacy", a));
		for (String[] item : PRIVACY) {
			sub.add(4, getID(item[0], "id", a), 0, getString(item[1], a)).setCheckable(true).setChecked(getBool(a, item[2]));
		}
	}

	public static void setHideSeen(Activity a) {
		toggle(a, "hide_seen_check");
	}

	public static void Menu2Ticks(Activity a) {
		toggle(a, "hide_2ticks_check");
	}

	public static void MenuBlueTicks(Activity a) {
		toggle(a, "hide_blue_ticks_check");
	}

	public static void MenuComposing(Activity a) {
		toggle(a, "hide_typing_check");
	}

	public static void MenuRecord(Activity a) {
		toggle(a, "hide_recording_check");
	}

	public static void MenuPlay(Activity a) {
		toggle(a, "hide_play_check");
	}

	/** Read receipts are held back while blue ticks are hidden. */
	public static boolean getHideBlueTicks(String jid) {
		return getBool(ctx(), "hide_blue_ticks_check");
	}

	// ---- chat screen ----

	public static void date__divideChat(TextView tv) {
		textColor(tv, "chat_date_divider_color_picker", null);
	}

	public static int LinkMsgChatColor() {
		// Until the setting is stored, a fixed built-in colour is returned.
		return intOr("chat_link_color_picker", 0xFF2196F3);
	}

	public static void PaintBubbleRight(Drawable d) {
		bubble(d, "green_bubble_color");
	}

	public static void PaintBubbleLeft(Drawable d) {
		bubble(d, "grey_bubble_color");
	}

	static void bubble(Drawable d, String key) {
		Context c = ctx();
		// MULTIPLY blends the chosen colour with the bubble image and keeps its shading, unlike
		// SRC_IN elsewhere. For example, green_bubble_color is gated by green_bubble_color_check
		// and coloured from green_bubble_color_picker.
		if (getBool(c, key + "_check")) d.setColorFilter(getIntfromKey(c, key + "_picker"), PorterDuff.Mode.MULTIPLY);
	}

	public static void PDCPBtnVoice(ImageButton b) {
		tint(b, "chat_voice_btn_color_picker");
	}

	public static int SeekBarVoiceColor(int color) {
		// When the setting is unset, the caller's own colour is passed straight back.
		return intOr("chat_voice_seekbar_color_picker", color);
	}

	public static void setVoicColor(View slider) {
		backgroundTint(slider, "chat_mic_bg_color_picker");
	}

	public static void ColorBtnMic2(ImageButton b, Activity a) {
		tint(b, "chat_mic_btn_color_picker");
	}

	/** With the voice button hidden, the send button takes its place on an empty entry. */
	public static void hidevoice(View voice, View send) {
		if (getBool(voice.getContext(), "chat_hide_voice_icon_check")) {
			voice.setVisibility(View.GONE);
			send.setVisibility(View.VISIBLE);
		}
	}

	public static void hidecam(View cam) {
		if (getBool(cam.getContext(), "chat_hide_cam_icon_check")) cam.setVisibility(View.GONE);
	}

	public static void HideVoiceChangeStr() {
		Context c = ctx();
		// Flips the switch and commits at once. hidevoice only ever hides, so turning the switch
		// off does not bring a hidden button back until the view is built again; HideCamChangeStr
		// behaves the same way.
		prefs(c).edit().putBoolean("chat_hide_voice_icon_check", !getBool(c, "chat_hide_voice_icon_check")).commit();
	}

	public static void HideCamChangeStr() {
		Context c = ctx();
		prefs(c).edit().putBoolean("chat_hide_cam_icon_check", !getBool(c, "chat_hide_cam_icon_check")).commit();
	}

	public static void TitleHideVoice(Preference p, Context c) {
		p.setSummary(getString(getBool(c, "chat_hide_voice_icon_check") ? "gb_hidden" : "gb_shown", c));
	}

	public static void TitleHideCam(Preference p, Context c) {
		p.setSummary(getString(getBool(c, "chat_hide_cam_icon_check") ? "gb_hidden" : "gb_shown", c));
	}

	public static void ClickableLinks(TextView tv) {
		// addLinks turns matching web addresses, email addresses and phone numbers into link
		// spans. The movement method makes those spans respond to taps.
		Linkify.addLinks(tv, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
		tv.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/** Binds a shared contact; a contact card that fails to bind is left as it is. */
	public static void FixContact(View row, Object message) {
		try {
			// Calls the row's own bindContact through reflection, chosen by name and one argument.
			// A missing method, or an exception thrown inside it, arrives here as a
			// RuntimeException and is only logged.
			invoke(row, null, "bindContact", message);
		} catch (RuntimeException e) {
			android.util.Log.w("GB", "contact card", e);
		}
	}

	/** The open / share / copy menu of a media link, usable before the media is downloaded. */
	public static void ShareCopyMenuAudio(final String url, final Activity a, Object message) {
		String[] items = {getString("gb_open", a), getString("gb_share", a), a.getString(android.R.string.copy)};
		new AlertDialog.Builder(a).setItems(items, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which is the index in items: 0 opens the URL as audio, 1 shares it as text
				// through a chooser, and anything else copies it to the clipboard.
				if (which == 0) {
					start(a, new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "audio/*"));
				} else if (which == 1) {
					start(a, Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain")
							.putExtra(Intent.EXTRA_TEXT, url), null));
				} else {
					((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("url", url));
					ShowToast(getString("copypassdone", a), a);
				}
			}
		}).show();
	}

	/** A call from the calls tab: refused while calls are off, else started once confirmed. */
	public static void CallDialog(final Object contact, final Activity a, final Object origin, final boolean video) {
		if (getBool(a, "disable_voice_calls_check")) {
			ShowToast(getString("gb_calls_disabled", a), a);
			return;
		}
		new AlertDialog.Builder(a).setMessage(getString("gb_call_confirm", a))
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Calls the static startVoipCall of the App class with these four values,
						// matched by name and argument count only. video is passed boxed as a
						// Boolean.
						invoke(null, APP + ".App", "startVoipCall", contact, a, origin, video);
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}

	// ---- media ----

	public static float square_photo_float(float radius) {
		Context c = ctx();
		// For example, radius 20 with ratio 50 gives 10.0. A missing ratio reads as 0 and gives 0,
		// and with the switch off the radius comes back unchanged.
		return getBool(c, "square_photo_check") ? radius * getIntfromKey(c, "square_photo_ratio_picker") / 100f : radius;
	}

	public static int square_photo_int(int radius) {
		// Math.round rounds half up, so 7.5 becomes 8.
		return Math.round(square_photo_float(radius));
	}

	/** Largest side, in pixels, of a picture that is sent. */
	public static int getMaxImg() {
		return intOr("media_image_size_picker", 1600);
	}

	/** Largest video sent, in MB. */
	public static int VideoSize() {
		return intOr("media_video_size_picker", 16);
	}

	/** How many pictures the gallery lets one share at once. */
	public static int ShareMorePic() {
		return intOr("media_share_count_picker", 10);
	}

	/** Longest status text. */
	public static int getMaxStatusLength() {
		return getBool(ctx(), "status_large_check") ? 700 : 139;
	}

	/** Media whose file was deleted shows no download controls while that is switched on. */
	public static boolean hideDeletedMediaControls() {
		return getBool(ctx(), "media_hide_deleted_check");
	}

	/**
	 * For example, sub Images gives <external storage>/GBMods/Images. mkdirs does nothing when the
	 * folder already exists.
	 */
	static File modDir(String sub) {
		File dir = new File(Environment.getExternalStorageDirectory(), GBWA + "/" + sub);
		dir.mkdirs();
		return dir;
	}

	/** Saves the picture an image view shows under the mod's folder and has it scanned. */
	public void saveimageClick(ImageView iv, Activity a) throws IOException {
		// The image view must hold a BitmapDrawable, or a ClassCastException is thrown. The file
		// is named IMG_<current millis>.jpg, so each save gets a new name.
		Bitmap bitmap = ((BitmapDrawable) iv.getDrawable()).getBitmap();
		File file = new File(modDir("Images"), "IMG_" + System.currentTimeMillis() + ".jpg");
		try (OutputStream out = new FileOutputStream(file)) {
			// JPEG quality is 95 of 100. The stream is closed before the scan starts, so the
			// scanner sees the whole file.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
		// Scanning adds the file to the media store so that galleries list it. MediaScanLogger
		// receives the result.
		MediaScannerConnection.scanFile(a, new String[]{file.getPath()}, null, new MediaScanLogger(this));
		ShowToast(file.getPath(), a);
	}

	public static boolean DeleteDirectory(File f) {
		// Children are deleted depth-first, because File.delete fails on a non-empty folder.
		// listFiles returns null for a plain file, which is then deleted directly. Only the result
		// for f itself is returned.
		File[] children = f.listFiles();
		if (children != null) {
			for (File child : children) DeleteDirectory(child);
		}
		return f.delete();
	}

	// ---- contacts and calls lists ----

	public static void TextColorNameContacts(TextView tv) {
		textColor(tv, "contacts_names_color_picker", "contacts_names_size_picker");
	}

	public static void TextColorStatusContacts(TextView tv) {
		textColor(tv, "contacts_status_color_picker", "contacts_status_size_picker");
	}

	public static void TextColorInvitContacts(TextView tv) {
		textColor(tv, "contacts_invit_color_picker", null);
	}

	public static void TextColorSaveContacts(TextView tv) {
		textColor(tv, "contacts_type_color_picker", "contacts_phone_type_size_picker");
	}

	static void listColors(ListView lv, String bgKey, String dividerKey, String hideKey) {
		Context c = lv.getContext();
		background(lv, bgKey);
		// The hide switch takes priority over a divider colour. With neither set, the list keeps
		// its own divider.
		if (getBool(c, hideKey)) {
			lv.setDivider(null);
			lv.setDividerHeight(0);
		} else if (has(c, dividerKey)) {
			lv.setDivider(new ColorDrawable(getIntfromKey(c, dividerKey)));
			// setDividerHeight is in pixels, so the coloured divider is one pixel high.
			lv.setDividerHeight(1);
		}
	}

	public static void ColorBackContacts(ListView lv) {
		listColors(lv, "contacts_background_gd_bg_color_picker", "contacts_row_divider_picker", "contacts_hide_divider_check");
	}

	public static void ColorBackCall(ListView lv) {
		listColors(lv, "color_bg_call_picker", "color_div_call_picker", "hide_div_call_check");
	}

	public static void TextColorNameCall(TextView tv) {
		textColor(tv, "color_name_call_picker", "size_name_call_picker");
	}

	public static void TextColorDateCall(TextView tv) {
		textColor(tv, "color_date_call_picker", "size_date_call_picker");
	}

	public static void CountCallColor(TextView tv) {
		textColor(tv, "call_count_color_picker", null);
	}

	public static void ColorIconCall(View row) {
		// Looks up the row's child whose id is named call. Nothing happens when it is missing or
		// not an ImageView.
		View call = row.findViewById(getID("call", "id", row.getContext()));
		if (call instanceof ImageView) tint((ImageView) call, "color_icon_call_picker");
	}

	/** Outgoing, incoming and missed call icons have a colour each. */
	public static void PaintCallIcon(ImageView iv, int iconRes) {
		Context c = iv.getContext();
		// Compares against the drawables of those names. An icon matching none keeps whatever
		// filter it already had.
		if (iconRes == getID("call_out", "drawable", c)) tint(iv, "call_out_color_picker");
		else if (iconRes == getID("call_inc", "drawable", c)) tint(iv, "call_inc_color_picker");
		else if (iconRes == getID("call_missed", "drawable", c)) tint(iv, "call_inmm_color_picker");
	}

	// ---- emoji and popups ----

	/** Emoji drawn at the percentage of their size that the emoji size setting gives. */
	public static int EmojiSize(int size) {
		Context c = ctx();
		// For example, size 48 with 75 stored gives 36. Integer division drops fractions, so size
		// 50 with 75 gives 37.
		return has(c, "emoji_size_picker") ? size * getIntfromKey(c, "emoji_size_picker") / 100 : size;
	}

	public static void ColorEmojiBG(View v) {
		background(v, "emoji_bg_color_picker");
	}

	public static void Setbghemoji(View v) {
		background(v, "emoji_bg_color_picker");
	}

	public static void EmojiBGHeader(View header, Context c) {
		background(header, "emoji_header_bg_color_picker");
	}

	public static int ColorEmojiselected() {
		return intOr("emoji_selected_color_picker", 0xFF009688);
	}

	public static void ColorEmojiselected(Drawable d) {
		tint(d, ctx(), "emoji_selected_color_picker");
	}

	public static void ColorEmojiselected(ImageView button, View emojiView) {
		if (button != null) tint(button, "emoji_selected_color_picker");
	}

	/** Removes the mod's emoji settings. */
	public static void ClearEmoji() {
		SharedPreferences p = prefs(ctx());
		SharedPreferences.Editor e = p.edit();
		for (String key : p.getAll().keySet()) {
			// Removals are collected in the editor, not made in the map being iterated, and then
			// committed together. Only keys beginning with emoji_ are removed.
			if (key.startsWith("emoji_")) e.remove(key);
		}
		e.commit();
	}

	public static void SetbgClip(View reveal, Context c) {
		// Calls the reveal view's own setColor by reflection with an Integer, matched by name and
		// one argument.
		if (has(c, "attach_bg_color_picker")) invoke(reveal, null, "setColor", getIntfromKey(c, "attach_bg_color_picker"));
	}

	public static int ColorNotifyLock() {
		return intOr("popup_locked_bg_color_picker", 0x99000000);
	}

	// ---- contacts online, logs ----

	public static boolean isOnline(Context c) {
		NetworkInfo info = ((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// There is no active network info when the device has no network. A network that is only
		// connecting counts as offline.
		return info != null && info.isConnected();
	}

	static File logFile(Context c) {
		return new File(c.getFilesDir(), LOG_FILE);
	}

	/** A contact came online: it is told, logged and, if so set, a tone plays. Oneself is not. */
	public static void checkContactOnline(Context c, String jid, String myJid) {
		// Returns at once for a null jid or for one's own jid. myJid may be null, since
		// equals(null) is false.
		if (jid == null || jid.equals(myJid)) return;
		Context use = c != null ? c : ctx();
		// For example, 12345@host becomes 12345, and a jid without @ is kept whole.
		String who = jid.contains("@") ? jid.substring(0, jid.indexOf('@')) : jid;
		String line = who + " " + getString("gb_online", use);
		ShowToast(line, use);
		// FileWriter in append mode adds one line per event: the date and time in the default
		// locale's format, two spaces, then the text. A write failure is only logged, and the tone
		// still plays.
		try (FileWriter w = new FileWriter(logFile(use), true)) {
			w.write(DateFormat.getDateTimeInstance().format(new Date()) + "  " + line + "\n");
		} catch (IOException e) {
			android.util.Log.w("GB", "online log", e);
		}
		if (getBool(use, "chats_play_contact_online_tone")) {
			android.media.Ringtone tone = RingtoneManager.getRingtone(use, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			if (tone != null) tone.play();
		}
	}

	public static void StratReadLogs(Activity a) {
		String text;
		try {
			// The whole log is read into memory. A missing file throws an IOException and the
			// no-logs text is shown instead.
			text = new String(Files.readAllBytes(logFile(a).toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			text = getString("gb_no_logs", a);
		}
		new AlertDialog.Builder(a).setTitle(getString("gb_logs", a)).setMessage(text)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	public static void ClearLogs(Context c) {
		// Deleting a file that does not exist just returns false, so the toast appears either way.
		logFile(c).delete();
		ShowToast(getString("gb_logs_cleared", c), c);
	}

	// ---- themes ----

	static File themesDir() {
		return modDir("Themes");
	}

	/** Writes the mod's settings as a shared-preferences XML file, the form themes travel in. */
	static void saveTheme(Context c, File file) throws IOException {
		try (OutputStream out = new FileOutputStream(file)) {
			XmlSerializer x = Xml.newSerializer();
			x.setOutput(out, "utf-8");
			x.startDocument("utf-8", true);
			x.startTag(null, "map");
			// Each entry becomes a tag named after its type. Strings are written as tag text, and
			// other types go in a value attribute. Any other type, such as a string set, is
			// skipped. For example, gb_icons=2 gives <int name="gb_icons" value="2" />.
			for (Map.Entry<String, ?> e : prefs(c).getAll().entrySet()) {
				Object v = e.getValue();
				String tag = v instanceof Boolean ? "boolean" : v instanceof Integer ? "int" : v instanceof Long ? "long"
						: v instanceof Float ? "float" : v instanceof String ? "string" : null;
				if (tag == null) continue;
				x.startTag(null, tag).attribute(null, "name", e.getKey());
				if (v instanceof String) x.text((String) v);
				else x.attribute(null, "value", String.valueOf(v));
				x.endTag(null, tag);
			}
			x.endTag(null, "map");
			x.endDocument();
		}
	}

	/** Replaces the mod's settings with those of a theme file. */
	static void loadTheme(Context c, File file) throws IOException {
		// clear() takes effect only at commit, and commit runs only after the whole file has
		// parsed. A parse or number error throws first, so the current settings stay as they were.
		SharedPreferences.Editor e = prefs(c).edit().clear();
		try (InputStream in = new FileInputStream(file)) {
			XmlPullParser p = Xml.newPullParser();
			p.setInput(in, null);
			for (int ev = p.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = p.next()) {
				// Tags without a name attribute, such as the root map, are skipped.
				if (ev != XmlPullParser.START_TAG || p.getAttributeValue(null, "name") == null) continue;
				String name = p.getAttributeValue(null, "name");
				String value = p.getAttributeValue(null, "value");
				switch (p.getName()) {
					case "boolean": e.putBoolean(name, Boolean.parseBoolean(value)); break;
					// A missing or malformed int or long value throws NumberFormatException. It is
					// rethrown below as an IOException naming the file.
					case "int": e.putInt(name, Integer.parseInt(value)); break;
					case "long": e.putLong(name, Long.parseLong(value)); break;
					case "float": e.putFloat(name, Float.parseFloat(value)); break;
					// nextText reads the element's body, matching how saveTheme writes strings as
					// text.
					case "string": e.putString(name, p.nextText()); break;
					default: break;
				}
			}
		} catch (org.xmlpull.v1.XmlPullParserException | NumberFormatException ex) {
			throw new IOException(file.getName(), ex);
		}
		e.commit();
	}

	public static void DialogSaveTheme(final Activity a) {
		final EditText name = new EditText(a);
		new AlertDialog.Builder(a).setTitle(getString("gb_theme_name", a)).setView(name)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							// The typed name, trimmed, becomes the file name, and reusing a name
							// overwrites that theme. An empty name gives a file called .xml, which
							// LoadTheme lists with an empty label.
							File file = new File(themesDir(), name.getText().toString().trim() + ".xml");
							saveTheme(a, file);
							ShowToast(file.getPath(), a);
						} catch (IOException e) {
							ShowToast(getString("errorbackup", a), a);
						}
					}
				})
				.setNegativeButton(android.R.string.cancel, null).show();
	}

	public static void LoadTheme(final Activity a) {
		File[] found = themesDir().listFiles(new FilenameFilter() {

			@Override
			public boolean accept(File dir, String n) {
				return n.endsWith(".xml");
			}
		});
		// listFiles returns null when the folder cannot be read, and that is treated as no themes.
		final List<File> files = new ArrayList<>(found == null ? Collections.<File>emptyList() : Arrays.asList(found));
		if (files.isEmpty()) {
			ShowToast(getString("gb_no_themes", a), a);
			return;
		}
		// Files are sorted by path, so the order of the dialog's names matches the list and
		// files.get(which) is the file that was tapped.
		Collections.sort(files);
		String[] names = new String[files.size()];
		// For example, Dark.xml is listed as Dark. Only a trailing .xml is removed.
		for (int i = 0; i < names.length; i++) names[i] = files.get(i).getName().replaceAll("\\.xml$", "");
		new AlertDialog.Builder(a).setItems(names, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				applyTheme(a, files.get(which));
			}
		}).show();
	}

	static void applyTheme(Activity a, File file) {
		try {
			loadTheme(a, file);
			// The restart dialog follows only a successful load. A failed load shows the error
			// toast and leaves the settings untouched.
			DialogToApply(a);
		} catch (IOException e) {
			ShowToast(getString("errorbackup", a), a);
		}
	}

	static void shareTheme(Activity a, Intent send) {
		try {
			// Writes a fresh copy under a fixed name, replacing the last one shared, then offers
			// it through a chooser. RuntimeException is caught too, so a failure while building or
			// starting the share also ends in the error toast.
			File file = new File(themesDir(), prefsName(a) + ".xml");
			saveTheme(a, file);
			start(a, Intent.createChooser(send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file)), null));
		} catch (IOException | RuntimeException e) {
			ShowToast(getString("errorbackup", a), a);
		}
	}

	public static void ShareTheme(Activity a) {
		shareTheme(a, new Intent(Intent.ACTION_SEND).setType("text/xml"));
	}

	public static void ShareThemeDEV(Activity a) {
		shareTheme(a, new Intent(Intent.ACTION_SEND).setType("message/rfc822")
				.putExtra(Intent.EXTRA_EMAIL, new String[]{SUPPORT}).putExtra(Intent.EXTRA_SUBJECT, Version1));
	}

	public static void RestorePrefsDefaultdialog(final Activity a) {
		new AlertDialog.Builder(a).setMessage(getString("gb_restore_defaults", a))
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Every setting of the mod is removed at once. Views keep their current
						// look until the restart offered next.
						prefs(a).edit().clear().commit();
						DialogToApply(a);
					}
				})
				.setNegativeButton(android.R.string.cancel, null).show();
	}

	/** Fetches a theme part into the mod's downloads; "yes" applies a fetched settings file. */
	public static void StartDownload(final Activity a, final String url, final String ext, final String apply) {
		// The xml part always goes to <package>_gb.xml and anything else to Wallpaper.<ext>, so
		// each download replaces the previous one of its kind. For example, ext jpg gives
		// Wallpaper.jpg.
		final File file = new File(modDir("Themes/downloads"), "xml".equals(ext) ? prefsName(a) + ".xml" : "Wallpaper." + ext);
		new Thread(new Runnable() {

			@Override
			public void run() {
				try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
					byte[] buf = new byte[8192];
					// Copies in 8 KB blocks until read returns -1 at the end of the stream.
					for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
				} catch (IOException e) {
					// Toasts and dialogs must run on the UI thread, so both outcomes are posted
					// back through the activity.
					a.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							ShowToast(getString("UpErr", a), a);
						}
					});
					// Returning here means a failed download is never applied.
					return;
				}
				// This runs after try-with-resources has closed both streams, so loadTheme reads
				// the complete file.
				if ("yes".equals(apply)) a.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						applyTheme(a, file);
					}
				});
			}
		}).start();
	}

	/** The list of new themes was seen: its notification goes. */
	public static void StopNotification() {
		((NotificationManager) ctx().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(THEMES_NOTIFICATION);
	}

	// ---- mod settings screen ----

	/** The first time the mod's settings open, offers to follow the mod. */
	public static void tweet(Activity a) {
		// The flag is stored before the dialog shows, so the offer appears only once, even if it
		// is dismissed.
		if (getBool(a, "tweet_shown_check")) return;
		prefs(a).edit().putBoolean("tweet_shown_check", true).commit();
		new AlertDialog.Builder(a).setMessage(getString("gb_follow", a))
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						ActionView(SOCIAL, a);
					}
				})
				.setNegativeButton(android.R.string.cancel, null).show();
	}

	/** Asks the update server for a newer version; tells once that the mod was updated, when its version differs. */
	public static void checkVersion(Activity a) {
		new com.lanvedor.plus.WVersionManager(a).checkVersion();
		String last = prefs(a).getString("gb_version", null);
		// For example, a stored 0.9 with Version 1.0 stores 1.0 and shows the updated toast. On a
		// first run nothing is stored yet, so the version is saved without a toast.
		if (Version.equals(last)) return;
		prefs(a).edit().putString("gb_version", Version).commit();
		if (last != null) ShowToast(getString("gb_updated", a) + " " + Version, a);
	}

	/** Adds a launcher shortcut to the mod's settings. */
	public static void CreateShortcut(Activity a) {
		Intent shortcut = new Intent().setClassName(a, "com.gb.atnfas.GBPreference");
		a.sendBroadcast(new Intent("com.android.launcher.action.INSTALL_SHORTCUT")
				.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcut)
				.putExtra(Intent.EXTRA_SHORTCUT_NAME, GB_Mods())
				.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
						Intent.ShortcutIconResource.fromContext(a, getID("icon", "drawable", a))));
		// The toast follows the broadcast without any way of knowing whether a launcher acted on
		// it.
		ShowToast(getString("gb_shortcut_done", a), a);
	}

	/** Shows the launcher entry the "gb_icons" setting picks and hides the app's others. */
	public static void setIcon(Context c) {
		PackageManager pm = c.getPackageManager();
		// MATCH_DISABLED_COMPONENTS includes entries already disabled, so every launcher entry of
		// the package is counted each time.
		List<ResolveInfo> found = pm.queryIntentActivities(new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER).setPackage(c.getPackageName()), PackageManager.MATCH_DISABLED_COMPONENTS);
		List<String> names = new ArrayList<>();
		for (ResolveInfo info : found) names.add(info.activityInfo.name);
		// Sorting by class name gives each entry a fixed index for gb_icons. For example, with
		// three entries and gb_icons 1, the second name in order is enabled and the other two are
		// disabled; a value of 3 or more changes nothing. DONT_KILL_APP keeps the process running
		// while the entries change.
		Collections.sort(names);
		int pick = getIntfromKey(c, "gb_icons");
		if (pick >= names.size()) return;
		for (int i = 0; i < names.size(); i++) {
			pm.setComponentEnabledSetting(new ComponentName(c.getPackageName(), names.get(i)),
					i == pick ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
					PackageManager.DONT_KILL_APP);
		}
	}

	// ---- translation ----

	/** Each starts its language's translate task on the shared text. */
	public static void Translate_ar() {
		// transText is read when the task is created, so it must be set before any of these calls.
		new ArabicTranslateTask(transText).execute();
	}

	public static void Translate_en() {
		new EnglishTranslateTask(transText).execute();
	}

	public static void Translate_es() {
		new SpanishTranslateTask(transText).execute();
	}

	public static void Translate_pr_rBR() {
		new TranslatePortugueseTask(transText).execute();
	}

	public static void Translate_ge() {
		new TranslateGermanTask(transText).execute();
	}

	public static void Translate_fr() {
		new TranslateFrenchTask(transText).execute();
	}

	public static void Translate_in() {
		new TranslateHindiTask(transText).execute();
	}

	public static void Translate_it() {
		new TranslateItalianTask(transText).execute();
	}

	public static void Translate_tu() {
		new TranslateTurkishTask(transText).execute();
	}

	// ---- app classes reached by name ----

	/** Calls the named method of target, or with a class name the static one, by its argument count. */
	static Object invoke(Object target, String className, String name, Object... args) {
		// With a target, its runtime class is searched; otherwise the named class is. Superclasses
		// are searched after it, in order. The first method with the right name and argument count
		// wins whatever its parameter types, so overloads with the same arity are not told apart.
		Class<?> cls = target != null ? target.getClass() : appClass(className);
		for (Class<?> k = cls; k != null; k = k.getSuperclass()) {
			for (Method m : k.getDeclaredMethods()) {
				if (!m.getName().equals(name) || m.getParameterTypes().length != args.length) continue;
				try {
					m.setAccessible(true);
					// target is null for a static method. Primitive parameters receive the boxed
					// arguments unboxed.
					return m.invoke(target, args);
				} catch (InvocationTargetException e) {
					// An unchecked exception thrown by the called method is rethrown as it is, and
					// a checked one is wrapped. Argument types that do not fit become an
					// IllegalStateException naming the method.
					throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
				} catch (IllegalAccessException | IllegalArgumentException e) {
					throw new IllegalStateException(name, e);
				}
			}
		}
		// When no class up the hierarchy declares a match, this throws with the class and method
		// name.
		throw new IllegalStateException(cls.getName() + "." + name);
	}

	static Object field(Object target, String name) {
		return field(target, null, name);
	}

	static Object field(Object target, String className, String name) {
		// Searches the class and its superclasses for a declared field of that name, and a null
		// target reads a static field. A field found nowhere gives null, not an exception.
		Class<?> cls = target != null ? target.getClass() : appClass(className);
		for (Class<?> k = cls; k != null; k = k.getSuperclass()) {
			try {
				Field f = k.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(target);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(name, e);
			}
		}
		return null;
	}
}
