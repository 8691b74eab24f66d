/*
 * Stand-in for Huawei UIKit's HwCardView (not served by any registry reached here): a card
 * container, plainly a FrameLayout.
 */
package com.huawei.uikit.hwcardview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class HwCardView extends FrameLayout {
    public HwCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
