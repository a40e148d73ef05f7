/*
 * Swaps one of Typeface's static default typefaces for a font loaded from the app's assets by
 * setting the named static field through reflection, so later uses of that default get the asset
 * font.
 */
package classes;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

public class FontsOverride {

    public static void setDefaultFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
        final Typeface regular = Typeface.createFromAsset(context.getAssets(), fontAssetName);
        try {
            final Field staticField = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            staticField.setAccessible(true);
            staticField.set(null, regular);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // A wrong field name or refused access is only logged, and the default stays
            // unchanged.
            Log.e("FontsOverride", e.toString());
        }
    }
}
