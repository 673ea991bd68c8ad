/*
 * Empty final class whose only member is a public no-argument constructor.
 */
package com.renrania.videodownloaderfor.tiktoknowatermark;

public final class R$mipmap {
    public R$mipmap() {
    }
}
