/*
 * A text view that applies the bundled bold font from the app assets when it is inflated from XML
 * with attributes. The code-only constructor passes null attributes, so that path keeps the
 * default typeface.
 */
package photo.villa.editor.redrose.MitUtils.AdsGridServiceUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import photo.villa.editor.redrose.R;

public class AdsTextFont extends AppCompatTextView {

    public AdsTextFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyTypeface(attrs);
    }

    public AdsTextFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(attrs);
    }

    public AdsTextFont(Context context) {
        super(context);
        applyTypeface(null);
    }

    private void applyTypeface(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MyMainTextView);
            // Each view instance creates its own Typeface from the asset file. If the asset is
            // missing, createFromAsset throws and inflation fails.
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), "Typo Quik Bold_Demo.otf"));
            // The styled array must be recycled after use so the shared attribute buffer can be
            // reused.
            typedArray.recycle();
        }
    }
}
