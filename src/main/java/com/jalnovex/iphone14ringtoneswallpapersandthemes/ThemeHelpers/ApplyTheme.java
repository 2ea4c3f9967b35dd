/*
 * Shows a grid of home-screen launcher apps the user can install to apply a theme, after a
 * one-button notice that one is needed. onCreate fills maplist with nine entries, each a map with
 * "title", "link" and "icon" keys, and then attaches GridAdapter. GridAdapter reads titles and
 * icons from maplist by position. Tapping a cell opens that entry's store link with ACTION_VIEW,
 * and the toolbar back arrow finishes the activity.
 */
package com.jalnovex.iphone14ringtoneswallpapersandthemes.ThemeHelpers;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.jalnovex.iphone14ringtoneswallpapersandthemes.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ApplyTheme extends AppCompatActivity {
	private GridView gridview1;
	/**
	 * Each entry maps "title" to a String, "link" to a URL String and "icon" to a drawable id;
	 * getView casts "icon" to Integer, so it must stay an Integer.
	 */
	private ArrayList<HashMap<String, Object>> maplist = new ArrayList<HashMap<String, Object>>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_theme);
		Toolbar toolbar = findViewById(R.id.toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			} });

		// show does not block, so the grid is set up while the notice is visible; OK only
		// dismisses it.
		new AlertDialog.Builder(ApplyTheme.this)
				.setTitle("Action Required")
				.setMessage("You need to install one of the launcher for applying theme")
				.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.setIcon(android.R.drawable.ic_dialog_alert)
				.show();
		gridview1 = findViewById(R.id.mainGridView1);

		// The tapped index equals the maplist index because the adapter draws entries in list
		// order; the link is opened by whatever app handles ACTION_VIEW for it.
		gridview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> av, View v, int index, long arg) {
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW);  
				  intent.setData(Uri.parse(maplist.get(index).get("link").toString())); 
			      startActivity(intent);
			}
		});
		
		// Entries appear in the grid in the order they are added; a new launcher needs a map with
		// all three keys.
		HashMap<String, Object> map1=new HashMap<String, Object>();
		map1.put("title", "Holo Launcher");
		map1.put("link", "https://play.google.com/store/apps/details?id=com.mobint.hololauncher&hl=en&gl=US");
		map1.put("icon", R.drawable.hola);
		maplist.add(map1);
		
		HashMap<String, Object> map2=new HashMap<String, Object>();
		map2.put("title", "Apus Launcher");
		map2.put("link", "https://play.google.com/store/apps/details?id=com.apusapps.launcher&hl=en&gl=US");
		map2.put("icon", R.drawable.apus);
		maplist.add(map2);
		
		HashMap<String, Object> map3=new HashMap<String, Object>();
		map3.put("title", "Apex Launcher");
		map3.put("link", "https://play.google.com/store/apps/details?id=com.anddoes.launcher&hl=en&gl=US");
		map3.put("icon", R.drawable.apex);
		maplist.add(map3);
		
		HashMap<String, Object> map4=new HashMap<String, Object>();
		map4.put("title", "C Launcher");
		map4.put("link", "https://play.google.com/store/apps/details?id=com.cma.launcher.lite&hl=en&gl=US");
		map4.put("icon", R.drawable.c);
		maplist.add(map4);

		HashMap<String, Object> map5=new HashMap<String, Object>();
		map5.put("title", "ADW2 Launcher");
		map5.put("link", "https://play.google.com/store/apps/details?id=org.adw.launcher&hl=en&gl=US");
		map5.put("icon", R.drawable.adw2);
		maplist.add(map5);

		HashMap<String, Object> map6=new HashMap<String, Object>();
		map6.put("title", "Smart 5 Launcher");
		map6.put("link", "https://play.google.com/store/apps/details?id=ginlemon.flowerfree&hl=en&gl=US");
		map6.put("icon", R.drawable.smart5);
		maplist.add(map6);

		HashMap<String, Object> map7=new HashMap<String, Object>();
		map7.put("title", "Solo Launcher");
		map7.put("link", "https://play.google.com/store/apps/details?id=home.solo.launcher.free&hl=en&gl=US");
		map7.put("icon", R.drawable.solo);
		maplist.add(map7);

		HashMap<String, Object> map8=new HashMap<String, Object>();
		map8.put("title", "Zero Launcher");
		map8.put("link", "https://play.google.com/store/apps/details?id=com.Zerolauncher.themes.wallpapers.ioslauncher&hl=en&gl=US");
		map8.put("icon", R.drawable.zero);
		maplist.add(map8);

		HashMap<String, Object> map9=new HashMap<String, Object>();
		map9.put("title", "Nova Launcher");
		map9.put("link", "https://play.google.com/store/apps/details?id=com.teslacoilsw.launcher&hl=en&gl=US");
		map9.put("icon", R.drawable.nova);
		maplist.add(map9);
		
		// The adapter is attached after all nine entries are added, so its first getCount already
		// sees them.
		gridview1.setAdapter(new GridAdapter(this));
	
	}

	

	 /**
	  * As an inner class it reads the outer activity's maplist directly, with no copy.
	  */
	 public class GridAdapter extends BaseAdapter {

	        private Context mContext;

	        /**
	         * mContext is stored, but getView inflates through the activity's getBaseContext
	         * instead.
	         */
	        public GridAdapter(Context c) {
	            mContext = c;


	        }

	        @Override
	        public int getCount() {
	        	 return maplist.size();
	            
	        }

	        @Override
	        public Object getItem(int position) {
	            // getItem returns null and getItemId returns 0 for every position; the click
	            // handler reads maplist by index, so it uses neither.
	            return null;
	        }

	        @Override
	        public long getItemId(int position) {
	            return 0;
	        }

	        // inflate a list item showing the launcher's title and icon
	        public View getView(int position, View convertView, ViewGroup parent) {

	            LayoutInflater mInflater = (LayoutInflater)
                        getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                
                // A recycled convertView is reused and only a missing one is inflated; the title
                // and icon set below overwrite whatever the recycled view showed.
                if(convertView == null){
                    convertView = mInflater.inflate(R.layout.list_item, null);
                }

                
                TextView text= convertView.findViewById(R.id.listitemTextView1);
                ImageView listImage = convertView.findViewById(R.id.listitemImageView1);

                
                text.setText(maplist.get(position).get("title").toString());
                listImage.setImageResource((Integer) maplist.get(position).get("icon"));
               
	            
	            return convertView;
	        }
	        
	    }
}
