/* Stand-in for the emojicon library (com.rockerhieu.emojicon): a TextView showing emoji; Android's own emoji font draws them, so it is a plain TextView. */
package com.rockerhieu.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class EmojiconTextView extends TextView {
	public EmojiconTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
