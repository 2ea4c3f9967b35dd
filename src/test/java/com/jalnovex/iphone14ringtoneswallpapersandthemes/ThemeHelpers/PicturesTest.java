/*
 * Drives the wallpaper and theme grids from the menu. It checks that each grid shows one cell per
 * asset, and that a tap either sets the right wallpaper or opens the preview with the tapped
 * index. It also checks that the preview shows that picture, that Apply opens ApplyTheme, and that
 * ApplyTheme asks first and then opens a store page per launcher. Pictures are compared by
 * decoding the asset again and comparing bitmaps, which NATIVE graphics mode makes real. The
 * WallpaperService shadow, registered through @Config, captures what would be set.
 */
package com.jalnovex.iphone14ringtoneswallpapersandthemes.ThemeHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovex.iphone14ringtoneswallpapersandthemes.R;
import com.jalnovex.iphone14ringtoneswallpapersandthemes.Screens;
import com.jalnovex.iphone14ringtoneswallpapersandthemes.WallpaperHelpers.WallpaperSet.WallpaperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PicturesTest.WallpaperService.class)
public class PicturesTest {

    /**
     * The device's wallpaper service: keeps the picture last set. It stands in for Robolectric's
     * own shadow of WallpaperManager, which names a class that SDK 35 lacks and so fails to load.
     */
    @Implements(WallpaperManager.class)
    public static class WallpaperService {
        static Bitmap wallpaper;

        @Implementation
        protected int setStream(InputStream bitmapData, Rect visibleCropHint, boolean allowBackup, int which) {
            // Decodes the stream the app passes and replaces the previous bitmap, so after each
            // tap it holds only the latest picture for a pixel comparison.
            wallpaper = BitmapFactory.decodeStream(bitmapData);
            return 1;
        }
    }

    @Test
    public void tappedPictureBecomesTheWallpaper() throws IOException {
        WallpaperActivity screen = (WallpaperActivity) fromMenu(R.id.wallpaperbtn);
        String[] pictures = screen.getAssets().list("wallpapers");
        GridView grid = screen.findViewById(R.id.mainGridView1);
        assertEquals(pictures.length, grid.getCount());
        // At least two pictures are needed for the two taps below.
        assertTrue(pictures.length > 1);

        // Tapping index 1 and then 0 shows that every tap replaces the wallpaper, not only the
        // first.
        for (int index : new int[]{1, 0}) {
            shadowOf(grid).performItemClick(index);
            // sameAs compares dimensions, config and pixels, so the asset must decode to exactly
            // what the app set.
            assertTrue(pictures[index], WallpaperService.wallpaper.sameAs(picture(screen, "wallpapers/" + pictures[index])));
            assertEquals(screen.getString(R.string.wallpaper_set), ShadowToast.getTextOfLatestToast());
        }
        Screens.clickToolbarBack(screen);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void tappedThemeOpensItsPreviewByIndex() throws IOException {
        ThemeActivity screen = (ThemeActivity) fromMenu(R.id.themebtn);
        String[] pictures = screen.getAssets().list("themes");
        GridView grid = screen.findViewById(R.id.mainGridView1);
        assertEquals(pictures.length, grid.getCount());
        // getView with a null convertView builds a fresh cell for position 2, so at least three
        // theme pictures must exist.
        assertTrue(sameAs(((ImageView) grid.getAdapter().getView(2, null, grid)).getDrawable(), picture(screen, "themes/" + pictures[2])));

        shadowOf(grid).performItemClick(2);
        Intent preview = shadowOf(screen).getNextStartedActivity();
        assertEquals(ThemesPreview.class.getName(), preview.getComponent().getClassName());
        // A default of -1 makes a missing extra fail the check.
        assertEquals(2, preview.getIntExtra("id", -1));
    }

    @Test
    public void previewShowsThatThemeAndApplyOpensTheLaunchers() throws IOException {
        // Indexes 1 and 2 show that the preview uses the passed index and not simply the first
        // picture.
        for (int index : new int[]{1, 2}) {
            Activity preview = preview(index);
            String[] pictures = preview.getAssets().list("themes");
            ImageView shown = preview.findViewById(R.id.imageView);
            assertTrue(sameAs(shown.getDrawable(), picture(preview, "themes/" + pictures[index])));

            clickApply(preview);
            // Apply both finishes the preview and starts ApplyTheme.
            assertTrue(preview.isFinishing());
            assertEquals(ApplyTheme.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void launcherListAsksFirstThenOpensTheTappedStorePage() {
        Activity preview = preview(0);
        clickApply(preview);
        ApplyTheme screen = (ApplyTheme) Screens.next(preview);

        // The latest dialog is the one ApplyTheme showed on opening, and its positive button must
        // dismiss it before the grid is used.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Action Required", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the dismissal take effect before the isShowing check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        GridView grid = screen.findViewById(R.id.mainGridView1);
        // There are nine cells, so positions 0 and 8 check the first and last ones.
        assertEquals(9, grid.getCount());
        String[] titles = {"Holo Launcher", "Nova Launcher"};
        int[] icons = {R.drawable.hola, R.drawable.nova};
        String[] stores = {"com.mobint.hololauncher", "com.teslacoilsw.launcher"};
        int[] positions = {0, 8};
        for (int i = 0; i < positions.length; i++) {
            View cell = grid.getAdapter().getView(positions[i], null, grid);
            assertEquals(titles[i], ((TextView) cell.findViewById(R.id.listitemTextView1)).getText().toString());
            assertEquals(icons[i], shadowOf(((ImageView) cell.findViewById(R.id.listitemImageView1)).getDrawable()).getCreatedFromResId());

            shadowOf(grid).performItemClick(positions[i]);
            Intent store = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            // The store intent carries the package name as the id query parameter of its data URI.
            assertEquals(stores[i], Uri.parse(store.getDataString()).getQueryParameter("id"));
        }
        Screens.clickToolbarBack(screen);
        assertTrue(screen.isFinishing());
    }

    /** Opens the theme screen from the menu and taps the picture at {@code index}. */
    private static Activity preview(int index) {
        Activity themes = fromMenu(R.id.themebtn);
        shadowOf((GridView) themes.findViewById(R.id.mainGridView1)).performItemClick(index);
        // Screens.next opens the ThemesPreview intent that the tap started.
        return Screens.next(themes);
    }

    /** Taps the preview's Apply button, the one beside the picture. */
    private static void clickApply(Activity preview) {
        ((ViewGroup) preview.findViewById(R.id.imageView).getParent()).getChildAt(1).performClick();
    }

    private static Activity fromMenu(int button) {
        Activity menu = Screens.start();
        menu.findViewById(button).performClick();
        return Screens.next(menu);
    }

    private static Bitmap picture(Activity activity, String path) throws IOException {
        InputStream in = activity.getAssets().open(path);
        Bitmap bitmap = BitmapFactory.decodeStream(in);
        in.close();
        // Decodes the asset the same way the app does, so the two bitmaps can be compared with
        // sameAs.
        return bitmap;
    }

    private static boolean sameAs(android.graphics.drawable.Drawable shown, Bitmap picture) {
        // Works only for bitmap drawables; any other drawable type makes the cast throw.
        return ((BitmapDrawable) shown).getBitmap().sameAs(picture);
    }
}
