/*
 * Polls a server for the selected device's latest position and shows it on a map with an info
 * text, together with the phone's own location. A thread started in onResume posts to
 * countdownHandler once a second, and when the countdown reaches zero requestTrackingData sends a
 * request. onResponse parses the reply into trackData and posts to dataHandler, which moves the
 * marker, the camera, the connecting line and the distance label. mapMode, needCenter and firstFix
 * are shared by the click handlers, the map callbacks and dataHandler, and together they decide
 * when and where the camera moves. The address line comes from a server request or from the map's
 * reverse geocoder.
 */
package com.yw.acsh.ats.activity;

import map.GeoPoint;
import map.MapFragment2;
import map.MapLoadListeners;
import map.MapMarker;
import map.MapStatusBuilder;
import map.MarkerIcon;
import map.Polyline;

import android.Manifest;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import model.TrackingRecord;

import com.yw.acsh.ats.R;
import com.yw.acsh.ats.service.Alert;
import com.yw.util.Application;

import app.common.AppPrefs;
import app.common.DirectionResolver;
import app.common.HttpRequest;

import geo.DistanceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceTracking extends BActivity implements View.OnClickListener, HttpRequest.ResponseListener, MapMarker.OnMarkerClickListener {
	/**
	 * Copied from the stored selected device in every onResume and sent as DeviceID in each
	 * GetTracking request.
	 */
	private int deviceId = 0;
	/**
	 * deviceLocation stays null until a poll succeeds and is set back to null when a poll reports
	 * a non-zero state; myLocation is only set from fixes that are not at or near 0,0.
	 */
	private GeoPoint deviceLocation, myLocation;
	private MapFragment2 mapFragment = null;
	private TextView countdownText;
	private TextView statusText;
	/**
	 * Seconds between polls; countdown starts again from this value after each poll.
	 */
	private int refreshInterval = 15;
	private int countdown = 15;
	/**
	 * When set, the next tracking update opens the info window and recentres; dataHandler clears
	 * it after every pass.
	 */
	boolean needCenter = false;
	/**
	 * Lets the first fix received while resumed in overview mode fit both points; it is cleared
	 * after that fix in any mode.
	 */
	boolean firstFix = false;
	private CheckBox deviceBox;
	private CheckBox myLocationBox;
	/**
	 * Location fixes arriving while this is false update myLocation but do not move the camera or
	 * redraw.
	 */
	private boolean resumed;
	private Thread refreshThread = null;
	private TrackingRecord trackData;
	/**
	 * 0 leaves the camera free, 1 follows myLocation and 2 follows deviceLocation; the map-status
	 * listener in onCreate keeps pulling the camera back to the followed point.
	 */
	private int mapMode = 0;
	private int permissionRequestCode = 1;

	// 权限检查方法，false代表没有该权限，true代表有该权限
	private boolean checkLocationPermission(boolean auto) {
		if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			// Below API 23 there are no runtime permissions, so a consent flag stored in prefs
			// stands in for the grant.
			if (AppPrefs.getInstance(this).getLocationPermissions()) {
				mapFragment.setMyLocationEnabled(true);
				return true;
			} else {
				// 第一次区分调用和用户主动点击调用提示
				if ((!auto || !AppPrefs.getInstance(DeviceTracking.this).getCheckLocationPermissions())
						&& (auto || !AppPrefs.getInstance(DeviceTracking.this).getLocationPermissions())) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage(R.string.permissions_location_notice_dialog);
					builder.setTitle(R.string.permissions_title);
					builder.setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							AppPrefs.getInstance(DeviceTracking.this).setLocationPermissions(true);
							mapFragment.setMyLocationEnabled(true);
						}
					});
					builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							AppPrefs.getInstance(DeviceTracking.this).setLocationPermissions(false);
						}
					});
					builder.create().show();
				}
			}
		} else {
			// Like the answer to the request, only the two location permissions decide: notifications
			// are asked for with them, but may be refused or not exist before API 33.
			if ((checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) &&
					(checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
				mapFragment.setMyLocationEnabled(true);
				return true;
			} else {
				// 第一次区分调用和用户主动点击调用提示
				if ((auto && !AppPrefs.getInstance(this).getCheckLocationPermissions()) || !auto) {
					requestPermissions(new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS }, permissionRequestCode);
				}
			}
		}
		// Only reached when permission is missing; it records that a check happened, so later
		// automatic calls stay silent.
		AppPrefs.getInstance(this).setCheckLocationPermissions(true);
		return false;
	}

	/**
	 * Sends a device command under request code 101; onResponse turns the reply codes into toasts.
	 */
	private void sendRefreshCommand() {
		HttpRequest httpRequest = new HttpRequest(this, 101, false, "SendCommandByAPP");
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("SN", "");
		data.put("DeviceID", AppPrefs.getInstance(this).getSelectedDevice());
		// The empty string in the middle forces string concatenation; two chars added directly
		// would give an int sum instead of the text "CR".
		data.put("CommandType", 'C' + "" + 'R');
		data.put("Model", String.valueOf(model));
		data.put("Paramter", "");
		httpRequest.setResponseListener(this);
		httpRequest.execute(data);

	}

	/**
	 * Set in onResume when the selected device changes; it picks the iccid line in dataHandler and
	 * the audio button's visibility.
	 */
	int model;

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.ll_overview:
			// Overview drops both follow modes and fits both points, but only once location
			// permission is granted.
			if (checkLocationPermission(false)) {
				deviceBox.setChecked(false);
				myLocationBox.setChecked(false);
				mapMode = 0;
				zoomToBothPoints();
			}
			break;
		case R.id.ll_exit:
			startActivity(new Intent(this, Home.class));
			break;
		case R.id.ll_refresh:
			// countdown = 1 means the next message drops it to 0, so the poll runs at once and the
			// countdown starts again from refreshInterval; addressPending shows the loading text
			// again and needCenter recentres on the reply.
			firstLoad = true;
			needCenter = true;
			addressPending = true;
			countdown = 1;
			countdownHandler.sendEmptyMessage(0);
			refreshHandler.sendEmptyMessage(0);
			break;
		case R.id.ll_setting:
			startActivity(new Intent(this, Setting.class));
			break;

		case R.id.cb_device:
			// The listener runs after the box has toggled, so isChecked already holds the new
			// state.
			if (deviceBox.isChecked()) {
				myLocationBox.setChecked(false);
				if (deviceLocation != null) {
					MapStatusBuilder mapStatusBuilder = new MapStatusBuilder();
					mapStatusBuilder.setZoom(16);
					mapStatusBuilder.setTarget(deviceLocation);
					mapFragment.setMapStatus(mapStatusBuilder);
				}
        mapMode = 2;
      } else {
        mapMode = 0;
      }
			break;
		case R.id.cb_my_location:
			// The mode changes only when permission is already granted.
			if (checkLocationPermission(false)) {
				if (myLocationBox.isChecked()) {
					deviceBox.setChecked(false);
					if (myLocation != null) {
						MapStatusBuilder mapStatusBuilder = new MapStatusBuilder();
						mapStatusBuilder.setZoom(16);
						mapStatusBuilder.setTarget(myLocation);
						mapFragment.setMapStatus(mapStatusBuilder);
					}
          mapMode = 1;
        } else {
          mapMode = 0;
        }
			}
			break;
		case R.id.ll_phone:
			// No position yet, or the last poll failed: there is nothing to open.
			if (deviceLocation == null) {
				break;
			}
			try {
				Uri uri ;
        // Locale.toString gives a form such as "zh_HK", which after lowercasing contains both "zh"
        // and "hk"; only that locale with a Google map type uses the Google coordinates of the
        // point.
        if (Locale.getDefault().toString().toLowerCase().contains("zh") && Locale.getDefault().toString().toLowerCase().contains("hk")) {
          if (MapFragment2.getMapType().toLowerCase().equals("google")){
            uri = Uri.parse("geo:" + deviceLocation.getGoogleLatitude() + "," + deviceLocation.getGoogleLongitude());
          } else {
            uri = Uri.parse("geo:" + deviceLocation.getLatitude() + "," + deviceLocation.getLongitude());
          }
        } else {
          uri = Uri.parse("geo:" + deviceLocation.getLatitude() + "," + deviceLocation.getLongitude());
        }
				intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			} catch (ActivityNotFoundException ex) {
				Toast.makeText(this, this.getResources().getString(R.string.no_app), Toast.LENGTH_SHORT).show();
				return;
			}
			break;
		case R.id.ll_streetview:
			// Google maps use the PanoViewG street view, and every other provider uses PanoViewB.
			if(mapFragment.getMapProvider() == MapFragment2.GOOGLE){
				startActivity(new Intent(this, PanoViewG.class));
			}
			else {
				startActivity(new Intent(this, PanoViewB.class));
			}
			break;
    case R.id.ll_audio:
      intent = new Intent();
      intent.setClass(this, Audio.class);
      startActivity(intent);
      break;
		default:
			break;
		}
	}


	/**
	 * Runs on the main thread. It gets one message a second from refreshThread and extra ones from
	 * the refresh button and a device change. With refreshInterval 15 the label goes 15, 14 … 1,
	 * and the next tick polls and shows 15 again.
	 */
	private Handler countdownHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				countdown--;
				if (countdown <= 0) {
					requestTrackingData();
					countdown = refreshInterval;
				}
				// The resource text carries a "#n" placeholder that is replaced with the seconds
				// left.
				countdownText.setText(getResources().getString(R.string.countdown).replace("#n", String.valueOf(countdown)));
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};
	/**
	 * Passed as the third HttpRequest argument; only the first GetTracking after start or after a
	 * refresh click gets true.
	 */
	private boolean firstLoad = true;
  /**
   * While true, requestAddress shows the loading text; it is cleared when a server address request
   * is sent.
   */
  private boolean addressPending = true;

	/**
	 * Sends the refresh command from the main thread when the refresh button is clicked.
	 */
	private Handler refreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				sendRefreshCommand();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Posted after every tracking response; a failed poll leaves trackData null, so the handler
	 * returns at once.
	 */
	private Handler dataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				if (trackData == null) {
					return;
				}
				// The device point is rebuilt from the raw latitude and longitude on every update.
				deviceLocation = MapFragment2.createPoint(trackData.latitude, trackData.longitude);
				requestAddress(deviceLocation);
        // A single marker is created on first use and then reused, so each later poll only moves
        // it and changes its icon and text.
        if (deviceMarker == null) {
					deviceMarker = new MapMarker();
					deviceMarker.setId("marker_" + deviceId);
					deviceMarker.setIcon(MarkerIcon.DEFAULT);
					deviceMarker.setOnMarkerClickListener(DeviceTracking.this);
				}
				deviceMarker.setPosition(deviceLocation);
				// course arrives as a string; if it is not an integer, parseInt throws, and the
				// catch below skips the rest of this update.
				deviceMarker.setIconRes(DirectionResolver.getMarkerIcon(trackData.icon,Integer.parseInt(trackData.course), trackData.status));
        String info = "";
				// Only statuses 0–4 have a label; any other value leaves the status text empty.
				switch (trackData.status) {
					case 0:
						info = getResources().getString(R.string.inactive);
						break;
					case 1:
						info = getResources().getString(R.string.moving);
						break;
					case 2:
						info = getResources().getString(R.string.stopped);
						break;
					case 3:
						info = getResources().getString(R.string.alarm);
						break;
					case 4:
						info = getResources().getString(R.string.offline);
						break;
				}
        if (trackData.statusExtra != null&&trackData.statusExtra.length()>0) {
          info+="\n"+trackData.statusExtra;
        }
        String gpsString = "";
        // Location types 3 and above 5 add no label.
        switch (trackData.locationType){
          case 0:
            gpsString = "LBS";
            break;
          case 1:
            gpsString = getResources().getString(R.string.black_list);
            break;
          case 2:
            gpsString = "WIFI";
            break;
          case 4:
            gpsString = "\u5317\u6597";
            break;
          case 5:
            gpsString = "GLONASS";
            break;
          default:
            break;
        }
        String infoTxt = trackData.deviceName+" "+gpsString + " " + info + "\n";
        if (!TextUtils.isEmpty(trackData.work)) {
          infoTxt += trackData.work + "\n";
        }
        // The iccid line shows for model 106 only when iccid is present, but for model 184 it
        // always shows.
        if ((!TextUtils.isEmpty(trackData.iccid) && model == 106)|| model==184) {
          infoTxt += "iccid:" + trackData.iccid + "\n";
        }

        infoTxt += trackData.positionTime + "\n";
        infoTxt += getResources().getString(R.string.speed) + ":" + trackData.speed + "Km/h  "
            + getResources().getString(R.string.course) + ":"
            + getResources().getString(DirectionResolver.getDirectionName(Integer.parseInt(trackData.course)));
        if (trackData.isStop) {
          // stm is read as minutes. For example 1505 gives days 1505/60/24 = 1, hours 1505/60%24 =
          // 1 and minutes 1505%60 = 25. For 1445 the hours part is 0, yet it is still shown
          // because days is above zero. For 45 only the minutes appear.
          if (trackData.stopTime != null && trackData.stopTime.length() > 0) {
            int days = Integer.parseInt(trackData.stopTime) / 60 / 24;
            int hours = Integer.parseInt(trackData.stopTime) / 60 % 24;
            int minutes = Integer.parseInt(trackData.stopTime) % 60;
            infoTxt += "\n"+getResources().getString(R.string.stopped_duration) + ":"
                + (days > 0 ? (String.valueOf(days) + getResources().getString(R.string.day)) : "")
                + (hours > 0 || days > 0 ? (String.valueOf(hours) + getResources().getString(R.string.hour)) : "")
                + String.valueOf(minutes) + getResources().getString(R.string.minute);
          }
        }
				deviceMarker.setSnippet(infoTxt);
				mapFragment.addMarker(deviceMarker);
        // Only the first update after a recentre request opens the info window; later polls leave
        // it as the user set it.
        if (needCenter) {
					mapFragment.showInfoWindow(deviceMarker);
				}
				// In follow-device mode the camera tracks every update, but the zoom is reset to
				// 16 only when recentring. Overview mode moves the camera only when recentring.
				// Follow-me mode is left to the location listener.
				if (mapMode == 2) {
					MapStatusBuilder mapStatusBuilder = new MapStatusBuilder();
					mapStatusBuilder.setTarget(deviceLocation);
					if (needCenter) {
						mapStatusBuilder.setZoom(16);
					}
					mapFragment.setMapStatus(mapStatusBuilder);
				} else if (mapMode == 0) {
          if (needCenter) {
            zoomToBothPoints();
          }
				}
				needCenter = false;
				drawTrack();
				updateDistanceText();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * deviceLocation is only non-null after dataHandler ran with a trackData, so trackData is set
	 * whenever it is read here.
	 */
	private void updateDistanceText() {
		// The label is hidden when either point is missing or when the phone reports 0 or -1 for a
		// coordinate.
		if (deviceLocation != null && myLocation != null && myLocation.getLatitude() != 0 && myLocation.getLongitude() != 0 && myLocation.getLatitude() != -1 && myLocation.getLongitude() != -1) {
			findViewById(R.id.ll_distance).setVisibility(View.VISIBLE);

			double distance = DistanceUtil.getDistance(deviceLocation.getLatitude(), deviceLocation.getLongitude(), myLocation.getLatitude(), myLocation.getLongitude());
			// Distances above 3,000,000 are hidden. A WIFI fix within 200 or an LBS fix within 500
			// shows "near by". Other values under 1000 show whole metres, and larger ones whole
			// kilometres, truncated: 850 shows "850m" and 2500 shows "2km".
			if (distance > 3000000) {
				findViewById(R.id.ll_distance).setVisibility(View.GONE);
				return;
			} else if (((trackData.locationType == 2) && distance <= 200) || ((trackData.locationType == 0) && distance <= 500)) {
				((TextView) findViewById(R.id.tv_distance)).setText(getString(R.string.nearBy));
			} else if (distance < 1000) {
				((TextView) findViewById(R.id.tv_distance)).setText(getResources().getString(R.string.distance) + " " + (int) distance + "m");
			} else {
				((TextView) findViewById(R.id.tv_distance)).setText(getResources().getString(R.string.distance) + " " + (int) (distance / 1000) + "km");
			}
		} else {
			findViewById(R.id.ll_distance).setVisibility(View.GONE);
		}
	}

	/**
	 * Fits both points when both are known, otherwise centres on whichever one is known at zoom
	 * 16, and does nothing if neither is known.
	 */
	private void zoomToBothPoints() {
		if (myLocation != null && deviceLocation != null) {
			List<GeoPoint> points = new LinkedList<GeoPoint>();
			points.add(deviceLocation);
			points.add(myLocation);
			mapFragment.zoomToPoints(points);
		} else if (deviceLocation != null) {
			MapStatusBuilder mapStatusBuilder = new MapStatusBuilder();
			mapStatusBuilder.setZoom(16);
			mapStatusBuilder.setTarget(deviceLocation);
			mapFragment.setMapStatus(mapStatusBuilder);
		} else if (myLocation != null) {
			MapStatusBuilder mapStatusBuilder = new MapStatusBuilder();
			mapStatusBuilder.setZoom(16);
			mapStatusBuilder.setTarget(myLocation);
			mapFragment.setMapStatus(mapStatusBuilder);
		}
	}

	/**
	 * Called on every successful poll. Server lookups use request code 200 and their answer
	 * arrives in onResponse's last branch. The Google reverse geocoder answers through the
	 * OnGeocodeListener set in onCreate.
	 */
	private void requestAddress( GeoPoint location) {
		if (addressPending) {
			statusText.setText(AppPrefs.getInstance(this).getSelectedDeviceName() + ":" + getResources().getString(R.string.loadAddress));
		}
		// A zh_CN locale always uses the server lookup, whatever the map type.
		if (Locale.getDefault().toString().toLowerCase().contains("zh") && Locale.getDefault().toString().toLowerCase().contains("cn")) {
			HttpRequest httpRequest = new HttpRequest(this, 200, false, "GetAddressByLatlng");
			HashMap<String, Object> data = new HashMap<String, Object>();
			// The server gets the point's original coordinates, with the map type and locale so it
			// can interpret them and pick a language.
			data.put("Lat", String.valueOf(location.getOriginalLatitude()));
			data.put("Lng", String.valueOf(location.getOriginalLongitude()));
			data.put("MapType", MapFragment2.getMapType());
			data.put("Language", Locale.getDefault().toString());
			httpRequest.setResponseListener(this);
			httpRequest.execute(data);
			addressPending = false;
		} else {
      // On the reverse-geocode path addressPending stays set, so each poll rewrites the loading
      // text until the geocoder answers.
      if (MapFragment2.getMapType().toLowerCase().equals("google")) {
        mapFragment.reverseGeocode(location);
      } else {
        HttpRequest httpRequest = new HttpRequest(this, 200, false, "GetAddressByLatlng");
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("Lat", String.valueOf(location.getOriginalLatitude()));
        data.put("Lng", String.valueOf(location.getOriginalLongitude()));
        data.put("MapType", MapFragment2.getMapType());
        data.put("Language", Locale.getDefault().toString());
        httpRequest.setResponseListener(this);
        httpRequest.execute(data);
        addressPending = false;
      }
		}

	}

	/**
	 * Request code 0 routes the reply to the parsing branch of onResponse. The Model field here is
	 * fixed at 0, unlike the command request, which sends the device model.
	 */
	private void requestTrackingData() {
		HttpRequest httpRequest = new HttpRequest(this, 0, firstLoad, "GetTracking");
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("DeviceID", deviceId);
		data.put("Model", 0);
		data.put("TimeZones", AppPrefs.getInstance(this).getTimeZone());
		data.put("MapType", MapFragment2.getMapType());
		data.put("Language", Locale.getDefault().toString());

		httpRequest.setResponseListener(this);
		httpRequest.execute(data);
		firstLoad = false;
	}

  /**
   * 退出确认弹窗
   */
  protected void showExitDialog() {
      // On confirm it replaces the shared fragment caches with new empty ones and clears the key
      // stored under setKey2018. Then it finishes every activity and stops the Alert service that
      // onCreate started.
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setMessage(R.string.exit_dialog);
      builder.setTitle(R.string.permissions_title);
      builder.setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
          Application.fragmentList = new ArrayList<>();
          Application.cachedFragments = new HashMap<>();
          AppPrefs.getInstance(DeviceTracking.this).setKey2018("");
          // 结束程序
          Application.getInstance().finishAllActivities();
          Intent intent = new Intent();
          intent.setClass(DeviceTracking.this, Alert.class);
          stopService(intent);
        }
      });
      builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
        }
      });
      builder.create().show();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must come before setContentView, or requesting the window feature fails.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    needCenter = true;
    firstFix = true;
    setContentView(R.layout.device_tracking);
    findViewById(R.id.ll_exit).setOnClickListener(this);
    findViewById(R.id.ll_refresh).setOnClickListener(this);
    findViewById(R.id.ll_setting).setOnClickListener(this);
    findViewById(R.id.ll_phone).setOnClickListener(this);
    findViewById(R.id.ll_streetview).setOnClickListener(this);
    findViewById(R.id.ll_overview).setOnClickListener(this);
    findViewById(R.id.cb_my_location).setOnClickListener(this);
    findViewById(R.id.cb_device).setOnClickListener(this);
    findViewById(R.id.ll_audio).setOnClickListener(this);
    myLocationBox = (CheckBox) findViewById(R.id.cb_my_location);
    deviceBox = (CheckBox) findViewById(R.id.cb_device);
    statusText = (TextView) findViewById(R.id.tvDeviceStatus);
    statusText.setText(AppPrefs.getInstance(this).getSelectedDeviceName() + ":" + getResources().getString(R.string.loadAddress));
    countdownText = (TextView) findViewById(R.id.tv_count_down);
    // The fragment is attached here, and its listeners are set right after, before the first poll
    // can reach dataHandler.
    mapFragment = MapFragment2.newInstance();
    FragmentTransaction fragmentTransaction = this.getFragmentManager().beginTransaction();
    fragmentTransaction.replace(R.id.map_fragment, mapFragment);
    fragmentTransaction.commit();
    mapFragment.setOnFMapStatusChangedListener(new MapLoadListeners.OnFMapStatusChangedListener() {
      @Override
      public void onMapStatusChanged(MapStatusBuilder status) {
        GeoPoint centerPoint = null;
        if (mapMode == 0) {
          // 不处理
        } else if (mapMode == 1) {
          centerPoint = myLocation;
        } else if (mapMode == 2) {
          centerPoint = deviceLocation;
        }
        // In a follow mode, a camera target more than 0.00001 degrees off the followed point in
        // either axis is pulled back to it. Once the target is within that margin, no further move
        // is made.
        if ((centerPoint != null) && ((Math.abs(centerPoint.getLatitude() - status.getTarget().getLatitude()) > 0.00001) || (Math.abs(centerPoint.getLongitude() - status.getTarget().getLongitude()) > 0.00001))) {
          MapStatusBuilder mapStatusBuilder = new MapStatusBuilder();
          mapStatusBuilder.setTarget(centerPoint);
          mapFragment.setMapStatus(mapStatusBuilder);
        }
      }
    });
    mapFragment.setOnFMyLocationListener(new MapLoadListeners.OnFMyLocationListener() {
      @Override
      public void onMyLocationChanged(GeoPoint location) {
        // Exact 0,0 is dropped first, then points whose two coordinates both lie within 1e-8 of
        // zero.
        if ((location != null) && ((location.getLatitude() != 0) || (location.getLongitude() != 0))) {
          if (((location.getLatitude() < 0.00000001) && (location.getLongitude() < 0.00000001)) && ((location.getLatitude() > -0.00000001) && (location.getLongitude() > -0.00000001))) {
            return;
          }
          myLocation = location;
          if (resumed) {
            if (mapMode == 0) {
              if (firstFix) {
                zoomToBothPoints();
              }
            } else if (mapMode == 1) {
              MapStatusBuilder mapStatusBuilder = new MapStatusBuilder();
              mapStatusBuilder.setTarget(myLocation);
              mapFragment.setMapStatus(mapStatusBuilder);
            }
            firstFix = false;
            drawTrack();
            updateDistanceText();
          }
        }
      }
    });
    // 监听逆地址解析
    mapFragment.setOnGeocodeListener(new MapLoadListeners.OnGeocodeListener() {
      @Override
      public void onGeocode(String addr) {
        if (addr.length() > 0) {
          statusText.setVisibility(View.VISIBLE);
          statusText.setText(AppPrefs.getInstance(DeviceTracking.this).getSelectedDeviceName() + ":" + addr);
        } else {
          statusText.setVisibility(View.GONE);
        }
      }
    });
    // Each click changes the zoom by one level, disables the button at the provider's limit and
    // enables the opposite button again.
    findViewById(R.id.ll_zoom_in).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mapFragment.setZoom(mapFragment.getMapStatus().getZoom() + 1);
        if (mapFragment.getMapStatus().getZoom() >= mapFragment.getMaxZoomLevel()) {
          findViewById(R.id.ll_zoom_in).setEnabled(false);
        }
        findViewById(R.id.ll_zoom_out).setEnabled(true);
      }
    });
    findViewById(R.id.ll_zoom_out).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mapFragment.setZoom(mapFragment.getMapStatus().getZoom() - 1);
        if (mapFragment.getMapStatus().getZoom() <= mapFragment.getMinZoomLevel()) {
          findViewById(R.id.ll_zoom_out).setEnabled(false);
        }
        findViewById(R.id.ll_zoom_in).setEnabled(true);
      }
    });

    // 地图切图
    ((CheckBox) findViewById(R.id.cb_switch_map)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        mapFragment.getMapStatus();
        // Checked selects layer 2 of the current provider and unchecked selects layer 1.
        boolean traffic = ((CheckBox) findViewById(R.id.cb_switch_map)).isChecked();
        if (traffic) {
          mapFragment.switchMapLayer(mapFragment.getMapProvider(), 2);
        } else {
          mapFragment.switchMapLayer(mapFragment.getMapProvider(), 1);
        }
      }
    });
    // performClick toggles the box and then runs onClick with the new state, so the starting mode
    // follows the box's initial state in the layout.
    findViewById(R.id.cb_device).performClick();
    Intent intent = new Intent();
    intent.setClass(this, Alert.class);
    // From API 26 a service started while the app may be in the background must use
    // startForegroundService.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      startForegroundService(intent);
    } else {
      startService(intent);
    }
    // Automatic check: it prompts at most once across launches, because the check flag is stored
    // in prefs.
    checkLocationPermission(true);
  }

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 means holding back opens just one dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
      showExitDialog();
    }
		// Only back is kept here; volume and the other keys go on to the system.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// Stops location fixes from moving the camera and interrupts the sleeping thread, which
		// ends its loop; onResume starts a new thread.
		resumed = false;
		if (refreshThread != null) {
			refreshThread.interrupt();
		}
		mapFragment.onPause();
		super.onPause();

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == permissionRequestCode) {
			// Results follow the order of the request array, so indexes 0 and 1 are the two
			// location permissions, and the notification result at index 2 is not checked.
			if ((grantResults.length == 3) && (grantResults[0] == PackageManager.PERMISSION_GRANTED) && (grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
				AppPrefs.getInstance(DeviceTracking.this).setLocationPermissions(true);
				mapFragment.setMyLocationEnabled(true);
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(R.string.permissions_location_denial_notice_dialog);
				builder.setTitle(R.string.permissions_title);
				builder.setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent();
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// This callback only follows a runtime request, made on API 23 and above,
						// so the app-details settings branch is the one that runs.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
							intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
							intent.setData(Uri.fromParts("package", getPackageName(), null));
						} else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
							intent.setAction(Intent.ACTION_VIEW);
							intent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
							intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
						}
						startActivity(intent);
					}
				});
				builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 取消
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		}
	}

	/**
	 * Starts at 0, so the first onResume with a non-zero selected device counts as a device
	 * change.
	 */
	int lastDeviceId;

	@Override
	protected void onResume() {
		resumed = true;
		// The first tick after resuming drops the countdown to 0, so a poll is sent right away.
		countdown = 1;
		int newDeviceId = AppPrefs.getInstance(this).getSelectedDevice();
		deviceId = newDeviceId;
		// A new device recentres in follow-device mode. Its model comes from the cached device
		// list for login type 0, and from prefs otherwise.
		if (lastDeviceId != newDeviceId) {
			lastDeviceId = newDeviceId;
			needCenter = true;
			mapMode = 2;
			countdownHandler.sendEmptyMessage(0);

			if (AppPrefs.getInstance(DeviceTracking.this).getLoginType() == 0) {
				for (int i = 0; i < Application.getCachedArray().length(); i++) {
					try {
						JSONObject device = Application.getCachedArray().getJSONObject(i);
						if (AppPrefs.getInstance(DeviceTracking.this).getSelectedDevice() == device.getInt("id")) {
							model = device.getInt("model");
							break;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else {
				model = AppPrefs.getInstance(DeviceTracking.this).getSelectedDeviceModel();

			}
		}

		// Posts a tick to countdownHandler once a second until onPause interrupts it.
		refreshThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					while (true) {
						countdownHandler.sendEmptyMessage(0);
						Thread.sleep(1000);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});

		refreshThread.start();

		// The audio button shows for models 91, 93, 182, 183, 184, 378 and 490, or for any model
		// when audio is enabled in prefs.
		if (model != 93 && model != 91 && model != 182 && model != 183 && !AppPrefs.getInstance(this).isAudioEnabled()
				&& model != 184 && model != 378 && model != 490) {
			findViewById(R.id.ll_audio).setVisibility(View.GONE);
		} else {
			findViewById(R.id.ll_audio).setVisibility(View.VISIBLE);
		}
		mapFragment.onResume();
		super.onResume();
	}

	// Handles the results of the tracking, command and address requests
	@Override
	public void onResponse(String method, int requestCode, String result) {
		if (requestCode == 0) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				int state = jsonObject.getInt("state");
				// A non-zero state clears the point, marker and overlays, and switches to
				// follow-me mode. The handler is still posted below, but with trackData null it
				// returns at once.
				if (state != 0) {
					trackData = null;
					deviceLocation = null;
          mapMode = 1;
          mapFragment.clearMarkers();
          mapFragment.clearOverlays();
          statusText.setText(AppPrefs.getInstance(this).getSelectedDeviceName() + ":" + getString(R.string.info_status5));
          ((TextView) findViewById(R.id.tv_distance)).setText(R.string.distance);
          findViewById(R.id.ll_distance).setVisibility(View.GONE);
				} else {
					trackData = new TrackingRecord();
					trackData.deviceId = AppPrefs.getInstance(this).getSelectedDevice();
					trackData.deviceName = AppPrefs.getInstance(this).getSelectedDeviceName();
					trackData.positionTime = jsonObject.getString("positionTime");
					trackData.longitude = Double.parseDouble(jsonObject.getString("lng"));// 经度
					trackData.latitude = Double.parseDouble(jsonObject.getString("lat"));// 纬度
					trackData.course = jsonObject.getString("course");
					trackData.speed = Double.parseDouble(jsonObject.getString("speed"));
					trackData.isStop = jsonObject.getInt("isStop") == 1;
					trackData.icon = jsonObject.getInt("icon2");
					// stm is optional; if it is missing, stopTime keeps its earlier value and the
					// stop line is built from that.
					try {
						trackData.stopTime = jsonObject.getString("stm");
					} catch (Exception e) {
						e.printStackTrace();
					}
					trackData.locationType = jsonObject.getInt("isGPS");
          trackData.statusExtra = "";
          // status may carry extra text after a dash: "1-ACC" gives status 1 and statusExtra
          // "ACC", while "2" is read as a plain integer.
          if (jsonObject.getString("status").indexOf("-")>=0) {
            String[] statusParts = jsonObject.getString("status").split("-");
            trackData.status = Integer.parseInt(statusParts[0]);
            if (statusParts.length>1) {
              trackData.statusExtra = statusParts[1];
            }
          } else {
            trackData.status = jsonObject.getInt("status");
          }
          if (jsonObject.has("work")) {
            trackData.work = jsonObject.getString("work");
          }
          if (jsonObject.has("iccid")) {
            trackData.iccid = jsonObject.getString("iccid");
          }
				}
				dataHandler.sendEmptyMessage(0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (requestCode == 101) {
			// Command replies -1 to -3 each show a toast; -4 and any other reply show nothing.
			if (result.equals("-1")) {
				Toast.makeText(this, R.string.offline_cmd, 3000).show();
			} else if (result.equals("-2")) {
				Toast.makeText(this, R.string.inactive_cmd, 3000).show();
			} else if (result.equals("-3")) {
				Toast.makeText(this, R.string.no_permission, 3000).show();
			} else if (result.equals("-4")) {
				// no message for this result
			}
		} else {
			// Request code 200, the server address lookup: an empty reply hides the status line.
			if (result.length() > 0) {
				statusText.setVisibility(View.VISIBLE);
				statusText.setText(AppPrefs.getInstance(DeviceTracking.this).getSelectedDeviceName() + ":" + result);
			} else {
				statusText.setVisibility(View.GONE);
			}

		}
	}

	Polyline trackLine;

	/**
	 * Draws one straight line between the device and the phone. The polyline object is made once,
	 * opaque green and 5 wide, and only its points change afterwards. Nothing is drawn until both
	 * points are known.
	 */
	public void drawTrack() {
		if ((deviceLocation != null) && (myLocation != null)) {
			if (trackLine == null) {
				trackLine = new Polyline();
				trackLine.setColor(0xFF00FF33);
				trackLine.setWidth(5);
			}
			List<GeoPoint> pts = new ArrayList<GeoPoint>();
			pts.add(deviceLocation);
			pts.add(myLocation);
			trackLine.setPoints(pts);
			mapFragment.addPolyline(trackLine);
		}
	}

	MapMarker deviceMarker;



	@Override
	public void onMarkerClick(MapMarker marker) {
		mapFragment.showInfoWindow(marker);
	}

}
