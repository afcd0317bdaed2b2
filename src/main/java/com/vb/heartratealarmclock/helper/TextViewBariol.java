/*
 * A TextView that sets its typeface to the Bariol font loaded through FontCache, choosing the file
 * from a text style. The XML constructors read android:textStyle, and the other constructor and
 * setTypefaces take the style directly. All paths go through selectTypeface, and a failed lookup
 * is retried with NORMAL.
 */
package com.vb.heartratealarmclock.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewBariol extends TextView
{
    /**
     * Namespace of the platform attributes, used to read android:textStyle from the XML attribute
     * set.
     */
    public static final String ANDROID_SCHEMA = "http://schemas.android.com/apk/res/android";

    public TextViewBariol(Context context, int textStyle) {
        super(context);
        applyCustomFont(context, textStyle);
    }

    public TextViewBariol(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context, attrs);
    }

    public TextViewBariol(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont(context, attrs);
    }

    private void applyCustomFont(Context context, AttributeSet attrs) {
        try {
            // NORMAL is returned when the attribute is absent. A null attrs throws and lands in
            // the catch.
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
        // Only BOLD picks a separate file, Bariol_Bold.otf. NORMAL, ITALIC, BOLD_ITALIC and any
        // other value all load Bariol_Regular.ttf.
        switch (textStyle) {
            case Typeface.NORMAL:
               return FontCache.getTypeface("Bariol_Regular.ttf", context);

            case Typeface.BOLD:
                return FontCache.getTypeface("Bariol_Bold.otf", context);

            case Typeface.ITALIC:
                return FontCache.getTypeface("Bariol_Regular.ttf", context);

            case Typeface.BOLD_ITALIC:
                return FontCache.getTypeface("Bariol_Regular.ttf", context);

            default:
                return FontCache.getTypeface("Bariol_Regular.ttf", context);
        }
    }

    /**
     * Public path for changing the style after construction, with the same fallback to NORMAL as
     * the constructors.
     */
    public void setTypefaces(Context context,int textStyle){
        try {
            setTypeface(selectTypeface(context, textStyle));
        }catch (Exception e){
            setTypeface(selectTypeface(context, Typeface.NORMAL));
        }
    }



}
