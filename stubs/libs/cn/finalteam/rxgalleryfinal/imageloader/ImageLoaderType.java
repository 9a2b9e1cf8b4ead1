// Stand-in for RxGalleryFinal (an image picker, not served): the image loader a caller names. The
// stand-in's picker lists file names, so the choice is only kept.
package cn.finalteam.rxgalleryfinal.imageloader;

public enum ImageLoaderType {
    UNIVERSAL
}
