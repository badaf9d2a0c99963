/* Stand-in for the emojicon library (com.rockerhieu.emojicon): an EditText taking emoji; Android's own emoji font draws them, so it is a plain EditText. */
package com.rockerhieu.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class EmojiconEditText extends EditText {
	public EmojiconEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
