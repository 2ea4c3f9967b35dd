/*
 * Shows the app's main menu and sends the user on to one of three screens. Each of the three
 * buttons in activity_menu starts its own activity (wallpapers, ringtones or themes) with an
 * explicit Intent and then swaps the default transition for the app's own animations. The menu
 * stays in the back stack, so leaving a section returns here.
 */
package com.jalnovex.iphone14ringtoneswallpapersandthemes;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.jalnovex.iphone14ringtoneswallpapersandthemes.RingtoneHelpers.RingtonesActivity;
import com.jalnovex.iphone14ringtoneswallpapersandthemes.ThemeHelpers.ThemeActivity;
import com.jalnovex.iphone14ringtoneswallpapersandthemes.WallpaperHelpers.WallpaperSet.WallpaperActivity;

public class ActivityMenu extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        findViewById(R.id.wallpaperbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), WallpaperActivity.class));
                // overridePendingTransition takes the enter animation first and the exit animation
                // second, and it must come right after startActivity to replace that launch's
                // transition.
                overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_in);
            }
        });
        findViewById(R.id.ringtonebtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), RingtonesActivity.class));
                overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_in);
            }
        });
        findViewById(R.id.themebtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), ThemeActivity.class));
                // Unlike the other two buttons, this one passes activity_in as the exit animation.
                overridePendingTransition(R.anim.activity_back_in, R.anim.activity_in);
            }
        });
    }
}
