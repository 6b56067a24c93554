// Stand-in for the markushi CircleButton library: the app only declares a field of this type,
// so it is a plain ImageView with the usual view constructors.
package at.markushi.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircleButton extends ImageView {
    public CircleButton(Context context) {
        super(context);
    }

    public CircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
