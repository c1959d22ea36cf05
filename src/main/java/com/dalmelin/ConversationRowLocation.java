/*
 * Shows a shared location as a chat row: a static lite-mode map or a thumbnail, a place name
 * linking to a map search, an address line, and a view or retry button that depends on the upload
 * state. The constructor and every rebind run bindLocation, which reuses one MapView per row once
 * it exists. Static state is shared by all rows: a pin icon and a map-drawn flag set through
 * static setters, a string table filled once by the static initializer, and an app version code
 * looked up lazily. openLocation is a separate static entry point that builds a map URI from that
 * table and starts an activity for it.
 */
package com.dalmelin;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gb.atnfas.GB;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.MediaData;
import com.lanvedor.util.Log;
import com.lanvedor.util.ThumbnailLoader;

import java.text.NumberFormat;

public class ConversationRowLocation extends ConversationRow
{

    /**
     * Ten strings filled by the static initializer; slots 0 to 2 build the place-name link, slot 3
     * is the package queried for a version code, slot 4 is the Intent action, and slots 5 to 9 are
     * URI pieces for openLocation.
     */
    private static final String[] urlTemplates;

    private LocationAddressClickListener clickListener;
    /**
     * Shared by all rows; while false, a new MapView waits for a pre-draw listener instead of
     * starting its lifecycle at once.
     */
    private static boolean mapDrawn;
    private final TextView controlButton;
    private final View controlFrame;
    private final View mapProgressBar;
    private MapView mapView;
    /**
     * One pin icon cached for all rows; it is filled only through setPinIcon.
     */
    private static BitmapDescriptor pinIcon;
    private final TextEmojiLabel placeNameLabel;
    private final TextView placeAddressView;
    /**
     * Holds -1 until the first lookup and 0 if the package is not installed; after the first
     * lookup it is not queried again.
     */
    private static int cachedVersionCode;
    private final ImageView thumbImage;
    private final View thumbButton;
    private final View messageInfoHolder;

    /**
     * Binds at once, so every view lookup must come first; the place name label is made
     * non-clickable so that only its link span reacts to taps.
     */
    ConversationRowLocation(Context context, MediaAttachment mediaattachment)
    {
        super(context, mediaattachment);
        clickListener = new LocationAddressClickListener(this, null);
        thumbImage = (ImageView) findViewById(R.id.thumb);
        thumbButton = findViewById(R.id.thumb_button);
        controlButton = (TextView) findViewById(R.id.control_btn);
        controlFrame = findViewById(R.id.control_frame);
        mapProgressBar = findViewById(R.id.map_progressbar);
        placeNameLabel = (TextEmojiLabel) findViewById(R.id.place_name);
        placeAddressView = (TextView) findViewById(R.id.place_address);
        messageInfoHolder = findViewById(R.id.message_info_holder);
        placeNameLabel.setLinkHandler(new ClickableSpanMovementMethod());
        placeNameLabel.setAutoLinkMask(0);
        placeNameLabel.setLinksClickable(false);
        placeNameLabel.setFocusable(false);
        placeNameLabel.setClickable(false);
        placeNameLabel.setLongClickable(false);
        bindLocation(mediaattachment);
    }

    static MapView getMapView(ConversationRowLocation conversationrowlocation)
    {
        return conversationrowlocation.mapView;
    }

    /**
     * Returns its argument so that a caller can store and use the icon in one expression.
     */
    static BitmapDescriptor setPinIcon(BitmapDescriptor bitmapdescriptor)
    {
        pinIcon = bitmapdescriptor;
        return bitmapdescriptor;
    }

    /**
     * Picks a URI template: template 5 when memory is low and debug mode is off, otherwise
     * template 8 with an optional label part. A later check replaces either result with templates
     * 6 and 7. startActivity throws ActivityNotFoundException when nothing handles the Intent.
     */
    public static void openLocation(Context context, double latitude, double longitude, String label)
    {
        if (!TextUtils.isEmpty(label))
        {
            label = label.replace("", "").replace("", "");
        }
        Uri uri;
        if (App.isLowMemory() && !DialogToastActivity.debugMode)
        {
            uri = Uri.parse(urlTemplates[5] + latitude + "" + longitude);
        } else
        {
            // Example: on platform level 9 with a version code of 700000000, neither clause holds,
            // so the label is dropped even when it is not empty.
            String base = urlTemplates[8] + latitude + "" + longitude;
            // Older map app versions only accept the label on newer platform releases
            uri = Uri.parse(!TextUtils.isEmpty(label) && (Build.VERSION.SDK_INT > 10 || getAppVersionCode() < 614050000)
                    ? base + urlTemplates[9] + label + "" : base);
        }
        // This replacement applies only on platform level 14 or later, with a version code from
        // 700000000 up to but not including 702000000, and only when the number-format check
        // matches.
        if (NumberFormat.getInstance().format(1.1).indexOf("") > 0 && Build.VERSION.SDK_INT >= 14
                && getAppVersionCode() >= 700000000 && getAppVersionCode() < 702000000)
        {
            uri = Uri.parse(urlTemplates[6] + latitude + "" + longitude + urlTemplates[7]);
        }
        context.startActivity(new Intent(urlTemplates[4], uri));
    }

    /**
     * Many branches also test the debug flag, which makes them take both paths. The map, text,
     * button and thumbnail are each reset on every call, because the row may still show a previous
     * attachment.
     */
    private void bindLocation(MediaAttachment mediaattachment)
    {
        boolean flag = DialogToastActivity.debugMode;
        // Taps are wired only when both coordinates are nonzero, but the map below needs only one;
        // with latitude 0 and longitude 10 the map shows and the thumbnail stays inert.
        if (mediaattachment.longitude != 0.0D && mediaattachment.latitude != 0.0D)
        {
            thumbButton.setOnClickListener(clickListener);
            thumbButton.setOnLongClickListener(longClickListener);
        }

        boolean hideMap = true;
        if (App.supportsOpenGlEs2() && (mediaattachment.latitude != 0.0D || mediaattachment.longitude != 0.0D))
        {
            try
            {
                // The MapView is built once per row with the camera on the first attachment; later
                // binds only call getMapAsync with the new attachment.
                if (mapView == null)
                {
                    ViewGroup mapHolder = (ViewGroup)findViewById(R.id.map_holder);
                    GoogleMapOptions options = new GoogleMapOptions();
                    LatLng latlng = new LatLng(mediaattachment.latitude, mediaattachment.longitude);
                    CameraPosition position = new CameraPosition.Builder().target(latlng).zoom(15F).build();
                    // Map type 1 is a normal map; lite mode with every gesture and control turned
                    // off gives a static image at zoom 15.
                    options.mapType(1).mapToolbarEnabled(false).zoomControlsEnabled(false).zoomGesturesEnabled(false).compassEnabled(false).rotateGesturesEnabled(false).tiltGesturesEnabled(false).scrollGesturesEnabled(false).camera(position).liteMode(true);
                    // The Maps library must be initialized before the MapView is built.
                    MapsInitializer.initialize(getContext());
                    mapView = new MapView(getContext(), options);
                    // Only until the first map has drawn, lifecycle start is left to the pre-draw
                    // listener; later rows call onCreate and onResume at once.
                    if (!mapDrawn)
                    {
                        mapView.getViewTreeObserver().addOnPreDrawListener(new ConversationRowLocationPreDrawListener(this));
                        if (flag)
                        {
                            mapView.onCreate(null);
                            mapView.onResume();
                        }
                    } else
                    {
                        mapView.onCreate(null);
                        mapView.onResume();
                    }
                    // -1 is MATCH_PARENT for both width and height.
                    mapHolder.addView(mapView, -1, -1);
                }
                mapView.setVisibility(View.VISIBLE);
                mapView.getMapAsync(new LocationMapReadyCallback(this, mediaattachment));
                hideMap = false;
            }
            catch (IncompatibleClassChangeError error)
            {
                Log.infoException(error);
                hideMap = flag;
            }
        }
        // Hides a map that an earlier attachment created when this one has no coordinates, no
        // OpenGL ES 2 support, or a failed setup.
        if (hideMap && mapView != null)
        {
            mapView.setVisibility(View.GONE);
        }

        MediaData mediadata = (MediaData)mediaattachment.payload;
        if (controlFrame != null)
        {
            controlFrame.setVisibility(View.GONE);
        }
        // The first line of the chat text is the place name and the second line, if any, is the
        // address.
        String lines[] = null;
        if (!TextUtils.isEmpty(mediaattachment.chat))
        {
            lines = mediaattachment.chat.split("\n");
        }
        if (lines == null || lines.length == 0)
        {
            placeNameLabel.setVisibility(View.GONE);
            placeAddressView.setVisibility(View.GONE);
        }
        if (lines != null && lines.length != 0 || flag)
        {
            placeNameLabel.setVisibility(View.VISIBLE);
            String s;
            if (TextUtils.isEmpty(mediaattachment.label))
            {
                String query;
                // Example: with lines "Cafe" and "Cafe, Main St" the query is "Cafe, Main St";
                // otherwise the whole chat text is used.
                if (lines.length > 1 && lines[1].startsWith(lines[0]) && !flag)
                {
                    query = lines[1];
                } else
                {
                    query = mediaattachment.chat;
                }
                // Matches of the slot-2 pattern are removed, the rest is URL-encoded, and the
                // coordinates are added after slot 0.
                s = urlTemplates[1] + Uri.encode(query.replaceAll(urlTemplates[2], "")) + urlTemplates[0] + mediaattachment.latitude + "" + mediaattachment.longitude;
                if (flag)
                {
                    s = mediaattachment.label;
                }
            } else
            {
                s = mediaattachment.label;
            }
            // The link span covers exactly the first line; flag 18 is SPAN_INCLUSIVE_INCLUSIVE.
            SpannableStringBuilder spannablestringbuilder = new SpannableStringBuilder(lines[0]);
            getContext().getResources();
            boolean fromMe = mediaattachment.key.fromMe;
            int linkColor = GB.LinkMsgChatColor();
            spannablestringbuilder.setSpan(new LinkClickListener(s, linkColor), 0, lines[0].length(), 18);
            placeNameLabel.setText(applyTextFormatting(lines[0], spannablestringbuilder), TextView.BufferType.SPANNABLE);
            placeAddressView.setVisibility(View.VISIBLE);
            if (lines.length > 1 && !TextUtils.isEmpty(lines[1]))
            {
                // Falls back to the raw line when formatting returns null.
                CharSequence address = applyTextFormatting(lines[1], null);
                placeAddressView.setText(address == null ? lines[1] : address);
                if (flag)
                {
                    placeAddressView.setText("");
                }
            } else
            {
                placeAddressView.setText("");
            }
            // Tapping the address opens the same link as the place name.
            placeAddressView.setOnClickListener(new LocationLinkClickListener(this, s));
        }
        if (messageInfoHolder != null)
        {
            messageInfoHolder.setVisibility(View.VISIBLE);
        }
        controlButton.setVisibility(View.GONE);

        boolean checkTransfer = true;
        // While transferring, an own message hides the text, shows progress and the control frame,
        // and drops the thumbnail tap; an incoming one only shows progress. In both cases the
        // retry check below is skipped.
        if (mediadata != null && mediadata.transferring)
        {
            boolean fromMe = mediaattachment.key.fromMe;
            if (fromMe)
            {
                controlButton.setVisibility(View.GONE);
                placeNameLabel.setVisibility(View.GONE);
                placeAddressView.setVisibility(View.GONE);
                mapProgressBar.setVisibility(View.VISIBLE);
                if (controlFrame != null)
                {
                    controlFrame.setVisibility(View.VISIBLE);
                }
                thumbButton.setOnClickListener(null);
            }
            if (!fromMe || flag)
            {
                mapProgressBar.setVisibility(View.VISIBLE);
            }
            checkTransfer = flag;
        }
        if (checkTransfer)
        {
            // An own message whose upload did not finish offers a retry
            boolean retry = mediaattachment.key.fromMe && mediadata != null && !mediadata.transferred;
            // In the view case the button gets its text and listener but keeps the GONE set above.
            if (!retry)
            {
                if (mapProgressBar != null)
                {
                    mapProgressBar.setVisibility(View.GONE);
                }
                controlButton.setOnClickListener(clickListener);
                controlButton.setText(R.string.view);
            }
            if (retry || flag)
            {
                if (mapProgressBar != null)
                {
                    mapProgressBar.setVisibility(View.GONE);
                }
                controlButton.setVisibility(View.VISIBLE);
                controlButton.setText(R.string.retry);
                controlButton.setOnClickListener(new LocationOpenClickListener(this, null));
                if (controlFrame != null)
                {
                    controlFrame.setVisibility(View.VISIBLE);
                }
                thumbButton.setOnClickListener(new LocationOpenClickListener(this, null));
            }
        }

        // A cached thumbnail wins; without one the default location drawable is shown.
        Bitmap bitmap = ThumbnailLoader.loadBitmap(mediaattachment);
        if (bitmap != null)
        {
            thumbImage.setImageBitmap(bitmap);
            if (!flag)
            {
                return;
            }
        }
        thumbImage.setImageResource(R.drawable.media_location);
    }

    static boolean setMapDrawn(boolean flag)
    {
        mapDrawn = flag;
        return flag;
    }

    /**
     * Flag 128 is GET_META_DATA. A missing package caches 0, and openLocation then compares
     * against 0.
     */
    private static int getAppVersionCode()
    {
        if (cachedVersionCode < 0)
        {
            try
            {
                cachedVersionCode = App.getAppContext().getPackageManager().getPackageInfo(urlTemplates[3], 128).versionCode;
            } catch (PackageManager.NameNotFoundException e)
            {
                cachedVersionCode = 0;
            }
        }
        return cachedVersionCode;
    }

    static BitmapDescriptor getPinIcon()
    {
        return pinIcon;
    }

    @Override
    public void setMessage(MediaAttachment mediaattachment, boolean forceRebind)
    {
        // The reference comparison rebinds only for a different object or when forced; the base
        // class is updated in both cases.
        if (mediaattachment != message || forceRebind)
        {
            bindLocation(mediaattachment);
        }
        super.setMessage(mediaattachment, forceRebind);
    }

    @Override
    protected int getOutgoingLayoutId()
    {
        // The large layouts match the OpenGL ES 2 check that bindLocation uses to decide whether
        // to draw a map.
        return App.supportsOpenGlEs2() ? R.layout.conversation_row_location_right_large
                : R.layout.conversation_row_location_right;
    }

    @Override
    protected int getIncomingLayoutId()
    {
        return App.supportsOpenGlEs2() ? R.layout.conversation_row_location_left_large
                : R.layout.conversation_row_location_left;
    }

    @Override
    public void refresh()
    {
        // The current message is always rebound, with no identity check.
        bindLocation(message);
        super.refresh();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // Decodes the string table used to build the map URIs
    static 
    {
        // Ten passes fill one slot each: state goes from -1 to 8 while the index goes from 0 to 9,
        // and the loop leaves after slot 9. Each pass XORs the working chars with a key that
        // repeats every five positions, then passes the result through GB.StartApp.
        String decoded[] = new String[10];
        int i = 0;
        String s = "";
        int state = -1;
        decode:
        do
        {
            char chars[] = s.toCharArray();
            int j = chars.length;
            for (int k = 0; j > k; k++)
            {
                char c = chars[k];
                int key;
                switch (k % 5)
                {
                case 0:
                    key = 114;
                    break;

                case 1:
                    key = 88;
                    break;

                case 2:
                    key = 36;
                    break;

                case 3:
                    key = 1;
                    break;

                default:
                    key = 52;
                    break;
                }
                chars[k] = (char)(key ^ c);
            }

            String s1 = (new String(chars)).intern();
            switch (state)
            {
            default:
                s = GB.StartApp(s1);
                decoded[i] = s;
                i = 1;
                state = 0;
                s = "";
                break;

            case 0:
                s = GB.StartApp(s1);
                decoded[i] = s;
                i = 2;
                state = 1;
                s = "";
                break;

            case 1:
                s = GB.StartApp(s1);
                decoded[i] = s;
                i = 3;
                state = 2;
                s = "";
                break;

            case 2:
                s = GB.StartApp(s1);
                decoded[i] = s;
                i = 4;
                state = 3;
                s = "";
                break;

            case 3:
                s = GB.StartApp(s1);
                decoded[i] = s;
                i = 5;
                state = 4;
                s = "";
                break;

            case 4:
                s = GB.StartApp(s1);
                decoded[i] = s;
                i = 6;
                state = 5;
                s = "";
                break;

            case 5:
                s = GB.StartApp(s1);
                decoded[i] = s;
                i = 7;
                state = 6;
                s = "";
                break;

            case 6:
                s = GB.StartApp(s1);
                decoded[i] = s;
                i = 8;
                state = 7;
                s = "";
                break;

            case 7:
                s = GB.StartApp(s1);
                decoded[i] = s;
                i = 9;
                state = 8;
                s = "";
                break;

            case 8:
                s = GB.StartApp(s1);
                decoded[i] = s;
                break decode;
            }
        } while (true);
        urlTemplates = decoded;
        // Setting -1 makes the first getAppVersionCode call query the package manager.
        cachedVersionCode = -1;
    }


}
