/*
 * Keeps static fields shared by the ringtone screens: one screen sets a value and another reads it
 * later, and until set they hold null or zero. getRingtone builds a new list of the bundled tones
 * on each call.
 */
package com.jalnovex.iphone14ringtoneswallpapersandthemes.RingtoneHelpers;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared state of the ringtone screen: the tone and type picked in the "set as" dialog, read by
 * SetTone and by RingtonesActivity's contact result.
 */
public class CONST {
    public static String PACKAGE_NAME;
    public static String SELECTED_RAW_FILE_NAME;
    public static String SELECTED_SHOW_FILE_NAME;
    /** A RingtoneManager type, or 104 (contact) or 105 (share). */
    public static int SELECTED_TYPE;
    /** MediaStore URI of the tone being set for a contact. */
    public static String SELECTED_URL;
    public static String SHARE_AUDIO_TITLE = "Share tone";

    /**
     * The tones bundled in res/raw: the raw file name with its extension, and the name shown.
     */
    public static List<GSRingtone> getRingtone(Context context) {
        // Row positions follow this add order: 0 is Bell, 1 is Chime, 2 is Beep.
        List<GSRingtone> ringtones = new ArrayList<GSRingtone>();
        ringtones.add(new GSRingtone("bell.mp3", "Bell"));
        ringtones.add(new GSRingtone("chime.mp3", "Chime"));
        ringtones.add(new GSRingtone("beep.mp3", "Beep"));
        return ringtones;
    }
}
