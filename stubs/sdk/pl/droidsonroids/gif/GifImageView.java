/* Stand-in for android-gif-drawable (pl.droidsonroids.gif): an ImageView for GIFs; the library decodes them with native code, which can't load on the JVM, so the image shows still. */
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {
	public GifImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
