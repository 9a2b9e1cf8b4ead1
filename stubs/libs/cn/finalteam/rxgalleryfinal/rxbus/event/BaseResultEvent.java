// Stand-in for RxGalleryFinal (an image picker, not served): marks the events a picker delivers.
package cn.finalteam.rxgalleryfinal.rxbus.event;

public interface BaseResultEvent {
}
