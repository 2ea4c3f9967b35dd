/*
 * start resolves the app's launcher entry, and open builds any intent's named activity through
 * create, start, resume and visible. next chains screens by opening the intent an activity
 * started; clickToolbarBack and text drive and read views.
 */
package com.jalnovex.iphone14ringtoneswallpapersandthemes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;

/** Starts screens as the device would: the launcher entry first, then each started intent. */
public class Screens {

    public static Activity start() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // Takes the first match; setPackage limits the query to this app, and an empty result
        // makes get(0) throw.
        ResolveInfo info = context.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        return open(launcher.setClassName(context, info.activityInfo.name));
    }

    /** Builds the activity that the intent names and takes it to the resumed, visible state. */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) {
        try {
            // The intent must name a component; an implicit intent has none, so getComponent
            // returns null here.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens what the activity started last. */
    public static Activity next(Activity from) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each call moves on to
        // the next one.
        return open(shadowOf(from).getNextStartedActivity());
    }

    /** Taps the navigation arrow of the screen's toolbar. */
    public static void clickToolbarBack(Activity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // Clicks every ImageButton child; the navigation arrow is one, so any other
            // ImageButton in the toolbar would be clicked as well.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
