/*
 * Drives the main screen under Robolectric. It covers the buttons and ad area, back to exit, and
 * the photo-picking round trip through the stub gallery into the slide maker.
 */
package com.lorvibex.videoslideshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;

import com.km.gallerywithstickerlibrary.multiselection.GalleryMultiSelectionActivity;
import com.lorvibex.videoslideshow.bean.BackgroundHolder;
import com.lorvibex.videoslideshow.bean.Clip;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void mainScreenShowsItsButtonsAndBannerAreaAndBackClosesIt() {
        // Image loader setup happens when the application starts, before any activity is created.
        assertTrue(ImageLoader.getInstance().isInited());
        MainActivity main = Robolectric.setupActivity(MainActivity.class);

        assertEquals("Add photo", ((Button) main.findViewById(R.id.buttonAddPhoto)).getText().toString());
        assertEquals("My slideshows", ((Button) main.findViewById(R.id.buttonViewSlideShow)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.adViewBottom).getVisibility());

        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void pickedPhotosReachTheSlideMakerInTheOrderPicked() throws Exception {
        // Puts one photo under DCIM/Camera and one under Pictures. The stub gallery lists DCIM
        // first, so the camera photo is item 0 and the picture is item 1.
        String camera = Phone.photo(new File(Phone.folder(Environment.DIRECTORY_DCIM), "Camera"), "a.jpg").getPath();
        String picture = Phone.photo(Phone.folder(Environment.DIRECTORY_PICTURES), "b.jpeg").getPath();
        // A leftover clip proves that pressing Add photo clears BackgroundHolder.items before the
        // gallery opens.
        BackgroundHolder.items.add(new Clip());
        MainActivity main = Robolectric.setupActivity(MainActivity.class);

        main.findViewById(R.id.buttonAddPhoto).performClick();
        assertTrue(BackgroundHolder.items.isEmpty());
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        GalleryMultiSelectionActivity gallery = Robolectric
                .buildActivity(GalleryMultiSelectionActivity.class, request.intent).setup().get();
        assertEquals("Select Minimum 2 Photos", gallery.getTitle().toString());
        // The stub gallery's content view is a vertical layout with the grid at index 0 and the
        // Done button at index 1.
        ViewGroup root = (ViewGroup) ((ViewGroup) gallery.findViewById(android.R.id.content)).getChildAt(0);
        GridView grid = (GridView) root.getChildAt(0);
        View done = root.getChildAt(1);
        assertEquals(Arrays.asList(camera, picture), Arrays.asList(grid.getAdapter().getItem(0), grid.getAdapter().getItem(1)));

        // Picking only the picture gives one photo, below the limit of 2, so Done shows a toast
        // and the gallery stays open.
        grid.performItemClick(null, 1, 1);
        done.performClick();
        assertFalse(gallery.isFinishing());
        assertEquals("Select at least 2 photos", ShadowToast.getTextOfLatestToast());

        // Adding the camera photo makes two, picked as picture then camera. That order must
        // survive into the slide maker's arrayList extra.
        grid.performItemClick(null, 0, 0);
        done.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());

        Intent slideMaker = shadowOf(main).getNextStartedActivity();
        assertEquals(SlideMakerActivity.class.getName(), slideMaker.getComponent().getClassName());
        assertEquals(Arrays.asList(picture, camera), slideMaker.getStringArrayListExtra("arrayList"));
    }
}
