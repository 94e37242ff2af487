package com.garlevio.android.voicestorm.submit;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.garlevio.android.voicestorm.submit.cache.CategorySelectionCache;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.enterprise.iamvz.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import app.net.DsApiRequests;
import apptest.AppTestRule;

/** Job 50 (member) and job 51 (manager with a category): the stand-in stores the submitted post. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SubmitPostTest {
    /** The app's requests may not run on the main thread. */
    private static final ExecutorService NET = Executors.newSingleThreadExecutor();
    @Rule public AppTestRule app = new AppTestRule();

    /** Opens the screen as the feed's create bar does, fills title and text, presses the post action; returns the post the stand-in lists in the category. */
    private DsApiPost submit(String title, String text, int postAction, long categoryId, Runnable choose) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubmitPostActivity.class);
        SubmitPostActivity activity = Robolectric.buildActivity(SubmitPostActivity.class, intent).setup().get();
        EditText titleEdit = AppTestRule.waitFor(() -> activity.findViewById(R.id.edit_title) != null
                ? activity.findViewById(R.id.edit_title) : activity.findViewById(R.id.title_edit));
        titleEdit.setText(title);
        EditText body = activity.findViewById(R.id.edit_description) != null
                ? activity.findViewById(R.id.edit_description) : activity.findViewById(R.id.body_edit);
        body.setText(text);
        choose.run();
        activity.invalidateOptionsMenu();
        AppTestRule.waitFor(() -> {
            MenuItem item = activity.getToolbar().getMenu().findItem(postAction);
            return item != null && item.isVisible() && item.isEnabled() && item.getActionView().performClick();
        });
        DsApiPost stored = AppTestRule.waitFor(() -> stored(categoryId, title));
        AppTestRule.show(activity);
        return stored;
    }

    private static DsApiPost stored(long categoryId, String title) {
        try {
            return NET.submit(() -> DsApiRequests.getPostStream(categoryId, 0, null, null, null, null)
                    .result.posts.stream().filter(p -> title.equals(p.title)).findFirst().orElse(null)).get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void memberSubmitsPost() throws Exception {
        app.signIn("alex.kim@client-site.example", "Member#2026");
        DsApiPost stored = submit("Team lunch on Friday", "Pizza in the atrium at noon.", R.id.menu_submit_post, 11L, () -> { });
        assertEquals("Pizza in the atrium at noon.", stored.description);
    }

    @Test
    public void managerSubmitsWithCategory() throws Exception {
        app.signIn("morgan.lee@client-site.example", "Manager#2026");
        DsApiPost stored = submit("Spring town hall", "All hands on 3 April.", R.id.menu_manager_submit_post, 12L, () -> {
            // the manager's category pick (the category sheet's selection) once the post configuration is loaded
            CategorySelectionCache.getInstance().setSelectedIds(Collections.singleton(12L));
        });
        assertEquals(Collections.singletonList(12L), stored.categories.stream().map(c -> c.id).collect(Collectors.toList()));
    }
}
