/*
 * Drives RingtonesActivity as opened from the menu: the tone list, preview playback and the five
 * "set as" choices. Setup fixes every decoded tone at 60000 ms and sends AsyncTask work to a
 * paused executor. Background steps therefore run only when finishSetTone calls runAll, and their
 * results land when the main looper idles. Dialog entries map as 0 ringtone, 1 alarm, 2
 * notification, 3 contact and 4 share; rows map as 0 Bell, 1 Chime and 2 Beep. Results are read
 * back from the shadow content resolver and the Contacts provider.
 */
package com.jalnovex.iphone14ringtoneswallpapersandthemes.RingtoneHelpers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnovex.iphone14ringtoneswallpapersandthemes.R;
import com.jalnovex.iphone14ringtoneswallpapersandthemes.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RingtonesTest {

    /**
     * Order matters: the request is compared element by element, and the grant results passed to
     * onRequestPermissionsResult line up with it.
     */
    private static final String[] REQUESTED = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
    /**
     * Holds AsyncTask work until runAll, so a test can check the state between a tap and its
     * background result.
     */
    private final PausedExecutorService background = new PausedExecutorService();
    private ActivityController<RingtonesActivity> controller;
    private RingtonesActivity screen;

    @Before
    public void openFromTheMenu() {
        // The device's decoder: every bundled tone lasts a minute.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Set before the screen is built, so any task it starts, even during creation, waits on
        // background.
        ShadowPausedAsyncTask.overrideExecutor(background);
        Activity menu = Screens.start();
        menu.findViewById(R.id.ringtonebtn).performClick();
        // The screen is built from the very intent the menu button started, and setup takes it to
        // resumed and visible.
        controller = Robolectric.buildActivity(RingtonesActivity.class, shadowOf(menu).getNextStartedActivity()).setup();
        screen = controller.get();
    }

    @Test
    public void listShowsOneRowPerBundledToneAndClosesBothWays() {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        assertEquals(3, list.getAdapter().getItemCount());
        String[] shown = new String[3];
        for (int i = 0; i < 3; i++) {
            shown[i] = ((TextView) row(i).findViewById(R.id.header_title)).getText().toString();
            GSRingtone tone = CONST.getRingtone(screen).get(i);
            // Strips the extension, so bell.mp3 becomes bell, the raw resource name; getIdentifier
            // returns 0 when no such resource exists.
            String resource = tone.RAW_FILE_NAME.substring(0, tone.RAW_FILE_NAME.lastIndexOf('.'));
            assertTrue(tone.RAW_FILE_NAME, screen.getResources().getIdentifier(resource, "raw", screen.getPackageName()) != 0);
        }
        assertArrayEquals(new String[]{"Bell", "Chime", "Beep"}, shown);

        // Both the toolbar arrow and the back key must finish the screen; the second check uses a
        // fresh screen because the first is already finishing.
        Screens.clickToolbarBack(screen);
        assertTrue(screen.isFinishing());

        RingtonesActivity again = (RingtonesActivity) Screens.open(new Intent(screen, RingtonesActivity.class));
        again.onBackPressed();
        ShadowActivity shadow = shadowOf(again);
        assertTrue(again.isFinishing());
        assertEquals(R.anim.activity_back_in, shadow.getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.activity_back_out, shadow.getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void previewPlaysUntilTheToneEnds() {
        row(0).findViewById(R.id.relViewPlayButton).performClick();
        idle();
        assertTrue(iPlayer.isPlaying());
        assertPlaying(0, true);

        // One minute matches the 60000 ms length set in openFromTheMenu, so the player reaches its
        // end and the row returns to the play icon.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertFalse(iPlayer.isPlaying());
        assertPlaying(0, false);
    }

    @Test
    public void tapsSwitchAndStopTonesAndLeavingStopsPlayback() {
        java.util.List<ShadowMediaPlayer> players = new java.util.ArrayList<>();
        // Records the shadow of every MediaPlayer created, so the test can later count which ones
        // were released.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Both btn_play and relViewPlayButton start a row's tone; the test uses one of each.
        row(0).findViewById(R.id.btn_play).performClick();
        idle();
        row(1).findViewById(R.id.relViewPlayButton).performClick();
        idle();
        // AdapterRingtone.ringtone holds the raw name of the tone now playing and is null once
        // playback stops.
        assertEquals("chime.mp3", AdapterRingtone.ringtone);
        // Only the player of the tone now playing is left unreleased.
        assertEquals(1, players.stream().filter(player -> player.getState() != ShadowMediaPlayer.State.END).count());
        assertPlaying(0, false);
        assertPlaying(1, true);

        // A second tap on the playing row stops it instead of restarting it.
        row(1).findViewById(R.id.btn_play).performClick();
        idle();
        assertFalse(iPlayer.isPlaying());
        assertNull(AdapterRingtone.ringtone);
        assertPlaying(1, false);

        row(2).findViewById(R.id.btn_play).performClick();
        idle();
        assertPlaying(2, true);
        // Pausing the activity must stop playback and reset the row.
        controller.pause();
        idle();
        assertFalse(iPlayer.isPlaying());
        assertPlaying(2, false);
    }

    @Test
    public void setAsRingtoneAsksForPermissionsThenWriteSettings() throws IOException {
        // Write access starts denied, so the write-settings screen becomes necessary after the
        // permissions.
        setWriteSettingsAllowed(false);
        pick(0, 0);
        assertPermissionDialog(ShadowDialog.getLatestDialog());
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        // 101 is the permission request code, and the answers below are sent with the same code.
        assertEquals(101, request.requestCode);
        assertArrayEquals(REQUESTED, request.requestedPermissions);

        shadowOf(screen.getApplication()).grantPermissions(REQUESTED);
        // Grant results of 0 mean PERMISSION_GRANTED for all three permissions.
        screen.onRequestPermissionsResult(101, REQUESTED, new int[]{0, 0, 0});
        ShadowActivity.IntentForResult settings = shadowOf(screen).getNextStartedActivityForResult();
        // 404 is the request code of the write-settings screen, whose data URI names this package.
        assertEquals(404, settings.requestCode);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + screen.getPackageName(), settings.intent.getDataString());

        setWriteSettingsAllowed(true);
        // Allowing access before delivering the result matches the user turning it on in that
        // screen.
        shadowOf(screen).receiveResult(settings.intent, Activity.RESULT_OK, null);
        finishSetTone();
        // The tone is copied to a folder named after the app on external storage; a length equal
        // to the raw resource's shows a full copy.
        File saved = new File(Environment.getExternalStorageDirectory(), screen.getString(R.string.app_name) + "/bell.mp3");
        AssetFileDescriptor bell = screen.getResources().openRawResourceFd(R.raw.bell);
        assertEquals(bell.getLength(), saved.length());
        bell.close();
        ContentValues inserted = lastInsert().getContentValues();
        assertEquals(saved.getAbsolutePath(), inserted.getAsString(MediaStore.MediaColumns.DATA));
        assertTrue(inserted.getAsBoolean(MediaStore.Audio.AudioColumns.IS_RINGTONE));
        // The default ringtone must be the URI of the row just inserted into MediaStore.
        assertEquals(RingtoneManager.getActualDefaultRingtoneUri(screen, RingtoneManager.TYPE_RINGTONE), insertedUri());
        assertEquals("Bell is set as ringtone", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deniedOrInterruptedPermissionShowsTheDialogAgain() {
        setWriteSettingsAllowed(false);
        pick(0, 0);
        // {0, -1, 0} denies one permission, and an empty result array is what an interrupted
        // request delivers; both must bring up a new dialog.
        for (int[] answer : new int[][]{{0, -1, 0}, {}}) {
            Dialog before = ShadowDialog.getLatestDialog();
            screen.onRequestPermissionsResult(101, REQUESTED, answer);
            Dialog again = ShadowDialog.getLatestDialog();
            // The comparison is by reference, so the same dialog object still showing would not
            // count.
            assertTrue(again != before);
            assertPermissionDialog(again);
        }
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void heldWriteAccessSetsNotificationAndAlarmAtOnce() {
        // Write access is given while the permission dialog shows: no write-settings screen.
        setWriteSettingsAllowed(false);
        pick(2, 2);
        // Access turns on while the dialog is up, so after the grant the tone is set directly.
        setWriteSettingsAllowed(true);
        shadowOf(screen.getApplication()).grantPermissions(REQUESTED);
        screen.onRequestPermissionsResult(101, REQUESTED, new int[]{0, 0, 0});
        finishSetTone();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(RingtoneManager.getActualDefaultRingtoneUri(screen, RingtoneManager.TYPE_NOTIFICATION), insertedUri());
        assertTrue(lastInsert().getContentValues().getAsBoolean(MediaStore.Audio.AudioColumns.IS_NOTIFICATION));
        assertEquals("Beep is set as notification tone", ShadowToast.getTextOfLatestToast());

        // Now the adapter finds write access held: no dialog either.
        pick(1, 1);
        // The latest dialog is still the closed "set as" one; a permission dialog would be newer
        // and showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        finishSetTone();
        assertEquals(RingtoneManager.getActualDefaultRingtoneUri(screen, RingtoneManager.TYPE_ALARM), insertedUri());
        assertTrue(lastInsert().getContentValues().getAsBoolean(MediaStore.Audio.AudioColumns.IS_ALARM));
        assertEquals("Chime is set as alarm tone", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactRingtoneIsTheTonesMediaStoreUri() {
        // Registers Contacts under the contacts authority, so the app's query and update reach it.
        Contacts contacts = Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        pick(1, 3);
        finishSetTone();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        // 505 is the request code of the contact picker.
        assertEquals(505, picker.requestCode);
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, picker.intent.getData());

        Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7");
        // Contact 7 is the one that Contacts answers with the name Ann.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(contact));
        assertArrayEquals(new String[]{"7"}, contacts.updatedIds);
        // custom_ringtone receives the string form of the MediaStore URI from the insert.
        assertEquals(insertedUri().toString(), contacts.updated.getAsString("custom_ringtone"));
        assertEquals("Chime " + screen.getString(R.string.success_contact_ring) + " Ann", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOffersTheFileThroughTheProvider() {
        pick(2, 4);
        finishSetTone();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/mp3", send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The file is sent as a content URI under the package's .provider authority instead of as
        // a file path.
        assertEquals(screen.getPackageName() + ".provider", stream.getAuthority());
        assertTrue(stream.getPath(), stream.getPath().endsWith("/" + screen.getString(R.string.app_name) + "/beep.mp3"));
    }

    /** Taps the row's "set as" button and picks entry {@code which} of its dialog. */
    private void pick(int position, int which) {
        // btn_next opens the "set as" dialog, and the latest dialog must be that one, checked by
        // its title.
        row(position).findViewById(R.id.btn_next).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.set_txt_set_As), shadowOf(dialog).getTitle());
        shadowOf(dialog).clickOnItem(which);
        idle();
    }

    private void assertPermissionDialog(Dialog dialog) {
        assertTrue(dialog.isShowing());
        assertEquals(screen.getString(R.string.permission_msg), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    private void setWriteSettingsAllowed(boolean allowed) {
        // Sets the WRITE_SETTINGS app-op for this app's uid and package; ERRORED means denied.
        shadowOf(screen.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), screen.getPackageName(), allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    private void finishSetTone() {
        // Background work runs first and the main looper second, so a task's result step runs
        // after the work it depends on.
        background.runAll();
        idle();
    }

    private ShadowContentResolver.InsertStatement lastInsert() {
        java.util.List<ShadowContentResolver.InsertStatement> inserts = shadowOf(screen.getContentResolver()).getInsertStatements();
        return inserts.get(inserts.size() - 1);
    }

    /** The URI the resolver answered the last insert with: the table and the running row number. */
    private Uri insertedUri() {
        java.util.List<ShadowContentResolver.InsertStatement> inserts = shadowOf(screen.getContentResolver()).getInsertStatements();
        // Example: after the second insert, the result is the table URI with /2 appended.
        return Uri.withAppendedPath(inserts.get(inserts.size() - 1).getUri(), String.valueOf(inserts.size()));
    }

    private View row(int position) {
        // Only laid-out rows have views, and findViewByPosition gives null for any other row, so
        // positions must be on screen.
        return ((RecyclerView) screen.findViewById(R.id.recyclerView)).getLayoutManager().findViewByPosition(position);
    }

    private void assertPlaying(int position, boolean playing) {
        View row = row(position);
        // getCreatedFromResId tells which drawable resource the play button shows.
        int icon = shadowOf(((ImageView) row.findViewById(R.id.btn_play)).getDrawable()).getCreatedFromResId();
        assertEquals(playing ? R.drawable.ic_pause_btn : R.drawable.ic_play_btn, icon);
        assertEquals(playing ? View.VISIBLE : View.GONE, row.findViewById(R.id.equalizer_view).getVisibility());
    }

    private static void idle() {
        // Runs everything due on the main looper without advancing the clock, so delayed work such
        // as a tone's end does not fire.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The device's contacts: contact 7 is Ann; an update is kept for the test to read. */
    public static class Contacts extends ContentProvider {
        /**
         * Holds the values and selection arguments of the latest update; both are null until one
         * arrives.
         */
        ContentValues updated;
        String[] updatedIds;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Each row carries two values, so the projection must have exactly two columns or
            // addRow throws.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only contact 7 exists; any other id gives an empty cursor.
            if ("7".equals(uri.getLastPathSegment())) {
                cursor.addRow(new Object[]{"7", "Ann"});
            }
            return cursor;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            updated = values;
            updatedIds = selectionArgs;
            // Reports one row changed.
            return 1;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
