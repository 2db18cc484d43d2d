/*
 * A TextView that swaps every typeface request for one of two font files loaded from the app's
 * assets.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.components;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class NTextView extends TextView {

	public NTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NTextView(Context context) {
		super(context);
	}

	/**
	 * The passed Typeface is ignored. Only style BOLD loads the bold asset font; every other
	 * style, including BOLD_ITALIC and ITALIC, loads the light font. Each call loads the font file
	 * from assets again.
	 */
	@Override
	public void setTypeface(Typeface tf, int style) {
		if (style == Typeface.BOLD) {
			super.setTypeface(Typeface.createFromAsset(getContext().getAssets(),"fonts/helvetica-neue-bold.ttf"));
		} else {
			super.setTypeface(Typeface.createFromAsset(getContext().getAssets(),"fonts/HelveticaNeue-light.otf"));
		}

	}
}
