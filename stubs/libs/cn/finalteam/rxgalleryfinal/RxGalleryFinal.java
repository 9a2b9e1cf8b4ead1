// Stand-in for RxGalleryFinal (an image picker, not served): openGallery() lists the image files in
// the device's shared Pictures and DCIM folders in a plain multi-choice dialog, lets the user tick at
// most maxSize of them, and on OK delivers one ImageMultipleResultEvent (paths in pick order) to the
// subscriber on the main thread. Cancel, or OK with nothing ticked, delivers nothing.
package cn.finalteam.rxgalleryfinal;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.BaseResultEvent;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;

public class RxGalleryFinal {
    private static final String[] IMAGE_SUFFIXES = {".jpg", ".jpeg", ".png", ".webp", ".gif", ".bmp"};
    private static final int MAX_DEPTH = 4;
    private static final int MAX_FILES = 500;

    private final Context context;
    private boolean multiple;
    private int maxSize = 1;
    private ImageLoaderType imageLoaderType = ImageLoaderType.UNIVERSAL;
    private RxBusResultDisposable<? extends BaseResultEvent> subscriber;

    private RxGalleryFinal(Context context) {
        this.context = context;
    }

    /** The context must be an Activity: the picker is a dialog. */
    public static RxGalleryFinal with(Context context) {
        return new RxGalleryFinal(context);
    }

    /** Pick images (the only kind this stand-in offers). */
    public RxGalleryFinal image() {
        return this;
    }

    public RxGalleryFinal multiple() {
        multiple = true;
        return this;
    }

    public RxGalleryFinal maxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    public RxGalleryFinal imageLoader(ImageLoaderType imageLoaderType) {
        this.imageLoaderType = imageLoaderType;
        return this;
    }

    public RxGalleryFinal subscribe(RxBusResultDisposable<? extends BaseResultEvent> subscriber) {
        this.subscriber = subscriber;
        return this;
    }

    public void openGallery() {
        final int limit = multiple ? Math.max(1, maxSize) : 1;
        final List<File> images = findImages();
        if (images.isEmpty()) {
            new AlertDialog.Builder(context)
                    .setTitle("选择图片")
                    .setMessage("相册（Pictures、DCIM）中没有图片")
                    .setPositiveButton("确定", null)
                    .show();
            return;
        }
        String root = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
        String[] labels = new String[images.size()];
        for (int i = 0; i < labels.length; i++) {
            String path = images.get(i).getAbsolutePath();
            labels[i] = path.startsWith(root) ? path.substring(root.length()) : path;
        }
        final boolean[] checked = new boolean[images.size()];
        final List<Integer> pickOrder = new ArrayList<>();
        // RxGalleryFinal shows the images as thumbnails in an activity of its own. Here each row
        // is only path text, cut to a path relative to external storage when the file lies below
        // it.
        new AlertDialog.Builder(context)
                .setTitle(String.format(Locale.ROOT, "选择图片（最多%d张）", limit))
                .setMultiChoiceItems(labels, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        if (!isChecked) {
                            pickOrder.remove(Integer.valueOf(which));
                            return;
                        }
                        if (pickOrder.size() >= limit) {
                            // Refused: untick it again.
                            checked[which] = false;
                            ((AlertDialog) dialog).getListView().setItemChecked(which, false);
                            Toast.makeText(context, String.format(Locale.ROOT, "最多只能选择%d张", limit),
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                        pickOrder.add(which);
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (pickOrder.isEmpty()) {
                            return;
                        }
                        List<MediaBean> picked = new ArrayList<>();
                        for (int index : pickOrder) {
                            picked.add(new MediaBean(images.get(index).getAbsolutePath()));
                        }
                        deliver(new ImageMultipleResultEvent(picked));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    @SuppressWarnings("unchecked")
    private void deliver(ImageMultipleResultEvent event) {
        if (subscriber != null) {
            // A subscriber for another event type fails in onEvent's cast, and so gets onError.
            ((RxBusResultDisposable<BaseResultEvent>) subscriber).deliver(event);
        }
    }

    /** Readable image files of the shared Pictures and DCIM folders, newest first. */
    private static List<File> findImages() {
        List<File> found = new ArrayList<>();
        for (String type : new String[]{Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DCIM}) {
            collect(Environment.getExternalStoragePublicDirectory(type), 0, found);
        }
        Collections.sort(found, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        return found.size() > MAX_FILES ? new ArrayList<>(found.subList(0, MAX_FILES)) : found;
    }

    private static void collect(File dir, int depth, List<File> found) {
        File[] entries = dir == null ? null : dir.listFiles();
        if (entries == null) {
            return;
        }
        for (File entry : entries) {
            if (entry.getName().startsWith(".")) {
                continue;
            }
            if (entry.isDirectory()) {
                if (depth < MAX_DEPTH) {
                    collect(entry, depth + 1, found);
                }
            } else if (isImage(entry) && entry.canRead() && entry.length() > 0) {
                found.add(entry);
            }
        }
    }

    private static boolean isImage(File file) {
        String name = file.getName().toLowerCase(Locale.ROOT);
        for (String suffix : IMAGE_SUFFIXES) {
            if (name.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }
}
