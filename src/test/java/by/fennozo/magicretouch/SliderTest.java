/*
 * Drives the login screen's before/after slider with touch events on its seek bar, as a user drags
 * or taps it. drag starts from the thumb's current position, tap presses and lifts at one spot,
 * and both go through touch, which dispatches a MotionEvent at the bar's vertical middle.
 * shutterCentre, showsBefore and thumbIs read back the shutter position, which sample is shown as
 * before, and which thumb is drawn. The test walks the progress through its limits of 10 and 90
 * and the switch to the next sample pair.
 */
package by.fennozo.magicretouch;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import by.fennozo.magicretouch.ui.activities.MainActivity;
import by.fennozo.magicretouch.ui.widgets.BeforeAfterSliderView;
import by.fennozo.magicretouch.ui.widgets.CustomSeekBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The before/after sample slider of the login screen, dragged and tapped as a user does.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SliderTest extends AppTest {

    private MainActivity activity;
    private CustomSeekBar bar;

    /** Drags the bar's thumb from where it stands to the given share of the bar's width. */
    private void drag(float to) {
        // The thumb's x is the bar's width times progress over 100: a 600 px bar at progress 90
        // gives 540.
        float from = bar.getWidth() * bar.getProgress() / 100f;
        touch(MotionEvent.ACTION_DOWN, from);
        touch(MotionEvent.ACTION_MOVE, bar.getWidth() * to);
        touch(MotionEvent.ACTION_UP, bar.getWidth() * to);
        // Two idle steps let the slider move the shutter after the touch sequence ends.
        idle(2);
    }

    private void tap(float at) {
        touch(MotionEvent.ACTION_DOWN, bar.getWidth() * at);
        touch(MotionEvent.ACTION_UP, bar.getWidth() * at);
        idle(2);
    }

    private void touch(int action, float x) {
        long now = SystemClock.uptimeMillis();
        // Down and event time are the same; y is the bar's vertical middle so the touch stays on
        // the bar.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, bar.getHeight() / 2f, 0));
    }

    private int shutterCentre() {
        View shutter = activity.findViewById(R.id.shutter_container);
        // The shutter's centre is its left margin plus half its size, which is compared against
        // the slider's width.
        return ((RelativeLayout.LayoutParams) shutter.getLayoutParams()).leftMargin
                + activity.getResources().getDimensionPixelSize(R.dimen.before_after_slider_shutter_size) / 2;
    }

    private static Bitmap bitmap(Drawable drawable) {
        return ((BitmapDrawable) drawable).getBitmap();
    }

    /** Which sample is "before" now: the samples differ in colour. */
    private boolean showsBefore(int sample) {
        // The samples differ in colour, so one pixel at (1, 1) tells which sample the before image
        // shows.
        return bitmap(((ImageView) activity.findViewById(R.id.image_before)).getDrawable()).getPixel(1, 1)
                == bitmap(activity.getResources().getDrawable(sample)).getPixel(1, 1);
    }

    private boolean thumbIs(int drawableId) {
        // sameAs compares the thumb's bitmap with the drawable's, so the thumb's look can be
        // checked.
        return bitmap(bar.getThumb()).sameAs(bitmap(activity.getResources().getDrawable(drawableId)));
    }

    @Test
    public void sliderMovesShutterAndShowsNextPairAt90() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> activity.findViewById(R.id.before_after_slider) != null);
        idle(10); // the logo animation ends by moving the slider to the right
        BeforeAfterSliderView slider = activity.findViewById(R.id.before_after_slider);
        bar = activity.findViewById(R.id.progress);
        int width = slider.getSliderWidth();
        assertEquals(90, bar.getProgress());
        assertTrue(thumbIs(R.drawable.progress_next_logo_with_white_background));
        assertTrue(showsBefore(R.drawable.sample_logo));

        // A tap at 90 while the progress is 90 moves to the next pair: progress falls back to 10,
        // sample3 becomes before and the thumb turns blue.
        tap(0.9f);
        assertEquals(10, bar.getProgress());
        assertTrue(showsBefore(R.drawable.sample3));
        assertTrue(thumbIs(R.drawable.progress_blue_logo_with_white_background));

        drag(0.5f);
        assertEquals(50, bar.getProgress());
        // The shutter centre follows progress as a share of the slider width, within 1 px: at 50,
        // width / 2.
        assertEquals(width / 2, shutterCentre(), 1);
        // A drag to 3% stops at 10, the lowest progress, and the shutter sits at width / 10.
        drag(0.03f);
        assertEquals(10, bar.getProgress());
        assertEquals(width / 10, shutterCentre(), 1);

        // a tap below 90 only moves the thumb
        tap(0.6f);
        assertEquals(60, bar.getProgress());
        assertTrue(showsBefore(R.drawable.sample3));

        // A drag to 99% stops at 90, the highest progress, where the thumb shows the next logo; a
        // tap there switches back to the logo sample.
        drag(0.99f);
        assertEquals(90, bar.getProgress());
        assertEquals(width * 9 / 10, shutterCentre(), 1);
        assertTrue(thumbIs(R.drawable.progress_next_logo_with_white_background));
        tap(0.9f);
        assertEquals(10, bar.getProgress());
        assertTrue(showsBefore(R.drawable.sample_logo));
    }
}
