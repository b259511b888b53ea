/*
 * Builds the shared typefaces once, when the process starts, and stores them in static fields that
 * screens read. The fields hold a bold sans-serif, a normal sans-serif and a light sans-serif, and
 * several fields point to the same object; all of them stay null until onCreate runs.
 */
package com.galtevik.coolerphone;

import android.app.Application;
import android.graphics.Typeface;

/**
 * The application. Its onCreate sets the typefaces that every screen reads, from the platform's
 * own families.
 */
public class AppAnaylatics extends Application {
	public static Typeface appNameFont, textFont, textTypeface, buttonTypeface, typeface,
			primaryTypeface, headingTypeface, secondaryTypeface;

	@Override
	public void onCreate() {
		super.onCreate();
		appNameFont = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
		// Headings and buttons reuse the bold instance rather than creating new faces.
		headingTypeface = appNameFont;
		buttonTypeface = appNameFont;
		primaryTypeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
		secondaryTypeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
		textFont = primaryTypeface;
		textTypeface = primaryTypeface;
		typeface = primaryTypeface;
	}
}
