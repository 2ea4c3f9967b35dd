/*
 * Plain data holder for one list entry: the raw resource file name and its display title.
 */
package com.jalnovex.iphone14ringtoneswallpapersandthemes.RingtoneHelpers;

public class GSRingtone {
    public String RAW_FILE_NAME;
    public String SHOW_FILENAME;

    public GSRingtone(String rawFileName, String showFileName) {
        this.SHOW_FILENAME = showFileName;
        this.RAW_FILE_NAME = rawFileName;
    }
}
