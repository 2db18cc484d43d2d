/*
 * Walks a view tree depth first and sets one typeface, loaded from the app's assets, on every
 * TextView it finds. applyFont loads the typeface once, and the recursive walk reuses that one
 * object for every view.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class FontHelper {

	/**
	 * Puts the font from the assets on every TextView under root (buttons and edit texts
	 * included), keeping each view's bold or italic style. A null root, e.g. a view looked up
	 * before setContentView, changes nothing.
	 */
	public static void applyFont(Context context, View root, String assetPath) {
		if (root == null) {
			return;
		}
		// The asset is read again on every applyFont call, and a path that does not exist throws a
		// RuntimeException.
		Typeface typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
		applyTypeface(root, typeface);
	}

	private static void applyTypeface(View view, Typeface typeface) {
		// A TextView is not a ViewGroup, so the walk stops there. Other views that are not
		// containers are left unchanged.
		if (view instanceof TextView) {
			TextView textView = (TextView) view;
			// A view with no typeface yet counts as normal. Otherwise its bold and italic bits are
			// kept and applied to the new font.
			int style = textView.getTypeface() != null ? textView.getTypeface().getStyle() : Typeface.NORMAL;
			textView.setTypeface(typeface, style);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				applyTypeface(group.getChildAt(i), typeface);
			}
		}
	}
}
