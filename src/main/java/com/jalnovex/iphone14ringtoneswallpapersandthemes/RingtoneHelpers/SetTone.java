/*
 * Copies a raw audio resource, named by CONST.SELECTED_RAW_FILE_NAME, into a folder named after
 * the app on external storage in the background. It then registers the copy with MediaStore on the
 * main thread and acts on it according to CONST.SELECTED_TYPE. doInBackground sets savedFile and
 * returns "SUCCESS" or "FAIL". onPostExecute reads that same savedFile, so it relies on
 * doInBackground having run first on this instance. The inserted media Uri is either set as the
 * default sound, kept in CONST.SELECTED_URL before a contact picker opens, or replaced by a
 * FileProvider Uri to share the file.
 */
package com.jalnovex.iphone14ringtoneswallpapersandthemes.RingtoneHelpers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.jalnovex.iphone14ringtoneswallpapersandthemes.R;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.List;

public class SetTone extends AsyncTask<String, String, String> {

    /**
     * Used for resources, the content resolver, toasts and starting activities; when the type is
     * 104 it is cast to RingtonesActivity, so it must be one for that path.
     */
    private Context _context;

    public SetTone(final Context context) {
        _context = context;
    }
    /**
     * Written by doInBackground and read by onPostExecute for the path, the size and the share
     * Uri.
     */
    private File savedFile;


    /**
     * The urls arguments are not read; the file to copy comes only from
     * CONST.SELECTED_RAW_FILE_NAME.
     */
    @Override
    protected String doInBackground(final String... urls) {

        String root = String.valueOf(Environment.getExternalStorageDirectory());
        // The folder sits directly under the external storage root; the result of mkdir is
        // ignored, since it is false both when the folder already exists and when creation fails.
        File myDir = new File(root + File.separator + this._context.getResources().getString(R.string.app_name));
        myDir.mkdir();
        // The saved file keeps the full name with its extension, while the resource lookup below
        // drops the extension.
        savedFile = new File(myDir, CONST.SELECTED_RAW_FILE_NAME);
        Log.e("raw", "" + savedFile.getAbsolutePath());
        // An existing file at this path is reused without checking its contents, so the copy runs
        // until it once succeeds for a file name.
        if (savedFile.exists())
            return "SUCCESS";
      else {
            // Copy the raw resource (name without extension) to external storage
            AssetFileDescriptor inputFD = null;
            try {
                inputFD = _context.getContentResolver().openAssetFileDescriptor(Uri.parse("android.resource://" + _context.getPackageName() + "/raw/" + CONST.SELECTED_RAW_FILE_NAME.substring(0, CONST.SELECTED_RAW_FILE_NAME.lastIndexOf('.'))), "r");
            } catch (FileNotFoundException e) {

            }

            FileInputStream in = null;
            FileOutputStream out = null;

            try {
                in = inputFD.createInputStream();

                out = new FileOutputStream(savedFile);

                // Copies in 1024-byte chunks until read returns -1 at end of stream.
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                in.close();
                out.close();
                // The finally block still runs after this return and closes both streams again,
                // which does nothing for streams already closed.
                return "SUCCESS";
            } catch (IOException e1) {
                e1.printStackTrace();
                Log.e("IOException", "" + e1);
                // A partial copy is removed, so the next attempt copies again.
                savedFile.delete();
            } finally {
                try {
                    if (in != null) in.close();
                    if (out != null) out.close();
                } catch (IOException e2) {
                    Log.e("IOException", "" + e2);
                }
            }
        }


        // Reached only when the copy threw an IOException.
        return "FAIL";

    }

    @Override
    protected void onPostExecute(final String success) {
        // success is the string returned by doInBackground; any value other than "SUCCESS" skips
        // all MediaStore work.
        if (success.equals("SUCCESS")) {
            final ContentResolver resolver = _context.getContentResolver();
            final ContentValues values = new ContentValues();

            // The toast text starts with the display name and gets a type-specific string
            // appended, for example the name followed by info_set_alarm.
            String message = CONST.SELECTED_SHOW_FILE_NAME;


            // TYPE_ALL and any other value, including 104 and 105, set no IS_ALARM,
            // IS_NOTIFICATION or IS_RINGTONE flags and show no toast.
            switch (CONST.SELECTED_TYPE) {
                case RingtoneManager.TYPE_ALL:
                    break;
                case RingtoneManager.TYPE_ALARM:
                    values.put(MediaStore.Audio.AudioColumns.IS_ALARM, true);
                    values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, false);
                    values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, false);
                    message += _context.getString(R.string.info_set_alarm);
                    Toast.makeText(_context, message, Toast.LENGTH_SHORT).show();
                    break;
                case RingtoneManager.TYPE_NOTIFICATION:
                    values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, true);
                    values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, false);
                    values.put(MediaStore.Audio.AudioColumns.IS_ALARM, false);
                    message += _context.getString(R.string.info_set_notification);
                    Toast.makeText(_context, message, Toast.LENGTH_SHORT).show();
                    break;
                case RingtoneManager.TYPE_RINGTONE:
                    values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
                    values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, false);
                    values.put(MediaStore.Audio.AudioColumns.IS_ALARM, false);
                    message += _context.getString(R.string.info_set_ringtone);
                    Toast.makeText(_context, message, Toast.LENGTH_SHORT).show();
                    break;
            }

            // These columns are written for every type; DATA ties the new row to the copied file,
            // and SIZE is taken from it after the copy.
            values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, true);
            values.put(MediaStore.Audio.AudioColumns.ARTIST, _context.getString(R.string.app_name));
            values.put(MediaStore.MediaColumns.DATA, savedFile.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, CONST.SELECTED_SHOW_FILE_NAME);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            values.put(MediaStore.MediaColumns.SIZE, savedFile.length());
            // getContentUriForPath chooses the internal or external audio table from the file
            // path.
            final Uri contentUri = MediaStore.Audio.Media.getContentUriForPath(savedFile.getAbsolutePath());
            Log.e("contentUriForPath", "" + contentUri);
            // insert returns null when the row cannot be created, and then no ringtone, contact or
            // share step follows.
            Uri myUri = resolver.insert(contentUri, values);
            Log.e("insert", "" + myUri);

            /**
             * Setting Ringtone
             */
            if (myUri != null) {

                // The media Uri is kept in CONST.SELECTED_URL, then the activity starts a contact
                // picker for a result with request code 505.
                if (CONST.SELECTED_TYPE == 104) {
                    CONST.SELECTED_URL = myUri.toString();
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    ((RingtonesActivity) _context).startActivityForResult(intent, 505);
                } else if (CONST.SELECTED_TYPE == 105) {
                    // The authority is the package name plus ".provider", so it must match a
                    // FileProvider declared with that authority.
                    Uri myUri_share = FileProvider.getUriForFile(_context, _context.getPackageName() + ".provider", savedFile);
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("audio/mp3");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, myUri_share);
                    Intent shareIntent = Intent.createChooser(intent, CONST.SHARE_AUDIO_TITLE);

                    // grant URI access to every app that can handle the share
                    List<ResolveInfo> resInfoList = _context.getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
                    // Each package that resolves the chooser intent is granted read and write
                    // access to the shared Uri before the chooser opens.
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        _context.grantUriPermission(packageName, myUri_share, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    _context.startActivity(shareIntent);
                } else {

                    // Any other type value is passed straight through as the RingtoneManager type,
                    // so it must be one of that class's TYPE_ constants.
                    RingtoneManager.setActualDefaultRingtoneUri(_context, CONST.SELECTED_TYPE, myUri);

                }
            }
        }
    }

    /**
     * Copies the whole content behind src into dst with a single channel transfer, returning true
     * or throwing IOException; both channels are closed in finally even when the transfer fails.
     */
    public static boolean copyFdToFile(final FileDescriptor src, final File dst)
            throws IOException {

        final FileChannel inChannel = new FileInputStream(src).getChannel();
        final FileChannel outChannel = new FileOutputStream(dst).getChannel();

        try {

            inChannel.transferTo(0, inChannel.size(), outChannel);

        } finally {
            if (inChannel != null) {
                inChannel.close();
            }
            if (outChannel != null) {
                outChannel.close();
            }
        }
        return true;
    }

}
