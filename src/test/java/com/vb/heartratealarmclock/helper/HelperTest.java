/*
 * Checks the HelperClass statics and small helper classes directly, each test on its own: font
 * loading for the custom TextViews, the internet check through ConnectivityManager, the shared
 * progress dialog, the snooze index lookup, picker animation resources, and the tone arrays the
 * application builds in onCreate. The context is the test application, which is a HelperClass
 * instance.
 */
package com.vb.heartratealarmclock.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.view.Gravity;

import com.vb.heartratealarmclock.R;
import com.vb.heartratealarmclock.picker.utils.PickerViewAnimateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowTypeface;

/**
 * The helpers that the screens call: fonts, network check, progress dialog, snooze index, picker
 * animations, and the tone lists the application loads at start.
 */
@RunWith(RobolectricTestRunner.class)
public class HelperTest {
    Context context = RuntimeEnvironment.getApplication();

    /**
     * Robolectric's typeface shadow keeps the asset path the font was made from as its family
     * name, so the file name can be compared.
     */
    static String fontFile(Typeface typeface) {
        return ((ShadowTypeface) Shadow.extract(typeface)).getFontDescription().getFamilyName();
    }

    @Test
    public void textViewsDrawInTheirFonts() {
        // A bold textStyle picks Bariol's bold file and no style its regular one; Abel gets its
        // regular file even when bold is asked.
        AttributeSet bold = Robolectric.buildAttributeSet().addAttribute(android.R.attr.textStyle, "bold").build();
        AttributeSet plain = Robolectric.buildAttributeSet().build();
        assertTrue(fontFile(new TextViewBariol(context, bold).getTypeface()).endsWith("Bariol_Bold.otf"));
        assertTrue(fontFile(new TextViewBariol(context, plain).getTypeface()).endsWith("Bariol_Regular.ttf"));
        assertTrue(fontFile(new TextViewAbel(context, bold).getTypeface()).endsWith("Abel_Regular.ttf"));
        // assertSame proves FontCache hands back the one Typeface object the view was given, not a
        // new one per call.
        assertSame(new TextViewBariol(context, Typeface.BOLD).getTypeface(), FontCache.getTypeface("Bariol_Bold.otf", context));
    }

    @Test
    public void checkInternetFollowsTheActiveNetwork() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Connected Wi-Fi counts as online; with no active network the check gives false rather
        // than failing.
        assertTrue(HelperClass.check_internet(context));
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(HelperClass.check_internet(context));
    }

    @Test
    public void progressDialogShowsAndDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HelperClass.showProgressDialog(activity, "Loading");
        ProgressDialog dialog = (ProgressDialog) ShadowProgressDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // dismissProgressDialog takes no dialog, so it closes the one showProgressDialog last
        // opened.
        HelperClass.dismissProgressDialog();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void snoozeIndexAndPickerAnimations() {
        // 10 minutes sits at index 2 of the snooze choices; 7 is not one of them and gives -1.
        assertEquals(2, HelperClass.getSnoozeTimeIndex(10));
        assertEquals(-1, HelperClass.getSnoozeTimeIndex(7));
        assertEquals(R.anim.slide_up_fade_in, PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, true));
        assertEquals(R.anim.slide_up_fade_out, PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, false));
        // Bottom gravity has slide animations for showing and hiding; top gives -1.
        assertEquals(-1, PickerViewAnimateUtil.getAnimationResource(Gravity.TOP, true));
    }

    @Test
    public void applicationLoadsToneListsWhenItStarts() {
        HelperClass app = (HelperClass) context;
        // Nulling the array and calling onCreate again shows the application itself rebuilds the
        // tone list.
        HelperClass.alarmTones = null;
        app.onCreate();
        // Index 0 is Silent with an empty path, ahead of the media tones.
        assertEquals("Silent", HelperClass.alarmTones[0]);
        assertEquals("", HelperClass.alarmTonePaths[0]);
    }
}
