/*
 * A dialog with no title and a transparent window that shows only the progress layout.
 */
package com.rennoTec.app.Utils.CustomViews;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.rennoTec.app.R;

/** A spinner over the screen while a request is running. */
public class Progress extends Dialog {

    public Progress(Context context) {
        super(context);
        // This must come before setContentView, which fixes the window's features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.progress_dialog);
        if (getWindow() != null) {
            // The window is made transparent so only the layout's spinner shows, not a dialog box
            // around it.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
