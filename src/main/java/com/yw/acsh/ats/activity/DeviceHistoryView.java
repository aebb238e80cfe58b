/*
 * Replays a device's recorded track on a map. Once the map fragment reports it has loaded, the
 * JSON history left in AppPrefs.extraText is parsed into TrackPoint objects, the route is drawn as
 * a polyline, start, end and stop markers are added, and the progress seek bar is sized to the
 * point count. Each progress change calls showPoint, which moves one reusable current marker,
 * rebuilds its info text and pans the map. Playback runs a background thread that posts messages
 * to a Handler, and the Handler advances the progress bar by one, so stepping always goes through
 * the seek bar listener. recenterPending is set before a programmatic jump so that the next
 * showPoint zooms in and opens the info window.
 */
package com.yw.acsh.ats.activity;

import map.GeoPoint;
import map.MapStatusBuilder;
import map.MapFragment2;
import map.MapMarker;
import map.MarkerIcon;
import map.Polyline;
import map.MapLoadListeners;

import com.yw.acsh.ats.R;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.Toast;

import model.TrackPoint;

import app.common.AppPrefs;
import app.common.DirectionResolver;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceHistoryView extends Activity implements MapMarker.OnMarkerClickListener {

    private ImageButton backButton;

    private MapFragment2 mapFragment = null;

    /**
     * Track loaded from JSON, in server order; an index here equals a progress value of
     * progressSeekBar and the tag stored on each marker.
     */
    private List<TrackPoint> points;
    private CheckBox playCheckBox;
    private SeekBar progressSeekBar;
    private SeekBar speedSeekBar;
    /**
     * startMarker and endMarker are kept so a redraw can remove the old ones first; currentMarker
     * is created once by showPoint and reused for every point.
     */
    MapMarker startMarker, endMarker,currentMarker;

    Polyline routeLine;

    /**
     * Set by loadHistory and onMarkerClick, read and cleared by the next showPoint; only while it
     * is true does showPoint zoom to 16 and open the info window.
     */
    boolean recenterPending = false;

    /**
     * Non-null only between startPlayback and stopPlayback; interrupting it ends the playback
     * loop.
     */
    private Thread playThread = null;

    /**
     * Created in a field initializer on the thread that builds the activity, so messages from the
     * playback thread are handled there; the message content is ignored and each one is one step.
     */
    private Handler playHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {

                if (playCheckBox.isChecked()) {
                    if (progressSeekBar.getProgress() < progressSeekBar.getMax()) {
                        progressSeekBar.setProgress(progressSeekBar.getProgress()+1);
                    } else {
                        // Reaching the last point unchecks the box, and the box's listener then
                        // re-enables the bar and stops the thread.
                        playCheckBox.setChecked(false);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Expects an object with "state"; only state 0 reads the "devices" array, and any other state
     * leaves the list empty, which shows the no-history toast and closes the screen.
     */
    private void loadHistory(String jsonString) {
        try {
            JSONObject jsonObj = new JSONObject(jsonString);

            // Clearing first makes a reload replace the track instead of appending to it.
            points.clear();

            if (jsonObj.getInt("state") == 0) {
            	
                JSONArray devices = jsonObj.getJSONArray("devices");
                for (int i = 0; i < devices.length(); i++) {
                    JSONObject pointJson = devices.getJSONObject(i);
                    TrackPoint point = new TrackPoint();

                    // Device id and name come from the current selection in AppPrefs, not from the
                    // JSON, so every point carries the same values.
                    point.deviceId = AppPrefs.getInstance(this).getSelectedDevice();
                    point.deviceName = AppPrefs.getInstance(this).getSelectedDeviceName();
                    point.pointType =pointJson.getString("pt");
                    point.lng = Double.parseDouble(pointJson.getString("lng"));
                    point.lat = Double.parseDouble(pointJson.getString("lat"));
                    point.course = pointJson.getString("c");
                    point.speed = Double.parseDouble(pointJson.getString("s"));
                    point.stopped = pointJson.getInt("stop") == 1;
                    point.locationSource = pointJson.getInt("g");
                    point.time = pointJson.getString("stm"); 
                    // markerType 2 for a stop and 1 for a moving point; it is passed to
                    // DirectionResolver.getMarkerIcon to pick the arrow icon.
                    point.markerType = point.stopped ? 2 : 1;
                    points.add(point);
                }
            }

            if (points.size() == 0) {
                Toast.makeText(this, R.string.NoHistory, Toast.LENGTH_LONG).show();
                finish();
            } else {
                drawRoute();
                drawMarkers();
                // Set before the progress changes so that the first showPoint, from this listener
                // call or the explicit one below, zooms and opens the info window.
                recenterPending = true;
                progressSeekBar.setProgress(0);
                progressSeekBar.setMax(points.size()-1);
                // A bar already at 0 with this max reports no change, so the first point is
                // shown here.
                if (recenterPending)
                    showPoint(0);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    //add markers
    private void drawMarkers() {
        // With fewer than two points no markers are drawn. A stop point gets a parking flag even
        // at index 0 or at the last index, so a stopped first point has no start marker.
        if (points.size() < 2) {
            return;
        }
        for (int i = 0; i < points.size(); i++) {

            if (points.get(i).stopped) {
                MapMarker parkingMarker = new MapMarker();
                parkingMarker.setTitle("parking_" + i);
                // The tag holds the point index; onMarkerClick parses it back to move the progress
                // bar.
                parkingMarker.setTag(String.valueOf(i)); 
                parkingMarker.setIcon(MarkerIcon.POINT);
                parkingMarker.setOnMarkerClickListener(this);
                parkingMarker.setPosition(MapFragment2.createPoint(points.get(i).lat, points.get(i).lng));
                parkingMarker.setIconRes(R.drawable.stopflag); //停车点
                mapFragment.addMarker(parkingMarker);
            } else if (i == 0) {
                if (startMarker != null) {
                    mapFragment.removeMarker(startMarker);
                }
                startMarker = new MapMarker();
                startMarker.setTitle("start");
                startMarker.setTag(String.valueOf(i)); 
                startMarker.setIcon(MarkerIcon.POINT);
                startMarker.setOnMarkerClickListener(this);
                startMarker.setPosition(MapFragment2.createPoint(points.get(i).lat, points.get(i).lng));
                startMarker.setIconRes(R.drawable.starticon); //顶点开始
                mapFragment.addMarker(startMarker);
            } else if (i == points.size() - 1) {
                if (endMarker != null) {
                    mapFragment.removeMarker(endMarker);
                }
                endMarker = new MapMarker();
                endMarker.setTitle("end");
                endMarker.setTag(String.valueOf(i)); 
                endMarker.setIcon(MarkerIcon.POINT);
                endMarker.setOnMarkerClickListener(this);
                endMarker.setPosition(MapFragment2.createPoint(points.get(i).lat, points.get(i).lng));
                endMarker.setIconRes(R.drawable.endpoint); //结束点
                mapFragment.addMarker(endMarker);
            }
        }
    }

    /**
     * Indexes outside the list are ignored. The current marker's title "marker" is what
     * onMarkerClick uses to tell it apart from route markers, and its icon is chosen from the
     * selected device icon, the point's course parsed as an int, and markerType.
     */
    private void showPoint(int i) {
        if (points.size() > 0 && i >= 0 && i < points.size()) {
            GeoPoint position = MapFragment2.createPoint(points.get(i).lat, points.get(i).lng);
            if (currentMarker == null) {
            	currentMarker = new MapMarker();
            	currentMarker.setTitle("marker");
            	currentMarker.setTag(String.valueOf(i)); //给箭头赋予tag
            	currentMarker.setIcon(MarkerIcon.CURRENT);
            	currentMarker.setOnMarkerClickListener(this);
			}
            currentMarker.setPosition(position);

            currentMarker.setIconRes(DirectionResolver.getMarkerIcon(
                    AppPrefs.getInstance(this).getSelectedDeviceIcon(),
                    Integer.parseInt(points.get(i).course),
                    points.get(i).markerType
            ));

            String sourceLabel = "";
            // Only the source codes 0, 1, 2, 4 and 5 get a label; any other value leaves the label
            // empty.
            switch (points.get(i).locationSource) {
                case 0:
                    sourceLabel = "LBS";
                    break;
                case 1:
                    sourceLabel = getResources().getString(R.string.baidou);
                    break;
                case 2:
                    sourceLabel = "WIFI";
                    break;
                case 4:
                    sourceLabel = "\u5317\u6597";
                    break;
                case 5:
                    sourceLabel = "GLONASS";
                    break;
            }


            String snippet = points.get(i).deviceName
                    + " " + sourceLabel
                    + "\n"
                    + points.get(i).pointType;

            if (points.get(i).stopped) {
                // For a stop, time is taken as a count of minutes and split into days, hours and
                // minutes. Example: "1570" gives days 1570/1440 = 1, hours (1570-1440)/60 = 2,
                // minutes 1570-1440-120 = 10. Hours are printed whenever days or hours are above
                // zero, so "1440" reads 1 day 0 hours 0 minutes; minutes are always printed.
                int days = (Integer.parseInt(points.get(i).time) / (24 * 60));
                int total = Integer.parseInt(points.get(i).time);
                int hours = (total - 24 * 60 * days) / 60;
                int minutes = Integer.parseInt(points.get(i).time) - 24 * 60 * days - hours * 60;
                snippet += "\n"
                        + getResources().getString(R.string.StayTimeText)
                        + ":"
                        + (days > 0 ? days + getResources().getString(R.string.Day) : "")
                        + (hours > 0 || days > 0 ? hours + getResources().getString(R.string.Hour) : "")
                        + minutes + getResources().getString(R.string.Minute);
            }else {
                // A moving point shows its speed in km/h and the direction name DirectionResolver
                // gives for the course.
                snippet += "\n" + getResources().getString(R.string.speedText) + ":" + points.get(i).speed + "Km/h  " + getResources().getString(R.string.directionText)+":"+ getResources().getString(DirectionResolver.getDirectionName(Integer.parseInt(points.get(i).course)));
            }
            
            currentMarker.setSnippet(snippet);

            // The map pans to the point on every call, including each playback step; the zoom is
            // only changed for a recenter.
            MapStatusBuilder builder = new MapStatusBuilder();
            builder.setTarget(position);
            if( recenterPending )
                builder.setZoom(16.0f);
            
            mapFragment.animateMapStatus(builder);
            mapFragment.addMarker(currentMarker);
            
            if( recenterPending )
            	mapFragment.showInfoWindow(currentMarker);

            // Cleared here so later playback steps and drags only pan.
            recenterPending = false;
        }
    }
    /**
     * Loops until interrupted. The step is posted before sleeping, so the first advance is
     * immediate. The delay is 1500 ms when the next point is a stop, otherwise
     * 20·2^((100−p)/100·5) ms for speed bar progress p: p=100 gives 20 ms, p=50 about 113 ms, p=0
     * 640 ms.
     */
    private void startPlayback() {
        playThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        long timeDelay = 0;

                        // pause longer on a stop point, otherwise the speed bar sets the step delay
                        if (points.size() > progressSeekBar.getProgress() + 1
                                && points.get(progressSeekBar.getProgress() + 1).stopped) {
                            timeDelay = 1500;
                        } else {
                            timeDelay = (long) (Math.pow(2, (100.0 - speedSeekBar.getProgress()) / 100.0 * 5) * 20);
                        }

                        playHandler.sendEmptyMessage(0);
                        Thread.sleep(timeDelay);
                    }
                } catch (InterruptedException e) {
                    // An interrupt, whether during sleep or just before it, surfaces here and ends
                    // the thread.
                    e.printStackTrace();
                }
            }
        });

        playThread.start();

    }

    private void stopPlayback() {
        if (playThread != null) {
            playThread.interrupt();
        }
        playThread = null;
    }

    /**
     * The current marker only reopens its info window. Any other marker sets recenterPending and
     * moves the bar to its tagged index, and the seek bar listener then calls showPoint.
     */
    @Override
    public void onMarkerClick(MapMarker mark) {
    	if(mark.getTitle().equals("marker")){
    		mapFragment.showInfoWindow(mark);
    	}else{
    		recenterPending = true; //将点击的标注点居中展示
    		progressSeekBar.setProgress(Integer.parseInt(mark.getTag())); //把点击的标注点赋值给拖动条，由showPoint重画
    	}
    }
    //draw historyroute 
    public void drawRoute() {
        if (points.size() < 2) {
            return;
        }

        if( routeLine == null ) {
            routeLine = new Polyline();
            routeLine.setColor(Color.rgb(0, 255, 51));
            routeLine.setWidth(5);
        }

        List<GeoPoint> routePoints = new ArrayList<GeoPoint>();
        for (int i = 0; i < points.size(); i++) {
            GeoPoint pt = MapFragment2.createPoint(points.get(i).lat, points.get(i).lng);
            if( routePoints.size() > 0 ) {
                GeoPoint last = routePoints.get(routePoints.size() - 1);
                if(last.getLatitude() != pt.getLatitude() || last.getLongitude() != pt.getLongitude()) {
                    routePoints.add(pt);
                }
            } else {
                routePoints.add(pt);
            }

        }
        // add the points to polyline object.
        if( routePoints.size() < 2 ) {
            return;
        }

        routeLine.setPoints(routePoints);
        mapFragment.addPolyline(routeLine);
    
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Created before the map is attached, because loadHistory may run from the map-loaded
        // callback.
        points = new LinkedList<TrackPoint>();

        setContentView(R.layout.devicehistory);

        backButton = (ImageButton) this.findViewById(R.id.back);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceHistoryView.this.finish();
            }
        });

        mapFragment = MapFragment2.newInstance();
        FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
        transaction.replace(R.id.realtabcontent, mapFragment);
        transaction.commit();
        // History is loaded only after the map is ready, and extraText is then cleared so the same
        // data is consumed once.
        mapFragment.setOnFMapLoadedListener(new MapLoadListeners.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                loadHistory(AppPrefs.getInstance(DeviceHistoryView.this).extraText);
                AppPrefs.getInstance(DeviceHistoryView.this).extraText = null;
            }
        });

        playCheckBox = (CheckBox) this.findViewById(R.id.playCheckBox);
        playCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Playback restarts from the first point when the bar is already at its end, and
                // the bar is disabled so the user cannot drag it while the thread advances it.
                if (playCheckBox.isChecked()) {
                    if( progressSeekBar.getProgress() >= progressSeekBar.getMax() )
                        progressSeekBar.setProgress(0);
                    progressSeekBar.setEnabled(false);
                    startPlayback();
                } else {
                    progressSeekBar.setEnabled(true);
                    stopPlayback();
                }
            }
        });

        progressSeekBar = (SeekBar) findViewById(R.id.progressSeekBar);
        speedSeekBar = (SeekBar) findViewById(R.id.speedSeekBar);
        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every progress change, from the user, playback or code, routes through
                // showPoint.
                showPoint(progress);
            }
        });

        //地图放大
        findViewById(R.id.zoomin).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press zooms by one level, and the buttons are disabled at the map's zoom
                // limits and re-enabled when moving away from them.
                mapFragment.setZoom(mapFragment.getMapStatus().getZoom() + 1.0f);
                if (mapFragment.getMapStatus().getZoom() >= mapFragment.getMaxZoomLevel()) {
                    findViewById(R.id.zoomin).setEnabled(false);
                }
                findViewById(R.id.zoomout).setEnabled(true);
            }
        });
        //地图缩小
        findViewById(R.id.zoomout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mapFragment.setZoom(mapFragment.getMapStatus().getZoom() - 1.0f);
                if (mapFragment.getMapStatus().getZoom() <= mapFragment.getMinZoomLevel()) {
                    findViewById(R.id.zoomout).setEnabled(false);
                }
                findViewById(R.id.zoomin).setEnabled(true);
            }
        });
        ((CheckBox)findViewById(R.id.mapSwitch)).setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mapFragment.getMapStatus();
                // Checked selects layer 2 and unchecked layer 1 of the current map provider.
                if( ((CheckBox)findViewById(R.id.mapSwitch)).isChecked() )
                    mapFragment.switchMapLayer(mapFragment.getMapProvider(), 2);
                else
                    mapFragment.switchMapLayer(mapFragment.getMapProvider(), 1);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Unchecking runs the play box listener, which stops playback; the explicit interrupt also
        // ends a thread that the listener did not stop.
        playCheckBox.setChecked(false);
        if (playThread != null) {
            playThread.interrupt();
        }

        mapFragment.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Map lifecycle calls are forwarded because the fragment is driven from this activity.
        mapFragment.onResume();
        super.onResume();
    }

}
