/*
 * Checks that the launcher entry is ActivityMenu with three labelled buttons. It also checks that
 * each button starts its screen with the expected pending transition, and that the started intent
 * builds that screen.
 */
package com.jalnovex.iphone14ringtoneswallpapersandthemes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.jalnovex.iphone14ringtoneswallpapersandthemes.RingtoneHelpers.RingtonesActivity;
import com.jalnovex.iphone14ringtoneswallpapersandthemes.ThemeHelpers.ThemeActivity;
import com.jalnovex.iphone14ringtoneswallpapersandthemes.WallpaperHelpers.WallpaperSet.WallpaperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void launcherOpensTheMenuWithItsThreeButtons() {
        Activity menu = Screens.start();
        assertEquals(ActivityMenu.class, menu.getClass());
        assertEquals(menu.getString(R.string.wallpapers), Screens.text(menu, R.id.wallpaperbtn));
        assertEquals(menu.getString(R.string.ringtones), Screens.text(menu, R.id.ringtonebtn));
        assertEquals(menu.getString(R.string.themes), Screens.text(menu, R.id.themebtn));
    }

    @Test
    public void eachButtonOpensItsScreenWithItsTransition() {
        assertButton(R.id.wallpaperbtn, WallpaperActivity.class, R.anim.activity_back_in);
        assertButton(R.id.ringtonebtn, RingtonesActivity.class, R.anim.activity_back_in);
        assertButton(R.id.themebtn, ThemeActivity.class, R.anim.activity_in);
    }

    /**
     * Starts a fresh menu for each button, because a click records its started intent and pending
     * transition on that menu's shadow.
     */
    private void assertButton(int button, Class<? extends Activity> screen, int exitAnimation) {
        Activity menu = Screens.start();
        menu.findViewById(button).performClick();
        ShadowActivity shadow = shadowOf(menu);
        Intent started = shadow.getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // The enter animation is the same for all three buttons; only the exit differs, with the
        // theme button using activity_in.
        assertEquals(R.anim.activity_back_in, shadow.getPendingTransitionEnterAnimationResourceId());
        assertEquals(exitAnimation, shadow.getPendingTransitionExitAnimationResourceId());
        // Opening the recorded intent shows that the named class builds and resumes as that
        // activity.
        assertEquals(screen, Screens.open(started).getClass());
    }
}
