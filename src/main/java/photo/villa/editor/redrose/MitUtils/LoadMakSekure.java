/*
 * Loads the MakSekure native library when the class is first used, which throws
 * UnsatisfiedLinkError if the library is absent. It exposes a native method whose returned string
 * AdsLoader uses as its base URL.
 */
package photo.villa.editor.redrose.MitUtils;

import android.content.Context;

public class LoadMakSekure {

    Context context;

    static {
        System.loadLibrary("MakSekure");
    }

    public LoadMakSekure(Context c) {
        this.context = c;
    }

    public native String MitAdsService();
}
