/*
 * Signs in, opens home, picks Leaderboards from the drawer and opens one board from the list. It
 * waits until the board's names, points, ranks and the viewer's rank line are all on screen, then
 * checks that no shown text contains "##". tappable() turns a text into the clickable view that
 * holds it by climbing its parents.
 */
package com.garlevio.android.voicestorm.leaderboard;

import static apptest.AppTestRule.show;
import static apptest.AppTestRule.texts;
import static apptest.AppTestRule.waitFor;
import static apptest.AppTestRule.waitForText;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import apptest.AppTestRule;
import com.garlevio.android.voicestorm.profile.ProfileTest;

/** The drawer's Leaderboards lists the boards; a board opens its members by points, each with their rank, and the viewer's rank. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LeaderboardRankTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    /** The clickable view that holds the text. */
    private static View tappable(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Only the first match is used. With no match, get(0) throws. If no ancestor has a click
        // listener, the climb reaches a parent that is not a View and the cast fails.
        View view = found.get(0);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void boardFromTheDrawerListsTheRankings() throws Exception {
        app.signIn("sam.ortiz@client-site.example", "Member#2027");
        Activity home = ProfileTest.openHome();
        ProfileTest.tapDrawerRow(home, "Leaderboards");
        Activity boards = AppTestRule.next(home);
        waitForText(boards, "Top Sharers");
        tappable(boards.getWindow().getDecorView(), "Top Sharers").performClick();
        Activity screen = AppTestRule.next(boards);
        // containsAll ignores order and any extra texts on screen.
        List<String> expected = List.of("Alex Kim", "Sam Ortiz", "Morgan Lee", "340 Points", "210 Points", "#1", "#2", "Your rank: 2");
        try {
            waitFor(() -> texts(screen.getWindow().getDecorView()).containsAll(expected));
        } finally {
            show(screen);
        }
        List<String> shown = texts(screen.getWindow().getDecorView());
        // Any text containing "##" fails the test, with all shown texts as the message.
        assertTrue(shown.toString(), shown.stream().noneMatch(t -> t.contains("##")));
    }
}
