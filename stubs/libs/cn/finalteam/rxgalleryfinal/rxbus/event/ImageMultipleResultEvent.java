// Stand-in for RxGalleryFinal (an image picker, not served): the images picked in one go, in pick order.
package cn.finalteam.rxgalleryfinal.rxbus.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;

public class ImageMultipleResultEvent implements BaseResultEvent {
    private final List<MediaBean> result;

    public ImageMultipleResultEvent(List<MediaBean> result) {
        this.result = Collections.unmodifiableList(new ArrayList<>(result));
    }

    public List<MediaBean> getResult() {
        return result;
    }
}
