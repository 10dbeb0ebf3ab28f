/*
 * Checks the launch path into the main screen: the toolbar title, the three tab captions in order,
 * and that the drawer exists. It then waits for the first tab's list to fill and prints the
 * category names without asserting them.
 */
package com.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import com.code.adapter.CategoryAdapter;
import com.vclip.videostatus.songs.R;

import org.junit.Test;

/** The start: the launcher's splash opens the main screen. Run alone: mvn test -Dtest=LaunchTest */
public class LaunchTest extends AppTest {

    @Test
    public void launcherOpensMainScreenWithTabsAndDrawer() throws Exception {
        MainActivity main = startFromLauncher();

        String title = BrowseTest.toolbarTitle(main);
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        StringBuilder tabNames = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Joining the captions with ", " lets one assertion check tab count, order and text
            // together, so an extra, missing or reordered tab fails it.
            tabNames.append(i > 0 ? ", " : "").append(tabs.getTabAt(i).getText());
        }
        assertEquals("Video Status", title);
        assertEquals("Category, Latest, Popular", tabNames.toString());
        assertNotNull(main.drawer);

        RecyclerView list = BrowseTest.list(BrowseTest.tab(main, 0));
        // The category list fills only after the screen starts, so its items are read once at
        // least one is present.
        waitFor("the categories", () -> list.getAdapter().getItemCount() > 0);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.append(i > 0 ? ", " : "").append(((CategoryAdapter) list.getAdapter()).getItem(i).name);
        }
        System.out.println("Screen: " + main.getClass().getSimpleName() + "\n  title: " + title
                + "\n  tabs: " + tabNames + "\n  Category tab: " + names);
    }
}
