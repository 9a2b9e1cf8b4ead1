// Stand-in for RxGalleryFinal (an image picker, not served): one picked image file.
package cn.finalteam.rxgalleryfinal.bean;

public class MediaBean {
    private final String originalPath;

    public MediaBean(String originalPath) {
        this.originalPath = originalPath;
    }

    /** Absolute path of the picked image file. */
    public String getOriginalPath() {
        return originalPath;
    }

    @Override
    public String toString() {
        return originalPath;
    }
}
