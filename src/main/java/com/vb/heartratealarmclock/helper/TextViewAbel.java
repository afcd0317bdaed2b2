/*
 * A TextView that sets its typeface to the Abel font loaded through FontCache, whether it is built
 * from XML or from code. The XML constructors read android:textStyle and the code constructor
 * takes a style directly. Each path runs through selectTypeface, which returns the same regular
 * font file for every style. If the lookup throws, it is retried with NORMAL.
 */
package com.vb.heartratealarmclock.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewAbel extends TextView
{
    /**
     * Namespace of the platform attributes, used here to read android:textStyle from the XML
     * attribute set.
     */
    public static final String ANDROID_SCHEMA = "http://schemas.android.com/apk/res/android";

    public TextViewAbel(Context context, int textStyle) {
        super(context);
        applyCustomFont(context, textStyle);
    }

    public TextViewAbel(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context, attrs);
    }

    public TextViewAbel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont(context, attrs);
    }

    private void applyCustomFont(Context context, AttributeSet attrs) {
        try {
            // NORMAL is returned when the attribute is absent. A null attrs throws, which falls
            // into the catch below.
            int textStyle = attrs.getAttributeIntValue(ANDROID_SCHEMA, "textStyle", Typeface.NORMAL);
            setTypeface(selectTypeface(context, textStyle));
        }catch (Exception e){
            setTypeface(selectTypeface(context, Typeface.NORMAL));
        }
    }

    private void applyCustomFont(Context context, int textStyle) {
        try {
            setTypeface(selectTypeface(context, textStyle));
        }catch (Exception e){
            setTypeface(selectTypeface(context, Typeface.NORMAL));
        }
    }

    private Typeface selectTypeface(Context context, int textStyle) {
        // Every branch, default included, loads Abel_Regular.ttf, so bold or italic text gets no
        // different face from this view.
        switch (textStyle) {
            case Typeface.NORMAL:
               return FontCache.getTypeface("Abel_Regular.ttf", context);

            case Typeface.BOLD:
                return FontCache.getTypeface("Abel_Regular.ttf", context);

            case Typeface.ITALIC:
                return FontCache.getTypeface("Abel_Regular.ttf", context);

            case Typeface.BOLD_ITALIC:
                return FontCache.getTypeface("Abel_Regular.ttf", context);

            default:
                return FontCache.getTypeface("Abel_Regular.ttf", context);
        }
    }
}
