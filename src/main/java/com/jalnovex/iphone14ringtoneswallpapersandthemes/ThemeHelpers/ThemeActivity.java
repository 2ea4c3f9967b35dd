/*
 * Lists the pictures of one assets folder in a grid and passes taps to a listener the caller
 * supplies. The static showPictures does the work, so WallpaperActivity can reuse it with its own
 * folder and action; here the folder is themes and a tap starts ThemesPreview. A grid position
 * equals the index into the folder listing because the adapter reads the same array that
 * showPictures returns. That lets a caller map a tapped position back to a file name.
 */
package com.jalnovex.iphone14ringtoneswallpapersandthemes.ThemeHelpers;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.jalnovex.iphone14ringtoneswallpapersandthemes.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows a grid of the pictures in assets/themes; tapping one opens ThemesPreview with the
 * picture's index in that folder's listing.
 */
public class ThemeActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showPictures(this, "themes", new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> av, View v, int index, long arg) {
				Intent intent = new Intent(getApplicationContext(), ThemesPreview.class);
				// The index points into getAssets().list("themes"), so the preview must list that
				// folder in the same way to find the picture.
				intent.putExtra("id", index);
				startActivity(intent);
			}
		});
	}

	/**
	 * Shows the apply_theme layout with one cell per picture of the assets folder, in the order
	 * of the folder's listing, which it returns. The toolbar's back arrow closes the activity.
	 */
	public static String[] showPictures(final AppCompatActivity activity, String folder, AdapterView.OnItemClickListener onItemClick) {
		activity.setContentView(R.layout.apply_theme);
		Toolbar toolbar = activity.findViewById(R.id.toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				activity.finish();
			} });

		// Starts empty so that if listing fails, the grid shows no cells and the caller gets a
		// zero-length array instead of null.
		String[] list = new String[0];
		try {
			list = activity.getAssets().list(folder);
		} catch (IOException e) {
			e.printStackTrace();
		}
		GridView gridview1 = activity.findViewById(R.id.mainGridView1);
		gridview1.setOnItemClickListener(onItemClick);
		gridview1.setAdapter(new PictureAdapter(activity, folder, list));
		return list;
	}

	private static class PictureAdapter extends BaseAdapter {

		private Context mContext;
		private String folder;
		private String[] list;

		PictureAdapter(Context c, String folder, String[] list) {
			mContext = c;
			this.folder = folder;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Reuses a recycled ImageView when the grid offers one; it already has adjustViewBounds
		 * set, so only the bitmap changes. Each call opens and decodes the asset again. A failed
		 * open keeps whatever image the view already had, or none for a new view.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView = (ImageView) convertView;
			if (imageView == null) {
				imageView = new ImageView(mContext);
				imageView.setAdjustViewBounds(true);
			}
			try {
				InputStream inputStream = mContext.getAssets().open(folder + "/" + list[position]);
				imageView.setImageBitmap(BitmapFactory.decodeStream(inputStream));
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return imageView;
		}
	}
}
