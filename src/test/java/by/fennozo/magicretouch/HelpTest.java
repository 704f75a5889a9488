/*
 * Checks the help screen opened from the drawer. It shows one row for each entry of the help
 * question and answer arrays, with every answer hidden at first. A tap opens or closes that row's
 * answer and sets or clears its selected background, without touching other rows.
 */
package by.fennozo.magicretouch;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import by.fennozo.magicretouch.ui.activities.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * The help screen of the drawer, whose answers open and close on a tap.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HelpTest extends AppTest {

    private static int answerVisibility(View row) {
        return row.findViewById(R.id.text).getVisibility();
    }

    /**
     * 0 stands for no background, so a row that is not selected compares equal to 0.
     */
    private static int background(View row) {
        ColorDrawable background = (ColorDrawable) row.findViewById(R.id.root).getBackground();
        return background == null ? 0 : background.getColor();
    }

    @Test
    public void helpAnswersOpenAndCloseOnTap() {
        MainActivity activity = startMain("1601@vk.com", 3, true).get();
        DrawerTest.choose(activity, R.id.help_btn);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        String[] questions = activity.getResources().getStringArray(R.array.help_questions);
        String[] answers = activity.getResources().getStringArray(R.array.help_answers);
        // Child count must equal the question count, so at the configured 360x640dp screen every
        // row is laid out and can be read by index without scrolling.
        assertEquals(questions.length, list.getChildCount());
        for (int i = 0; i < questions.length; i++) {
            View row = list.getChildAt(i);
            assertEquals(questions[i], ((TextView) row.findViewById(R.id.title)).getText().toString());
            assertEquals(answers[i], ((TextView) row.findViewById(R.id.text)).getText().toString());
            assertEquals(View.GONE, answerVisibility(row));
        }

        int selected = ContextCompat.getColor(activity, R.color.help_item_selected);
        View first = list.getChildAt(0);
        View second = list.getChildAt(1);
        first.performClick();
        assertEquals(View.VISIBLE, answerVisibility(first));
        assertEquals(selected, background(first));
        assertEquals(View.GONE, answerVisibility(second));
        // each answer keeps its own state
        second.performClick();
        // The second opens and the first closes. The idle lets the close finish before checking
        // that the first is hidden with its background cleared while the second stays open.
        first.performClick();
        idle(1);
        assertEquals(View.GONE, answerVisibility(first));
        assertEquals(0, background(first));
        assertEquals(View.VISIBLE, answerVisibility(second));
    }
}
