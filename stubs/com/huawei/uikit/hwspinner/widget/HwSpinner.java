/*
 * Stand-in for Huawei UIKit's HwSpinner (not served by any registry reached here): a drop-down
 * spinner, plainly a Spinner.
 */
package com.huawei.uikit.hwspinner.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

public class HwSpinner extends Spinner {
    public HwSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
