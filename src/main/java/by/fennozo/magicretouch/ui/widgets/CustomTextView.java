package by.fennozo.magicretouch.ui.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.util.HashMap;
import java.util.Map;

/**
 * A text view whose typeface can be switched to a font from the app's assets.
 */
public class CustomTextView extends AppCompatTextView {

    /**
     * Loaded fonts by asset path, so switching tabs back and forth does not read the file again.
     */
    private static final Map<String, Typeface> TYPEFACES = new HashMap<>();

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param assetPath font file inside assets, for example "fonts/Roboto-Regular.ttf".
     */
    public void setFontStyle(String assetPath) {
        Typeface typeface;
        synchronized (TYPEFACES) {
            typeface = TYPEFACES.get(assetPath);
            if (typeface == null) {
                typeface = Typeface.createFromAsset(getContext().getAssets(), assetPath);
                TYPEFACES.put(assetPath, typeface);
            }
        }
        setTypeface(typeface);
    }
}
