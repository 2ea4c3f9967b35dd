/*
 * Lists the bundled ringtones and runs the permission steps needed before a tone is set. onCreate
 * fills a RecyclerView with an AdapterRingtone over CONST.getRingtone and passes the adapter to a
 * new iPlayer. The static ringtonesActivityThis lets static code such as the adapter's permission
 * fallback reach this activity. The permission path runs openDialogForPermission, then
 * GrantAllPermissions (request 101), then onRequestPermissionsResult, then
 * permissionForWRITE_SETTINGS, which may open the system settings (result 404), and ends in
 * SetTone. onActivityResult also handles result 505 by writing CONST.SELECTED_URL as a contact's
 * custom ringtone.
 */
package com.jalnovex.iphone14ringtoneswallpapersandthemes.RingtoneHelpers;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnovex.iphone14ringtoneswallpapersandthemes.R;

public class RingtonesActivity extends AppCompatActivity {

    public AdapterRingtone adapterRingtone;
    public RecyclerView recyclerview;
    /**
     * Static reference that the static dialog and permission helpers use as their context; it
     * holds the activity created most recently.
     */
    static RingtonesActivity ringtonesActivityThis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ringtone_activity);
        // CONST.PACKAGE_NAME is set here, before the adapter is built.
        CONST.PACKAGE_NAME = getApplication().getPackageName();

        ringtonesActivityThis = this;

        Toolbar toolbar = findViewById(R.id.toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerview = findViewById(R.id.recyclerView);
        // define a layout
        recyclerview.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // set the adapter
        adapterRingtone = new AdapterRingtone(this,CONST.getRingtone(this));
        recyclerview.setAdapter(adapterRingtone);

        // The new iPlayer instance is not kept here; the adapter is handed to its constructor.
        new iPlayer(adapterRingtone);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is stopped when the screen leaves the foreground, and the rows are rebound so
        // none keeps its playing look.
        iPlayer.stopPlaying();
        adapterRingtone.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);

    }

    /**
     * Each part is added only when its text is non-null, so callers drop a button by passing null,
     * as openDialogForPermission does for the negative one.
     */
    public static void showDialog(Context context, String title, String msg, String positiveText, DialogInterface.OnClickListener onPositiveButtonClick, String negativeText, DialogInterface.OnClickListener onNegativeButtonClick) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null) {
            builder.setTitle(title);
        }
        if (msg != null) {
            builder.setMessage(msg);
        }
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, onPositiveButtonClick);
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, onNegativeButtonClick);
        }
        builder.create().show();
    }

    public static void openDialogForPermission() {
        showDialog(ringtonesActivityThis, ringtonesActivityThis.getResources().getString(R.string.permission_title), ringtonesActivityThis.getResources().getString(R.string.permission_msg), ringtonesActivityThis.getResources().getString(R.string.permission_positive), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                GrantAllPermissions();
            }
        }, null, null);
    }

    public static void GrantAllPermissions() {
        // Asks for storage and both contacts permissions in one request, tagged 101 so
        // onRequestPermissionsResult can tell it apart.
        ActivityCompat.requestPermissions(ringtonesActivityThis, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, 101);
    }

    public void permissionForWRITE_SETTINGS() {
        // When this is not held, the system write-settings screen for this package opens, and its
        // result comes back as 404. From API 23 it is held as an app op, which canWrite reads.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? !Settings.System.canWrite(this) : ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_SETTINGS) != PackageManager.PERMISSION_GRANTED) {

            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + this.getPackageName()));
            startActivityForResult(intent, 404);
        }else {
            new SetTone(this).execute();
        }
    }

    public void onRequestPermissionsResult(int requestcode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestcode, permissions, grantResults);
        if (requestcode == 101) {
            // an interrupted request delivers an empty result array
            if (grantResults.length >= 3 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                permissionForWRITE_SETTINGS();
            } else {
                openDialogForPermission();
            }
        }
    }


    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
          // The first row of the returned URI supplies the contact's _id and display_name.
          if (requestCode == 505 && resultCode == RESULT_OK && data.getData() != null) {
            try {
                // Only the _id and display_name columns are requested from the returned contact
                // URI.
                Cursor cursor = getContentResolver().query(data.getData(), new String[]{"_id", "display_name"}, null, null, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    String columnId = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                    String name = cursor.getString(cursor.getColumnIndexOrThrow("display_name"));
                    cursor.close();
                    ContentValues values = new ContentValues();
                    values.put("custom_ringtone", CONST.SELECTED_URL);
                    // Updates only the contact whose _id matches, storing CONST.SELECTED_URL in
                    // its custom_ringtone column.
                    getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, values, "_id=?", new String[]{columnId});
                    Toast.makeText(this, CONST.SELECTED_SHOW_FILE_NAME + " " + getString(R.string.success_contact_ring) + " " + name, Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.getLocalizedMessage();
            }
        }else if (requestCode == 404 && Settings.System.canWrite(this)) {
              // The settings screen's result code is not used; the write-settings grant is checked
              // again instead, and SetTone runs only when it is now held.
              new SetTone(this).execute();
          }
    }
}
