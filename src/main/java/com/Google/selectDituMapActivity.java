/*
 * Shows a trip on a map, with a marker stepped through the route items, timed playback, and speed
 * and altitude charts. onCreate reads the trip summary, route items and photos from the Intent
 * extras and turns each photo with GPS data into an extra route item. It centres the map, starts a
 * MapLoadTask for the trip id, builds both charts and registers a listener on a MessageClient held
 * in a static field. set() stores the track points, sizes the chart scratch arrays and starts a
 * 100 ms timer, and huifangstart starts a 1 s playback timer. updateAltitudeSeries and
 * updateSpeedSeries need both set() and initCharts to have run. onDestroy stops the client,
 * cancels both timers, recycles the bitmaps and ends the process.
 */
package com.Google;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.map.overlay.TripItem;
import app.map.overlay.TripOverlay;

import com.autonavi.trip.Message3;
import com.autonavi.trip.Product;
import com.autonavi.trip.Task;
import com.autonavi.trip.TrackPoint;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.lantemex.lib.core.ClientConfig;
import com.lantemex.lib.core.ClientConfigBuilder;
import com.lantemex.lib.core.MessageClient;
import com.lantemex.lib.core.MessageListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class selectDituMapActivity extends MapActivity
{
    public ProgressBar progressBar;
    Dialog dilog;
    MapView mapView;
    MapController mapController;
    TripOverlay infoOverlay;
    RouteOverlay trackOverlay;
    private String tripId;
    private View controlPanel;
    private View zoomUpButton;
    private View zoomDownButton;
    private View speedPanel;
    private View altitudePanel;
    private GraphicalView speedChartView;
    private GraphicalView altitudeChartView;
    private XYSeries speedSeries;
    private XYSeries altitudeSeries;
    private XYMultipleSeriesDataset speedDataset;
    private XYMultipleSeriesDataset altitudeDataset;
    private XYMultipleSeriesRenderer speedRenderer;
    private XYMultipleSeriesRenderer altitudeRenderer;
    /**
     * Starts at -1 and is overwritten with the counter value on every altitude update, so it holds
     * the X of the newest point.
     */
    private double altitudeTick = -1;
    private double currentAltitude;
    private Timer speedTimer;
    private MoveStepTimerTask speedTask;
    private double speedTick = -1;
    private double currentSpeed;
    /**
     * Scratch buffers that updateAltitudeSeries and updateSpeedSeries use to copy a series before
     * rebuilding it. set() sizes them to the number of track points, and they stay null until
     * set() gets a non-empty list.
     */
    int[] altitudeXs;
    int[] altitudeYs;
    int[] speedXs;
    int[] speedYs;
    /**
     * Position in routeItems of the marker shown by the previous and next buttons. huifangshang
     * and huifanghou keep it between 0 and size - 1.
     */
    int playbackIndex = 0;
    private Timer playbackTimer;
    private MoveMapTimerTask playbackTask;
    GeoPoint currentPoint;
    /**
     * Track points handed to set(). huifangstart refuses to play while this is null or empty.
     */
    List playbackPoints;
    /**
     * Trip summary list. Only its first element, read as a Message3, is used for chart ranges and
     * the details dialog.
     */
    List placeList;
    private MessageListener messageListener;
    TextView speedLabel;
    TextView playbackLabel;
    Button startButton;
    Button pauseButton;
    private Drawable markerDrawable;
    private Drawable photoMarkerDrawable;
    public Bitmap startBitmap;
    public Bitmap stopBitmap;
    public Bitmap markStartBitmap;
    public Bitmap photoBitmap;
    public Bitmap ballBitmap;


    /**
     * Route items as Product objects, taken from the "items" extra. loadRoutePoints appends photo
     * entries to it, so it must be non-null before that runs.
     */
    List routeItems;
    int markerCount = 0;
    int photoCount = 0;
    boolean paused = false;
    /**
     * Both handlers are built with this activity when the instance is created, before onCreate
     * runs.
     */
    Handler playbackHandler = new RouteStepHandler(this);
    Handler speedHandler = new RouteAnimationHandler(this);
    List photoList;
    List pendingList;
    /**
     * One client for the whole process. It is built once by initSharedClient and cleared only when
     * the process ends in onDestroy.
     */
    private static MessageClient sharedClient = null;


    /** 获得全局共享的通讯客户端. */
    public static final MessageClient getSharedClient()
    {
        // Returns null until initSharedClient has run, which onCreate does before its own first
        // use.
        return sharedClient;
    }

    /**
     * 更新高度座标
     * @param altitude
     */
    void updateAltitudeSeries(double altitude)
    {
        // Adds the newest point first and shifts the older ones after it. With points (2, 55) and
        // a call of 60.7, the counter goes to 3 and the series becomes (3, 60.7), (2, 55).
        int i = 0;
        // The counter starts at 1, so the first point lands at X = 2.
        altitudeCounter += 1;
        altitudeTick = altitudeCounter;
        currentAltitude = altitude;
        // The series is taken out of the dataset while it is rebuilt and added back once it is
        // filled again.
        altitudeDataset.removeSeries(altitudeSeries);
        int count = altitudeSeries.getItemCount();
        for (i = 0; i < count; i++)
        {
            // Old values are cut to int here, so only the newest point keeps its fraction. The
            // arrays must have at least getItemCount entries, or this store throws
            // ArrayIndexOutOfBoundsException.
            altitudeXs[i] = (int) altitudeSeries.getX(i);
            altitudeYs[i] = (int) altitudeSeries.getY(i);
        }
        // Clearing and re-adding puts the new point at index 0, ahead of all older ones.
        altitudeSeries.clear();
        altitudeSeries.add(altitudeTick, currentAltitude);
        for (i = 0; i < count; i++)
        {
            altitudeSeries.add(altitudeXs[i], (int) altitudeYs[i]);
        }
        altitudeDataset.addSeries(altitudeSeries);
        // Redraws the chart view so it shows the rebuilt series.
        altitudeChartView.invalidate();
    }

    /**
     * X counters for the two charts, each increased by one on every update.
     */
    double altitudeCounter=1;
    double speedCounter=1;
    /**
     * 初始化全局消息客户端的静态工具方法
     *
     * @param context
     */
    private static void initSharedClient(Context context)
    {
        // Later calls keep the existing client, so the configuration is built only once per
        // process.
        if (sharedClient == null)
        {
            ClientConfig cc=new ClientConfigBuilder().setEnabled(true).build(context);
            sharedClient = new MessageClient(context, cc);
        }
    }
    /**
     * 更新速度座标
     * @param speed
     */
    final void updateSpeedSeries(String speed)
    {
        int i = 0;
        // Throws NumberFormatException when the text is not a number, before any chart state
        // changes.
        double newSpeed = Double.parseDouble(speed);
        speedCounter += 1;
        speedTick = speedCounter;
        currentSpeed = newSpeed;
        speedDataset.removeSeries(speedSeries);
        // Same copy, clear and prepend steps as updateAltitudeSeries, applied to the speed series
        // and its buffers.
        int count = speedSeries.getItemCount();
        for (i = 0; i < count; i++)
        {
            speedXs[i] = (int) speedSeries.getX(i);
            speedYs[i] = (int) speedSeries.getY(i);
        }
        speedSeries.clear();
        speedSeries.add(speedTick, currentSpeed);
        for (i = 0; i < count; i++)
        {
            speedSeries.add(speedXs[i], (int) speedYs[i]);
        }
        speedDataset.addSeries(speedSeries);
        speedChartView.invalidate();
    }

    public String stripMeters(String altitude)
    {
        // Keeps the text before the first "米", so "120米" gives "120". Text without that character
        // is returned unchanged.
        int index = altitude.indexOf("米");
        if (index != -1)
        {
            altitude = altitude.substring(0, index);
        }
        return altitude;
    }
    //去掉多余的公里数
    public String stripKilometers(String distance)
    {
        // Cuts at the first "公", so "35.2公里/小时" gives "35.2".
        int index = distance.indexOf("公");
        if (index != -1)
        {
            distance = distance.substring(0, index);
        }
        return distance;
    }

    /**
     * Whole metres: a decimal value is cut, so "12.5" gives 12. An empty value throws
     * NumberFormatException.
     */
    public int parseMeters(String altitude)
    {
        int height;
        // Only the text before "米" is parsed. Text without a unit is parsed as a whole.
        int index = altitude.indexOf("米");
        if (index != -1)
        {
            height = (int) Double.parseDouble(altitude.substring(0, index));
        } else
        {
            height = (int) Double.parseDouble(altitude);
        }
        return height;
    }

    /**
     * Builds an XY multiple series renderer.
     */
    protected XYMultipleSeriesRenderer createRenderer(int colors,
                                                      PointStyle styles, boolean fill)
    {
        // Holds a single series renderer, so getSeriesRendererAt(0) in styleChart refers to this
        // one.
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        XYSeriesRenderer r = new XYSeriesRenderer();
        r.setColor(colors);
        r.setPointStyle(styles);
        r.setFillPoints(fill);
        r.setLineWidth(4);
        renderer.addSeriesRenderer(r);
        return renderer;
    }
    /** Designs a chart. */
    protected void styleChart(String title,
                              XYMultipleSeriesRenderer renderer, String XTitle, String YTitle,
                              double xStart, double xEnd, double yStart, double yEnd, int axesColor,
                              int labelsColor, String extraUnit)
    {
        // The later setXTitle and setYTitle calls replace the titles set from XTitle and YTitle.
        // The X axis shows the seconds label and the Y axis shows extraUnit.
        renderer.setChartTitle(title);
        renderer.setXTitle(XTitle);
        renderer.setYTitle(YTitle);
        renderer.setXAxisMin(xStart);
        renderer.setXAxisMax(xEnd);
        renderer.setYAxisMin(yStart);
        renderer.setYAxisMax(yEnd);
        renderer.setAxesColor(axesColor);
        renderer.setLabelsColor(labelsColor);
        renderer.setShowGrid(true);
        renderer.setGridColor(Color.GREEN);
        renderer.setXLabels(5);
        renderer.setYLabels(10);
        renderer.setChartTitleTextSize(20);
        renderer.setLabelsTextSize(20);
        renderer.setXTitle("时间(秒)");
        renderer.setAxisTitleTextSize(20);
        renderer.setYTitle(extraUnit);
        renderer.setYLabelsAlign(Paint.Align.RIGHT);
        renderer.setPointSize((float) 2);
        renderer.setShowLegend(false);
        // Panning works only along X, so the Y range set here stays fixed while the user scrolls
        // through time.
        renderer.setPanEnabled(true, false);
        renderer.setZoomEnabled(true);
        renderer.setZoomButtonsVisible(true);// 是否显示放大缩小按钮
        ((XYSeriesRenderer) renderer.getSeriesRendererAt(0)).setFillPoints(true);
    }

    public void initCharts()
    {
        // Fallback ranges used when no trip summary is present: speed 0 to 100 and altitude -100
        // to 200.
        int speedHeight = 100;
        int altitudeMax = 200;
        int altitudeMin = -100;
        LinearLayout speedLayout = (LinearLayout) findViewById(R.id.linearLayout1);
        LinearLayout altitudeLayout = (LinearLayout) findViewById(R.id.linearLayout2);
        altitudeSeries = new XYSeries("海拔");
        altitudeDataset = new XYMultipleSeriesDataset();
        altitudeDataset.addSeries(altitudeSeries);
        altitudeRenderer = createRenderer(Color.BLUE,PointStyle.CIRCLE, true);
        if (placeList != null && placeList.size() != 0) {
            Message3 message = (Message3) placeList.get(0);
            // With a summary present, the altitude bounds start from 0. A bound whose text lacks
            // "米" stays at 0.
            altitudeMax = 0;
            altitudeMin = 0;
            // 最大海拔数
            String maxHeight=message.getMaxAltitude();
            String minHeight=message.getMinAltitude();
            String max = message.getMaxSpeed();
            if (minHeight != null && minHeight.indexOf("米") != -1) {
                int index = minHeight.indexOf("米");
                minHeight = minHeight.substring(0, index);
                // Integer.parseInt rejects decimals, so a value such as "12.5米" throws
                // NumberFormatException here.
                int min = Integer.parseInt(minHeight);
                altitudeMin = min;
            }
            // 最大海拔数
            if (maxHeight != null && maxHeight.indexOf("米") != -1) {
                int index = maxHeight.indexOf("米");
                maxHeight = maxHeight.substring(0, index);
                int height = Integer.parseInt(maxHeight);
                altitudeMax = height;
            }
            // 最大速度数
            if (max != null && max.indexOf(".") != -1) {
                // 最大速度
                int index = max.indexOf(".");
                max = max.substring(0, index);
                int maxNumber = Integer.parseInt(max);
                speedHeight = maxNumber;
            }
            // Headroom above the peak altitude: 80 becomes 130 and 300 becomes 320.
            if (altitudeMax <= 100) {
                altitudeMax += 50;
            } else {
                altitudeMax += 20;
            }
            // A negative minimum gets 10 more below it, so -5 becomes -15. A minimum of zero or
            // more is replaced by 0.
            if (altitudeMin < 0) {
                altitudeMin -= 10;
            } else {
                altitudeMin = 0;
            }
        }
        // Both charts show X from 1 to 240, the same range the update counters move through.
        styleChart("海拔", altitudeRenderer, "X", "Y", 1, 240 , altitudeMin, altitudeMax, Color.WHITE,Color.WHITE, "米");
        altitudeChartView = ChartFactory.getLineChartView(getApplicationContext(), altitudeDataset, altitudeRenderer);
        speedSeries = new XYSeries("速度");
        speedDataset = new XYMultipleSeriesDataset();
        speedDataset.addSeries(speedSeries);
        speedRenderer = createRenderer(Color.BLUE,PointStyle.CIRCLE, true);
        styleChart("速度", speedRenderer, "X", "Y", 1, 240 , 0, speedHeight,Color.WHITE, Color.WHITE, "公里/小时");
        speedChartView = ChartFactory.getLineChartView(getApplicationContext(), speedDataset, speedRenderer);
        // The altitude chart is placed in linearLayout1 and the speed chart in linearLayout2, the
        // reverse of what the local variable names suggest.
        speedLayout.addView(altitudeChartView,new ViewGroup.LayoutParams(-1, -1));
        altitudeLayout.addView(speedChartView,new ViewGroup.LayoutParams(-1, -1));
    }


    /**
     * 在屏幕上放一个照片标记
     *
     * @param name
     * @param description
     * @param latitude
     * @param longitude
     * @param drawable
     */
    public void showPhotoMarker(String name, String description,
                                double latitude, double longitude, String drawable)
    {
        // The map holds at most one info overlay, so the old one is closed and removed before a
        // new one is made.
        if (infoOverlay != null)
        {
            infoOverlay.closeBalloon();
            mapView.getOverlays().remove(infoOverlay);
            infoOverlay = null;
        }
        infoOverlay = new TripOverlay(photoMarkerDrawable, mapView);
        // GeoPoint takes microdegrees, so 39.9 becomes 39900000. The cast to int cuts any fraction
        // beyond that.
        currentPoint = new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));
        TripItem item = new TripItem(currentPoint, name, "", drawable, "",
                "", description, 0, "0", this);
        infoOverlay.addItem(item);
        mapView.getOverlays().add(infoOverlay);
    }

    /**
     * 在屏幕上放一个标记
     *
     * @param name
     * @param description
     * @param latitude
     * @param longitude
     */
    public void showMarker(String name, String description, double latitude,
                           double longitude)
    {
        if (infoOverlay != null)
        {
            infoOverlay.closeBalloon();
            mapView.getOverlays().remove(infoOverlay);
            infoOverlay = null;
        }
        // Same steps as showPhotoMarker, but with the plain marker drawable and no image code on
        // the item.
        infoOverlay = new TripOverlay(markerDrawable, mapView);
        currentPoint = new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));
        TripItem item = new TripItem(currentPoint, name, "", "", "", "",
                description, 0, "0", this);
        infoOverlay.addItem(item);
        mapView.getOverlays().add(infoOverlay);
    }

    /**
     * Displays the marker on the map at showmarkerlatitude and
     * showmarkerlongitude and focuses it; a non-null drawablecode
     * selects the photo marker.
     */
    public void showMarkerWithFlag(String name, String description,
                                   double showmarkerlatitude, double showmarkerlongitude, String drawablecode)
    {
        if (infoOverlay != null)
        {
            infoOverlay.closeBalloon();
            mapView.getOverlays().remove(infoOverlay);
            infoOverlay = null;
        }
        if (drawablecode == null)
        {
            infoOverlay = new TripOverlay(markerDrawable,
                    mapView);
        } else
        {
            infoOverlay = new TripOverlay(photoMarkerDrawable,
                    mapView);
        }
        currentPoint = new GeoPoint((int) (showmarkerlatitude * 1E6),
                (int) (showmarkerlongitude * 1E6));
        TripItem item = new TripItem(currentPoint, name, "",
                drawablecode, "", "", description, 0, "0", this);
        infoOverlay.addItem(item);
        mapView.getOverlays().add(infoOverlay);
        // Focuses the new marker, which showMarker and showPhotoMarker do not do.
        infoOverlay.focusFirst();
    }

    public void loadRoutePoints()
    {
        // Reads each photo's GPS text as fields separated by "*": latitude, longitude, weight,
        // size and note. Five fields are needed, and fewer throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < photoList.size(); i++)
        {
            Product item = new Product();
            Task mdt = (Task) photoList.get(i);
            item.setCover(mdt.getImageUrl());
            item.setName(mdt.getNote());
            String shortmessage = mdt.getPhotoTime();
            item.setDescription(shortmessage);
            String tmsLocation = mdt.getGpsInfo();
            if (tmsLocation != null)
            {
                String[] l = tmsLocation.split("\\*");
                // An empty string would split into one empty field, so it is checked by equals.
                // Text made only of separators splits to length 0. Both are skipped, as is a null
                // GPS value.
                if (tmsLocation.equals("") || (l == null | l.length == 0))
                {
                    continue;
                }
                item.setLat(l[0]);
                item.setLng(l[1]);
                // A weight field that is not a number throws NumberFormatException and stops the
                // loop.
                item.setWeight(Double.parseDouble(l[2]));
                item.setSize(l[3]);
                item.setNote(l[4]);
                routeItems.add(item);
            }
        }
        // Centres on the first route item. That can be an item from the "items" extra rather than
        // a photo, because photos are appended after those.
        if (routeItems != null && routeItems.size() != 0) {
            Product item = (Product) routeItems.get(0);
            currentPoint = new GeoPoint((int) (Double.parseDouble(item.getLat()) * 1E6),
                    (int) (Double.parseDouble(item.getLng()) * 1E6));
            mapController.animateTo(currentPoint);
        }
    }

    public void cancelSpeedTimer()
    {
        if (speedTimer != null)
        {
            // A cancelled Timer cannot be reused, so the field is cleared and set() creates a new
            // one.
            speedTimer.cancel();
            speedTimer = null;
        }
        if (speedTask != null)
        {
            // The task is cancelled but its field is kept.
            speedTask.cancel();
        }
    }

    /** dilog 关闭的方法 */
    public void dismiss(View view)
    {
        // Needs selectInfo to have created the dialog first, otherwise dilog is null.
        dilog.dismiss();
    }

    /** activity 关闭的方法 */
    public void dismisshui(View view)
    {
        finish();
    }

    /**
     * Same pattern as cancelSpeedTimer, for the playback timer. huifangpause and onDestroy both
     * call it.
     */
    public void cancelPlaybackTimer()
    {
        if (playbackTimer != null)
        {
            playbackTimer.cancel();
            playbackTimer = null;
        }
        if (playbackTask != null)
        {
            playbackTask.cancel();
        }
    }

    /** 海拔按钮点击方法 */
    public void haibaButton(View view)
    {
        // Shows only the altitude panel, hiding the speed panel and the control panel.
        altitudePanel.setVisibility(View.VISIBLE);
        speedPanel.setVisibility(View.GONE);
        controlPanel.setVisibility(View.GONE);
    }
    public void huifanghou(View view)
    {
        if (null != routeItems && routeItems.size() != 0)
        {
            // At the last item the index is held at size - 1 and a toast is shown. With 3 items
            // and index 2 it stays at 2.
            if (playbackIndex >= routeItems.size() - 1) {
                playbackIndex = routeItems.size() - 1;
                Toast.makeText(getApplicationContext(), "没有啦", Toast.LENGTH_LONG).show();
            } else {
                playbackIndex++;
                Product item = (Product) routeItems
                        .get(playbackIndex);
                showMarkerWithFlag(item.getName(), item.getDescription(),
                        Double.parseDouble(item.getLat()), Double
                                .parseDouble(item.getLng()), item
                                .getCover());
            }
        }
    }

    public void huifangpause(View view)
    {
        startButton.setVisibility(View.VISIBLE);
        pauseButton.setVisibility(View.GONE);
        cancelPlaybackTimer();
    }

    /**
     * Mirror of huifanghou. At index 0 it only shows the toast, otherwise it steps back one item
     * and shows its marker.
     */
    public void huifangshang(View view)
    {
        if (routeItems != null && routeItems.size() != 0)
        {
            if (playbackIndex == 0) {
                playbackIndex = 0;
                Toast.makeText(getApplicationContext(), "没有啦", Toast.LENGTH_LONG).show();
            } else {
                playbackIndex--;
                Product item = (Product) routeItems.get(playbackIndex);
                showMarkerWithFlag(item.getName(), item.getDescription(),
                        Double.parseDouble(item.getLat()),
                        Double.parseDouble(item.getLng()),
                        item.getCover());
            }
        }
    }

    public void huifangstart(View view)
    {
        // Playback needs the track points from set(). Without them only a toast appears and the
        // buttons keep their state.
        if (playbackPoints != null && playbackPoints.size() != 0)
        {
            startButton.setVisibility(View.GONE);
            pauseButton.setVisibility(View.VISIBLE);
            // A daemon timer first fires after 1 s and then every 1 s, each time running a
            // MoveMapTimerTask bound to this activity.
            playbackTimer = new Timer(true);
            playbackTask = new MoveMapTimerTask(this);
            playbackTimer.schedule(playbackTask, 1000, 1000);
        } else
        {
            Toast.makeText(getApplicationContext(), "线路没有加载成功,不能执行操作",
                    Toast.LENGTH_SHORT).show();
        }
    }

    protected boolean isRouteDisplayed()
    {
        // Required by MapActivity. It reports that no route is shown.
        return false;
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectditu);
        // Must run before getSharedClient() is used at the end of this method, or the listener
        // registration would hit a null client.
        initSharedClient(getApplicationContext());
        pendingList = new ArrayList();
        Intent intent = getIntent();
        tripId = intent.getStringExtra("tripId");
        try
        {
            // Any failure while reading the extras is swallowed. The lists then stay null, and the
            // null checks below skip the steps that need them.
            placeList = (List) intent.getSerializableExtra("placelist");
            routeItems = (List) intent.getSerializableExtra("items");
            photoList = (List) intent.getSerializableExtra("photos");
        } catch (Exception e1)
        {
        }

        Toast.makeText(getApplicationContext(), "正在加载线路,请稍等",
                Toast.LENGTH_LONG).show();
        controlPanel = findViewById(R.id.rel);
        zoomDownButton = findViewById(R.id.btn_zoom_down);
        zoomUpButton = findViewById(R.id.btn_zoom_up);
        startButton = (Button) controlPanel
                .findViewById(R.id.huifangstartbt);
        pauseButton = (Button) controlPanel
                .findViewById(R.id.huifangpausebt);
        mapView = (MapView) findViewById(R.id.main_MapView);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        speedLabel = (TextView) findViewById(R.id.huifangspeed);
        playbackLabel = (TextView) findViewById(R.id.huifanghuiba);
        speedPanel = findViewById(R.id.sudulin);
        altitudePanel = findViewById(R.id.haibalin);
        mapView.setClickable(true);
        mapController = mapView.getController();
        // mapController must be set before the animateTo calls below and before loadRoutePoints.
        mapController.setZoom(14);
        if (routeItems != null && routeItems.size() != 0) {
            Product item = (Product) routeItems.get(0);
            currentPoint = new GeoPoint((int) (Double.parseDouble(item.getLat()) * 1E6), (int) (Double.parseDouble(item.getLng()) * 1E6));
            mapController.animateTo(currentPoint);
        }
        if (photoList != null && photoList.size() != 0) {
            loadRoutePoints();
        }
        markerDrawable = getResources().getDrawable(R.drawable.lanse);
        photoMarkerDrawable = getResources().getDrawable(R.drawable.mark_photo_flag_imglanse);
        startBitmap = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.start);
        stopBitmap = BitmapFactory.decodeResource(
                this.getResources(), R.drawable.stop);
        ballBitmap = BitmapFactory.decodeResource(
                this.getResources(), R.drawable.qiu);
        markStartBitmap = BitmapFactory.decodeResource(
                this.getResources(), R.drawable.mark_start1);
        photoBitmap = BitmapFactory.decodeResource(
                this.getResources(), R.drawable.mark_photo_flag_img);
        // The route overlay is added once and removed again in onDestroy.
        trackOverlay = new RouteOverlay(this, this);
        mapView.getOverlays().add(trackOverlay);
        MapLoadTask loadTask = new MapLoadTask(this, tripId);
        // The load task gets the trip id here. initCharts runs right after, on this thread, before
        // onCreate returns.
        loadTask.execute(1000000);
        initCharts();
        messageListener = new MapImageCallback(this);
        getSharedClient().addListener(messageListener);

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The shared client's sender and receiver are stopped on every destroy. The process exit
        // below then lets the next launch build a new client.
        getSharedClient().getSender().stop();
        getSharedClient().getReceiver().stop();

        if (null != messageListener)
        {
            getSharedClient().removeListener(messageListener);
        }
        if (mapView != null)
        {
            mapView.getOverlays().remove(trackOverlay);
            if (infoOverlay != null)
            {
                // Closes the marker balloon and drops the overlay. infoOverlay is null after this
                // call.
                xiaoshi();
                mapView.getOverlays().remove(infoOverlay);
            }
        }
        // Each bitmap is recycled at most once, and its field is cleared so nothing can draw it
        // afterwards.
        if (startBitmap != null && !startBitmap.isRecycled())
        {
            startBitmap.recycle();
            startBitmap = null;
        }
        if (stopBitmap != null && !stopBitmap.isRecycled())
        {
            stopBitmap.recycle();
            stopBitmap = null;
        }
        if (markStartBitmap != null && !markStartBitmap.isRecycled())
        {
            markStartBitmap.recycle();
            markStartBitmap = null;
        }
        if (photoBitmap != null && !photoBitmap.isRecycled())
        {
            photoBitmap.recycle();
            photoBitmap = null;
        }
        if (ballBitmap != null && !ballBitmap.isRecycled()) {
            ballBitmap.recycle();
            ballBitmap = null;
        }

        // Timers are cancelled before the lists they read are cleared.
        cancelSpeedTimer();
        cancelPlaybackTimer();
        if (placeList != null && placeList.size() != 0)
        {
            placeList.clear();
        }
        if (playbackPoints != null && playbackPoints.size() != 0)
        {
            playbackPoints.clear();
        }
        if (routeItems != null && routeItems.size() != 0)
        {
            routeItems.clear();
        }
        if (photoList != null && photoList.size() != 0)
        {
            photoList.clear();
        }
        // Ending the process also clears the static sharedClient. The next launch builds a fresh
        // client instead of reusing the stopped one.
        // Not when a configuration change such as a rotation recreates the screen.
        if (!isChangingConfigurations())
        	System.exit(0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The checks run in this order, so a back press from the speed or altitude panel only
        // brings back the control panel. The control panel is not yet visible when it is tested,
        // so the activity does not finish.
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                // 控制面板可见时退出，速度或海拔面板可见时返回控制面板
                if (controlPanel.getVisibility() == View.VISIBLE)
                {
                    // Clears every overlay, including the info and route overlays, before
                    // finishing.
                    if (mapView != null) {
                        mapView.getOverlays().clear();
                        mapView.invalidate();
                    }
                    finish();
                }
                if (speedPanel.getVisibility() == View.VISIBLE)
                {

                    speedPanel.setVisibility(View.GONE);
                    controlPanel.setVisibility(View.VISIBLE);
                }
                if (altitudePanel.getVisibility() ==View.VISIBLE)
                {
                    altitudePanel.setVisibility(View.GONE);
                    controlPanel.setVisibility(View.VISIBLE);
                }
                break;
        }
        // Every key, back included, is reported as not handled.
        return false;
    }

    /** 详情按钮点击方法 */
    public void selectInfo(View view)
    {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The screen height is read but not used below.
        int mHeight = metrics.heightPixels;
        dilog = new Dialog(this, R.style.dialog3);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View laout = inflater.inflate(R.layout.xingqing_tab_setting1, null);
        dilog.addContentView(laout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
        dilog.show();
        TextView starttimeTv = (TextView) laout.findViewById(R.id.starttime);
        TextView endtimeTv = (TextView) laout.findViewById(R.id.endtime);
        TextView maxspeedTv = (TextView) laout.findViewById(R.id.speedtv);
        TextView timeTv = (TextView) laout.findViewById(R.id.timetv);
        TextView disTv = (TextView) laout.findViewById(R.id.disjl);
        TextView avgSpeedTv = (TextView) laout.findViewById(R.id.avgspeedtv);
        TextView maxheightTv = (TextView) laout.findViewById(R.id.maxheight);
        TextView minheightTv = (TextView) laout.findViewById(R.id.minheight);
        TextView chuiheightTv = (TextView) laout.findViewById(R.id.chuizhiheight);
        // Fills the dialog from the first trip summary. Each summary field is turned into text
        // with + "", so a null field shows as "null".
        if (placeList!=null&&placeList.size()!=0) {
            Message3 message3 = (Message3) placeList.get(0);
            if (starttimeTv!=null)starttimeTv.setText(message3.getStartTime() + "");
            if (endtimeTv!=null)endtimeTv.setText(message3.getEndTime() + "");
            if (maxspeedTv!=null)maxspeedTv.setText(stripKilometers(message3.getMaxSpeed() + ""));
            if (avgSpeedTv!=null)avgSpeedTv.setText(stripKilometers(message3.getAverageSpeed() + ""));
            if (disTv!=null)disTv.setText(stripKilometers(message3.getDistance() + ""));
            if (maxheightTv!=null)maxheightTv.setText(stripMeters(message3.getMaxAltitude() + ""));
            if (minheightTv!=null)minheightTv.setText(stripMeters(message3.getMinAltitude() + ""));
            // The height difference is shown only when both altitudes are given. A decimal value
            // such as "12.5米" counts as 12.
            if (message3.getMaxAltitude() != null && message3.getMinAltitude() != null) {
                int maxHeigth = parseMeters(message3.getMaxAltitude() + "");
                int minHeight = parseMeters(message3.getMinAltitude() + "");
                // All three branches compute max minus min. For example, 120 and -30 give 150, and
                // -10 and -40 give 30. With a max of 0 and a negative min, no branch matches and
                // the field is left unchanged.
                if (maxHeigth >= 0 && minHeight >= 0) {
                    int cha = maxHeigth - minHeight;
                    chuiheightTv.setText(cha + "");
                } else if (maxHeigth > 0 && minHeight < 0) {
                    int aa = Math.abs(minHeight);
                    int bb = maxHeigth + aa;
                    chuiheightTv.setText(bb + "");
                } else if (maxHeigth < 0 && minHeight < 0) {
                    int aa = Math.abs(maxHeigth);
                    int bb = Math.abs(minHeight);
                    int cc = bb - aa;
                    chuiheightTv.setText(cc + "");
                }
            }
            // settime returns null for a string that does not match yyyy-MM-dd HH:mm, and then the
            // duration is not shown.
            Date dt1 = settime(message3.getStartTime() + "");
            Date dt2 = settime(message3.getEndTime() + "");
            if (dt1 != null && dt2 != null) {
                // Splits the span into whole hours and leftover milliseconds. From 08:00 to 09:45
                // this gives hour 1 and min 2700000, shown as "1小时45". A span under an hour shows
                // as "45分".
                long hour = (dt2.getTime() - dt1.getTime()) / (60 * 60 * 1000);
                long min = ((dt2.getTime() - dt1.getTime()) % (60 * 60 * 1000));
                if (hour==0){
                    timeTv.setText(min / (60 * 1000) + "分");
                }else{
                    timeTv.setText(hour + "小时" + min / (60 * 1000));
                }
            }

        }
    }
    public void set(List list)
    {
        playbackPoints = list;
        // A null or empty list is still stored, but no arrays or timer are created, so playback
        // and the charts stay idle.
        if (list != null && list.size() != 0) {
            altitudeXs = new int[list.size()];
            altitudeYs = new int[list.size()];
            speedXs = new int[list.size()];
            speedYs = new int[list.size()];
            TrackPoint tp = (TrackPoint) list.get(0);
            currentPoint = new GeoPoint((int) (tp.getLat() * 1E6), (int) (tp.getLng() * 1E6));
            mapController.animateTo(currentPoint);
            speedTimer = new Timer(true);
            speedTask = new MoveStepTimerTask(this);
            // A daemon timer runs a MoveStepTimerTask every 100 ms, starting after 100 ms.
            speedTimer.schedule(speedTask, 100, 100);
        }
    }
    // 按 yyyy-MM-dd HH:mm 格式解析时间，解析失败时返回 null
    public Date settime(String str)
    {
        // A new formatter is made for each call. parse(String) reads from the start and may ignore
        // trailing text, so a value with seconds still gives a minute-level date.
        java.text.DateFormat format1 = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = null;
        try
        {
            date = format1.parse(str);
        } catch (ParseException e)
        {
            e.printStackTrace();
        }
        return date;
    }
    public void suduButton(View view) {
        // Shows only the speed panel. The button handler for the altitude panel works the same
        // way.
        speedPanel.setVisibility(View.VISIBLE);
        altitudePanel.setVisibility(View.GONE);
        controlPanel.setVisibility(View.GONE);
    }

    public void xiaoshi() {
        // Does nothing when there is no map or no marker. onDestroy uses it to close the balloon
        // before removing the overlay.
        if (mapView != null && infoOverlay != null) {
            infoOverlay.closeBalloon();
            mapView.getOverlays().remove(infoOverlay);
            infoOverlay = null;
        }
    }

    /** 关闭海拔或速度面板，回到控制面板 */
    public void xiaoshi(View view)
    {
        // Each panel is checked on its own, so the control panel comes back whichever chart panel
        // was open.
        if (altitudePanel.getVisibility() == View.VISIBLE)
        {
            altitudePanel.setVisibility(View.GONE);
            controlPanel.setVisibility(View.VISIBLE);
        }
        if (speedPanel.getVisibility() == View.VISIBLE)
        {
            speedPanel.setVisibility(View.GONE);
            controlPanel.setVisibility(View.VISIBLE);
        }
    }
    /** 点击按钮缩小 */
    public void zoom_down(View view)
    {
        // Zooming out stops at level 2. At the limit, only the pressed button's background
        // changes.
        if (mapView.getZoomLevel() > 2)
        {
            // Resets the zoom-in button's background, which zoom_up changes once zoom-in reaches
            // its limit.
            zoomUpButton.setBackgroundResource(R.drawable.fangdabg);
            mapController.setZoom(mapView.getZoomLevel() - 1);
            mapView.startAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.zoom_d));
            // Re-centres on the last marker or track position so it stays in view after the zoom.
            if (currentPoint != null)
            {
                this.mapController.animateTo(currentPoint);
            }
        } else
        {
            view.setBackgroundResource(R.drawable.smallblue);
        }
    }

    /** 点击按钮放大时的事件相应方法 */
    public void zoom_up(View view)
    {
        // Zooming in stops at level 20. This mirrors zoom_down, and it resets the zoom-out
        // button's background.
        if (mapView.getZoomLevel() < 20)
        {
            zoomDownButton.setBackgroundResource(R.drawable.smallbg);
            mapController.setZoom(mapView.getZoomLevel() + 1);
            mapView.startAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.zoom_u));
            if (currentPoint != null)
            {
                mapController.animateTo(currentPoint);
            }
        } else
        {
            view.setBackgroundResource(R.drawable.fangdablue);
        }
    }
}
