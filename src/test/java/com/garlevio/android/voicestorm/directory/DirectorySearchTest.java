package com.garlevio.android.voicestorm.directory;

import static apptest.AppTestRule.show;
import static apptest.AppTestRule.texts;
import static apptest.AppTestRule.waitFor;
import static apptest.AppTestRule.waitForText;
import static org.junit.Assert.assertFalse;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import apptest.AppTestRule;

/** The member directory lists the members and a search by name narrows it to the member found. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DirectorySearchTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void searchByNameFindsTheMember() throws Exception {
        app.signIn("alex.kim@client-site.example", "Member#2026");
        AppCompatActivity screen = Robolectric.buildActivity(UserDirectoryActivity.class).setup().get();
        waitForText(screen, "Morgan Lee");

        UserDirectoryFragment fragment = (UserDirectoryFragment) screen.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> screen.findViewById(com.garlevio.enterprise.iamvz.R.id.menu_directory_search));
        fragment.onQueryTextSubmit("ortiz");
        waitFor(() -> !texts(screen.getWindow().getDecorView()).contains("Morgan Lee"));
        waitForText(screen, "Sam Ortiz");
        show(screen);
        assertFalse(texts(screen.getWindow().getDecorView()).contains("Alex Kim"));
    }
}
