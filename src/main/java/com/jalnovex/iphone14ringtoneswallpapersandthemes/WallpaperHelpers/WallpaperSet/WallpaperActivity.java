/*
 * Reuses ThemeActivity.showPictures for the wallpapers folder. On a tap it streams the chosen
 * asset to WallpaperManager and shows a confirmation toast.
 */
package com.jalnovex.iphone14ringtoneswallpapersandthemes.WallpaperHelpers.WallpaperSet;

import android.app.WallpaperManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jalnovex.iphone14ringtoneswallpapersandthemes.R;
import com.jalnovex.iphone14ringtoneswallpapersandthemes.ThemeHelpers.ThemeActivity;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows a grid of the pictures in assets/wallpapers; tapping one makes it the device wallpaper.
 */
public class WallpaperActivity extends AppCompatActivity {
	private String[] list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The listener reads list, which is assigned only once showPictures returns; taps come
		// after onCreate, so the field is set by then.
		list = ThemeActivity.showPictures(this, "wallpapers", new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> av, View v, int index, long arg) {
				try {
					InputStream inputStream = getAssets().open("wallpapers/" + list[index]);
					WallpaperManager.getInstance(getApplicationContext()).setStream(inputStream);
					inputStream.close();
					Toast.makeText(WallpaperActivity.this, R.string.wallpaper_set, Toast.LENGTH_SHORT).show();
				} catch (IOException e) {
					// A failed open or set only prints the trace, so no toast appears.
					e.printStackTrace();
				}
			}
		});
	}
}
