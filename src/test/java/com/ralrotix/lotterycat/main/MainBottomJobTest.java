/*
 * Opens MainBottomActivity through Screens and checks the two tabs and their pages, selecting a
 * tab by name through ARouterUtils.launchHomeTab, the version-update dialog, and that recreating
 * the activity keeps one page fragment per tab. The private helpers only read state: visible
 * returns the first added, unhidden fragment or null, selected returns the selected tab's index or
 * -1, and updateDialog returns the latest dialog only while it shows and has the version view.
 * tearDown closes every opened screen so no activity carries over to the next test.
 */
package com.ralrotix.lotterycat.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralrotix.base.utils.ARouterUtils;
import com.ralrotix.base.widge.tablayout.TabLayout;
import com.ralrotix.lotterycat.MineFragment;
import com.ralrotix.lotterycat.R;
import com.ralrotix.lotterycat.Screens;
import com.ralrotix.lotterycat.main.web.MainWebFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** The main screen's tabs, a tab chosen by name, the update dialog for a newer version only. */
@RunWith(RobolectricTestRunner.class)
public class MainBottomJobTest {

    @Before
    public void setUp() {
        Screens.stepService();
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    @Test
    public void tabsShowTheirPages_tabNameSelects() {
        ActivityController<MainBottomActivity> controller = Screens.open(MainBottomActivity.class, new Intent());
        MainBottomActivity main = controller.get();
        Screens.settle(() -> visible(main) != null);
        TabLayout tabs = main.findViewById(R.id.bottom_tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertTrue(visible(main) instanceof MainWebFragment);

        // Choosing a tab by name starts MainBottomActivity again; passing that intent to newIntent
        // on the same controller lets the running activity switch to the mine page instead of a
        // second one opening.
        ARouterUtils.launchHomeTab("mine");
        Intent again = Screens.awaitStarted();
        assertNotNull(again);
        assertEquals(MainBottomActivity.class.getName(), again.getComponent().getClassName());
        controller.newIntent(again);
        assertTrue(Screens.settle(() -> visible(main) instanceof MineFragment));
        // Index 1, the second of the two tabs, is the mine page's tab, so the tab bar followed the
        // name as well as the page.
        assertEquals(1, selected(tabs));

        tabs.getTabAt(0).select();
        assertTrue(Screens.settle(() -> visible(main) instanceof MainWebFragment));
    }

    @Test
    public void updateDialogOnlyForNewerVersion() {
        MainBottomActivity main = Screens.open(MainBottomActivity.class, new Intent()).get();
        // The first open, with the stock package info, must show the dialog; its version view
        // names the offered version.
        assertTrue("no update dialog", Screens.settle(() -> updateDialog() != null));
        assertEquals("1.1.0更新内容:", ((TextView) updateDialog().findViewById(R.id.version)).getText().toString());
        updateDialog().dismiss();
        // Closing the first screen and resetting ShadowDialog's record means the later check can
        // only see a dialog from the second open.
        Screens.closeAll();

        ShadowDialog.reset();
        // With versionCode 2 installed, the offered update is not newer, so settle must end false
        // with no dialog shown.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(main.getPackageName()).versionCode = 2;
        Screens.open(MainBottomActivity.class, new Intent());
        assertFalse("update offered for the installed version", Screens.settle(() -> updateDialog() != null));
    }

    @Test
    public void recreatedMainKeepsOnePagePerTab() {
        ActivityController<MainBottomActivity> controller = Screens.open(MainBottomActivity.class, new Intent());
        Screens.settle(() -> visible(controller.get()) != null);
        ((TabLayout) controller.get().findViewById(R.id.bottom_tab_layout)).getTabAt(1).select();
        assertTrue(Screens.settle(() -> visible(controller.get()) instanceof MineFragment));

        // recreate destroys and rebuilds the activity, and the fragment manager restores the old
        // pages; counting both page types shows the rebuild added no second copy of either tab.
        controller.recreate();
        MainBottomActivity main = controller.get();
        Screens.settle(() -> visible(main) != null);
        int pages = 0;
        int shown = 0;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainWebFragment || f instanceof MineFragment) {
                pages++;
                shown += f.isHidden() ? 0 : 1;
            }
        }
        // Two pages with one shown, and the shown one is home again, not the mine page selected
        // before the rebuild.
        assertEquals(2, pages);
        assertEquals(1, shown);
        assertTrue(visible(main) instanceof MainWebFragment);
    }

    private static Dialog updateDialog() {
        // A dismissed dialog or one without the version view reads as none, so an unrelated dialog
        // cannot pass the check.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.version) != null ? dialog : null;
    }

    private static Fragment visible(MainBottomActivity main) {
        // The first added, unhidden fragment in the manager's order wins; hidden tab pages are
        // skipped.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    private static int selected(TabLayout tabs) {
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (tabs.getTabAt(i).isSelected()) {
                return i;
            }
        }
        return -1;
    }
}
