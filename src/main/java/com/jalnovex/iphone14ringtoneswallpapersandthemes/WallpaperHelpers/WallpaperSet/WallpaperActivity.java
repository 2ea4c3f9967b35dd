package com.jalnovex.iphone14ringtoneswallpapersandthemes.WallpaperHelpers.WallpaperSet;

import android.app.WallpaperManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.jalnovex.iphone14ringtoneswallpapersandthemes.R;
import com.jalnovex.iphone14ringtoneswallpapersandthemes.ThemeHelpers.ThemeActivity;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows a grid of the pictures in assets/wallpapers; tapping one makes it the device wallpaper.
 */
public class WallpaperActivity extends AppCompatActivity {
	private GridView gridview1;
	private String[] list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_theme);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			} });

		try {
			list = getApplicationContext().getAssets().list("wallpapers");
		} catch (IOException e) {
			e.printStackTrace();
		}
		gridview1 = (GridView) findViewById(R.id.mainGridView1);
		gridview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> av, View v, int index, long arg) {
				try {
					InputStream inputStream = getAssets().open("wallpapers/" + list[index]);
					WallpaperManager.getInstance(getApplicationContext()).setStream(inputStream);
					inputStream.close();
					Toast.makeText(WallpaperActivity.this, R.string.wallpaper_set, Toast.LENGTH_SHORT).show();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		gridview1.setAdapter(new ThemeActivity.PictureAdapter(this, "wallpapers", list));
	}
}
