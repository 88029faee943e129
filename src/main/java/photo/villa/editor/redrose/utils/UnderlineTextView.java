/*
 * Gives a text view whose text is always drawn underlined.
 */
package photo.villa.editor.redrose.utils;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A text view that draws its text underlined.
 */
public class UnderlineTextView extends AppCompatTextView {

    public UnderlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // OR-ing keeps whatever flags the paint already has and only adds the underline; the only
        // constructor takes attributes, as layout inflation supplies.
        setPaintFlags(getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }
}
