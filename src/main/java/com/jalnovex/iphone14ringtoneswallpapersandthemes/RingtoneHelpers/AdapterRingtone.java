/*
 * Binds the ringtone list to rows that play, pause or hand off a tone. A tap on a row's play area
 * either stops the current tone or starts the row's raw resource through the static iPlayer calls,
 * then rebinds every row. Each row's playing look is derived in onBindViewHolder from currentpos,
 * the static ringtone name and iPlayer.isPlaying(). The row's menu button opens a five-entry
 * dialog whose choice is stored in the static CONST fields before setAsDefault either runs SetTone
 * or asks RingtonesActivity for permissions.
 */
package com.jalnovex.iphone14ringtoneswallpapersandthemes.RingtoneHelpers;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnovex.iphone14ringtoneswallpapersandthemes.R;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import java.util.Arrays;
import java.util.List;

public class AdapterRingtone extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static, so it is shared by every adapter instance: the raw file name of the tone last
     * started, and null after a tap stops it.
     */
    public static String ringtone;
    GSRingtone gSRingtone;
    ListViewHolder listViewHolder;
    private List<GSRingtone> data;
    private Context _context;
    private Activity activity;


    /**
     * The base context is used for resources, strings and permission checks, while the activity
     * itself is kept for building dialogs, which need an activity context.
     */
    public AdapterRingtone( Activity activity,List<GSRingtone> data) {
        this._context = activity.getBaseContext();
        this.data = data;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = (LayoutInflater) parent.getContext().getSystemService(parent.getContext().LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
        // only so the row's layout params are resolved.
        View listItem = layoutInflater.inflate(R.layout.adapter_ringtone, parent, false);
        return new ListViewHolder(listItem);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Dialog list adapter that puts an icon before each text line; images must be parallel to
     * items, because getView uses the same position to index both.
     */
    public class ArrayAdapterWithIcon extends ArrayAdapter<String> {

        private List<Integer> images;

        ArrayAdapterWithIcon(Context context, String[] items, Integer[] images) {
            super(context, android.R.layout.select_dialog_item, items);
            this.images = Arrays.asList(images);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            TextView textView = view.findViewById(android.R.id.text1);
            textView.setTextColor(_context.getResources().getColor(R.color.colorPrimaryDark));
            // Relative drawables (API 17 and up) put the icon on the start side, so it moves to
            // the right in right-to-left layouts; older releases always use the left.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(images.get(position).intValue(), 0, 0, 0);
            } else {
                textView.setCompoundDrawablesWithIntrinsicBounds(images.get(position).intValue(), 0, 0, 0);
            }
            // Converts 12dp to pixels for the current screen, e.g. 24 px at a density of 2.0, with
            // the cast dropping any fraction.
            textView.setCompoundDrawablePadding(
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getContext().getResources().getDisplayMetrics())
            );
            return view;
        }
    }

    /**
     * Index of the row tapped last; it starts at 0 and is only changed by the play click listener.
     */
    int currentpos = 0;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        Log.e("onBindViewHolder", "" + position);
        gSRingtone = data.get(position);
        listViewHolder = (ListViewHolder) holder;
        listViewHolder.header_title.setText(gSRingtone.SHOW_FILENAME);
        // A recycled row may still show the playing state of an earlier item, so the equalizer and
        // play icon are reset to idle before the check below.
        listViewHolder.equalizer.stopBars();
        listViewHolder.equalizer.setVisibility(View.GONE);
        listViewHolder.btn_play.setImageResource(R.drawable.ic_play_btn);

        Log.e("ringtone", "" + gSRingtone.RAW_FILE_NAME);

        // A row shows the playing state only when three things agree: it is the last tapped row,
        // the player reports playback, and its raw name matches the static ringtone.
        if (position == currentpos && iPlayer.isPlaying()) {
            if (ringtone.equals(data.get(position).RAW_FILE_NAME)) {
                Log.e("equalizer", "equalizer");
                listViewHolder.equalizer.animateBars();
                listViewHolder.equalizer.setVisibility(View.VISIBLE);
                listViewHolder.btn_play.setImageResource(R.drawable.ic_pause_btn);
            }
        }

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentpos = position;
                // A second tap on the tone that is playing stops it and clears ringtone; any other
                // tap, including on a different row while one plays, starts this row's tone.
                if (iPlayer.isPlaying() && ringtone.equals(data.get(position).RAW_FILE_NAME)) {
                    ringtone=null;
                    iPlayer.stopPlaying();
                    listViewHolder.equalizer.stopBars();
                    listViewHolder.btn_play.setVisibility(View.VISIBLE);
                    listViewHolder.btn_play.setImageResource(R.drawable.ic_play_btn);
                } else {
                    ringtone = data.get(position).RAW_FILE_NAME;
                    // Strips the extension to find the raw resource id, e.g. "bell.mp3" becomes
                    // "bell" looked up in type raw; RAW_FILE_NAME must contain a '.' for substring
                    // to work.
                    iPlayer.createPath(_context,_context.getResources().getIdentifier(ringtone.substring(0, ringtone.lastIndexOf('.')), "raw", _context.getPackageName()));
                    iPlayer.requestAudioFocus();
                    iPlayer.startPlayer();
                    iPlayer.notifyDataOnCompletionListener();
                    listViewHolder.btn_play.setImageResource(R.drawable.ic_pause_btn);
                }
                // Rebinding every row lets onBindViewHolder redraw each row's icon and equalizer
                // from the updated currentpos, ringtone and player state.
                notifyDataSetChanged();
            }
        };

        listViewHolder.relViewPlayButton.setOnClickListener(clickListener);
        listViewHolder.btn_play.setOnClickListener(clickListener);

        listViewHolder.btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The order of the five labels fixes the which values handled below: 0 ringtone, 1
                // alarm, 2 notification, 3 contact, 4 share.
                new AlertDialog.Builder(activity).setTitle(R.string.set_txt_set_As)
                        .setAdapter(
                                new ArrayAdapterWithIcon(_context,
                                        new String[]{_context.getString(R.string.set_ringtone),
                                                _context.getString(R.string.set_alarm),
                                                _context.getString(R.string.set_notification),
                                                _context.getString(R.string.set_contact),
                                                _context.getString(R.string.set_share)},
                                        new Integer[]{R.drawable.ic_ringtone,
                                                R.drawable.ic_alarm,
                                                R.drawable.ic_notifications,
                                                R.drawable.ic_contact,
                                                R.drawable.ic_menu_share}),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The chosen row's names and type are stored in the static
                                        // CONST fields, state shared with other classes, before
                                        // setAsDefault runs.
                                        CONST.SELECTED_RAW_FILE_NAME = data.get(position).RAW_FILE_NAME;
                                        CONST.SELECTED_SHOW_FILE_NAME = data.get(position).SHOW_FILENAME;

                                        switch (which) {
                                            case 0:
                                                CONST.SELECTED_TYPE = RingtoneManager.TYPE_RINGTONE;
                                                break;
                                            case 1:
                                                CONST.SELECTED_TYPE = RingtoneManager.TYPE_ALARM;
                                                break;
                                            case 2:
                                                CONST.SELECTED_TYPE = RingtoneManager.TYPE_NOTIFICATION;
                                                break;
                                            case 3:
                                                // The contact and share entries have no
                                                // RingtoneManager type, so they are stored as the
                                                // plain values 104 and 105.
                                                CONST.SELECTED_TYPE = 104;
                                                break;
                                            case 4:
                                                CONST.SELECTED_TYPE = 105;
                                                break;
                                        }

                                        setAsDefault();
                                    }
                                }
                        ).show();
            }
        });

    }

    private void setAsDefault(){
        // On API 23 and later without the write-settings grant, the three permission checks must
        // all pass before SetTone runs; otherwise the user is sent into RingtonesActivity's
        // permission dialog. Below API 23, or once the grant is held, SetTone runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(_context)) {

            if (ContextCompat.checkSelfPermission(_context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(_context, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(_context, Manifest.permission.WRITE_SETTINGS) == PackageManager.PERMISSION_GRANTED) {

                new SetTone(activity).execute();
            } else {
                RingtonesActivity.openDialogForPermission();
            }
        } else {
            new SetTone(activity).execute();
        }
    }

    /**
     * Holds the views of one adapter_ringtone row, looked up once when the holder is created.
     */
    private class ListViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView btn_next;
        RelativeLayout relativeFull;
        EqualizerView equalizer;
        private RelativeLayout relViewPlayButton;
        private ImageView btn_play;
        private TextView header_title;

        ListViewHolder(View itemView) {
            super(itemView);
            btn_next = itemView.findViewById(R.id.btn_next);
            relativeFull = itemView.findViewById(R.id.relativeFull);
            header_title = itemView.findViewById(R.id.header_title);
            relViewPlayButton = itemView.findViewById(R.id.relViewPlayButton);
            btn_play = itemView.findViewById(R.id.btn_play);
            equalizer = itemView.findViewById(R.id.equalizer_view);
        }
    }
}
