/*
 * Draws a list of nearby Wi-Fi entries as one custom view, grouped into categories, with a tinted
 * pill-shaped title for each group followed by one row per entry showing a name, the RSSI, the
 * frequency and the channel ID. setData copies the groups and sizes the view to fit them, onLayout
 * splits the width into quarters, and onDraw walks the groups in order. The draw helpers share
 * mutable state: the vertical cursor startY, the row baseline rowTextY, the group colour cateColor
 * and the colour of textPaint. Each helper depends on the previous one having set these. An empty
 * group list draws a warning icon and a no-data message instead.
 */
package com.huawei.genexcloud.speedtest.tools.networkstatus;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.tools.networkstatus.bean.SCNearbyWifiInfo;
import com.huawei.genexcloud.speedtest.tools.networkstatus.bean.WiFiType;
import com.huawei.hms.network.speedtest.common.ui.utils.DisplayUtil;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ChannelChartListView extends View {

    public static final String TAG = "ChannelChartListView";

    /**
     * Values accepted by setShowDeviceOrMac. The name-drawing methods draw a name only when the
     * mode equals SHOW_DEVICES, so with SHOW_MAC the name column is left blank.
     */
    public static final int SHOW_DEVICES = 0;
    public static final int SHOW_MAC = 1;
    /**
     * Mask that keeps the RGB bits of a colour and drops its alpha byte; used by
     * getColorWithAlpha.
     */
    private static final int INT_COLOR = 0xffffff;
    private static final int OTHER_COLUM_COUNT = 3;
    private static final float BASE_LINE_ALPHA = 0.07f;
    private static final float ALPHA_01 = 0.1f;
    private static final float NO_DATA_VIEW_HEIGHT = 100f;

    private static final float FLOAT_100F = 100f;
    private static final float FLOAT_9F = 9f;
    private static final int FLOAT_60F = 60;
    private static final float FLOAT_5F = 5f;
    private static final float DIP_VALUE_16 = 16f;
    private static final int FLOAT_16F = 16;
    private static final float FLOAT_20F = 20f;
    private static final int ANGLE_180 = 180;
    private static final int ANGLE_MINUS_90 = -90;
    private static final int ANGLE_90 = 90;
    private static final float FLOAT_1F = 1.0f;
    private static final float FLOAT_10F = 10.0f;
    private static final float FLOAT_14F = 14.0f;
    private static final int CATEGORY_NAME_HEIGHT = 18;
    private static final int CATEGORY_NAME_MARGIN_TOP = 14;
    private static final int ITEM_HEIGHT = 28;
    private static final int INT_2 = 2;
    private static final int INT_255 = 255;
    private static final int INT_24 = 24;
    private static final float HALF = 0.5f;
    private static final String TEXT_ELLEPSE = "...";

    private int showDeviceOrMac = SHOW_DEVICES;
    /**
     * Group colours are assigned by position: the group at index i gets colorArr[i % 8], so the
     * ninth group reuses the first colour.
     */
    private int[] colorArr = {Color.parseColor("#FAD455"), Color.parseColor("#FA8855"),
        Color.parseColor("#97E387"), Color.parseColor("#87BDE3"),
        Color.parseColor("#5F76FA"), Color.parseColor("#E55D5D"),
        Color.parseColor("#46D0C1"), Color.parseColor("#B58EEA")};
    //绘制分类名称高度
    private int categoryNameHeight = DisplayUtil.dip2px(getContext(), CATEGORY_NAME_HEIGHT);
    //分类名称的上边距
    private int categoryNameMarginTop = DisplayUtil.dip2px(getContext(), CATEGORY_NAME_MARGIN_TOP);
    //绘制wifi或者ap的高度
    private int itemHeight = DisplayUtil.dip2px(getContext(), ITEM_HEIGHT);
    //没有数据时提示的View高度
    private int emptyViewHeight = DisplayUtil.dip2px(getContext(), NO_DATA_VIEW_HEIGHT);
    //分类下标和颜色色号
    private int cateIndex = 0;
    /**
     * Colour of the group currently being drawn, set in onDraw before drawCategoryTitle and read
     * by drawWifiOrApName for Wi-Fi rows.
     */
    private int cateColor;
    //基准线的paint和stroke的宽度
    private Paint baseLinePaint;
    private int baseLineStrokeWidth = DisplayUtil.dip2px(getContext(), 1);
    //内容所需高度
    private int mHeight;
    //视图宽度
    private int mWidth;

    private Path cateNameBackPath = new Path();
    private int textSize = DisplayUtil.dip2px(getContext(), FLOAT_10F);
    private int emptyTextSize = DisplayUtil.dip2px(getContext(), FLOAT_14F);
    private Paint textPaint;
    private Paint cateBackgroudPaint;
    private Paint emptyViewPaint;
    /**
     * Text baseline for the current row, set by drawWifiOrApName and then reused by
     * drawSingleCategory for the three numeric columns, so the name must be drawn first.
     */
    private float rowTextY;
    /**
     * Vertical drawing cursor, reset to 0 at the start of each onDraw and advanced by every title
     * and row.
     */
    private float startY;
    /**
     * Right edge of the name column, equal to mWidth minus the three numeric columns. With
     * quarter-width columns this is the first quarter; for example, a 1080 px width gives 270.
     */
    private int wifiNameColumRight;
    private int emptyTextColor = ResUtil.getSkinColor(getContext(), R.color.color_6F6F7B);
    private int cateRadius = DisplayUtil.dip2px(getContext(), FLOAT_9F);
    /**
     * Never reassigned to null by the shown code; setData clears it and refills it in place.
     */
    private ArrayList<List<SCNearbyWifiInfo>> groupByNameList = new ArrayList<>();
    /**
     * Starts at a fixed dip2px value but is replaced with mWidth / 4 on the first layout change.
     */
    private int columnWidth = DisplayUtil.dip2px(getContext(), FLOAT_60F);
    private float levelTextWidth;
    private float frequncyWidth;
    private float channelWidth;
    private int iconHeight = DisplayUtil.dip2px(getContext(), DIP_VALUE_16);
    private int dimenPx10 = DisplayUtil.dip2px(getContext(), FLOAT_10F);
    private int dimenPx5 = DisplayUtil.dip2px(getContext(), FLOAT_5F);
    private int dimenPx16 = DisplayUtil.dip2px(getContext(), FLOAT_16F);
    private int dimenPx100 = DisplayUtil.dip2px(getContext(), NO_DATA_VIEW_HEIGHT);
    //显示名称的最大宽度
    private float maxWifiDeviceName;
    private float maxApDeviceName;
    /**
     * Offset added to a vertical centre line to get a baseline that centres textPaint glyphs,
     * computed in init.
     */
    private float distance;
    private String levelText;
    private String frequncyText;
    private String channelText;
    private String drawTextName;
    private String noDataString = getContext().getString(R.string.no_data_str);
    private Bitmap iconNodata;
    private Bitmap iconAp;
    private int colorCount = colorArr.length;
    /**
     * Reused source and destination rectangles for bitmap drawing; both the empty view and the AP
     * icon overwrite all four edges before each use.
     */
    private Rect mSrcRect;
    private Rect mDestRect;
    private int breakTextIndex;
    private float collepseWidth;


    public ChannelChartListView(Context context) {
        this(context, null);
    }

    public ChannelChartListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Bitmaps are loaded before init(), and both depend on the dip2px field initialisers that run
     * before this body.
     */
    public ChannelChartListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSrcRect = new Rect();
        mDestRect = new Rect();
        initBitmap();
        init();
    }

    /**
     * Builds the four paints. textPaint's colour is later overwritten per title and per row, and
     * cateBackgroudPaint's colour per title.
     */
    private void init() {
        //初始化画笔
        baseLinePaint = new Paint();
        baseLinePaint.setStrokeWidth(baseLineStrokeWidth);
        baseLinePaint.setAntiAlias(true);
        baseLinePaint.setStyle(Paint.Style.STROKE);
        baseLinePaint.setColor(getBaseLineStrokeColor());

        textPaint = new Paint();
        textPaint.setStrokeWidth(FLOAT_1F);
        textPaint.setAntiAlias(true);
        textPaint.setColor(getSecondaryTextColor());
        textPaint.setTextSize(textSize);

        cateBackgroudPaint = new Paint();
        cateBackgroudPaint.setAntiAlias(true);
        cateBackgroudPaint.setStrokeWidth(baseLineStrokeWidth);
        cateBackgroudPaint.setStyle(Paint.Style.FILL);

        emptyViewPaint = new Paint();
        emptyViewPaint.setFilterBitmap(true);
        emptyViewPaint.setDither(true);
        emptyViewPaint.setColor(emptyTextColor);
        emptyViewPaint.setTextSize(emptyTextSize);

        // offY = (bottom - top) / 2 - bottom = -(top + bottom) / 2. For example, top = -30 and
        // bottom = 8 give 11, so a baseline at centre + 11 puts the glyph box centred on the line.
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float fontTotalHeight = fontMetrics.bottom - fontMetrics.top;
        float offY = fontTotalHeight * HALF - fontMetrics.bottom;
        distance = offY;
    }


    /**
     * 高度为AT_MOST时按内容计算高度
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // An AT_MOST spec is replaced with an EXACTLY spec of the content height, even if that
        // exceeds the parent's limit; EXACTLY and UNSPECIFIED specs pass through unchanged.
        if (heightMode == MeasureSpec.AT_MOST) {
            heightSize = calculateHeight();
            heightMode = MeasureSpec.EXACTLY;
        }
        int width = MeasureSpec.makeMeasureSpec(widthSize, widthMode);
        int height = MeasureSpec.makeMeasureSpec(heightSize, heightMode);
        super.onMeasure(width, height);
    }


    /**
     * Returns the pixel height needed for all groups, or dimenPx100 when there are none so the
     * empty-state message has room.
     */
    private int calculateHeight() {
        try {
            if (groupByNameList.size() == 0) {
                return dimenPx100;
            }
            int totalHeight = 0;
            for (List<SCNearbyWifiInfo> wifiInfos : groupByNameList) {
                if (wifiInfos == null) {
                    continue;
                }
                // Each non-null group adds its title margin and title height plus one item height
                // per entry. For example, groups of 3 and 1 entries add (14 + 18) * 2 + 4 * 28
                // dp-based pixels. Groups with zero entries still count their title here, although
                // onDraw skips them.
                totalHeight += categoryNameHeight + categoryNameMarginTop + wifiInfos.size() * itemHeight;
            }
            return totalHeight;
        } catch (IndexOutOfBoundsException e) {
            return dimenPx100;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Width-dependent values are refreshed only when the bounds change; columnWidth keeps its
        // previous value otherwise.
        if (changed) {
            //布局变化时获取宽高
            mWidth = getWidth();
            mHeight = calculateHeight();
            //每列宽度为总宽度的四分之一
            columnWidth = mWidth / 4;
        }

    }


    /**
     * 绘制图表
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (groupByNameList.size() == 0) {//空数据提示

            drawEmptyView(canvas);
            return;
        }

       //  绘制其它信息
        wifiNameColumRight = mWidth - 3 * columnWidth;
        collepseWidth = textPaint.measureText(TEXT_ELLEPSE);
        maxWifiDeviceName = wifiNameColumRight - collepseWidth;
        // AP names get 20 dp less room than Wi-Fi names because they are drawn to the right of the
        // AP icon. Both limits leave space for the "..." suffix.
        maxApDeviceName = wifiNameColumRight - collepseWidth - DisplayUtil.dip2px(getContext(), FLOAT_20F);
        startY = 0f;
        cateIndex = 0;
        //绘制wifi信息
        try {
            for (List<SCNearbyWifiInfo> infos : groupByNameList) {
                if (infos.size() == 0) {
                    continue;
                }
                // Uses cateIndex, which counts only drawn groups, so a skipped empty group does
                // not consume a colour.
                cateColor = colorArr[cateIndex % colorCount];
                //绘制分类标题
                startY += categoryNameMarginTop;
                // The title is drawn from the first entry's Wi-Fi name, and the returned value
                // moves startY below the title so the rows start under it.
                startY = drawCategoryTitle(startY, infos.get(0).getWiFiName(), cateColor, canvas);
                //绘制每个分类下的wifi信息
                drawSingleCategory(canvas, infos);
                cateIndex++;
            }
        } catch (IndexOutOfBoundsException e) {
            LogManager.d(TAG, "Unexpected IndexOutOfBoundsException during the draw.");
        }
    }

    /**
     * 绘制空数据提示
     */
    private void drawEmptyView(Canvas canvas) {
        mSrcRect.left = 0;
        mSrcRect.right = iconNodata.getWidth();
        mSrcRect.top = 0;
        mSrcRect.bottom = iconNodata.getHeight();

        float noDataLen = emptyViewPaint.measureText(noDataString);
        // Centres the icon, a 10 px-based gap and the text horizontally as one block: left =
        // (width - icon - textWidth - gap) / 2. Vertically, the icon is centred within the 100 dp
        // empty height.
        mDestRect.left = (int) (HALF * (mWidth - getEmptyIconSize() - noDataLen - dimenPx10));
        mDestRect.top = (int) (HALF * emptyViewHeight - HALF * getEmptyIconSize());
        mDestRect.right = mDestRect.left + getEmptyIconSize();
        mDestRect.bottom = (int) (HALF * emptyViewHeight + HALF * getEmptyIconSize());
        canvas.drawBitmap(iconNodata, mSrcRect, mDestRect, emptyViewPaint);

        int noDataStartX = mDestRect.left + getEmptyIconSize() + dimenPx10;
        // The text baseline sits one text size below the icon's top edge.
        canvas.drawText(noDataString, noDataStartX, mDestRect.top + emptyTextSize, emptyViewPaint);

    }



    /**
     * Draws each row and advances startY by itemHeight per entry, leaving startY at the bottom of
     * the group for the next title.
     */
    private void drawSingleCategory(Canvas canvas, List<SCNearbyWifiInfo> infos) {
        if (infos == null) {
            return;
        }
        int size = infos.size();
        int index = 0;
        for (SCNearbyWifiInfo info : infos) {
            //绘制wifi和ap的名字
            drawWifiOrApName(canvas, info);
            levelText = String.valueOf(info.getRssi());
            frequncyText = String.valueOf(info.getFrequency());
            channelText = String.valueOf(info.getWifiChannelID());
            levelTextWidth = textPaint.measureText(levelText);
            frequncyWidth = textPaint.measureText(frequncyText);
            channelWidth = textPaint.measureText(channelText);

            // Each value is centred in its quarter-width column. For example, with columnWidth 270
            // and a level text width w, the x position is 270 + (270 - w) / 2.
            canvas.drawText(levelText, wifiNameColumRight + ((columnWidth - levelTextWidth) * HALF),
                    rowTextY, textPaint);
            canvas.drawText(frequncyText, wifiNameColumRight + columnWidth + ((columnWidth - frequncyWidth) * HALF),
                    rowTextY, textPaint);
            canvas.drawText(channelText, wifiNameColumRight + 2 * columnWidth + ((columnWidth - channelWidth) * HALF),
                    rowTextY, textPaint);
            // Separators go between rows only, not after the last row of a group. Each line sits
            // one stroke width above the row's bottom so it stays inside the row.
            if (index != size - 1) {
                canvas.drawLine(0, startY + itemHeight - baseLineStrokeWidth, mWidth,//最后一条不画基准线
                        startY + itemHeight - baseLineStrokeWidth, baseLinePaint);
            }
            startY += itemHeight;
            index++;
        }

    }

    private void drawWifiOrApName(Canvas canvas, SCNearbyWifiInfo info) {
        drawTextName = "";
        // Rows of the Wi-Fi type take the group colour and start at x = 0. Any other type gets the
        // secondary colour and an AP icon that is iconHeight square, vertically centred in the
        // row.
        if (info.getType() == WiFiType.WIFI.getWifiType()) {
            textPaint.setColor(cateColor);
            rowTextY = this.startY + HALF * itemHeight + distance;
            ellepseAndDrawWifiName(canvas, info);
        } else {
            textPaint.setColor(getSecondaryTextColor());
            mDestRect.left = 0;
            // Centres the icon in the row: top = startY + (itemHeight - iconHeight) / 2.
            mDestRect.top = (int) (startY + HALF * (itemHeight - iconHeight));
            mDestRect.right = iconHeight;
            mDestRect.bottom = (int) (startY + HALF * (itemHeight + iconHeight));
            mSrcRect.left = 0;
            mSrcRect.top = 0;
            mSrcRect.right = iconAp.getWidth();

            mSrcRect.bottom = iconAp.getHeight();
            canvas.drawBitmap(iconAp, mSrcRect, mDestRect, emptyViewPaint);

            rowTextY = this.startY + HALF * itemHeight + distance;
            ellepseAndDrawApName(canvas, info);
        }
    }

    private void ellepseAndDrawApName(Canvas canvas, SCNearbyWifiInfo info) {
        if (showDeviceOrMac == SHOW_DEVICES) {
            if (!TextUtils.isEmpty(info.getDeviceName())) {//显示名称信息

                drawTextName = info.getDeviceName();
                // breakText returns how many leading characters fit within maxApDeviceName.
                // Because that limit already subtracts the width of "...", a cut name plus the
                // ellipsis still fits.
                breakTextIndex = textPaint.breakText(drawTextName, true, maxApDeviceName, null);
                // Fewer characters than the full length means the name overflowed, so it is cut
                // and "..." is appended. Otherwise the whole name is drawn, measured again with
                // the same limit.
                if (breakTextIndex < drawTextName.length()) {
                    canvas.drawText(StringUtil.cutString(drawTextName, 0, breakTextIndex)
                            + TEXT_ELLEPSE, iconAp.getWidth() + dimenPx5, rowTextY, textPaint);
                } else {
                    // Text starts 5 dp-based pixels right of the AP icon's bitmap width.
                    canvas.drawText(drawTextName, 0,
                            textPaint.breakText(drawTextName, true, maxApDeviceName, null),
                            iconAp.getWidth() + dimenPx5, rowTextY, textPaint);
                }

            }
        }
    }

    private void ellepseAndDrawWifiName(Canvas canvas, SCNearbyWifiInfo info) {
        if (showDeviceOrMac == SHOW_DEVICES) {
            if (!TextUtils.isEmpty(info.getDeviceName())) {

                drawTextName = info.getDeviceName();
                breakTextIndex = textPaint.breakText(drawTextName, true, maxWifiDeviceName, null);
                // Same truncation rule as for AP names, but against maxWifiDeviceName and starting
                // at x = 0.
                if (breakTextIndex < drawTextName.length()) {
                    canvas.drawText(StringUtil.cutString(drawTextName, 0, breakTextIndex)
                            + TEXT_ELLEPSE, 0, rowTextY, textPaint);
                } else {
                    canvas.drawText(drawTextName, 0,
                            textPaint.breakText(drawTextName, true, maxWifiDeviceName, null), 0,
                            rowTextY, textPaint);
                }
            }
        }
    }

    /**
     * 获取分类标题的背景形状
     */
    private void getBackgroundPath(float titleY) {
        cateNameBackPath.reset();
        // Builds a full-width pill for the title: a top edge from the centre to the right, a
        // 180-degree arc on the right, a bottom edge to the left, a 180-degree arc on the left,
        // and then close. With an 18 dp height and a 9 dp radius, each end is a semicircle.
        cateNameBackPath.moveTo(mWidth * HALF, titleY);
        cateNameBackPath.lineTo(mWidth - cateRadius, titleY);
        // The arc starts at -90 degrees (the top) and sweeps 180 degrees clockwise to the bottom
        // of the right end.
        cateNameBackPath.arcTo(mWidth - 2 * cateRadius, titleY, mWidth, titleY + categoryNameHeight, ANGLE_MINUS_90,
                ANGLE_180, false);// 右侧圆角
        cateNameBackPath.lineTo(cateRadius, titleY + categoryNameHeight);
        // The arc starts at 90 degrees (the bottom) and sweeps 180 degrees back up to the top of
        // the left end.
        cateNameBackPath.arcTo(0, titleY, 2 * cateRadius, titleY + categoryNameHeight, ANGLE_90,
                ANGLE_180, false);
        cateNameBackPath.close();

    }

    private int getEmptyIconSize() {
        return dimenPx16;
    }

    /**
     * Uses postInvalidate, so the mode can be changed from a thread other than the UI thread and
     * the next draw picks it up.
     */
    public void setShowDeviceOrMac(int showDeviceOrMac) {
        this.showDeviceOrMac = showDeviceOrMac;
        postInvalidate();
    }

    /**
     * 绘制分类标题
     *
     * @return 返回下一次画布绘制起始开始Y坐标
     */
    private float drawCategoryTitle(float startY, String cateName, int color, Canvas canvas) {
        // The background gets the group colour at 10% alpha, while the title text uses the full
        // colour and is centred horizontally and vertically within the title height.
        getBackgroundPath(startY);
        cateBackgroudPaint.setColor(getColorWithAlpha(ALPHA_01, color));
        canvas.drawPath(cateNameBackPath, cateBackgroudPaint);
        float textWidth = textPaint.measureText(cateName);
        textPaint.setColor(color);
        canvas.drawText(cateName, mWidth * HALF - textWidth * HALF,
                startY + categoryNameHeight * HALF + distance, textPaint);
        // 下一次画布起始Y坐标
        startY = startY + categoryNameHeight;
        return startY;
    }


    /**
     * The caller's list is copied into the existing list, so later changes to the caller's outer
     * list do not affect the view. The view's height is then set to the content height through its
     * layout params.
     */
    public void setData(ArrayList<List<SCNearbyWifiInfo>> groupByNameList) {
        if (this.groupByNameList == null) {
            this.groupByNameList = new ArrayList<>();
        }
        this.groupByNameList.clear();
        this.groupByNameList.addAll(groupByNameList);
        mHeight = calculateHeight();
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = mHeight;
        setLayoutParams(layoutParams);
    }

    private int getBaseLineStrokeColor() {
        int baseLineColor = ResUtil.getSkinColor(getContext(), R.color.chart_list_view_baseline);
        return getColorWithAlpha(BASE_LINE_ALPHA, baseLineColor);
    }

    /**
     * Replaces the alpha byte of baseColor. For example, alpha 0.1 with 0xFF87BDE3 gives (int)
     * 25.5 = 25 = 0x19, so the result is 0x1987BDE3. Alpha values outside 0..1 are clamped to
     * 0..255.
     */
    public static int getColorWithAlpha(float alpha, int baseColor) {
        int a = Math.min(INT_255, Math.max(0, (int) (alpha * INT_255))) << INT_24;
        int rgb = INT_COLOR & baseColor;
        return a + rgb;
    }


    private int getSecondaryTextColor() {
        return ResUtil.getSkinColor(getContext(), R.color.char_list_view_text_secondary);
    }

    public static Bitmap readBitmapById(Context context, int drawableId, int scaleWidth,
                                        int scaleHeight) {

        // Decodes as ARGB_8888. The stream is closed in finally whether or not decoding succeeds.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inInputShareable = true;
        options.inPurgeable = true;
        InputStream stream = null;
        Bitmap bitmap = null;
        try {
            stream = context.getResources().openRawResource(drawableId);
            // If the resource is missing, the exception is logged and a null bitmap is passed on
            // to getBitmap.
            bitmap = BitmapFactory.decodeStream(stream, null, options);
        } catch (Resources.NotFoundException e) {
            LogManager.w(TAG, "resource not found exception");
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e) {
                LogManager.w(TAG, "close exception");
            }
        }
        return getBitmap(bitmap, scaleWidth, scaleHeight);
    }

    /**
     * 调整图片的大小，按宽度等比缩放
     *
     * @param bitmap 原图
     * @param width 目标宽度
     * @param height 目标高度（未使用）
     * @return 重置大小以后的Bitmap
     */
    public static Bitmap getBitmap(Bitmap bitmap, int width, int height) {
        // 获得要缩放的bitmap的宽和高
        int oldWidth = 0;
        int oldHeight = 0;
        Matrix matrix = new Matrix();

        if (bitmap != null) {
            oldWidth = bitmap.getWidth();
            oldHeight = bitmap.getHeight();

            // 计算出缩放比例
            float widthFactor = (float) width / oldWidth;
            //宽是标准
            float hegihtFactor = widthFactor;

            // The same factor is applied to both axes, so the aspect ratio is kept. For example, a
            // 48x48 source scaled to width 42 uses 0.875 and gives 42x42.
            matrix.postScale(widthFactor, hegihtFactor);
        }

        // 得到缩放后的图片
        return Bitmap.createBitmap(bitmap, 0, 0, oldWidth, oldHeight, matrix, true);
    }

    /**
     * Both icons are scaled to a 16 dp-based width; drawing later stretches them into their
     * destination rectangles anyway.
     */
    private void initBitmap() {
        iconNodata =
                readBitmapById(getContext(), R.drawable.nodata_warning, getEmptyIconSize(), getEmptyIconSize());
        iconAp = readBitmapById(getContext(), R.drawable.icon_ap, getRequiredWidth(), getRequiredWidth());
    }

    /**
     * Scale target width for the AP icon, the same value as the empty-state icon size.
     */
    private int getRequiredWidth() {
        return dimenPx16;
    }

}
