/*
 * An EditText that can tint its own background red to flag bad input. The three constructors let
 * it be created in code or from layout XML, with or without a style.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.components;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText that can mark itself as invalid: its background turns red until it is set valid
 * again.
 */
public class ValidateEditText extends EditText {

	public ValidateEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ValidateEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ValidateEditText(Context context) {
		super(context);
	}

	/**
	 * Valid restores the normal background; invalid tints it red.
	 */
	public void setValid(boolean valid) {
		if (valid) {
			// mutate gives this view its own copy of the drawable's state, so the tint does not
			// spread to other fields that share the same background drawable.
			getBackground().mutate().clearColorFilter();
		} else {
			getBackground().mutate().setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
		}
		// Requests a redraw so the new tint shows at once.
		invalidate();
	}
}
