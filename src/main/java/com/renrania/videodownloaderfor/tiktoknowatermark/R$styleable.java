/*
 * Holds two public static int arrays, of seven and three elements, beside a no-argument
 * constructor.
 */
package com.renrania.videodownloaderfor.tiktoknowatermark;

public final class R$styleable {

    public R$styleable() {
    }

    /**
     * Declaring the array final fixes only the reference, so any caller can still overwrite its
     * elements.
     */
    public static final int[] sevenAttrIds = new int[]{2130969462, 2130969480, 2130969829, 2130969891, 2130969892, 2130969893, 2130969894};
    public static final int[] CustomPaywallButton = new int[]{2130968711, 2130968979, 2130969767};
}
