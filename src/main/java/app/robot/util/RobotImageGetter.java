package app.robot.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Html;

/**
 * Images of help texts: the src of an img tag is the number of a drawable resource. An unknown
 * source gives no image.
 */
public class RobotImageGetter implements Html.ImageGetter {
    private final Context context;

    public RobotImageGetter(Context context) {
        this.context = context;
    }

    @Override
    public Drawable getDrawable(String source) {
        try {
            Drawable drawable = ContextCompat.getDrawable(context, Integer.parseInt(source.trim()));
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
            return drawable;
        } catch (RuntimeException e) {
            Logger.d("RobotImageGetter", "no image for " + source);
            return null;
        }
    }
}
