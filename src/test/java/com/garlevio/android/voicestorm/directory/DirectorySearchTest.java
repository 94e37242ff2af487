/*
 * Checks the member directory's search. The test signs in, opens home through ProfileTest's
 * helpers and taps the drawer's "User directory" row. It waits for the full list, types a name
 * into the toolbar's SearchView and submits it. Then it checks that only the matching member stays
 * in the window's texts.
 */
package com.garlevio.android.voicestorm.directory;

import static apptest.AppTestRule.show;
import static apptest.AppTestRule.texts;
import static apptest.AppTestRule.waitFor;
import static apptest.AppTestRule.waitForText;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.SearchView;

import com.garlevio.android.voicestorm.profile.ProfileTest;
import com.garlevio.enterprise.iamvz.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import apptest.AppTestRule;

/** The drawer's member directory lists the members and a search by name narrows it to the member found. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DirectorySearchTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void searchByNameFindsTheMember() throws Exception {
        app.signIn("alex.kim@client-site.example", "Member#2026");
        Activity home = ProfileTest.openHome();
        ProfileTest.tapDrawerRow(home, "User directory");
        Activity screen = AppTestRule.next(home);
        waitForText(screen, "Morgan Lee");

        // the toolbar's search, opened, a name typed and sent
        waitFor(() -> screen.<View>findViewById(R.id.menu_directory_search)).performClick();
        // Passing true submits the query, just as the search key would, rather than only filling
        // the field.
        waitFor(() -> AppTestRule.find(screen.getWindow().getDecorView(), SearchView.class, null)).setQuery("ortiz", true);
        // Waiting for Morgan Lee to disappear first ensures the checks below read the filtered
        // list, not the list from before the search.
        waitFor(() -> !texts(screen.getWindow().getDecorView()).contains("Morgan Lee"));
        waitForText(screen, "Sam Ortiz");
        show(screen);
        // Alex Kim must also be gone, so the list is really narrowed to the match and not just
        // missing one row.
        assertFalse(texts(screen.getWindow().getDecorView()).contains("Alex Kim"));
    }
}
