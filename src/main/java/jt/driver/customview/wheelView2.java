/*
 * Draws a circular menu of six white sectors around a blue centre disc, each with an icon and
 * label, and reports which of the seven zones a finger lands on. Measuring sets a scale factor
 * from the exact height against an 800-unit design, and most drawn radii and coordinates are
 * multiplied by it. Each onDraw moves the origin to the view centre, draws the grey outer shape,
 * builds helper paths, fills the sectors and stores each zone's shape as a Region in those centred
 * coordinates. The first draw after a size change stores the inverse canvas matrix, which
 * onTouchEvent uses to map a touch into the same coordinates before testing the regions and
 * calling the matching MenuListener method.
 */
package jt.driver.customview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import jt.driver.R;

/**
 * 疑问:区域判定采用region,但是坐标变换采用Matrix进行,如何保持同步
 */
public class wheelView2 extends View {

    /**
     * Set to exact height / 800 in measureHeight; for example, an exact height of 1200 px gives
     * 1.5, so radius_out draws at 600 px. Under any other measure mode it keeps its previous
     * value, initially 1.
     */
    float ratio = 1.0f;//Mdpi的缩放系数
    private float unitRadian = (float) ( Math.PI / 180 );//每度的弧度
    private Paint mPaint_back, mPaint_back2, mPaint_center;//几个画笔

    /**
     * Radii here are design units multiplied by ratio at draw time; angles are degrees measured
     * clockwise from east, as Android arcs use them.
     */
    private int radius_out = 400;//外层灰色圆角矩形半径
    private int radius_mid = 360;//六个白色扇形的外切圆半径
    private int radius_in = 150;//中央圆角矩形的半径
    /**
     * The arc is drawn with the sweep negated, so it runs 320° counterclockwise from 70° to 110°
     * and leaves a 40° gap at the bottom, which a curve closes.
     */
    private int startAngle = 70;//外层灰色圆角矩形的起始位置
    private int sweepAngle = 320;//起始位置顺时针旋转多少度
    //设置7个图标
    List<Integer> list_imageInteger;
    /**
     * Stored in onSizeChanged; onDraw translates by half of each to centre the drawing.
     */
    int width, height;//场景宽高
    /**
     * Holds the inverse of the canvas matrix after the centring translate. Identity means it has
     * not been captured yet, which is why onSizeChanged resets it.
     */
    Matrix mMapMatrix = null;

    /**
     * 七个响应区域
     */
    Region one, two, three, four, five, six, seven ;
    /**
     * Clip used when turning paths into regions; spanning -width..width and -height..height, it
     * covers every point of the centred coordinate system.
     */
    Region globalRegion;//总区域



    /**
     * Callbacks fired from onTouchEvent on ACTION_DOWN. The six numbered methods match regions one
     * to six, the sectors running clockwise from the top, and onCenterCliched matches region
     * seven, the centre disc.
     */
    public interface MenuListener {
        void onOneCliched();

        void onTwoCliched();

        void onThreeCliched();

        void onFourCliched();

        void onFiveCliched();

        void onSixCliched();

        void onCenterCliched();
    }

    public wheelView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // mcontext must be set before init_data, which reads the attributes through it.
        mcontext = context;
        init_about();
        init_data(attrs);
    }

    public wheelView2(Context context) {
        this(context, null);
    }

    public wheelView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mcontext = context;
        init_about();
        init_data(attrs);
    }

    /**
     * 读取自定义属性
     *
     * @param attrs
     */
    private void init_data(AttributeSet attrs) {
        // Each attribute fills a fixed slot: slot i is the icon Paint_icon draws in case i, which
        // lies over region i+1. For example, wv_c_wrong fills slot 0, drawn in the top-right
        // sector that triggers onOneCliched.
        list_imageInteger=new ArrayList<>();
        // Pre-fills all seven slots so that set() by index works. A slot with no matching
        // attribute keeps the launcher icon.
        for(int i=0;i<7;i++)list_imageInteger.add(R.mipmap.ic_launcher);
        TypedArray array = mcontext.obtainStyledAttributes(attrs, R.styleable.wheelView);
        int n = array.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = array.getIndex(i);
            switch (attr) {
                case R.styleable.wheelView_wv_a_subject4:
                    list_imageInteger.set(4,array.getResourceId(attr, R.mipmap.ic_launcher));
                    break;
                case R.styleable.wheelView_wv_b_gradepk:
                    list_imageInteger.set(3,array.getResourceId(attr, R.mipmap.ic_launcher));
                    break;
                case R.styleable.wheelView_wv_c_wrong:
                    list_imageInteger.set(0,array.getResourceId(attr, R.mipmap.ic_launcher));
                    break;
                case R.styleable.wheelView_wv_d_exam:
                    list_imageInteger.set(6,array.getResourceId(attr, R.mipmap.ic_launcher));
                    break;
                case R.styleable.wheelView_wv_e_order:
                    list_imageInteger.set(5,array.getResourceId(attr, R.mipmap.ic_launcher));
                    break;
                case R.styleable.wheelView_wv_f_faq:
                    list_imageInteger.set(2,array.getResourceId(attr, R.mipmap.ic_launcher));
                    break;
                case R.styleable.wheelView_wv_g_video:
                    list_imageInteger.set(1,array.getResourceId(attr, R.mipmap.ic_launcher));
                    break;
            }
        }
    }


    /**
     * 一些画笔
     */
    private void init_about() {
        // The matrix starts as identity, which onDraw reads as not yet captured.
        mMapMatrix = new Matrix();
        //外层灰色
        mPaint_back = new Paint();
        mPaint_back.setColor(getResources().getColor(R.color.gray_out));
        mPaint_back.setStrokeWidth(10);
        mPaint_back.setStyle(Paint.Style.FILL);
        mPaint_back.setAntiAlias(true);
        //内层灰色背景
        mPaint_back2 = new Paint();
        mPaint_back2.setColor(getResources().getColor(R.color.gray_int));
        mPaint_back2.setStrokeWidth(10);
        mPaint_back2.setStyle(Paint.Style.STROKE);
        mPaint_back2.setAntiAlias(true);
        //中央的蓝色
        mPaint_center = new Paint();
        mPaint_center.setColor(getResources().getColor(R.color.center_blue));
        mPaint_center.setAntiAlias(true);
        mPaint_center.setStyle(Paint.Style.FILL);
        //初始化region
        one = new Region();
        two = new Region();
        three = new Region();
        four = new Region();
        five = new Region();
        six = new Region();
        seven = new Region();
    }


    /**
     * 获取视图宽高
     *
     * @param w
     * @param h
     * @param old_w
     * @param old_h
     */
    protected void onSizeChanged(int w, int h, int old_w, int old_h) {
        super.onSizeChanged(w, h, old_w, old_h);
        // The centring translate changes with the size, so the stored inverse is cleared here and
        // recaptured on the next draw.
        mMapMatrix.reset();
        height = h;
        width = w;
        //绘制总区域
        globalRegion = new Region(-width, -height, width, height);
    }

    /**
     * 绘制
     *
     * @param canvas
     */
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // All paths and regions below are built relative to this centre, and the touch mapping
        // relies on the same origin.
        canvas.translate(width / 2, height / 2);//移动坐标系原点

        //储存Matrix变换
        if (mMapMatrix.isIdentity()) {
            // Captured once per size. If the canvas matrix is only this translate, an 800×800 view
            // maps a touch at (400, 400) to (0, 0), which lies inside region seven.
            canvas.getMatrix().invert(mMapMatrix);
        }

        //反复取path可能可优化性能
        Paint_outcircle(canvas);//画外圆角矩形
        // Order matters. Paint_outcircle_in and Paint_bottom must run before Paint_sixArc, which
        // clips the sectors with their paths, and Paint_bottom also fills region seven. The icons
        // come last so they sit above the white sectors and the blue disc.
        Path outcircle_in = Paint_outcircle_in(canvas);//外圆角矩形的求交
        List<Path> pathList = Paint_bottom(canvas);//底部的两个半圆
        Paint_sixArc(canvas, pathList, outcircle_in);//六个扇形部分
        Paint_icon(canvas);//绘制图标与字

    }

    /**
     * 绘制7个图标与其上文字
     *
     * @param canvas
     */
    private void Paint_icon(Canvas canvas) {
        // Each pass decodes the resource and rescales it to a 70-unit square, then draws it at a
        // fixed design-space point with its label below. Positions run clockwise from top-right,
        // so index 0 falls in region one and index 6 in the centre disc.
        for (int i= 0; i < list_imageInteger.size(); i++) {
            Bitmap icon = getBitmap(this.getContext(), list_imageInteger.get(i));
            Bitmap icon2 = setImgSize(icon, (int) (70 * ratio), (int) (70 * ratio));
            Paint paint = new Paint();
            paint.setTextSize(35 * ratio);
            paint.setColor(mcontext.getResources().getColor(R.color.default_textColor));
            // drawBitmap places the icon's top-left corner, while drawText's y is the text
            // baseline. In case 0 the icon spans y -300..-230 and the label's baseline is at -170.
            switch (i) {
                case 0:
                    canvas.drawBitmap(icon2, 90 * ratio, -300 * ratio, paint);
                    canvas.drawText("错题回顾", 60 * ratio, -170 * ratio, paint);
                    break;
                case 1:
                    canvas.drawBitmap(icon2, 220 * ratio, -100 * ratio, paint);
                    canvas.drawText("视频技巧", 190 * ratio, 30 * ratio, paint);
                    break;
                case 2:
                    canvas.drawBitmap(icon2, 110 * ratio, 120 * ratio, paint);
                    canvas.drawText("常见问题", 80 * ratio, 250 * ratio, paint);
                    break;
                case 3:
                    canvas.drawBitmap(icon2, -190 * ratio, 120 * ratio, paint);
                    canvas.drawText("成绩PK", -220 * ratio, 250 * ratio, paint);
                    break;
                case 4:
                    canvas.drawBitmap(icon2, -300 * ratio, -100 * ratio, paint);
                    canvas.drawText("科四攻略", -330 * ratio, 30 * ratio, paint);
                    break;
                case 5:
                    canvas.drawBitmap(icon2, -170 * ratio, -300 * ratio, paint);
                    canvas.drawText("顺序练习", -200 * ratio, -170 * ratio, paint);
                    break;
                case 6:
                    // White text stands out against the blue centre disc that Paint_sixArc draws.
                    paint.setColor(mcontext.getResources().getColor(R.color.white));
                    canvas.drawBitmap(icon2, -40 * ratio, -80 * ratio, paint);
                    canvas.drawText("模拟考试", -70 * ratio, 50 * ratio, paint);
                    break;
            }
        }
    }

    /**
     * 将向量图像转为位图
     * @param vectorDrawable
     * @return
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static Bitmap getBitmap(VectorDrawable vectorDrawable) {
        // Renders the vector into an ARGB_8888 bitmap at its intrinsic pixel size. The bounds must
        // be set first, because a drawable's default bounds are empty and nothing would be drawn.
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(),
                vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        vectorDrawable.draw(canvas);
        return bitmap;
    }

    /**
     * 将向量图像转为位图的封装
     * @param context
     * @param vectorResId
     * @return
     */
    private static Bitmap getBitmap(Context context, int vectorResId) {
        // The drawable is loaded only to test its type. Bitmap resources are decoded again with
        // BitmapFactory and vectors are rendered by the overload above. Any other drawable type
        // throws IllegalArgumentException, which propagates out of onDraw through Paint_icon.
        Drawable drawable = ContextCompat.getDrawable(context, vectorResId);
        if (drawable instanceof BitmapDrawable) {
            return BitmapFactory.decodeResource(context.getResources(), vectorResId
            );
        } else if (drawable instanceof VectorDrawable) {
            return getBitmap((VectorDrawable) drawable);
        } else {
            throw new IllegalArgumentException("unsupported drawable type");
        }
    }
    /**
     * 绘制六个扇形部分
     * @param canvas
     * @param arcList
     * @param outcircle_in
     */
    private void Paint_sixArc(Canvas canvas, List<Path> arcList, Path outcircle_in) {
        // As i steps through -90, -30, 30, 90, 150 and 210, flag runs from 1 to 6. With angles
        // measured clockwise from east, sector 1 spans from the top to the upper right and sector
        // 6 from the upper left back to the top.
        int flag = 0;//标识区域
        for (int i = -90; i < 270; i += 60) {
            flag++;
            /**一个扇形分为四部分操作:画背景,画分割线(下,右),画中间圆角矩形,绘制区域注册
             * region一定要在Path相交之后进行绘制!!!
             */

            //1:画背景
            Path path = new Path();
            // This is a 60° arc on the mid circle starting at angle i. The lineTo(0, 0) below
            // turns it into a pie slice once it is filled.
            path.addArc(new RectF(-radius_mid * ratio, -radius_mid * ratio, radius_mid * ratio, radius_mid * ratio), i, 60);
            //求扇形顶点坐标
            PathMeasure pathMeasure = new PathMeasure(path, false);
            float[] aa = new float[2];
            // Distance 0 gives the arc's start point; for i = -90 at ratio 1 that is (0, -360),
            // the top of the circle.
            pathMeasure.getPosTan(0, aa, null);
            //求顶点到圆心的分割线
            Path start = new Path();
            // With no moveTo, the divider runs from the origin to the sector's start point. The
            // one at i = 90 is cut short at (0, 270) design units instead of reaching (0, 360) on
            // the circle.
            if (i == 90) start.lineTo(0, (radius_mid - 90) * ratio);
            else start.lineTo(aa[0], aa[1]);
            path.lineTo(0, 0);
            //给扇形上色并绘制到画布上(绘制一半)
            Paint mPaintFL=new Paint();
            mPaintFL.setColor(getResources().getColor(R.color.white));
            mPaintFL.setAntiAlias(true);
            mPaintFL.setStyle(Paint.Style.FILL);
            Paint mPain = new Paint();
            mPain.setColor(getResources().getColor(R.color.gray_out));
            mPain.setStyle(Paint.Style.STROKE);

            // Index 1 is the crescent from Paint_bottom, removed here. The slice is then
            // intersected with the inner outline so it stops at that shape's curved bottom edge.
            path.op(arcList.get(1), Path.Op.DIFFERENCE);//与右半圆不能相交

            path.op(outcircle_in, Path.Op.INTERSECT);
            mPain.setAntiAlias(true);
            canvas.drawPath(path, mPaintFL);//绘制扇形
            //2：画分割线(下右)
            mPain.setStrokeWidth(i == -90 ? 10 : 5);
            if (i != 30 && i != 150) canvas.drawPath(start, mPain);

            //3:画中间圆角矩形
            path.op(arcList.get(2), Path.Op.DIFFERENCE);
            canvas.drawPath(arcList.get(2),mPaint_center);

            //4:绘制区域注册
            Region zoom;
            switch (flag) {
                case 1:
                    zoom = one;
                    break;
                case 2:
                    zoom = two;
                    break;
                case 3:
                    zoom = three;
                    break;
                case 4:
                    zoom = four;
                    break;
                case 5:
                    zoom = five;
                    break;
                case 6:
                    zoom = six;
                    break;
                default:
                    continue;
            }
            // The region takes the clipped, disc-less slice in centred coordinates, the same place
            // it was drawn.
            zoom.setPath(path, globalRegion);
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the height spec sets ratio, so an exact width has no effect on the drawing's scale.
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    /**
     * 计算所需的Height
     *
     * @param heightMeasureSpec
     * @return
     */
    private int measureHeight(int heightMeasureSpec) {
        int specMode = MeasureSpec.getMode(heightMeasureSpec);
        int specSize = MeasureSpec.getSize(heightMeasureSpec);
        int result = 0;
        switch (specMode) {
            case MeasureSpec.EXACTLY:
                result = specSize;
                ratio = (float) result / 800;
                break;
            default:
                // Any mode other than EXACTLY, such as AT_MOST or UNSPECIFIED, uses the 800-unit
                // design size and ignores the parent's limit.
                result = 800;
                break;
        }
        return result;
    }

    /**
     * 计算所需的Width
     *
     * @param widthMeasureSpec
     * @return
     */
    private int measureWidth(int widthMeasureSpec) {
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);
        int result = 0;
        switch (specMode) {
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            default:
                result = 800;
                break;
        }
        return result;
    }

    /**
     * 绘制下面的两个圆
     *
     * @param canvas
     */
    private List<Path> Paint_bottom(Canvas canvas) {
        // 大圆
        Path path_big = new Path();
        // The centre is (0, 600·ratio + 40) and the radius 600·ratio, so at ratio 1 the circle's
        // top touches y = 40, just below the origin.
        path_big.addCircle(0, (float) (radius_out * 1.5 * ratio + 40), (float) (radius_out * 1.5) * ratio, Path.Direction.CW);

        // 小圆
        Path path_small = new Path();
        // The centre is (0, 504·ratio) and the radius 540·ratio − 90, so at ratio 1 its top is at
        // y = 54. The +40 and −90 offsets are not scaled by ratio.
        path_small.addCircle(0, (float) (radius_mid * 1.4) * ratio, (float) (radius_mid * 1.5 * ratio - 90), Path.Direction.CW);

        Path path_inner = new Path();
        path_inner.addCircle(0,0,radius_in*ratio, Path.Direction.CW);
        // Region seven is the whole disc of radius 150 units. The sectors subtract the same path,
        // so the order in which zones are tested does not matter here.
        seven.setPath(path_inner,globalRegion);

        Path path_result = new Path();
        // At ratio 1 the large circle minus the small one leaves a crescent 14 units deep on the
        // vertical axis, widening to about 48 at x = ±300.
        path_result.op(path_big, path_small, Path.Op.DIFFERENCE);
        // Callers rely on these indices: 0 is the large circle, 1 the crescent, 2 the centre disc.
        List<Path> result=new ArrayList<>();
        result.add(path_big);
        result.add(path_result);
        result.add(path_inner);
        return result;
    }

    /**
     * 绘制外围大圆角矩形
     *
     * @param canvas
     */
    private void Paint_outcircle(Canvas canvas) {
        //二次贝塞尔曲线
        Path bitmapPath = new Path();
        // The arc's two ends are read back and joined by a quadratic curve whose control point is
        // (0, 230·ratio). At ratio 1 the curve runs from about (137, 376) to (−137, 376) and rises
        // to y ≈ 303 at its middle.
        bitmapPath.addArc(new RectF(-radius_out * ratio, -radius_out * ratio, radius_out * ratio, radius_out * ratio),
                startAngle, -sweepAngle);
        PathMeasure pathMeasure = new PathMeasure(bitmapPath, false);
        float[] ab = new float[2];
        pathMeasure.getPosTan(0, ab, null);//求起始点坐标
        float x1 = ab[0];
        float y1 = ab[1];
        pathMeasure.getPosTan(pathMeasure.getLength(), ab, null);//求末尾点坐标
        float x2 = ab[0];
        float y2 = ab[1];
        Path path2 = new Path();
        path2.moveTo(x1, y1);
        path2.quadTo(0, 230 * ratio, x2, y2);//求得操作手柄位置
        bitmapPath.addPath(path2);
        // Each subpath is filled as if closed by a straight chord. Under even-odd fill, the lens
        // between the chord and the upward-bowing curve lies inside both subpaths, so it stays
        // unpainted and the bottom edge becomes concave.
        bitmapPath.setFillType(Path.FillType.EVEN_ODD);
        canvas.drawPath(bitmapPath, mPaint_back);
    }

    /**
     * 绘制外圆角矩形内侧
     *
     * @param canvas
     */
    private Path Paint_outcircle_in(Canvas canvas) {
        //二次贝塞尔曲线
        Path bitmapPath_in = new Path();
        // This is the same construction on the mid circle, from 65° counterclockwise to 115° with
        // the control point at (0, 200·ratio). At ratio 1 the curve joins about (152, 326) and
        // (−152, 326) and rises to y ≈ 263. The path is not painted; Paint_sixArc clips the
        // sectors with it.
        bitmapPath_in.addArc(new RectF(-radius_mid * ratio, -radius_mid * ratio, radius_mid * ratio, radius_mid * ratio),
                65, -310);
        PathMeasure pathMeasure2 = new PathMeasure(bitmapPath_in, false);
        float[] cd = new float[2];
        pathMeasure2.getPosTan(0, cd, null);
        float x1 = cd[0];
        float y1 = cd[1];
        pathMeasure2.getPosTan(pathMeasure2.getLength(), cd, null);
        float x2 = cd[0];
        float y2 = cd[1];
        Path path2_in = new Path();
        path2_in.moveTo(x1, y1);
        path2_in.quadTo(0, 200 * ratio, x2, y2);
        bitmapPath_in.addPath(path2_in);
        bitmapPath_in.setFillType(Path.FillType.EVEN_ODD);
        return bitmapPath_in;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only ACTION_DOWN is tested, so a zone fires as soon as the finger lands. The event still
        // goes to View's own handling, and that result is returned.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float[] temp = new float[2];
            temp[0] = event.getX();
            temp[1] = event.getY();
            // mapPoints overwrites temp in place with the centred coordinates that the regions
            // use.
            mMapMatrix.mapPoints(temp);//对应7个区域的坐标!!!非手机坐标系
            // ifwhere tests regions one to seven in turn after truncating the point to ints. It
            // returns an empty string when no region contains the point, which matches no case and
            // calls nothing.
            switch (ifwhere(temp)) {
                case "one":
                    mListener.onOneCliched();
                    break;
                case "two":
                    mListener.onTwoCliched();
                    break;
                case "three":
                    mListener.onThreeCliched();
                    break;
                case "four":
                    mListener.onFourCliched();
                    break;
                case "five":
                    mListener.onFiveCliched();
                    break;
                case "six":
                    mListener.onSixCliched();
                    break;
                case "seven":
                    mListener.onCenterCliched();
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 判断位置属于哪个区域
     * @param temp  坐标（区域坐标系，而非手机坐标系）
     * @return
     */
    private String ifwhere(float[] temp) {
        //轮流判定属于哪个区域
        if (one.contains((int) temp[0], (int) temp[1])) return "one";
        else if (two.contains((int) temp[0], (int) temp[1])) return "two";
        else if (three.contains((int) temp[0], (int) temp[1])) return "three";
        else if (four.contains((int) temp[0], (int) temp[1])) return "four";
        else if (five.contains((int) temp[0], (int) temp[1])) return "five";
        else if (six.contains((int) temp[0], (int) temp[1])) return "six";
        else if (seven.contains((int) temp[0], (int) temp[1])) return "seven";
        else return "";
    }

    /**
     *
     * @param bitmap
     * @param newWidth
     * @param newHeight
     * @return
     */
    public Bitmap setImgSize(Bitmap bitmap, int newWidth, int newHeight) {
        // 获得图片的宽高
        int width = bitmap.getWidth();
        // Each scale factor is target size over source size; a 192-px icon scaled to 70 gives
        // about 0.365 on each axis. With filtering set to true, createBitmap smooths the scaled
        // result.
        int height = bitmap.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return newBitmap;
    }

    /**
     * Assigned through setListener; onTouchEvent sends zone hits to it.
     */
    MenuListener mListener = null;
    Context mcontext;

    public void setListener(MenuListener m) {
        this.mListener = m;
    }
}
