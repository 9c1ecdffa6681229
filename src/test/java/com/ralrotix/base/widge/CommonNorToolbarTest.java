/*
 * Checks CommonNorToolbar's addMenu when calls overlap an image menu's picture load. An image menu
 * added twice must end with one child, and a text menu added after an image menu must not be
 * replaced when the picture arrives.
 */
package com.ralrotix.base.widge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrotix.base.R;
import com.ralrotix.lotterycat.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

import app.network.ApiRequest;

// A menu set while an image menu's picture still loads stays the one shown.
@RunWith(RobolectricTestRunner.class)
public class CommonNorToolbarTest {

    @Test
    public void onlyTheLatestMenuShows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonNorToolbar twice = new CommonNorToolbar(activity);
        CommonNorToolbar thenText = new CommonNorToolbar(activity);
        // A random file name keeps the image out of any cache, so its load is still pending when
        // the next menu is set.
        String url = ApiRequest.getHost() + "img/menu-" + UUID.randomUUID() + ".png";
        thenText.addMenu("image", url, null, v -> { });
        thenText.addMenu("text", "更多", "#333333", v -> { });
        twice.addMenu("image", url, null, v -> { });
        twice.addMenu("image", url, null, v -> { });

        ViewGroup menu = twice.findViewById(R.id.action_bar_menu_container);
        // Waits for the image menu's picture to load and add its view before counting children;
        // exactly one child means the second call replaced the first.
        assertTrue("no image menu", Screens.settle(() -> menu.getChildCount() > 0));
        assertEquals(1, menu.getChildCount());
        ViewGroup textMenu = thenText.findViewById(R.id.action_bar_menu_container);
        // The image load for thenText has had the same time to finish, so a single TextView shows
        // that the later text menu stayed.
        assertEquals(1, textMenu.getChildCount());
        assertTrue(textMenu.getChildAt(0) instanceof TextView);
    }
}
