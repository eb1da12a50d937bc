package com.heytap.nearx.uikit.internal.utils.blur

import android.graphics.Color

/**
 * How a blur looks: how far the view behind is scaled down, and the colour laid over it.
 */
class BlurConfig(val downScale: Int = 8, val overlayColor: Int = Color.argb(0x99, 0xFF, 0xFF, 0xFF))
