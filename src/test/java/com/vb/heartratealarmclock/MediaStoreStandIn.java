/*
 * Serves a content provider under the "media" authority with one in-memory audio table holding two
 * alarm tones, so HelperClass.loadRings finds tones without a device. install must run before
 * tones are needed: it registers the provider, gives every played source a 3000 ms length, and
 * rebuilds HelperClass's static tone list from this provider. Queries turn media-store URIs into
 * SQL on that table; insert, delete and update change nothing.
 */
package com.vb.heartratealarmclock;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.vb.heartratealarmclock.helper.HelperClass;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Test stand-in for the device's media store: two alarm tones. install() also
 * loads the tone lists again, as the app does when it starts on such a device.
 */
public class MediaStoreStandIn extends ContentProvider {
    /**
     * Set in onCreate and kept for the provider's life.
     */
    private SQLiteDatabase db;

    public static void install(Context context) {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Cleared first so the static list holds only what this load returns.
        HelperClass.mAlarmToneGetSets.clear();
        HelperClass.loadRings(context);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        // SQLiteDatabase.create(null) gives an in-memory database; both rows sit on the internal
        // volume and are flagged as alarms.
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, title TEXT, title_key TEXT, is_alarm INTEGER, volume TEXT)");
        for (String title : new String[]{"Bell", "Chimes"}) {
            db.execSQL("INSERT INTO audio (title, title_key, is_alarm, volume) VALUES (?, ?, 1, 'internal')",
                    new Object[]{title, title});
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // content://media/VOLUME/audio/media[/ID]
        List<String> args = new ArrayList<>(Arrays.asList(selectionArgs == null ? new String[0] : selectionArgs));
        // The caller's selection is bracketed so an OR inside it cannot escape the added volume
        // test; with no selection, "1" matches every row.
        String where = (selection == null ? "1" : "(" + selection + ")") + " AND volume = ?";
        args.add(uri.getPathSegments().get(0));
        if (uri.getPathSegments().size() > 3) {
            where += " AND _id = ?";
            args.add(uri.getLastPathSegment());
        }
        return db.query("audio", projection, where, args.toArray(new String[0]), null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return "audio/ogg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
