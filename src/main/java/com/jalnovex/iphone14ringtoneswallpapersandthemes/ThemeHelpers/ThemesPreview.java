/*
 * Shows one theme image from the app's "themes" asset folder. The "id" extra is used as an index
 * into that folder's listing to pick the image. The apply button opens ApplyTheme and closes this
 * screen.
 */
package com.jalnovex.iphone14ringtoneswallpapersandthemes.ThemeHelpers;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalnovex.iphone14ringtoneswallpapersandthemes.R;

import java.io.IOException;
import java.io.InputStream;

public class ThemesPreview extends AppCompatActivity {
	 Bitmap bitmap;
	 InputStream inputStream;
	 private String[] list;
	 int position=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.themepreviw);
		intilizeData();
	}
	private void intilizeData() {
		ImageView imageView = findViewById(R.id.imageView);
		// A missing extra gives 0, the first name in the listing; the value must be below the
		// number of files in "themes".
		position=getIntent().getIntExtra("id",0);
		try {

			list = getApplicationContext().getAssets().list("themes");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		try {
			inputStream = getApplicationContext().getAssets().open("themes/" + list[position]);
			// decodeStream returns null for data it cannot decode, and the ImageView then shows
			// nothing.
			bitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		} 
		imageView.setImageBitmap(bitmap);
	
	}
	/**
	 * Takes a View so it can be bound from a layout onClick; finish removes the preview, so going
	 * back from ApplyTheme skips this screen.
	 */
	public void apply(View view) {
		Intent intent= new Intent(getApplicationContext(), ApplyTheme.class);
		startActivity(intent);
		finish();
	}

}
