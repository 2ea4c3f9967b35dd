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
			list = getApplicationContext().getAssets().list("themes");
		} catch (IOException e) {
			e.printStackTrace();
		}
		gridview1 = (GridView) findViewById(R.id.mainGridView1);
		gridview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> av, View v, int index, long arg) {
				Intent intent = new Intent(getApplicationContext(), ThemesPreview.class);
				intent.putExtra("id", index);
				startActivity(intent);
			}
		});
		gridview1.setAdapter(new PictureAdapter(this, "themes", list));
	}

	/**
	 * One cell per picture of an assets folder, in the order of the listing it is given.
	 */
	public static class PictureAdapter extends BaseAdapter {

		private Context mContext;
		private String folder;
		private String[] list;

		public PictureAdapter(Context c, String folder, String[] list) {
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
