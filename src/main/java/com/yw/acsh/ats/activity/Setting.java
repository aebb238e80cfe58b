/*
 * Builds a per-model list of device settings, opens a dialog for the tapped entry, and sends the
 * chosen value to the server as a device command. onCreate reads the selected device's model and
 * serial, fills menuItems from that model and from a dash-separated flag string in AppPrefs, and
 * binds them through IconListAdapter. onResume fetches the stored settings (request id 0) into
 * fields that later prefill the dialogs. sendCommand records the command type and posts the
 * command with id 1 or 10; for id 1, onResponse takes the returned command id, shows a loading
 * dialog, starts a 30-second timer and polls GetResponse (id 2) until a result arrives. The
 * handlers, timeoutTimer, loadingDialog, commandId, commandType and pollAttempt are the state
 * those steps share, and an acknowledged command ends with a fresh settings fetch.
 */
package com.yw.acsh.ats.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.yw.acsh.ats.R;
import com.yw.util.Application;

import app.common.AppPrefs;
import app.common.HttpRequest;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every HttpRequest built here gets this activity as its listener, so the replies to settings
 * fetches, commands and polls all arrive in the one onResponse method and share its fields.
 */
public class Setting extends Activity implements HttpRequest.ResponseListener {

    /**
     * Visible labels of the entries, in display order. showItemDialog dispatches by comparing
     * these strings, not positions, so the same label added twice opens the same dialog.
     */
    private List<String> menuItems;
    /**
     * Maps a label's resolved text to a drawable id. Keys are text, so two resources with the same
     * text in the current locale share one entry and the later put wins. A label with no key gets
     * the default icon in getView.
     */
    private Map<String, Integer> iconMap;

    private IconListAdapter adapter;

    /**
     * Set from the reply to SendCommandByAPP and sent as CommandID by each GetResponse poll. A
     * newer command overwrites it, so polling always asks about the latest command.
     */
    private int commandId;/**命令ID**/

    /**
     * Written by sendCommand before the request goes out and read in onResponse to decide which
     * staged value to commit. Sending another command before the first reply arrives replaces it.
     */
    private String commandType;/**命令类型**/

    private ListView listView;


    private EditText commandInput;

    /**
     * Timer for the 30-second wait of the current command. It is cancelled and replaced when a new
     * command id arrives and cancelled on every final poll outcome; the field itself is never set
     * back to null.
     */
    Timer timeoutTimer;



    private String labelText;


    private LinearLayout dialogLayout;
    private AlertDialog.Builder commandDialogBuilder;
    private Spinner commandSpinner;/**下拉选择框内容及名称**/
    /**
     * The dialog shown while a command is pending, or null when none is up. The timeout task reads
     * it to decide whether to warn, so dismissHandler clears it when it closes the dialog.
     */
    private Dialog loadingDialog;
    private String selectedLabel;

    private int reportTimeValue;

    private String startTimeText;
    private String endTimeText;
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;
    private int sleepStartHour;
    private int sleepStartMinute;
    private String inputText;
    private int sleepEndHour;
    private int sleepEndMinute;
    private int gpsState;
    private int lbsState;
    private int wifiState;
    private int lowBatteryState;
    private int sosState;
    private int soundState;
    private int vibrateState;
    private int lightState;
    private int selectedIndex;
    private int checkedIndex;
    private int selectedMode;
    private String responseText;
    private String repeatDaysText;
    private String remindText;
    private int reportMode;
    private String rangeText;
    int hour;
    private String fromTimeText;
    int minute;
    private String toTimeText;
    int second;
    private String uploadIntervalText;
    private String gpsSwitchText;
    private String lbsSwitchText;
    private String timeZoneText;
    private String sceneModeText;
    private String sosNumbersText;
    private String phoneBookText;
    private String alarmClockText;
    private String workTimeText;
    private String languageText;
    private int selectedHour;
    private int selectedMinute;
    private int uploadInterval = 60;
    private int heartbeatInterval = 60;
    private String reportStartTime = "";
    private String reportEndTime = "";
    private String sleepStartTime = "";
    private String sleepEndTime = "";
    String timeRangeText = "";
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    /**
     * 生成图标组
     */
    private void initIconMap() {
        // Must run before the adapter draws a row, because getView reads iconMap without a null
        // check; onCreate calls it after menuItems is filled and before setAdapter. Several labels
        // map to the same drawable.
        iconMap = new HashMap<>();
        iconMap.put(getResources().getString(2131492988), 2131099810);
        iconMap.put(getResources().getString(2131493086), 2131099868);
        iconMap.put(getResources().getString(2131493368), 2131100138);
        iconMap.put(getResources().getString(2131493288), 2131100097);
        iconMap.put(getResources().getString(2131493069), 2131099846);
        iconMap.put(getResources().getString(2131492992), 2131099812);
        iconMap.put(getResources().getString(2131493366), 2131100136);
        iconMap.put(getResources().getString(2131493237), 2131100073);
        iconMap.put(getResources().getString(2131493111), 2131099930);
        iconMap.put(getResources().getString(2131493354), 2131099995);
        iconMap.put(getResources().getString(2131493169), 2131100030);
        iconMap.put(getResources().getString(2131493170), 2131100031);
        iconMap.put(getResources().getString(2131493276), 2131100096);
        iconMap.put(getResources().getString(2131493240), 2131100074);
        iconMap.put(getResources().getString(2131492960), 2131099750);
        iconMap.put(getResources().getString(2131492953), 2131099749);
        iconMap.put(getResources().getString(2131493305), 2131100099);
        iconMap.put(getResources().getString(2131493334), 2131100128);
        iconMap.put(getResources().getString(2131492990), 2131099811);
        iconMap.put(getResources().getString(2131493073), 2131099778);
        iconMap.put(getResources().getString(2131493074), 2131100071);
        iconMap.put(getResources().getString(2131493298), 2131100136);
        iconMap.put(getResources().getString(2131493214), 2131099811);
        iconMap.put(getResources().getString(2131492972), 2131100074);
        iconMap.put(getResources().getString(2131493299), 2131100096);
        iconMap.put(getResources().getString(2131493133), 2131100030);
        iconMap.put(getResources().getString(2131493337), 2131100138);
        iconMap.put(getResources().getString(2131493244), 2131100074);
        iconMap.put(getResources().getString(2131493367), 2131100137);
        iconMap.put(getResources().getString(2131492965), 2131100137);
        iconMap.put(getResources().getString(2131493085), 2131099867);
        iconMap.put(getResources().getString(2131493065), 2131099778);
        iconMap.put(getResources().getString(2131493275), 2131099811);
        iconMap.put(getResources().getString(2131493167), 2131100026);
        iconMap.put(getResources().getString(2131492989), 2131099810);
        iconMap.put(getResources().getString(2131493228), 2131100097);
        iconMap.put(getResources().getString(2131493149), 2131100099);
        iconMap.put(getResources().getString(2131493148), 2131100128);
        iconMap.put(getResources().getString(2131493204), 2131100051);
        iconMap.put(getResources().getString(2131493238), 2131100072);
        iconMap.put(getResources().getString(2131493331), 2131100124);
        iconMap.put(getResources().getString(2131493192), 2131099921);
        iconMap.put(getResources().getString(2131492962), 2131099750);
        iconMap.put(getResources().getString(2131492961), 2131099750);
        iconMap.put(getResources().getString(2131493103), 2131100138);
        iconMap.put(getResources().getString(2131493205), 2131100051);
        iconMap.put(getResources().getString(2131493162), 2131100138);
        iconMap.put(getResources().getString(2131493101), 2131100097);
        iconMap.put(getResources().getString(2131493236), 2131099778);
        iconMap.put(getResources().getString(2131493326), 2131099920);
        iconMap.put(getResources().getString(2131493123), 2131100136);
        iconMap.put(getResources().getString(2131493097), 2131100136);
        iconMap.put(getResources().getString(2131493118), 2131100138);
        iconMap.put(getResources().getString(2131493129), 2131100099);
        iconMap.put(getResources().getString(2131493278), 2131099930);
        iconMap.put(getResources().getString(2131493279), 2131099750);
        iconMap.put(getResources().getString(2131493277), 2131100138);
    }


    /**
     * Inflates the loading layout, starts the animation on its image and puts msg in its text
     * view, then wraps the layout in a dialog built with a fixed style id. The caller must show
     * the returned dialog.
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(2131296338, null);/**自己定的布局,实现刷新图片**/
        LinearLayout layout = (LinearLayout) v.findViewById(2131165333);
        ImageView spaceshipImage = (ImageView) v.findViewById(2131165377);
        TextView tipTextView = (TextView) v.findViewById(2131165591);
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, 2130771981);/**加载自定义动画文件**/
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);
        tipTextView.setText(msg);
        Dialog loadingDialog = new Dialog(context, 2131558749);
        // Back key and outside taps cannot close it, so a pending command's dialog ends only
        // through dismissHandler.
        loadingDialog.setCancelable(false);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));/**设置布局**/
        return loadingDialog;
    }

    /**
     * Created with the no-argument Handler constructor on the main thread, so its messages run on
     * the main looper. Each message builds and shows a new loading dialog and stores it in
     * loadingDialog. Messages run in send order, so a dismiss sent after a show always runs after
     * it.
     */
    private Handler showLoadingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                loadingDialog = createLoadingDialog(Setting.this, getResources().getString(2131493013));
                loadingDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    /**
     * Closes the loading dialog and clears the field, so the timeout task and any later dismiss
     * message find null and do nothing; sending a second dismiss is harmless.
     */
    private Handler dismissHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    /**
     * Final outcome of a polled command: what 1 means the device answered, 0 means three polls
     * went unanswered. Both cases dismiss the loading dialog and stop the timeout timer so no late
     * timeout toast follows; only success fetches the settings again.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                // Queued rather than done directly, so it runs after any show message still
                // waiting in the queue.
                dismissHandler.sendEmptyMessage(0);
                if (msg.what == 1) {
                    Toast.makeText(Setting.this, 2131493011, Toast.LENGTH_LONG).show();
                    if (timeoutTimer != null) {
                        timeoutTimer.cancel();
                        timeoutTimer.purge();
                    }
                    // Its reply comes back with custom id 0 and refreshes the fields that prefill
                    // the dialogs, so the next dialog shows the values the device now holds.
                    requestDeviceSetInfo();
                } else {
                    Toast.makeText(Setting.this, 2131493012, Toast.LENGTH_LONG).show();
                    if (timeoutTimer != null) {
                        timeoutTimer.cancel();
                        timeoutTimer.purge();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    };

    /**
     * Builds a two-item spinner and a free-text field from scratch on each call and keeps them in
     * fields so the OK listener can read them. OK sends command LZ with 'position,text'; for
     * example position 1 and text ABC gives '1,ABC'.
     */
    private void showCommandDialog() {
        dialogLayout = new LinearLayout(this);
        dialogLayout.setOrientation(LinearLayout.VERTICAL);

        String[] items = {getResources().getString(2131493113), getResources().getString(2131493112)};
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, items);
        commandSpinner = new Spinner(this);
        commandSpinner.setAdapter(spinnerAdapter);
        dialogLayout.addView(commandSpinner);


        commandInput = new EditText(this);
        commandInput.setHint(getResources().getString(2131493320));
        commandInput.setFocusable(true);
        commandInput.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        dialogLayout.addView(commandInput);

        commandDialogBuilder = new AlertDialog.Builder(this)
                .setTitle(getResources().getString(2131493111))
                .setView(dialogLayout).setNegativeButton(getString(2131492984), new DialogInterface.OnClickListener() {
                    //为取消按钮添加监听
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(getString(2131493034), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // getSelectedItemPosition returns -1 when nothing is selected; type then
                        // keeps its default 0, and positions 0 and 1 pass through unchanged.
                        int pos = commandSpinner.getSelectedItemPosition();
                        int type = 0;
                        if (pos == 0) {
                            type = 0;
                        } else if (pos == 1) {
                            type = 1;
                        }
                        String mode = commandInput.getText().toString();

                        // The button has already closed this dialog, so an empty entry is refused
                        // by building a new copy; the spinner choice made before is not carried
                        // over.
                        if (mode.length() == 0) {
                            showCommandDialog();
                            return;
                        }
                        sendCommand("LZ", (type + "") + "," + mode, 1);/**type + "," + mode ;  type是标记值,mode是编辑框内容**/
                    }

                });/**最后创建一个AlertDialog对象**/

        commandDialogBuilder.create();
        commandDialogBuilder.show();

    }

    /**
     * Asks for the stored settings of the device chosen in AppPrefs with custom id 0; onResponse
     * copies each known key into the fields read by showItemDialog. Called from onResume and after
     * each acknowledged command.
     */
    private void requestDeviceSetInfo() {
        HttpRequest httpRequest = new HttpRequest(this, 0, (String) getResources().getText(2131493117), "GetDeviceSetInfo");
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("DeviceID", AppPrefs.getInstance(this).getSelectedDevice());
        httpRequest.setResponseListener(this);
        httpRequest.execute(paramsMap);
    }

    /**
     * Records the command type before anything else, because onResponse reads commandType when the
     * reply arrives. requestcode 1 makes onResponse poll for the device's answer; 10 makes it show
     * the reply as the result with no polling. SN is always sent empty and Model as 0, and the
     * device comes from AppPrefs.
     */
    private void sendCommand(String commandType, String parameter, int requestcode) {
        this.commandType = commandType;
        HttpRequest httpRequest = new HttpRequest(this, requestcode, true, "SendCommandByAPP");
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("SN", "");
        paramsMap.put("DeviceID", AppPrefs.getInstance(this).getSelectedDevice());
        paramsMap.put("CommandType", commandType);
        paramsMap.put("Model", 0);
        paramsMap.put("Paramter", parameter);
        httpRequest.setResponseListener(this);
        httpRequest.execute(paramsMap);
    }

    /**
     * Each message sends one GetResponse request for the current commandId with the stored time
     * zone, custom id 2. Going through a Handler lets onResponse schedule the next poll with
     * sendEmptyMessageDelayed instead of blocking.
     */
    private Handler responsePollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                HttpRequest httpRequest = new HttpRequest(Setting.this, 2, false, "GetResponse");
                HashMap<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("CommandID", commandId);
                paramsMap.put("TimeZones", AppPrefs.getInstance(Setting.this).getTimeZone());
                httpRequest.setResponseListener(Setting.this);
                httpRequest.execute(paramsMap);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    };

	private String deviceSn;
	/**
	 * Counts GetResponse requests for the current command: set to 1 before the first and raised
	 * before each retry, so 3 means the third poll has gone out.
	 */
	private int pollAttempt;
	private String sosEdit2;
	private String sosNumber4;
	private String upgradeValue;
	
	/**
	 * Converts dp to pixels with the screen density and adds 0.5 before truncating, which rounds
	 * half up. For example 25 dp at density 1.5 is 37.5, plus 0.5 gives 38; 40 dp at 2.0 is 80.5,
	 * which truncates to 80.
	 */
	public int dpToPx(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

	/**
	 * The number typed into a digits-only field, or -1 when it is too long for an int, so that the
	 * range checks reject it instead of crashing.
	 */
	private static int parseNumber(String digits) {
		try {
			// For example '0042' gives 42, while '99999999999' overflows int and gives -1, which
			// every range test in this class rejects.
			return Integer.parseInt(digits);
		} catch (NumberFormatException e) {
			return -1;
		}
	}
	
	@Override
	public void onResponse(String url, int customID, String response) {
		// The custom id given to each HttpRequest picks the branch: 0 settings, 1 command with
		// polling, 10 command with direct result, 2 poll reply. A reply with any other id is
		// ignored.
		if(customID == 0)
		{
			try {
				// Only a reply with state 0 changes fields; any other state keeps the values from
				// the last fetch. Keys read inside their own try skip just that key when missing
				// or not numeric, while reads without one that throw jump to the outer catch and
				// leave all later keys unread.
				JSONObject json = new JSONObject(response);
				if (json.getInt("state") == 0) {
							try {
								// A present but empty bmd keeps the previous whitelist instead of
								// clearing it.
								if(json.getString("bmd").length() > 0)
								{
									whiteList = json.getString("bmd");
								}
							} catch (Exception e) {
							}
							try {
								// Read without an emptiness test, so an empty centerPhone replaces
								// the stored number with an empty string.
								centerNumber = json.getString("centerPhone");
							} catch (Exception e) {
							}
							try {
								if(json.getString("uploadTime").length() > 0)
								{
									// uploadTime arrives as text and is parsed here; it prefills
									// the interval fields and picks the preselected option in the
									// three-value interval spinner.
									intervalSecs = Integer.parseInt(json
											.getString("uploadTime"));
								}
							} catch (Exception e) {
							}
							try {
								if(json.getString("movealm").length() > 0)
								{
									moveAlarm = Integer.parseInt(json
											.getString("movealm"));
								}
							} catch (Exception e) {
							}
							try {
								if(json.getString("remove").length() > 0)
								{
									removeAlarm = Integer.parseInt(json
											.getString("remove"));
								}
							} catch (Exception e) {
							}
							try {
								if(json.getString("senalm").length() > 0)
								{
									sensorAlarm = Integer.parseInt(json
											.getString("senalm"));
								}
							} catch (Exception e) {
							}
							try {
								// Read together: if sos2 is missing, sos1 is already stored and
								// sos2 and sos3 keep their old values.
								sosNumber1 = json.getString("sos1");
								sosNumber2 = json.getString("sos2");
								sosNumber3 = json.getString("sos3");
							} catch (Exception e) {
							}
							try
							{
								// has() avoids the exception for a missing key; the try catches
								// only a WKMD that is not a number.
								if(json.has("WKMD"))
								{
									workModeOption = json.getInt("WKMD");
								}
							}catch(Exception e)
							{
								
							}
							// These string keys are copied as given, with no emptiness test,
							// whenever they are present.
							if(json.has("WKMD1"))
							{
								intervalInput = json.getString("WKMD1");
							}
							if(json.has("UR"))
							{
								userNumber = json.getString("UR");
							}
							if(json.has("JT"))
							{
								json.getString("JT");
							}
							// An empty ZD is skipped; this read has no try of its own, so a
							// non-numeric ZD ends parsing of the keys after it.
							if(json.has("ZD") && !TextUtils.isEmpty(json.getString("ZD")))
							{
								vibrationAlarm = json.getInt("ZD");
							}
							try
							{
								if(json.has("LA") && !TextUtils.isEmpty(json.getString("LA")))
								{
									fallOffAlarm = json.getInt("LA");
								}
								
							}catch(Exception e)
							{
								
							}
							
							// Same rule as ZD: empty is skipped, and a non-numeric MC stops the
							// remaining reads.
							if(json.has("MC") && !TextUtils.isEmpty(json.getString("MC")))
							{
								alertMode = json.getInt("MC");
							}
							
							try
							{
								if(json.has("YSJSLEEP"))
								{
									sleepMode = json.getInt("YSJSLEEP");
								}
								
							}catch(Exception e)
							{
								
							}
							try
							{
								if(json.has("YSJPOWER"))
								{
									wakeupInterval = json.getInt("YSJPOWER");
								}
								
							}catch(Exception e)
							{
								
							}
							try
							{
								if(json.has("SOSSMS"))
								{
									sosSmsValue = json.getInt("SOSSMS");
								}
								
							}catch(Exception e)
							{
								
							}
							try
							{
								if(json.has("LOWBAT"))
								{
									lowBatIndex = json.getInt("LOWBAT");
								}
								
							}catch(Exception e)
							{
								
							}
							try
							{
								if(json.has("SHAVE"))
								{
									shakeAlarm = json.getInt("SHAVE");
								}
							}catch(Exception e)
							{
								
							}
							// String settings are kept as text; the dialogs later compare several
							// of them with "1" to choose the preselected option.
							if(json.has("SLXKVOICEKG"))
							{
								voiceSwitch = json.getString("SLXKVOICEKG");
							}
							if(json.has("TIM"))
							{
								timingValue = json.getString("TIM");
							}
							
							if(json.has("VOX"))
							{
								voxValue = json.getString("VOX");
							}
							if(json.has("POW"))
							{
								powerSaveValue = json.getString("POW");
							}
							if(json.has("SPOF"))
							{
								shutdownSetting = json.getString("SPOF");
							}
 							if(json.has("Upgrade"))
							{
								upgradeValue = json.getString("Upgrade");
							}
							// MODEWORK, CLOSEMODE and AMIC are read with getInt outside a try, so
							// a non-numeric value here stops the reads that follow.
							if(json.has("MODEWORK"))
							{
								workMode = json.getInt("MODEWORK");
							}
							if(json.has("CLOSEMODE"))
							{
								closeMode = json.getInt("CLOSEMODE");
							}
							if(json.has("POWERTIME"))
							{
								powerTime = json.getString("POWERTIME");
							}
							if(json.has("AMIC"))
							{
								amicFlag = json.getInt("AMIC");
							}
							if(json.has("S7115"))
							{
								deviceTimeZone = json.getString("S7115");
							}
							if(json.has("S71ZDLMD"))
							{
								vibrationSensitivity = json.getString("S71ZDLMD");
							}
							if(json.has("SLXKDSKGJ"))
							{
								timerSwitch = json.getString("SLXKDSKGJ");
							}
							if(json.has("SLXKDWMS"))
							{
								positioningMode = json.getInt("SLXKDWMS");
							}
							
							if(json.has("SLXKVOICE"))
							{
								voiceFunction = json.getString("SLXKVOICE");
							}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else if(customID == 1) {
			// For custom id 1 the reply is plain text: one of five negative codes, each shown as
			// its own warning, or the id the server gave the queued command.
			if(response.equals("-1"))
			{
				Toast.makeText(Setting.this, R.string.warn_invalid_account, Toast.LENGTH_LONG)
				.show();
			} else if(response.equals("-2")) {
				Toast.makeText(Setting.this, R.string.warn_password_wrong, Toast.LENGTH_LONG)
				.show();
			} else if(response.equals("-3")) {
				Toast.makeText(Setting.this, R.string.warn_operation_wrong, Toast.LENGTH_LONG)
				.show();
			} else if(response.equals("-4")) {
				Toast.makeText(Setting.this, R.string.warn_device_disabled, Toast.LENGTH_LONG)
				.show();
			} else if(response.equals("-5")) {
				Toast.makeText(Setting.this, R.string.warn_not_permitted, Toast.LENGTH_LONG)
				.show();
			} else {
				// Anything other than the five error codes is taken as the new command id. A reply
				// that is no number (a failed call gives "") is dropped here, before a staged
				// value is kept or a wait starts.
				try {
					commandId = Integer.parseInt(response);
				} catch (NumberFormatException e) {
					e.printStackTrace();
					return;
				}
				// Staged values are committed only after the server has accepted the command, so a
				// refused command leaves the prefill fields as they were. Only CENTER, UPLOAD and
				// WHITELIST1 have staged values handled here; other types rely on the settings
				// fetch after success.
				if(commandType.equals("CENTER")) {
					centerNumber = newCenterNumber;
				} else if(commandType.equals("UPLOAD")) {
					intervalSecs = newUploadInterval;
				}
				else if(commandType.equals("WHITELIST1"))
				{
					whiteList = newWhiteList;
				}
				// Queued on the main looper, so the loading dialog exists before any poll reply
				// can queue its dismiss.
				showLoadingHandler.sendEmptyMessage(0);
				// A timer left from an earlier command is stopped first, so only the newest
				// command can raise a timeout.
				if(timeoutTimer != null)
				{
					timeoutTimer.cancel();
					timeoutTimer.purge();
				}
				timeoutTimer = new Timer();
				// The task holds its own reference to this timer, so its cancel at the end reaches
				// this timer even after timeoutTimer has been replaced by a later command.
				final Timer commandTimer = timeoutTimer;
				// Dismiss the loading dialog if no result arrives within 30 seconds
				timeoutTimer.schedule(new TimerTask(){
					@Override
					public void run() {
						// A Timer thread has no Looper, so the toast is shown on the main thread,
						// and cancelling this command's timer ends its thread. The field stays
						// set, so the main thread's null checks never see it vanish between check
						// and call.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// loadingDialog is null when a result already closed it, so a
								// timeout after the outcome shows nothing.
								if(loadingDialog != null)
								{
									Toast.makeText(Setting.this, R.string.warn_time_out, Toast.LENGTH_LONG).show();
									dismissHandler.sendEmptyMessage(0);
								}
							}
						});
						commandTimer.cancel();
					}
				}, 30000L);
				// Reset for each accepted command. The first poll goes out at once; with retries
				// the three requests leave at about 0, 5 and 10 seconds, well inside the 30-second
				// timeout.
				pollAttempt = 1;
				responsePollHandler.sendEmptyMessage(0);
			}
		} else if(customID == 10) {
			// Commands sent with code 10 get no polling: the reply itself is the result. The five
			// shared codes and -10 to -12 show warnings, and any other reply, including an empty
			// one, shows the success toast.
			if(response.equals("-1"))
			{
				Toast.makeText(Setting.this, R.string.warn_invalid_account, Toast.LENGTH_LONG)
				.show();
			} else if(response.equals("-2")) {
				Toast.makeText(Setting.this, R.string.warn_password_wrong, Toast.LENGTH_LONG)
				.show();
			} else if(response.equals("-3")) {
				Toast.makeText(Setting.this, R.string.warn_operation_wrong, Toast.LENGTH_LONG)
				.show();
			} else if(response.equals("-4")) {
				Toast.makeText(Setting.this, R.string.warn_device_disabled, Toast.LENGTH_LONG)
				.show();
			} else if(response.equals("-5")) {
				Toast.makeText(Setting.this, R.string.warn_not_permitted, Toast.LENGTH_LONG)
				.show();
			} else if(response.equals("-10")) {
				Toast.makeText(Setting.this, R.string.warn_device_unbinded, Toast.LENGTH_LONG)
				.show();
			} else if(response.equals("-11")) {
				Toast.makeText(Setting.this, R.string.warn_binded_elsewhere, Toast.LENGTH_LONG)
				.show();
			} else if(response.equals("-12")) {
				Toast.makeText(Setting.this, R.string.warn_disconnected, Toast.LENGTH_LONG)
				.show();
			} else {
				Toast.makeText(Setting.this, R.string.operation_successful, Toast.LENGTH_LONG).show();
			}
		} else if (customID == 2) {
			// The poll reply is JSON: state 0 with isResponse 0 means no answer yet, state 0 with
			// any other isResponse means the device answered, 2002 and every other state end the
			// wait with a message. A reply that fails to parse is logged and the timeout is left
			// to end the wait.
			try {
				JSONObject json = new JSONObject(response);
				int state = json.getInt("state");
				if (state == 0) {
					if(json.getInt("isResponse") == 0) {
						// Poll for the command result up to three times
						if(pollAttempt < 3) {
							pollAttempt += 1;
							// The next request is sent 5 s later, and the main thread stays free
							// while it waits.
							responsePollHandler.sendEmptyMessageDelayed(0, 1000 * 5);
						}
						else
						{
							// Third unanswered poll: report failure through resultHandler instead
							// of polling again.
							resultHandler.sendEmptyMessage(0);
						}
					} else
					{
						// resultHandler with 1 does the cleanup for success, including cancelling
						// the timer and fetching the settings.
						resultHandler.sendEmptyMessage(1);
					}
				} else if(state == 2002) {
					// resultHandler is not used for a refused command, so the timer is stopped and
					// the dialog closed here directly.
					if(timeoutTimer != null)
					{
						timeoutTimer.cancel();
						timeoutTimer.purge();
					}
					dismissHandler.sendEmptyMessage(0);
					Toast.makeText(this, R.string.invalid_command, Toast.LENGTH_LONG).show();
				} else {
					if(timeoutTimer != null)
					{
						timeoutTimer.cancel();
						timeoutTimer.purge();
					}
					dismissHandler.sendEmptyMessage(0);
					Toast.makeText(this,R.string.command_failed,
							Toast.LENGTH_LONG).show();
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters below: the device model must be known before the menu is built, and
		// initIconMap must run before setAdapter.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting);
		
		// Login type 0 looks the device up by id in the cached device array; other logins read
		// model and serial stored in AppPrefs. If no cached entry matches, deviceModel stays 0 and
		// deviceSn stays null, so only flag entries, the optional extra entry and the two fixed
		// entries appear.
		if(AppPrefs.getInstance(this).getLoginType() == 0)
		{
			for(int i = 0; i < Application.getCachedArray().length(); i++)
			{
				try {
					JSONObject jsonObject = Application.getCachedArray().getJSONObject(i);
					// A JSON error in one entry is logged and the scan moves on to the next entry.
					if(AppPrefs.getInstance(this).getSelectedDevice() == jsonObject.getInt("id"))
					{
						deviceModel = jsonObject.getInt("model");
						deviceSn = jsonObject.getString("sn");
						break;
					}
				} catch (JSONException ex) {
					ex.printStackTrace();
				}
			}
		}
		else
		{
			deviceModel = AppPrefs.getInstance(this).getSelectedDeviceModel();
			deviceSn = AppPrefs.getInstance(this).getSelectedDeviceSn();
		}

		findViewById(R.id.go_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		findViewById(R.id.device_set_info).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent();
						intent.setClass(Setting.this, SettingRecord.class);
						startActivity(intent);
					}
				});
		menuItems = new LinkedList<String>();
		// The stored command string holds dash-separated flags; only the first four are read, each
		// equal to 1 adding one label. For example '1-0-1-0' adds the first and third. Model 69
		// skips this step, and fewer than four parts add nothing.
		if(AppPrefs.getInstance(this).getCommand().length() > 0 && deviceModel != 69)
		{
			String[] arrayItems = AppPrefs.getInstance(this).getCommand().split("-");
			if(arrayItems.length >= 4)
			{
				if(Integer.parseInt(arrayItems[0]) == 1)
				{
					menuItems.add(getResources().getString(2131493169));
				}
				if(Integer.parseInt(arrayItems[1]) == 1)
				{
					menuItems.add(getResources().getString(2131493170));
				}
				if(Integer.parseInt(arrayItems[2]) == 1)
				{
					menuItems.add(getResources().getString(2131493276));
				}
				if(Integer.parseInt(arrayItems[3]) == 1)
				{
					menuItems.add(getResources().getString(2131493240));
				}
			}
		}
		// Model 473 adds the same four labels again, so with flags set they appear twice; both
		// copies open the same dialog because dispatch is by text.
		if(deviceModel == 473)
		{
			menuItems.add(getResources().getString(2131493169));
			menuItems.add(getResources().getString(2131493170));
			menuItems.add(getResources().getString(2131493276));
			menuItems.add(getResources().getString(2131493240));
			menuItems.add(getResources().getString(2131492990));
			menuItems.add(getResources().getString(2131493337));
			menuItems.add(getResources().getString(2131493278));
			menuItems.add(getResources().getString(2131493279));
			menuItems.add(getResources().getString(2131493073));
			menuItems.add(getResources().getString(2131493277));
		}
		else if(deviceModel == 159)
		{
			menuItems.add(getResources().getString(2131493368));
			menuItems.add(getResources().getString(2131492988));
			menuItems.add(getResources().getString(2131493366));
			menuItems.add(getResources().getString(2131493111));
			menuItems.add(getResources().getString(2131493237));
			menuItems.add(getResources().getString(2131492960));
			menuItems.add(getResources().getString(2131492953));
			menuItems.add(getResources().getString(2131493288));
		}
		else if(deviceModel == 350)
		{
			menuItems.add(getResources().getString(2131493368));
			menuItems.add(getResources().getString(2131492988));
			menuItems.add(getResources().getString(2131493298));
			menuItems.add(getResources().getString(2131493111));
			menuItems.add(getResources().getString(2131493214));
			menuItems.add(getResources().getString(2131492972));
			menuItems.add(getResources().getString(2131493299));
			menuItems.add(getResources().getString(2131493133));
		}
		else if(deviceModel == 69)
		{
			menuItems.add(getResources().getString(2131493305));
			menuItems.add(getResources().getString(2131493334));
		}
		else if(deviceModel == 180 || deviceModel == 181)
		{
			menuItems.add(getResources().getString(2131493368));
			menuItems.add(getResources().getString(2131492990));
			menuItems.add(getResources().getString(2131493073));
			menuItems.add(getResources().getString(2131493074));
		}
		else if(deviceModel == 390 || deviceModel == 332)
		{
			menuItems.add(getResources().getString(2131493337));
			menuItems.add(getResources().getString(2131493244));
		}
		else if(deviceModel == 182)
		{
			menuItems.add(getResources().getString(2131493368));
			menuItems.add(getResources().getString(2131492960));
			menuItems.add(getResources().getString(2131493085));
			menuItems.add(getResources().getString(2131492965));
			menuItems.add(getResources().getString(2131493065));
			menuItems.add(getResources().getString(2131493275));
			menuItems.add(getResources().getString(2131493167));
		}
		else if(deviceModel == 183)
		{
			menuItems.add(getResources().getString(2131493337));
			menuItems.add(getResources().getString(2131492990));
			menuItems.add(getResources().getString(2131493298));
			menuItems.add(getResources().getString(2131493101));
			menuItems.add(getResources().getString(2131493299));
			menuItems.add(getResources().getString(2131493133));
			menuItems.add(getResources().getString(2131493284));
			menuItems.add(getResources().getString(2131493073));
			menuItems.add(getResources().getString(2131493288));
		}
		else if(deviceModel == 162)
		{
			menuItems.add(getResources().getString(2131492989));
			menuItems.add(getResources().getString(2131493368));
			menuItems.add(getResources().getString(2131493228));
			menuItems.add(getResources().getString(2131493149));
			menuItems.add(getResources().getString(2131493148));
		}
		else if(deviceModel == 160)
		{
			menuItems.add(getResources().getString(2131493331));
			menuItems.add(getResources().getString(2131493204));
			menuItems.add(getResources().getString(2131493238));
		}
		else if(deviceModel == 91)
		{
			menuItems.add(getResources().getString(2131492962));
			menuItems.add(getResources().getString(2131492961));
			menuItems.add(getResources().getString(2131492989));
			menuItems.add(getResources().getString(2131493192));
			menuItems.add(getResources().getString(2131493073));
		}
		else if(deviceModel == 92)
		{
			menuItems.add(getResources().getString(2131493169));
			menuItems.add(getResources().getString(2131493170));
			menuItems.add(getResources().getString(2131492962));
			menuItems.add(getResources().getString(2131492961));
			menuItems.add(getResources().getString(2131492989));
			menuItems.add(getResources().getString(2131493192));
			menuItems.add(getResources().getString(2131493073));
		}
		else if(deviceModel == 93)
		{
			menuItems.add(getResources().getString(2131492962));
			menuItems.add(getResources().getString(2131492961));
			menuItems.add(getResources().getString(2131492989));
			menuItems.add(getResources().getString(2131493192));
			menuItems.add(getResources().getString(2131493073));
		}
		else if(deviceModel == 106)
		{
			menuItems.add(getResources().getString(2131492962));
			menuItems.add(getResources().getString(2131492961));
			menuItems.add(getResources().getString(2131492989));
			menuItems.add(getResources().getString(2131493103));
			menuItems.add(getResources().getString(2131493162));
			menuItems.add(getResources().getString(2131493205));
			menuItems.add(getResources().getString(2131493101));
			menuItems.add(getResources().getString(2131493337));
			menuItems.add(getResources().getString(2131493073));
			menuItems.add(getResources().getString(2131493236));
			// indexOf(...) == 0 is a starts-with test on the serial; only matching serials get the
			// extra entry.
			if (deviceSn != null && deviceSn.indexOf("8008") == 0) {
				menuItems.add(getResources().getString(2131493326));
			}
			
		}
		else if(deviceModel == 142 || deviceModel==140)
		{
			menuItems.add(getResources().getString(2131492977));
			menuItems.add(getResources().getString(2131493192));
		}
		else if(deviceModel == 184)
		{
			menuItems.add(getResources().getString(2131493368));
			menuItems.add(getResources().getString(2131493101));
			menuItems.add(getResources().getString(2131492990));
			menuItems.add(getResources().getString(2131493298));
			menuItems.add(getResources().getString(2131493337));
			menuItems.add(getResources().getString(2131493236));
			if (deviceSn != null && deviceSn.indexOf("9009") == 0) {
				menuItems.add(getResources().getString(2131493326));
			}
			menuItems.add(getResources().getString(2131493284));
			menuItems.add(getResources().getString(2131493065));
			menuItems.add(getResources().getString(2131493192));
		}
		else if(deviceModel == 74)
		{
			menuItems.add(getResources().getString(2131492990));
			menuItems.add(getResources().getString(2131493298));
			menuItems.add(getResources().getString(2131493192));
			menuItems.add(getResources().getString(2131493073));
		}
		else if(deviceModel == 490)
		{
			menuItems.add(getResources().getString(2131493123));
			menuItems.add(getResources().getString(2131493118));
			// The test is endsWith on the language code, so only codes ending in zh add these two
			// entries.
			if(getResources().getConfiguration().locale.getLanguage().endsWith("zh"))
			{
				menuItems.add(getResources().getString(2131493129));
				menuItems.add(getResources().getString(2131493288));
			}
			menuItems.add(getResources().getString(2131493326));
			menuItems.add(getResources().getString(2131493192));
			menuItems.add(getResources().getString(2131493073));
		}
		else if(deviceModel == 491)
		{
			menuItems.add(getResources().getString(2131493097));
			menuItems.add(getResources().getString(2131493192));
		}
		else if(deviceModel == 97)
		{
			menuItems.add(getResources().getString(2131493169));
			menuItems.add(getResources().getString(2131493170));
			menuItems.add(getResources().getString(2131493284));
			menuItems.add(getResources().getString(2131493073));
			menuItems.add(getResources().getString(2131493192));
		}
		else if(deviceModel == 297)
		{
			menuItems.add(getResources().getString(2131493284));
			menuItems.add(getResources().getString(2131493073));
			menuItems.add(getResources().getString(2131493192));
		}
		else if(deviceModel == 376 || deviceModel == 378)
		{
			menuItems.add(getResources().getString(2131492962));
			menuItems.add(getResources().getString(2131492961));
			menuItems.add(getResources().getString(2131492990));
			menuItems.add(getResources().getString(2131493337));
			menuItems.add(getResources().getString(2131493278));
			menuItems.add(getResources().getString(2131493073));
			menuItems.add(getResources().getString(2131493277));
		}
		else if(deviceModel == 377 || deviceModel == 379)
		{
			menuItems.add(getResources().getString(2131493169));
			menuItems.add(getResources().getString(2131493170));
			menuItems.add(getResources().getString(2131492962));
			menuItems.add(getResources().getString(2131492961));
			menuItems.add(getResources().getString(2131492990));
			menuItems.add(getResources().getString(2131493337));
			menuItems.add(getResources().getString(2131493278));
			menuItems.add(getResources().getString(2131493073));
			menuItems.add(getResources().getString(2131493277));
		}
		// Appended after the model entries, so it can repeat an entry the model list already
		// added.
		if(AppPrefs.getInstance(this).isXm()){
			menuItems.add(getResources().getString(2131493192));
		}
		
		// These two are always added last, so menuItems has at least two entries; onResume relies
		// on a size above two to tell whether any device entries exist.
		menuItems.add(getResources().getString(2131493069));

		menuItems.add(getResources().getString(2131492992));
		initIconMap();
		listView = (ListView) findViewById(R.id.listview);
		adapter = new IconListAdapter(Setting.this);
		listView.setAdapter(adapter);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setTextFilterEnabled(true);
		// Passes only the position; showItemDialog looks the label up again from menuItems.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> av, View view,
					int position, long id) {
				showItemDialog(position);
			}
		});
	}

	/**
	 * Draws each entry of menuItems with its icon from iconMap, reading both outer fields
	 * directly. getItem returns the position itself, not the label.
	 */
	private class IconListAdapter extends BaseAdapter {
		private Context context;

		public IconListAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return menuItems.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is not reused, so no state from
			// another position carries into a row.
			LayoutInflater inflater = LayoutInflater.from(this.context);
			RelativeLayout layout = (RelativeLayout) inflater.inflate(
					R.layout.settings_item, parent, false);
			ImageView imgView = (ImageView) layout.findViewById(R.id.icon);
			if (iconMap.containsKey(menuItems.get(position))) {
				imgView.setImageResource(iconMap
						.get(menuItems.get(position)));
			} else {
				imgView.setImageResource(R.drawable.menu_icon_more);
			}
			TextView txtView = (TextView) layout.findViewById(R.id.title);
			txtView.setText(menuItems.get(position));
			return layout;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on first show and on every return from an activity started here, so the prefill
		// values are fetched again each time; with only the two fixed entries there is nothing to
		// fetch for.
		if(menuItems.size() > 2)
		{
			requestDeviceSetInfo();
		}
	}

	private String intervalInput;
	private String newIntervalInput;
	private int vibrationAlarm;
	private int selectedVibrationAlarm;
	private int fallOffAlarm;
	private int selectedFallOffAlarm;
	private int alertMode;
	private int selectedAlertMode;
	private String userNumber;
	private String inputNumber;
	private int sleepMode;
	private int selectedSleepMode;
	private int wakeupInterval;
	private int selectedWakeupInterval;
	private int sosSmsValue;
	private int selectedSosSms;
	private int lowBatIndex;
	private int selectedLowBat;
	private int shakeAlarm;
	private int selectedShakeAlarm;
	private String uploadModeValue;
	private int workMode;
	private int closeMode;
	private int amicFlag;
	private String imei;
	private String powerTime;
	private String timerSwitch;
	private int positioningMode;
	private String vibrationSensitivity;
	int moveAlarm;
	private String deviceTimeZone;
	int sensorAlarm;
	private String voiceFunction;
	int removeAlarm;
	private String centerNumber;
	/**
	 * Holds the number typed in a center-number dialog until onResponse accepts a CENTER command
	 * and copies it into centerNumber.
	 */
	private String newCenterNumber;
	private String whiteList;
	/**
	 * Holds the joined whitelist of a pending WHITELIST1 command until the server returns its id.
	 */
	private String newWhiteList;
	private String sosNumber1;
	private String sosNumber2;
	private String sosNumber3;
	private String newSosNumber1;
	private String newSosNumber2;
	private String newSosNumber3;
	private int workModeOption;
	private int selectedWorkModeOption;
	private int deviceModel = 0;
	/**
	 * intervalSecs holds the last known upload interval; newUploadInterval holds the value of a
	 * pending UPLOAD command until onResponse accepts it. Both start at 60.
	 */
	private int intervalSecs = 60;
	private int newUploadInterval = 60;
	/**
	 * Shared by every time-picker listener: each tap parses its field into it and onTimeSet writes
	 * back into it, so the picker works on one field's time at a time.
	 */
	private Calendar calendar = Calendar.getInstance();
	/**
	 * HH:mm matches the 24-hour view that every TimePickerDialog here is opened with.
	 */
	SimpleDateFormat clockFormat = new SimpleDateFormat("HH:mm");
	private String voiceSwitch = "";
	private String timingValue = "";
	private String voxValue = "";
	private String powerSaveValue = "";
	String shutdownSetting = "";
	SimpleDateFormat alarmFormatValue = new SimpleDateFormat("HH:mm");

	/**
	 * 显示每一项的Dialog
	 */
	private void showItemDialog(final int index) {
		// Chooses the dialog by comparing the tapped label with resource strings in a fixed order;
		// the first match wins, so a label equal to an earlier string in the current locale opens
		// that earlier dialog. For model 160, every label not matched in the first five tests
		// lands in its own branch, and labels that branch does not know open nothing.
		if (menuItems.get(index).equals(getResources().getString(2131493069))) {
			final Intent intent = new Intent();
			intent.setClass(this, DeviceInfo.class);
			startActivity(intent);
		} else if (menuItems.get(index).equals(getResources().getString(2131492992))) {
			final Intent intent = new Intent();
			intent.setClass(this, Password.class);
			startActivity(intent);
		} else if (menuItems.get(index).equals(getResources().getString(2131493279))) {
			// Three numeric fields for the S71ZDLMD value, each later checked to be 1 to 9.
			final LinearLayout layout = new LinearLayout(this);
			layout.setOrientation(LinearLayout.VERTICAL);
			final EditText input1 = new EditText(this);
			input1.setFocusable(true);
			input1.setInputType(InputType.TYPE_CLASS_NUMBER);
			input1.setHint(2131493280);
			layout.addView(input1);
			final EditText input2 = new EditText(this);
			input2.setFocusable(true);
			input2.setInputType(InputType.TYPE_CLASS_NUMBER);
			input2.setHint(2131493281);
			layout.addView(input2);
			final EditText input3 = new EditText(this);
			input3.setFocusable(true);
			input3.setInputType(InputType.TYPE_CLASS_NUMBER);
			input3.setHint(2131493282);
			layout.addView(input3);

			try {
				// Prefill only when the stored value has a comma after its first character; a
				// value with fewer than three parts fills what it can and the index error is
				// caught.
				if (vibrationSensitivity != null && vibrationSensitivity.length() > 0) {
					if (vibrationSensitivity.indexOf(',') > 0) {
						String[] strings = vibrationSensitivity.split(",");
						input1.setText(strings[0]);
						input2.setText(strings[1]);
						input3.setText(strings[2]);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(menuItems.get(index)).setView(layout)
					.setNegativeButton(getString(2131492984), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							try {
								// Sets the dialog's private mShowing flag back to true before
								// dismiss, because a failed OK press may have left it false, and
								// Dialog.dismiss does nothing while that flag is false.
								Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
								field.setAccessible(true);
								field.set(dialog, true);
							} catch (Exception e) {
								e.printStackTrace();
							}
							dialog.dismiss();
						}
					})
					.setPositiveButton(getString(2131493034), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// mShowing is set true first, so any exception below, such as parseInt
							// on a number too long for int, lets the button's automatic dismiss
							// close the dialog without a warning.
							try {
								Field field = dialog.getClass().getSuperclass()
										.getDeclaredField("mShowing");
								field.setAccessible(true);
								// 将mShowing变量设置为true, 表示对话框是显示的
								field.set(dialog, true);
								// Each field must hold 1 to 9; for example 5, 5, 0 fails on the
								// third. Clearing mShowing makes the automatic dismiss that
								// follows the click a no-op, which keeps the dialog open for
								// correction.
								if (input1.getText().toString().length() == 0 ||
										Integer.parseInt(input1.getText().toString()) < 1 ||
										Integer.parseInt(input1.getText().toString()) > 9 ||
										input2.getText().toString().length() == 0 ||
										Integer.parseInt(input2.getText().toString()) < 1 ||
										Integer.parseInt(input2.getText().toString()) > 9 ||
										input3.getText().toString().length() == 0 ||
										Integer.parseInt(input3.getText().toString()) < 1 ||
										Integer.parseInt(input3.getText().toString()) > 9) {
									/* 没有填写或者填写不符合规则 */
									Toast.makeText(Setting.this, 2131493181, Toast.LENGTH_LONG).show();
									// 输入框的值有错，Dialog不关闭
									field.set(dialog, false);
									return;
								}
								// Sent as 'a,b,c', the same shape the prefill splits, for example
								// '3,5,7'.
								sendCommand("S71ZDLMD", input1.getText().toString() + "," + input2.getText().toString() + "," + input3.getText().toString(), 1);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
			builder.create();
			builder.show();

		} else if (menuItems.get(index).equals(getResources().getString(2131493278))) {

			final LinearLayout layout = new LinearLayout(this);
			layout.setOrientation(LinearLayout.VERTICAL);

			// 25 offsets from -12 to 12, so index 12 is '0'. The chosen string itself is sent; for
			// example index 20 sends '8'.
			final String hourString[] = new String[] {"-12", "-11", "-10", "-9", "-8", "-7", "-6", "-5", "-4", "-3", "-2", "-1", "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"};
			ArrayAdapter spinnerAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, hourString);
			final Spinner spinner = new Spinner(this);
			spinner.setAdapter(spinnerAdapter);
			layout.addView(spinner);

			// Preselects the entry equal to the stored S7115 text; a value not in the list leaves
			// the spinner on '-12'.
			try {
				if (deviceTimeZone != null && deviceTimeZone.length() > 0) {
					for (int i = 0; i < 25; i++) {
						if (deviceTimeZone.equals(hourString[i])) {
							spinner.setSelection(i);
							break;
						}
					}
				}
			} catch (Exception e) {}

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(menuItems.get(index)).setView(layout)
					.setNegativeButton(getString(2131492984), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					})
					.setPositiveButton(getString(2131493034), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							sendCommand("S7115", hourString[spinner.getSelectedItemPosition()], 1);
						}
					});
			builder.create();
			builder.show();

		} else if (menuItems.get(index).equals(getResources().getString(2131492977))) {

			// Builds a form with three schedules, each under its own checkbox: up to four clock
			// times, an interval number, and weekly days with one time. OK turns the checked
			// schedule into a three-part, dash-separated value for BSJUPLOAD.
			final LinearLayout layout = new LinearLayout(this);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setPadding(40, 20, 40, 20);
			layout.setBackgroundColor(Color.WHITE);

			RelativeLayout layout1 = new RelativeLayout(this);
			layout1.setBackgroundColor(Color.GRAY);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(40), 1.0f);
			params.setMargins(0, 5, 0, 0);
			layout.addView(layout1, params);

			final CheckBox check1 = new CheckBox(this);
			// The button drawable is removed and a background resource is drawn instead, so the
			// checkbox's look comes entirely from that resource.
			check1.setBackgroundResource(2131099744);
			check1.setButtonDrawable(null);

			TextView title1 = new TextView(this);
			title1.setText(2131493003);
			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params1.addRule(RelativeLayout.CENTER_VERTICAL, 1);
			params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
			params1.setMargins(20, 0, 0, 0);

			RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(dpToPx(80), dpToPx(30));
			params2.addRule(RelativeLayout.CENTER_VERTICAL, 1);
			params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
			params2.setMargins(0, 0, 20, 0);

			layout1.addView(title1, params1);
			layout1.addView(check1, params2);

			// Opens a 24-hour picker preset to the tapped field's time, or to 00:00 when the field
			// is empty or not HH:mm. Its negative button is replaced so that it clears the field
			// rather than only closing.
			final View.OnClickListener onClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final EditText editText = (EditText) v;
					try {
						calendar.setTime(alarmFormatValue.parse(editText.getText().toString()));
					} catch (ParseException e) {
						e.printStackTrace();
						// The deprecated Date setters give today at 00:00:00 in the default time
						// zone, which only supplies the picker's starting hour and minute.
						Date dat = new Date();
						dat.setHours(0);
						dat.setMinutes(0);
						dat.setSeconds(0);
						calendar.setTime(dat);
					}
					TimePickerDialog timePickerDialog = new TimePickerDialog(Setting.this, new TimePickerDialog.OnTimeSetListener() {
						@Override
						public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
							calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
							calendar.set(Calendar.MINUTE, minute);
							// Only hour and minute change; formatting through HH:mm drops the date
							// and seconds, so the field always shows a form the same listener can
							// parse again.
							editText.setText(alarmFormatValue.format(calendar.getTime()));
						}
					}, (calendar.get(Calendar.HOUR_OF_DAY)), (calendar.get(Calendar.MINUTE)), true);
					// Pressing this button empties the field, which is the only way to remove a
					// time once chosen, since the field takes no typing.
					timePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(2131493002), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							editText.setText("");
						}
					});
					timePickerDialog.setTitle(2131493324);
					timePickerDialog.show();
				}
			};

			final LinearLayout layout2 = new LinearLayout(this);
			LinearLayout.LayoutParams params2_0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(40), 1.0f);
			params2_0.setMargins(0, 5, 0, 0);
			layout.addView(layout2, params2_0);

			TextView textView2 = new TextView(this);
			textView2.setText(2131493088);
			TextView textView3 = new TextView(this);
			textView3.setText(2131493254);
			final EditText editText2 = new EditText(this);
			// Not focusable, so no keyboard opens; a tap reaches the picker listener, which is the
			// only way to fill the field.
			editText2.setCursorVisible(false);
			editText2.setFocusable(false);
			editText2.setFocusableInTouchMode(false);
			editText2.setOnClickListener(onClickListener);
			final EditText editText2_1 = new EditText(this);
			editText2_1.setCursorVisible(false);
			editText2_1.setFocusable(false);
			editText2_1.setFocusableInTouchMode(false);
			editText2_1.setOnClickListener(onClickListener);

			LinearLayout.LayoutParams textviewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			textviewParams.setMargins(20, 0, 0, 0);
			LinearLayout.LayoutParams textviewParams2 = new LinearLayout.LayoutParams(dpToPx(80), dpToPx(40), 1.0f);
			textviewParams2.setMargins(0, 0, 0, 0);
			layout2.addView(textView2, textviewParams);
			layout2.addView(editText2, textviewParams2);
			layout2.addView(textView3, textviewParams);
			layout2.addView(editText2_1, textviewParams2);

			final LinearLayout layout3 = new LinearLayout(this);
			LinearLayout.LayoutParams params3_0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(40), 1.0f);
			params3_0.setMargins(0, 5, 0, 0);
			layout.addView(layout3, params3_0);

			TextView textView3_1 = new TextView(this);
			textView3_1.setText(2131493318);
			TextView textView3_2 = new TextView(this);
			textView3_2.setText(2131493089);
			final EditText editText3 = new EditText(this);
			editText3.setCursorVisible(false);
			editText3.setFocusable(false);
			editText3.setFocusableInTouchMode(false);
			editText3.setOnClickListener(onClickListener);
			final EditText editText3_1 = new EditText(this);
			editText3_1.setCursorVisible(false);
			editText3_1.setFocusable(false);
			editText3_1.setFocusableInTouchMode(false);
			editText3_1.setOnClickListener(onClickListener);

			LinearLayout.LayoutParams textviewParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			textviewParams3.setMargins(20, 0, 0, 0);
			LinearLayout.LayoutParams textviewParams3_2 = new LinearLayout.LayoutParams(dpToPx(80), dpToPx(40), 1.0f);
			textviewParams3_2.setMargins(0, 0, 0, 0);
			layout3.addView(textView3_1, textviewParams3);
			layout3.addView(editText3, textviewParams3_2);
			layout3.addView(textView3_2, textviewParams3);
			layout3.addView(editText3_1, textviewParams3_2);

			RelativeLayout layout4 = new RelativeLayout(this);
			layout4.setBackgroundColor(Color.GRAY);
			LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(40), 1.0f);
			params4.setMargins(0, 5, 0, 0);
			layout.addView(layout4, params4);

			final CheckBox check2 = new CheckBox(this);
			check2.setBackgroundResource(2131099744);
			check2.setButtonDrawable(null);

			TextView title3 = new TextView(this);
			title3.setText(2131493364);
			RelativeLayout.LayoutParams params4_1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params4_1.addRule(RelativeLayout.CENTER_VERTICAL, 1);
			params4_1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
			params4_1.setMargins(20, 0, 0, 0);

			RelativeLayout.LayoutParams params4_2 = new RelativeLayout.LayoutParams(dpToPx(80), dpToPx(30));
			params4_2.addRule(RelativeLayout.CENTER_VERTICAL, 1);
			params4_2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
			params4_2.setMargins(0, 0, 20, 0);

			layout4.addView(title3, params4_1);
			layout4.addView(check2, params4_2);

			LinearLayout layout5 = new LinearLayout(this);
			layout5.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(40), 1.0f);
			params5.setMargins(0, 5, 0, 0);
			layout.addView(layout5, params5);

			LinearLayout.LayoutParams params5_0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			params5_0.setMargins(20, 0, 0, 0);

			TextView textView5 = new TextView(this);
			textView5.setText(2131493363);
			layout5.addView(textView5, params5_0);

			LinearLayout.LayoutParams params5_0_2 = new LinearLayout.LayoutParams(dpToPx(30), dpToPx(30), 1.0f);
			params5_0_2.setMargins(20, 0, 0, 0);

			TextView runDay1 = new TextView(this);
			runDay1.setText(2131492880);
			layout5.addView(runDay1, params5_0_2);

			TextView runDay2 = new TextView(this);
			runDay2.setText(2131492900);
			layout5.addView(runDay2, params5_0_2);

			TextView runDay3 = new TextView(this);
			runDay3.setText(2131492903);
			layout5.addView(runDay3, params5_0_2);

			TextView runDay4 = new TextView(this);
			runDay4.setText(2131492897);
			layout5.addView(runDay4, params5_0_2);

			TextView runDay5 = new TextView(this);
			runDay5.setText(2131492873);
			layout5.addView(runDay5, params5_0_2);

			TextView runDay6 = new TextView(this);
			runDay6.setText(2131492892);
			layout5.addView(runDay6, params5_0_2);

			TextView runDay7 = new TextView(this);
			runDay7.setText(2131492894);
			layout5.addView(runDay7, params5_0_2);

			// 点击切换星期的选中状态，选中时用tag标记
			View.OnClickListener dayOfWeekListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TextView textView = (TextView) v;
					// A null tag means not selected; any non-null tag marks the day as selected,
					// and OK reads only whether the tag is null.
					if (textView.getTag() == null) {
						textView.setBackgroundResource(2131099839);
						textView.setTag(textView);
					} else {
						textView.setBackgroundColor(Color.TRANSPARENT);
						textView.setTag(null);
					}
				}
			};

			// Order matters: a view's index plus one becomes its day digit in the sent value, so
			// the first view is day 1.
			final TextView[] textViews = new TextView[7];
			textViews[0] = runDay1;
			textViews[1] = runDay2;
			textViews[2] = runDay3;
			textViews[3] = runDay4;
			textViews[4] = runDay5;
			textViews[5] = runDay6;
			textViews[6] = runDay7;

			for (int i = 0; i < 7; i++) {
				textViews[i].setOnClickListener(dayOfWeekListener);
				textViews[i].setGravity(Gravity.CENTER);
			}

			LinearLayout layout6 = new LinearLayout(this);
			LinearLayout.LayoutParams params6 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dpToPx(40), 1.0f);
			params6.setMargins(0, 5, 0, 0);
			layout.addView(layout6, params6);
			TextView textView6 = new TextView(this);
			textView6.setText(2131493319);
			final EditText editText6 = new EditText(this);
			editText6.setCursorVisible(false);
			editText6.setFocusable(false);
			editText6.setFocusableInTouchMode(false);
			editText6.setOnClickListener(onClickListener);
			LinearLayout.LayoutParams textviewParams6 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			textviewParams6.setMargins(20, 0, 0, 0);
			LinearLayout.LayoutParams textviewParams6_2 = new LinearLayout.LayoutParams(dpToPx(80), dpToPx(40), 1.0f);
			textviewParams6_2.setMargins(0, 0, 0, 0);
			layout6.addView(textView6, textviewParams6);
			layout6.addView(editText6, textviewParams6_2);

			RelativeLayout layout7 = new RelativeLayout(this);
			layout7.setBackgroundColor(Color.GRAY);
			LinearLayout.LayoutParams params7 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(40), 1.0f);
			params7.setMargins(0, 5, 0, 0);
			layout.addView(layout7, params7);

			final CheckBox check3 = new CheckBox(this);
			check3.setBackgroundResource(2131099744);
			check3.setButtonDrawable(null);

			TextView title4 = new TextView(this);
			title4.setText(2131493328);
			RelativeLayout.LayoutParams params7_1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params7_1.addRule(RelativeLayout.CENTER_VERTICAL, 1);
			params7_1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
			params7_1.setMargins(20, 0, 0, 0);

			RelativeLayout.LayoutParams params7_2 = new RelativeLayout.LayoutParams(dpToPx(80), dpToPx(30));
			params7_2.addRule(RelativeLayout.CENTER_VERTICAL, 1);
			params7_2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
			params7_2.setMargins(0, 0, 20, 0);

			layout7.addView(title4, params7_1);
			layout7.addView(check3, params7_2);

			LinearLayout layout8 = new LinearLayout(this);
			LinearLayout.LayoutParams params8 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dpToPx(40), 1.0f);
			params8.setMargins(0, 5, 0, 0);
			layout.addView(layout8, params8);
			TextView textView8_1 = new TextView(this);
			textView8_1.setText(2131493327);
			final EditText editText8 = new EditText(this);
			editText8.setFocusable(true);
			editText8.setInputType(InputType.TYPE_CLASS_NUMBER);
			LinearLayout.LayoutParams textviewParams8_2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			textviewParams8_2.setMargins(10, 0, 0, 0);
			LinearLayout.LayoutParams textviewParams8 = new LinearLayout.LayoutParams(dpToPx(80), dpToPx(40), 1.0f);
			textviewParams8.setMargins(20, 0, 0, 0);
			layout8.addView(editText8, textviewParams8);
			layout8.addView(textView8_1, textviewParams8_2);

			// Checking a box clears the other two, so at most one schedule is sent; unchecking
			// leaves all clear, and OK then sends the empty form '--0,,'.
			check1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (check1.isChecked()) {
						check2.setChecked(false);
						check3.setChecked(false);
					}
				}
			});

			check2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (check2.isChecked()) {
						check1.setChecked(false);
						check3.setChecked(false);
					}
				}
			});

			check3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (check3.isChecked()) {
						check1.setChecked(false);
						check2.setChecked(false);
					}
				}
			});

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(menuItems.get(index)).setView(layout)
					.setNegativeButton(getString(2131492984), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							try {
								Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
								field.setAccessible(true);
								field.set(dialog, true);
							} catch (Exception e) {
								e.printStackTrace();
							}
							dialog.dismiss();
						}
					})
					.setPositiveButton(getString(2131493034), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							try {
								Field field = dialog.getClass().getSuperclass()
										.getDeclaredField("mShowing");
								field.setAccessible(true);
								// 将mShowing变量设置为true, 表示对话框是显示的
								field.set(dialog, true);
								// Rebuilt from scratch on each press, since the field persists
								// across dialogs and earlier presses.
								uploadModeValue = "";
								if (check1.isChecked()) {
									// Fails only when all four time fields are blank; any filled
									// subset is joined in field order.
									if (editText2.getText().toString().trim().length() == 0 &&
											editText2_1.getText().toString().trim().length() == 0 &&
											editText3.getText().toString().trim().length() == 0 &&
											editText3_1.getText().toString().trim().length() == 0) {
										/* 没有填写或者填写不符合规则 */
										Toast.makeText(Setting.this, 2131493259, Toast.LENGTH_LONG).show();
										// 输入框的值有错，Dialog不关闭
										field.set(dialog, false);
										return;
									}
									if (editText2.getText().toString().trim().length() > 0) {
										uploadModeValue += editText2.getText().toString().trim() + ",";
									}
									if (editText2_1.getText().toString().trim().length() > 0) {
										uploadModeValue += editText2_1.getText().toString().trim() + ",";
									}
									if (editText3.getText().toString().trim().length() > 0) {
										uploadModeValue += editText3.getText().toString().trim() + ",";
									}
									if (editText3_1.getText().toString().trim().length() > 0) {
										uploadModeValue += editText3_1.getText().toString().trim() + ",";
									}
									// Drops the trailing comma; for example 08:00 and 12:00 in the
									// first two fields give '08:00,12:00'.
									if (uploadModeValue.length() > 0) {
										uploadModeValue = uploadModeValue.substring(0, uploadModeValue.length() - 1);
									}
								}
								// Both dashes are added whether or not a part is present, so the
								// value always has three dash-separated parts.
								uploadModeValue += "-";
								if (check3.isChecked()) {
									if (editText8.getText().toString().trim().length() == 0) {
										/* 没有填写或者填写不符合规则 */
										Toast.makeText(Setting.this, 2131493263, Toast.LENGTH_LONG).show();
										// 输入框的值有错，Dialog不关闭
										field.set(dialog, false);
										return;
									}
									// 0 to 999 is accepted; a number too long for int throws here,
									// and the catch lets the dialog close without a warning.
									if (Integer.parseInt(editText8.getText().toString().trim()) < 0
											|| Integer.parseInt(editText8.getText().toString().trim()) > 999) {
										Toast.makeText(Setting.this, 2131493264, Toast.LENGTH_LONG).show();
										// 输入框的值有错，Dialog不关闭
										field.set(dialog, false);
										return;
									}
									uploadModeValue += editText8.getText().toString().trim();
								}
								uploadModeValue += "-";
								if (check2.isChecked()) {
									String chosenDays = "";
									// Each selected day adds one digit in list order; for example
									// the first and third selected give '13'.
									for (int i = 0; i < textViews.length; i++) {
										if (textViews[i].getTag() != null) {
											chosenDays += String.valueOf(i + 1);
										}
									}
									if (chosenDays == null || chosenDays.length() == 0) {
										/* 没有填写或者填写不符合规则 */
										Toast.makeText(Setting.this, 2131493265, Toast.LENGTH_LONG).show();
										// 输入框的值有错，Dialog不关闭
										field.set(dialog, false);
										return;
									}
									if (editText6.getText().toString().trim().length() == 0) {
										/* 没有填写或者填写不符合规则 */
										Toast.makeText(Setting.this, 2131493266, Toast.LENGTH_LONG).show();
										// 输入框的值有错，Dialog不关闭
										field.set(dialog, false);
										return;
									}
									// The time loses its colon, so 07:30 becomes 0730; with days
									// '13' this part is '1,13,0730' and the whole value
									// '--1,13,0730'.
									uploadModeValue += "1," + chosenDays + "," + editText6.getText().toString().trim().replace(":", "");
								} else {
									uploadModeValue += "0,,";
								}
								// This toast appears as the request is made, before any result is
								// known.
								Toast.makeText(Setting.this, 2131493203, Toast.LENGTH_LONG).show();
								sendCommand("BSJUPLOAD", uploadModeValue, 1);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
			builder.create();
			builder.show();

		} else if (deviceModel == 160) {
			// Model 160 handles only its three labels here; any other label of this model reaching
			// this branch opens nothing.
			if (menuItems.get(index).equals(getResources().getString(2131493204))) {

				LinearLayout layout = new LinearLayout(this);
				layout.setOrientation(LinearLayout.VERTICAL);
				layout.setPadding(40, 20, 40, 20);

				TextView textView = new TextView(this);
				textView.setText(2131493203);
				layout.addView(textView);

				View.OnClickListener onClickListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final EditText editText = (EditText) v;
						try {
							calendar.setTime(alarmFormatValue.parse(editText.getText().toString()));
						} catch (ParseException e) {
							e.printStackTrace();
							Date dat = new Date();
							dat.setHours(0);
							dat.setMinutes(0);
							dat.setSeconds(0);
							calendar.setTime(dat);
						}
						TimePickerDialog timePickerDialog = new TimePickerDialog(Setting.this, new TimePickerDialog.OnTimeSetListener() {
							@Override
							public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
								calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
								calendar.set(Calendar.MINUTE, minute);
								editText.setText(alarmFormatValue.format(calendar.getTime()));
							}
						}, (calendar.get(Calendar.HOUR_OF_DAY)), (calendar.get(Calendar.MINUTE)), true);
						timePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(2131493002), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								editText.setText("");
							}
						});
						timePickerDialog.setTitle(2131493324);
						timePickerDialog.show();
					}
				};

				TextView title1 = new TextView(this);
				title1.setText(2131493356);
				layout.addView(title1);

				// Filled only through the picker; the picker's clear button can empty it again,
				// and an empty start time stops OK from sending.
				final EditText startTimeInput = new EditText(this);
				startTimeInput.setCursorVisible(false);
				startTimeInput.setFocusable(false);
				startTimeInput.setFocusableInTouchMode(false);
				startTimeInput.setOnClickListener(onClickListener);
				startTimeInput.setHint(2131493356);
				layout.addView(startTimeInput);

				TextView title2 = new TextView(this);
				title2.setText(2131493357);
				layout.addView(title2);

				final EditText daysInput = new EditText(this);
				daysInput.setHint("1~360" + getResources().getString(2131493095));
				daysInput.setInputType(InputType.TYPE_CLASS_NUMBER);
				layout.addView(daysInput);

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(menuItems.get(index)).setView(layout)
						.setNegativeButton(getString(2131492984), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						})
						.setPositiveButton(getString(2131493034), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// No warning on any failure: an empty time, an empty or
								// non-numeric day count, or a count outside 1 to 360 simply
								// returns, and the button has already closed the dialog. For
								// example 08:30 and 7 days send '08:30,7'.
								try {
									if (TextUtils.isEmpty(startTimeInput.getText().toString()))
										return;
									int days = Integer.valueOf(daysInput.getText().toString());
									if (days < 1 || days > 360)
										return;
									String value = startTimeInput.getText().toString() + ","
											+ daysInput.getText().toString();
									if (TextUtils.isEmpty(value))
										return;
									// Code 10, so the reply text is shown as the result at once,
									// with no polling.
									sendCommand("KKSSD700", value, 10);
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							}
						});
				builder.create();
				builder.show();

			} else if (menuItems.get(index).equals(getResources().getString(2131493238))) {

				LinearLayout layout = new LinearLayout(this);
				layout.setOrientation(LinearLayout.VERTICAL);
				layout.setPadding(40, 20, 40, 20);

				TextView textView = new TextView(this);
				textView.setText(2131493239);
				layout.addView(textView);

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(menuItems.get(index)).setView(layout)
						.setNegativeButton(getString(2131492984), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						})
						.setPositiveButton(getString(2131493034), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Needs no input; the confirmation alone sends KKSCANCEL700 with
								// an empty value through the polling path.
								sendCommand("KKSCANCEL700", "", 1);
							}
						});
				builder.create();
				builder.show();

			} else if (menuItems.get(index).equals(getResources().getString(2131493331))) {

				LinearLayout layout = new LinearLayout(this);
				layout.setOrientation(LinearLayout.VERTICAL);
				layout.setPadding(40, 20, 40, 20);

				TextView textView = new TextView(this);
				textView.setText(2131493203);
				layout.addView(textView);

				TextView textView2 = new TextView(this);
				textView2.setText(2131493337);
				layout.addView(textView2);

				final EditText intervalSecondsInput = new EditText(this);
				intervalSecondsInput.setHint(2131493345);
				intervalSecondsInput.setInputType(InputType.TYPE_CLASS_NUMBER);
				layout.addView(intervalSecondsInput);

				TextView textView1 = new TextView(this);
				textView1.setText(2131493109);
				layout.addView(textView1);

				final EditText durationInput = new EditText(this);
				durationInput.setHint(getResources().getString(2131493110));
				durationInput.setInputType(InputType.TYPE_CLASS_NUMBER);
				layout.addView(durationInput);

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(menuItems.get(index)).setView(layout)
						.setNegativeButton(getString(2131492984), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						})
						.setPositiveButton(getString(2131493034), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								try {
									// Interval must be 10 to 1800 and duration 5 to 43200; for
									// example 60 and 120 send '60,120'. Empty, non-numeric or
									// out-of-range input returns silently and the dialog is
									// already closed.
									int intervalSeconds = Integer.valueOf(intervalSecondsInput.getText().toString());
									if (intervalSeconds < 10 || intervalSeconds > 1800)
										return;
									int durationMinutes = Integer.valueOf(durationInput.getText().toString());
									if (durationMinutes < 5 || durationMinutes > 43200)
										return;
									String value = intervalSecondsInput.getText().toString() + ","
											+ durationInput.getText().toString();
									if (TextUtils.isEmpty(value))
										return;
									sendCommand("KKSZZ700", value, 10);
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							}
						});
				builder.create();
				builder.show();
			}

		} else if (menuItems.get(index).equals(getResources().getString(2131493244))) {
			// Two rows of start and end times used by models 390 and 332; the picker fields work
			// like those of the BSJUPLOAD form but use clockFormat.
			final LinearLayout layout = new LinearLayout(this);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setBackgroundColor(Color.WHITE);

			final View.OnClickListener onClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final EditText editText = (EditText) v;
					try {
						calendar.setTime(clockFormat.parse(editText.getText().toString()));
					} catch (ParseException e) {
						e.printStackTrace();
						Date dat = new Date();
						dat.setHours(0);
						dat.setMinutes(0);
						dat.setSeconds(0);
						calendar.setTime(dat);
					}
					TimePickerDialog timePickerDialog = new TimePickerDialog(Setting.this, new TimePickerDialog.OnTimeSetListener() {
						@Override
						public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
							calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
							calendar.set(Calendar.MINUTE, minute);
							editText.setText(clockFormat.format(calendar.getTime()));
						}
					}, (calendar.get(Calendar.HOUR_OF_DAY)), (calendar.get(Calendar.MINUTE)), true);
					timePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(2131493002), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							editText.setText("");
						}
					});
					timePickerDialog.setTitle(2131493324);
					timePickerDialog.show();
				}
			};

			final LinearLayout layout2 = new LinearLayout(this);
			LinearLayout.LayoutParams params2_0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(40), 1.0f);
			params2_0.setMargins(0, 5, 0, 0);
			layout.addView(layout2, params2_0);

			TextView textView2 = new TextView(this);
			textView2.setText(2131493088);
			TextView textView3 = new TextView(this);
			textView3.setText(2131493254);
			final EditText startTimeText1 = new EditText(this);
			startTimeText1.setCursorVisible(false);
			startTimeText1.setFocusable(false);
			startTimeText1.setFocusableInTouchMode(false);
			startTimeText1.setOnClickListener(onClickListener);
			final EditText endTimeText2 = new EditText(this);
			endTimeText2.setCursorVisible(false);
			endTimeText2.setFocusable(false);
			endTimeText2.setFocusableInTouchMode(false);
			endTimeText2.setOnClickListener(onClickListener);

			LinearLayout.LayoutParams paramsTextView2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			paramsTextView2.setMargins(20, 0, 0, 0);
			LinearLayout.LayoutParams paramsEditText2 = new LinearLayout.LayoutParams(dpToPx(80), dpToPx(40), 1.0f);
			paramsEditText2.setMargins(0, 0, 0, 0);
			layout2.addView(textView2, paramsTextView2);
			layout2.addView(startTimeText1, paramsEditText2);
			layout2.addView(textView3, paramsTextView2);
			layout2.addView(endTimeText2, paramsEditText2);

			final LinearLayout layout3 = new LinearLayout(this);
			LinearLayout.LayoutParams params3_0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(40), 1.0f);
			params3_0.setMargins(0, 5, 0, 0);
			layout.addView(layout3, params3_0);

			TextView textView3_1 = new TextView(this);
			textView3_1.setText(2131493318);
			TextView textView3_2 = new TextView(this);
			textView3_2.setText(2131493089);
			final EditText startTimeText3 = new EditText(this);
			startTimeText3.setCursorVisible(false);
			startTimeText3.setFocusable(false);
			startTimeText3.setFocusableInTouchMode(false);
			startTimeText3.setOnClickListener(onClickListener);
			final EditText endTimeText4 = new EditText(this);
			endTimeText4.setCursorVisible(false);
			endTimeText4.setFocusable(false);
			endTimeText4.setFocusableInTouchMode(false);
			endTimeText4.setOnClickListener(onClickListener);

			LinearLayout.LayoutParams paramsTextView3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			paramsTextView3.setMargins(20, 0, 0, 0);
			LinearLayout.LayoutParams paramsEditText3 = new LinearLayout.LayoutParams(dpToPx(80), dpToPx(40), 1.0f);
			paramsEditText3.setMargins(0, 0, 0, 0);
			layout3.addView(textView3_1, paramsTextView3);
			layout3.addView(startTimeText3, paramsEditText3);
			layout3.addView(textView3_2, paramsTextView3);
			layout3.addView(endTimeText4, paramsEditText3);

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(menuItems.get(index)).setView(layout)
					.setNegativeButton(getString(2131492984), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							try {
								Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
								field.setAccessible(true);
								field.set(dialog, true);
							} catch (Exception e) {
								e.printStackTrace();
							}
							dialog.dismiss();
						}
					})
					.setPositiveButton(getString(2131493034), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							try {
								Field field = dialog.getClass().getSuperclass()
										.getDeclaredField("mShowing");
								field.setAccessible(true);
								// 将mShowing变量设置为true, 表示对话框是显示的
								field.set(dialog, true);

								// Blank fields are skipped and filled ones joined with commas in
								// row order, then '-0' is appended; for example 08:00 to 18:00 in
								// the first row gives '08:00,18:00-0'. Model 332 sends it as
								// BSJUPLOAD, 390 as 808CLOCK, and any other model sends nothing.
								String value = "";
								if (startTimeText1.getText().toString().trim().length() > 0) {
									value += startTimeText1.getText().toString().trim() + ",";
								}
								if (endTimeText2.getText().toString().trim().length() > 0) {
									value += endTimeText2.getText().toString().trim() + ",";
								}
								if (startTimeText3.getText().toString().trim().length() > 0) {
									value += startTimeText3.getText().toString().trim() + ",";
								}
								if (endTimeText4.getText().toString().trim().length() > 0) {
									value += endTimeText4.getText().toString().trim() + ",";
								}
								if (value.length() > 0) {
									value = value.substring(0, value.length() - 1);
								}

								// 设置闹钟
								if (deviceModel == 332) {
									sendCommand("BSJUPLOAD", value + "-" + 0, 1);
								} else if (deviceModel == 390) {
									sendCommand("808CLOCK", value + "-" + 0, 1);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
			builder.create();
			builder.show();

		} else if (menuItems.get(index).equals(getResources().getString(2131493337))) {
			// The interval dialog differs by model; a model outside the listed ones opens nothing
			// for this label.
			if (deviceModel == 390) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
				params.setMargins(5, 5, 0, 0);
				LinearLayout layout = new LinearLayout(this);
				layout.setOrientation(LinearLayout.VERTICAL);
				TextView title = new TextView(this);
				title.setText(2131493343);
				layout.addView(title, params);
				final EditText input1 = new EditText(this);
				input1.setFocusable(true);
				input1.setInputType(InputType.TYPE_CLASS_NUMBER);
				layout.addView(input1);

				TextView title1 = new TextView(this);
				title1.setText(2131493341);
				layout.addView(title1, params);
				final EditText input2 = new EditText(this);
				input2.setFocusable(true);
				input2.setInputType(InputType.TYPE_CLASS_NUMBER);
				layout.addView(input2);

				TextView title2 = new TextView(this);
				title2.setText(2131493339);
				layout.addView(title2, params);
				final EditText input3 = new EditText(this);
				input3.setFocusable(true);
				input3.setInputType(InputType.TYPE_CLASS_NUMBER);
				layout.addView(input3);

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(menuItems.get(index)).setView(layout)
						.setNegativeButton(getString(2131492984), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								try {
									Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
									field.setAccessible(true);
									field.set(dialog, true);
								} catch (Exception e) {
									e.printStackTrace();
								}
								dialog.dismiss();
							}
						})
						.setPositiveButton(getString(2131493034), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								try {
									Field field = dialog.getClass().getSuperclass()
											.getDeclaredField("mShowing");
									field.setAccessible(true);
									// 将mShowing变量设置为true, 表示对话框是显示的
									field.set(dialog, true);
									// input1 must be at least 10 and input2 and input3 at least 5,
									// with no upper bound.
									if (input1.getText().toString().length() == 0 ||
											Integer.parseInt(input1.getText().toString()) < 10 ||
											input2.getText().toString().length() == 0 ||
											Integer.parseInt(input2.getText().toString()) < 5 ||
											input3.getText().toString().length() == 0 ||
											Integer.parseInt(input3.getText().toString()) < 5) {
										Toast.makeText(Setting.this, 2131493181, Toast.LENGTH_LONG).show();
										// 输入框的值有错，Dialog不关闭
										field.set(dialog, false);
										return;
									}
									// The order on the wire is input2, input3, input1; for example
									// 30, 10 and 20 in the three fields send '10-20-30'.
									sendCommand("808UPLOAD", input2.getText().toString() + "-" + input3.getText().toString() +
											"-" + input1.getText().toString(), 1);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
				builder.create();
				builder.show();
			} else if (deviceModel == 332) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
				params.setMargins(5, 5, 0, 0);
				LinearLayout layout = new LinearLayout(this);
				layout.setOrientation(LinearLayout.VERTICAL);
				TextView title = new TextView(this);
				title.setText(2131493340);
				layout.addView(title, params);
				final EditText input1 = new EditText(this);
				input1.setFocusable(true);
				input1.setInputType(InputType.TYPE_CLASS_NUMBER);
				layout.addView(input1);

				TextView title1 = new TextView(this);
				title1.setText(2131493338);
				layout.addView(title1, params);
				final EditText input2 = new EditText(this);
				input2.setFocusable(true);
				input2.setInputType(InputType.TYPE_CLASS_NUMBER);
				layout.addView(input2);

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(menuItems.get(index)).setView(layout)
						.setNegativeButton(getString(2131492984), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								try {
									Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
									field.setAccessible(true);
									field.set(dialog, true);
								} catch (Exception e) {
									e.printStackTrace();
								}
								dialog.dismiss();
							}
						})
						.setPositiveButton(getString(2131493034), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								try {
									Field field = dialog.getClass().getSuperclass()
											.getDeclaredField("mShowing");
									field.setAccessible(true);
									// 将mShowing变量设置为true, 表示对话框是显示的
									field.set(dialog, true);
									// Both numbers must be at least 6; they are sent as 'a-b', for
									// example '10-20'.
									if (input1.getText().toString().length() == 0 ||
											Integer.parseInt(input1.getText().toString()) < 6 ||
											input2.getText().toString().length() == 0 ||
											Integer.parseInt(input2.getText().toString()) < 6) {
										Toast.makeText(Setting.this, 2131493181, Toast.LENGTH_LONG).show();
										// 输入框的值有错，Dialog不关闭
										field.set(dialog, false);
										return;
									}
									sendCommand("LS800", input1.getText().toString() + "-" + input2.getText().toString(), 1);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
				builder.create();
				builder.show();
			} else if (deviceModel == 183) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
				params.setMargins(5, 5, 0, 0);
				LinearLayout layout = new LinearLayout(this);
				layout.setOrientation(LinearLayout.VERTICAL);
				final EditText input1 = new EditText(this);
				input1.setFocusable(true);
				input1.setInputType(InputType.TYPE_CLASS_NUMBER);
				input1.setHint(2131492898);
				layout.addView(input1);

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(menuItems.get(index)).setView(layout)
						.setNegativeButton(getString(2131492984), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								try {
									Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
									field.setAccessible(true);
									field.set(dialog, true);
								} catch (Exception e) {
									e.printStackTrace();
								}
								dialog.dismiss();
							}
						})
						.setPositiveButton(getString(2131493034), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								try {
									Field field = dialog.getClass().getSuperclass()
											.getDeclaredField("mShowing");
									field.setAccessible(true);
									// 将mShowing变量设置为true, 表示对话框是显示的
									field.set(dialog, true);
									// Accepts 10 to 3600 and sends the text as typed.
									if (input1.getText().toString().length() == 0 ||
											Integer.parseInt(input1.getText().toString()) < 10 ||
											Integer.parseInt(input1.getText().toString()) > 3600) {
										Toast.makeText(Setting.this, 2131493181, Toast.LENGTH_LONG).show();
										// 输入框的值有错，Dialog不关闭
										field.set(dialog, false);
										return;
									}
									sendCommand("UPLOAD", input1.getText().toString(), 1);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
				builder.create();
				builder.show();
			} else if (deviceModel == 106) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
				params.setMargins(5, 5, 0, 0);
				LinearLayout layout = new LinearLayout(this);
				layout.setOrientation(LinearLayout.VERTICAL);
				final EditText input1 = new EditText(this);
				input1.setFocusable(true);
				input1.setInputType(InputType.TYPE_CLASS_NUMBER);
				input1.setHint(2131493335);
				// Prefilled with the last fetched interval, so OK without editing resends the
				// current value.
				input1.setText(String.valueOf(intervalSecs));
				layout.addView(input1);

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(menuItems.get(index)).setView(layout)
						.setNegativeButton(getString(2131492984), null).setPositiveButton(getString(2131493034),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Only emptiness is checked; the untrimmed text is sent as the D1
								// value with no range test.
								if (TextUtils.isEmpty(input1.getText().toString().trim())) {
									Toast.makeText(Setting.this, 2131493344, Toast.LENGTH_LONG).show();
									return;
								}
								sendCommand("D1", input1.getText().toString(), 1);
							}
						});
				builder.create();
				builder.show();
			} else if (deviceModel == 184) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
				params.setMargins(5, 5, 0, 0);
				LinearLayout layout = new LinearLayout(this);
				layout.setOrientation(LinearLayout.VERTICAL);
				final EditText input1 = new EditText(this);
				input1.setFocusable(true);
				input1.setInputType(InputType.TYPE_CLASS_NUMBER);
				input1.setHint(2131493345);
				input1.setText(String.valueOf(intervalSecs));
				layout.addView(input1);

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(menuItems.get(index)).setView(layout)
						.setNegativeButton(getString(2131492984), null).setPositiveButton(getString(2131493034),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (TextUtils.isEmpty(input1.getText().toString().trim())) {
									Toast.makeText(Setting.this, 2131493344, Toast.LENGTH_LONG).show();
									return;
								}
								sendCommand("UPLOAD", input1.getText().toString(), 1);
							}
						});
				builder.create();
				builder.show();

			} else if (deviceModel == 473 || deviceModel == 376 || deviceModel == 377 || deviceModel == 378 || deviceModel == 379) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
				params.setMargins(5, 5, 0, 0);
				LinearLayout layout = new LinearLayout(this);
				layout.setOrientation(LinearLayout.VERTICAL);
				final EditText input1 = new EditText(this);
				input1.setFocusable(true);
				input1.setInputType(InputType.TYPE_CLASS_NUMBER);

				// Models 376 to 379 and model 473 show different hints over the same field.
				if (deviceModel == 376 || deviceModel == 377 || deviceModel == 378 || deviceModel == 379) {
					input1.setHint(2131493322);
				} else {
					input1.setHint(2131493323);
				}
				input1.setText(String.valueOf(intervalSecs));
				layout.addView(input1);

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(menuItems.get(index)).setView(layout)
						.setNegativeButton(getString(2131492984), null).setPositiveButton(getString(2131493034),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								String value = input1.getText().toString().trim();
								if (TextUtils.isEmpty(value)) {
									Toast.makeText(Setting.this, 2131493344, Toast.LENGTH_LONG).show();
									return;
								}

								// Models 376 to 379 accept 5 to 3600 and model 473 accepts 5 to
								// 9999. parseNumber turns a number too long for int into -1, which
								// fails the lower bound and shows the warning.
								if (deviceModel == 376 || deviceModel == 377 || deviceModel == 378 || deviceModel == 379) {
									if (parseNumber(value) < 5 ||
											parseNumber(value) > 3600) {
										// 索要上传的值不合法
										Toast.makeText(Setting.this, 2131493181, Toast.LENGTH_LONG).show();
										return;
									}
								} else {
									if (parseNumber(value) < 5 ||
											parseNumber(value) > 9999) {
										// 索要上传的值不合法
										Toast.makeText(Setting.this, 2131493181, Toast.LENGTH_LONG).show();
										return;
									}
								}
								sendCommand("S7122", input1.getText().toString(), 1);
							}
						});
				builder.create();
				builder.show();
			}
		} else if (!menuItems.get(index).equals(getResources().getString(2131493169))
				&& !menuItems.get(index).equals(getResources().getString(2131493305))) {
			// The two negated tests send labels 2131493169 and 2131493305 to the last else, and
			// labels 2131493170 and 2131493334 to the else before it; every other label is tested
			// below.
			if (!menuItems.get(index).equals(getResources().getString(2131493170))
					&& !menuItems.get(index).equals(getResources().getString(2131493334))) {
				// The confirm-only entries that follow show the same message and send their
				// command with an empty value on OK.
				if (menuItems.get(index).equals(getResources().getString(2131493276))) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(menuItems.get(index))
							.setMessage(2131493313)
							.setNegativeButton(getString(2131492984), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							})
							.setPositiveButton(getString(2131493034), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									sendCommand("SF", "", 1);
								}
							});
					builder.create();
					builder.show();
				} else if (menuItems.get(index).equals(getResources().getString(2131493240))) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(menuItems.get(index))
							.setMessage(2131493313)
							.setNegativeButton(getString(2131492984), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							})
							.setPositiveButton(getString(2131493034), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									sendCommand("CF", "", 1);
								}
							});
					builder.create();
					builder.show();
				} else if (menuItems.get(index).equals(getResources().getString(2131493149))) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(menuItems.get(index))
							.setMessage(2131493313)
							.setNegativeButton(getString(2131492984), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							})
							.setPositiveButton(getString(2131493034), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									sendCommand("YSJLISTENON", "", 1);
								}
							});
					builder.create();
					builder.show();
				} else if (menuItems.get(index).equals(getResources().getString(2131493148))) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(menuItems.get(index))
							.setMessage(2131493313)
							.setNegativeButton(getString(2131492984), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							})
							.setPositiveButton(getString(2131493034), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									sendCommand("YSJLISTENOFF", "", 1);
								}
							});
					builder.create();
					builder.show();
				} else if (menuItems.get(index).equals(getResources().getString(2131493214))) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(menuItems.get(index))
							.setMessage(2131493313)
							.setNegativeButton(getString(2131492984), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							})
							.setPositiveButton(getString(2131493034), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									sendCommand("TS", "", 1);
								}
							});
					builder.create();
					builder.show();
				} else if (menuItems.get(index).equals(getResources().getString(2131492972))) {
					final LinearLayout layout = new LinearLayout(this);
					layout.setOrientation(LinearLayout.VERTICAL);
					// The two options map to positions 0 and 1, and the position itself is sent as
					// the GSMANT value.
					final String[] options = {getResources().getString(2131493004),
							getResources().getString(2131493176)};
					ArrayAdapter spinnerAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, options);
					final Spinner spinner = new Spinner(this);
					spinner.setAdapter(spinnerAdapter);
					layout.addView(spinner);

					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(menuItems.get(index)).setView(layout)
							.setNegativeButton(getString(2131492984), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							})
							.setPositiveButton(getString(2131493034), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									sendCommand("GSMANT", String.valueOf(spinner.getSelectedItemPosition()), 1);
								}
							});
					builder.create();
					builder.show();

				} else if (menuItems.get(index).equals(getResources().getString(2131493299))) {
					final LinearLayout layout = new LinearLayout(this);
					layout.setOrientation(LinearLayout.VERTICAL);
					final String[] options = {getResources().getString(2131493004),
							getResources().getString(2131493176)};
					ArrayAdapter spinnerAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, options);
					final Spinner spinner = new Spinner(this);
					spinner.setAdapter(spinnerAdapter);
					// Preselected from the SOSSMS value fetched at onResume; the chosen position,
					// 0 or 1, is sent back as the new value.
					spinner.setSelection(sosSmsValue);
					layout.addView(spinner);

					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(menuItems.get(index)).setView(layout)
							.setNegativeButton(getString(2131492984), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							})
							.setPositiveButton(getString(2131493034), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									selectedSosSms = spinner.getSelectedItemPosition();
									sendCommand("SOSSMS", String.valueOf(selectedSosSms), 1);
								}
							});
					builder.create();
					builder.show();

				} else if (menuItems.get(index).equals(getResources().getString(2131493133))) {
					final LinearLayout layout = new LinearLayout(this);
					layout.setOrientation(LinearLayout.VERTICAL);
					final String[] options = {getResources().getString(2131493004),
							getResources().getString(2131493176)};
					ArrayAdapter spinnerAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, options);
					final Spinner spinner = new Spinner(this);
					spinner.setAdapter(spinnerAdapter);
					// Preselected from LOWBAT; the chosen position is sent as the LOWBAT value.
					spinner.setSelection(lowBatIndex);
					layout.addView(spinner);

					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(menuItems.get(index)).setView(layout)
							.setNegativeButton(getString(2131492984), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							})
							.setPositiveButton(getString(2131493034), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									selectedLowBat = spinner.getSelectedItemPosition();
									sendCommand("LOWBAT", String.valueOf(selectedLowBat), 1);
								}
							});
					builder.create();
					builder.show();
				} else if (menuItems.get(index).equals(getResources().getString(2131493284))) {
					final LinearLayout layout = new LinearLayout(this);
					layout.setOrientation(LinearLayout.VERTICAL);
					final String[] options = {getResources().getString(2131493004),
							getResources().getString(2131493176)};
					ArrayAdapter spinnerAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, options);
					final Spinner spinner = new Spinner(this);
					spinner.setAdapter(spinnerAdapter);
					// Preselected from SHAVE; the chosen position becomes the value of whichever
					// command the model uses.
					spinner.setSelection(shakeAlarm);
					layout.addView(spinner);

					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(menuItems.get(index)).setView(layout)
							.setNegativeButton(getString(2131492984), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							})
							.setPositiveButton(getString(2131493034), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									selectedShakeAlarm = spinner.getSelectedItemPosition();
									// Models 97 and 297 send SLXKZDBJ, all others SHAVE, with the
									// same 0 or 1 value.
									if (deviceModel == 97 || deviceModel == 297)
										sendCommand("SLXKZDBJ", String.valueOf(selectedShakeAlarm), 1);
									else
										sendCommand("SHAVE", String.valueOf(selectedShakeAlarm), 1);
								}
							});
					builder.create();
					builder.show();
				} else if (menuItems.get(index).equals(getResources().getString(2131493368))) {
					if (deviceModel == 180 || deviceModel == 181) {
						// A value of 3 or more is reset to 0 so it can serve as the index into
						// this three-option list; the fetched value stays overwritten until the
						// next fetch.
						if (intervalSecs >= 3) {
							intervalSecs = 0;
						}
						final LinearLayout layout = new LinearLayout(this);
						layout.setOrientation(LinearLayout.VERTICAL);
						final String[] options = {getResources().getString(2131493369),
								getResources().getString(2131493370),
								getResources().getString(2131493371)};
						ArrayAdapter spinnerAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, options);
						final Spinner spinner = new Spinner(this);
						spinner.setAdapter(spinnerAdapter);
						spinner.setSelection(intervalSecs);
						layout.addView(spinner);

						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setTitle(menuItems.get(index)).setView(layout)
								.setNegativeButton(getString(2131492984), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								})
								.setPositiveButton(getString(2131493034), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// The position itself, 0 to 2, is the WKMD value.
										newUploadInterval = spinner.getSelectedItemPosition();
										sendCommand("WKMD", String.valueOf(newUploadInterval), 1);
									}
								});
						builder.create();
						builder.show();
					} else if (deviceModel == 182) {
						final LinearLayout layout = new LinearLayout(this);
						layout.setOrientation(LinearLayout.VERTICAL);
						final String[] options = {getResources().getString(2131493215),
								getResources().getString(2131493293),
								getResources().getString(2131493173)};
						ArrayAdapter spinnerAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, options);
						final Spinner spinner = new Spinner(this);
						spinner.setAdapter(spinnerAdapter);
						// A workModeOption outside 0 to 2 leaves the spinner on its first option. The
						// position 0 to 2 is what gets sent.
						switch (workModeOption) {
							case 0:
								spinner.setSelection(0);
								break;
							case 1:
								spinner.setSelection(1);
								break;
							case 2:
								spinner.setSelection(2);
								break;
						}
						layout.addView(spinner);

						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setTitle(menuItems.get(index)).setView(layout)
								.setNegativeButton(getString(2131492984), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								})
								.setPositiveButton(getString(2131493034), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										selectedWorkModeOption = spinner.getSelectedItemPosition();
										// The switch maps each position to itself, so the sent
										// value is the position.
										switch (selectedWorkModeOption) {
											case 0:
												selectedWorkModeOption = 0;
												break;
											case 1:
												selectedWorkModeOption = 1;
												break;
											case 2:
												selectedWorkModeOption = 2;
												break;
										}
										sendCommand("WKMD", String.valueOf(selectedWorkModeOption), 1);
									}
								});
						builder.create();
						builder.show();
					} else if (deviceModel == 162) {
						final LinearLayout layout = new LinearLayout(this);
						layout.setOrientation(LinearLayout.VERTICAL);
						final String[] options = {getResources().getString(2131493372),
								getResources().getString(2131493373),
								getResources().getString(2131493374)};
						ArrayAdapter spinnerAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, options);
						final Spinner spinner = new Spinner(this);
						spinner.setAdapter(spinnerAdapter);
						// sleepMode 0 to 2 is preselected; any other value leaves the first
						// option.
						switch (sleepMode) {
							case 0:
								spinner.setSelection(0);
								break;
							case 1:
								spinner.setSelection(1);
								break;
							case 2:
								spinner.setSelection(2);
								break;
						}
						layout.addView(spinner);

						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setTitle(menuItems.get(index)).setView(layout)
								.setNegativeButton(getString(2131492984), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								})
								.setPositiveButton(getString(2131493034), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										selectedSleepMode = spinner.getSelectedItemPosition();
										sendCommand("YSJSLEEP", String.valueOf(selectedSleepMode), 1);
									}
								});
						builder.create();
						builder.show();
					} else if (deviceModel == 184) {
						LinearLayout layout = new LinearLayout(this);
						layout.setOrientation(LinearLayout.VERTICAL);

						String[] options = {getResources().getString(2131493215),
								getResources().getString(2131493204)};
						ArrayAdapter spinnerAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, options);
						final Spinner spinner = new Spinner(this);
						spinner.setAdapter(spinnerAdapter);
						// MODEWORK uses 1 and 2 while the spinner uses positions 0 and 1; any
						// other value preselects the first option.
						switch (workMode) {
							case 1:
								spinner.setSelection(0);
								break;
							case 2:
								spinner.setSelection(1);
								break;
							default:
								spinner.setSelection(0);
						}
						layout.addView(spinner);

						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setTitle(menuItems.get(index)).setView(layout)
								.setNegativeButton(getString(2131492984), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								})
								.setPositiveButton(getString(2131493034), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Position 0 sends 1 and position 1 sends 2, and workMode
										// keeps the value just sent.
										if (spinner.getSelectedItemPosition() == 0) {
											workMode = 1;
										} else {
											workMode = 2;
										}
										sendCommand("MODEWORK", String.valueOf(workMode), 1);
									}
								});
						builder.create();
						builder.show();
					} else {
						final LinearLayout layout = new LinearLayout(this);
						layout.setOrientation(LinearLayout.VERTICAL);
						final String[] options = {getResources().getString(2131493093),
								getResources().getString(2131493094),
								getResources().getString(2131493092)};
						ArrayAdapter spinnerAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, options);
						final Spinner spinner = new Spinner(this);
						spinner.setAdapter(spinnerAdapter);
						// Only 60, 600 and 3600 match an option; any other interval leaves the
						// first option selected.
						switch (intervalSecs) {
							case 60:
								spinner.setSelection(0);
								break;
							case 600:
								spinner.setSelection(1);
								break;
							case 3600:
								spinner.setSelection(2);
								break;
						}
						layout.addView(spinner);

						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setTitle(menuItems.get(index)).setView(layout)
								.setNegativeButton(getString(2131492984), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								})
								.setPositiveButton(getString(2131493034), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Position 0, 1 or 2 becomes 60, 600 or 3600; for example
										// position 1 sends '600'. The value stays staged in
										// newUploadInterval and is copied into intervalSecs once
										// the server returns a command id.
										newUploadInterval = spinner.getSelectedItemPosition();
										switch (newUploadInterval) {
											case 0:
												newUploadInterval = 60;
												break;
											case 1:
												newUploadInterval = 600;
												break;
											case 2:
												newUploadInterval = 3600;
												break;
										}
										sendCommand("UPLOAD", String.valueOf(newUploadInterval), 1);
									}
								});
						builder.create();
						builder.show();
					}
				} else if (!menuItems.get(index).equals(getResources().getString(2131492990))
						&& !menuItems.get(index).equals(getResources().getString(2131493275))
						&& !menuItems.get(index).equals(getResources().getString(2131492988))) {
					// Prefilled with centerNumber; the trimmed text is staged in newCenterNumber
					// before sending.
					if (menuItems.get(index).equals(getResources().getString(2131492989))) {
						final LinearLayout layout = new LinearLayout(this);
						layout.setOrientation(LinearLayout.VERTICAL);
						final EditText input1 = new EditText(this);
						input1.setHint(getResources().getString(2131493193));
						input1.setFocusable(true);
						input1.setInputType(InputType.TYPE_CLASS_PHONE);
						input1.setText(centerNumber);
						layout.addView(input1);

						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setTitle(menuItems.get(index)).setView(layout)
								.setNegativeButton(getString(2131492984), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								})
								.setPositiveButton(getString(2131493034), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										newCenterNumber = input1.getText().toString().trim();
										// Models 91 to 93 send X11ZXHM, model 106 S7101 and the
										// rest YSJCENTER; onResponse commits newCenterNumber only
										// for the CENTER type, so here centerNumber is refreshed
										// by the settings fetch after success.
										if (deviceModel != 91 && deviceModel != 92 && deviceModel != 93) {
											if (deviceModel == 106) {
												sendCommand("S7101", newCenterNumber, 1);
											} else {
												sendCommand("YSJCENTER", newCenterNumber, 1);
											}
										} else {
											sendCommand("X11ZXHM", newCenterNumber, 1);
										}
									}
								});
						builder.create();
						builder.show();
					} else if (menuItems.get(index).equals(getResources().getString(2131493228))) {
						// The stored wakeup value encodes its unit: up to 100 is the first unit as
						// is, above 100 is the second unit plus 100.
						final LinearLayout layout = new LinearLayout(this);
						layout.setOrientation(LinearLayout.VERTICAL);
						final String[] options = {getResources().getString(2131493232),
								getResources().getString(2131493229)};
						ArrayAdapter spinnerAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, options);
						final Spinner spinner = new Spinner(this);
						spinner.setAdapter(spinnerAdapter);
						layout.addView(spinner);
						final EditText input1 = new EditText(this);
						input1.setFocusable(true);
						input1.setInputType(InputType.TYPE_CLASS_NUMBER);
						input1.setText(centerNumber);
						layout.addView(input1);
						// 大于100表示第二种单位，显示时减去100
						if (wakeupInterval > 100) {
							// When wakeupInterval is above 100, the second unit is preselected and the
							// value is shown without its offset. For example, 105 shows as 5.
							spinner.setSelection(1);
							input1.setHint(getResources().getString(2131493230));
							input1.setText(String.valueOf(wakeupInterval - 100));
						} else {
							input1.setText(String.valueOf(wakeupInterval));
							input1.setHint(getResources().getString(2131493233));
						}
						// A one-element array lets the anonymous listener change it; it records
						// which unit the field's text belongs to.
						final int[] shownUnit = {wakeupInterval > 100 ? 1 : 0};
						spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
								if (position == 1) {
									input1.setHint(2131493230);
								} else {
									input1.setHint(2131493233);
								}
								// Changing the unit clears the number so that a value meant for
								// one range is not carried into the other. The spinner's first
								// call, for the unit already shown, keeps the stored value.
								if (position != shownUnit[0]) {
									shownUnit[0] = position;
									input1.setText("");
								}
							}

							@Override
							public void onNothingSelected(AdapterView<?> parent) {}
						});

						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setTitle(menuItems.get(index)).setView(layout)
								.setNegativeButton(getString(2131492984), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										try {
											Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
											field.setAccessible(true);
											field.set(dialog, true);
										} catch (Exception e) {
											e.printStackTrace();
										}
										dialog.dismiss();
									}
								})
								.setPositiveButton(getString(2131493034), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										try {
											Field field = dialog.getClass().getSuperclass()
													.getDeclaredField("mShowing");
											field.setAccessible(true);
											// 将mShowing变量设置为true, 表示对话框是显示的
											field.set(dialog, true);
											if (input1.getText().toString().trim().length() == 0) {
												Toast.makeText(Setting.this, 2131493231, Toast.LENGTH_LONG).show();
												// 输入框的值有错，Dialog不关闭
												field.set(dialog, false);
												return;
											}
											// Position 0 takes 1 to 24 as typed; position 1 adds
											// 100 and accepts 102 to 107, so the typed number must
											// be 2 to 7. For example 5 under the second unit sends
											// '105'.
											selectedWakeupInterval = Integer.parseInt(input1.getText().toString().trim());
											if (spinner.getSelectedItemPosition() == 0) {
												if (selectedWakeupInterval < 1 || selectedWakeupInterval > 24) {
													Toast.makeText(Setting.this, 2131493231, Toast.LENGTH_LONG).show();
													field.set(dialog, false);
													return;
												}
											} else {
												selectedWakeupInterval = selectedWakeupInterval + 100;
												if (selectedWakeupInterval < 102 || selectedWakeupInterval > 107) {
													Toast.makeText(Setting.this, 2131493231, Toast.LENGTH_LONG).show();
													field.set(dialog, false);
													return;
												}
											}
											sendCommand("YSJPOWER", String.valueOf(selectedWakeupInterval), 1);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});
						builder.create();
						builder.show();
					} else if (menuItems.get(index).equals(getResources().getString(2131493366))) {
						final String[] numbers;
						// Split only when longer than four characters; a shorter stored list
						// leaves all five fields empty, and extra parts beyond five are not shown.
						if (whiteList != null && whiteList.length() > 4) {
							numbers = whiteList.split(",");
						} else {
							numbers = null;
						}
						final LinearLayout layout = new LinearLayout(this);
						layout.setOrientation(LinearLayout.VERTICAL);
						final EditText input1 = new EditText(this);
						input1.setHint(getResources().getString(2131493193) + "1");
						input1.setFocusable(true);
						input1.setInputType(InputType.TYPE_CLASS_PHONE);
						if (numbers != null && numbers.length >= 1) {
							input1.setText(numbers[0]);
						}
						layout.addView(input1);
						final EditText input2 = new EditText(this);
						input2.setHint(getResources().getString(2131493193) + "2");
						input2.setFocusable(true);
						input2.setInputType(InputType.TYPE_CLASS_PHONE);
						if (numbers != null && numbers.length >= 2) {
							input2.setText(numbers[1]);
						}
						layout.addView(input2);
						final EditText input3 = new EditText(this);
						input3.setHint(getResources().getString(2131493193) + "3");
						input3.setFocusable(true);
						input3.setInputType(InputType.TYPE_CLASS_PHONE);
						if (numbers != null && numbers.length >= 3) {
							input3.setText(numbers[2]);
						}
						layout.addView(input3);
						final EditText input4 = new EditText(this);
						input4.setHint(getResources().getString(2131493193) + "4");
						input4.setFocusable(true);
						input4.setInputType(InputType.TYPE_CLASS_PHONE);
						if (numbers != null && numbers.length >= 4) {
							input4.setText(numbers[3]);
						}
						layout.addView(input4);
						final EditText input5 = new EditText(this);
						input5.setHint(getResources().getString(2131493193) + "5");
						input5.setFocusable(true);
						input5.setInputType(InputType.TYPE_CLASS_PHONE);
						if (numbers != null && numbers.length >= 5) {
							input5.setText(numbers[4]);
						}
						layout.addView(input5);

						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setTitle(menuItems.get(index)).setView(layout)
								.setNegativeButton(getString(2131492984), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								})
								.setPositiveButton(getString(2131493034), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// All five fields are joined even when blank, so an empty
										// form sends ',,,,' and one number in the first field
										// sends that number followed by four commas. Staged in
										// newWhiteList and committed once the server returns an id
										// for WHITELIST1.
										newWhiteList = input1.getText().toString() + "," + input2.getText().toString() + ","
												+ input3.getText().toString() + "," + input4.getText().toString() + ","
												+ input5.getText().toString();
										sendCommand("WHITELIST1", newWhiteList, 1);
									}
								});
						builder.create();
						builder.show();
					} else if (menuItems.get(index).equals(getResources().getString(2131493298))) {
						final LinearLayout layout = new LinearLayout(this);
						layout.setOrientation(LinearLayout.VERTICAL);
						final EditText input1 = new EditText(this);
						input1.setHint(getResources().getString(2131493193) + "1");
						input1.setFocusable(true);
						input1.setInputType(InputType.TYPE_CLASS_PHONE);
						input1.setText(sosNumber1);
						layout.addView(input1);
						final EditText input2 = new EditText(this);
						input2.setHint(getResources().getString(2131493193) + "2");
						input2.setFocusable(true);
						input2.setInputType(InputType.TYPE_CLASS_PHONE);
						input2.setText(sosNumber2);
						layout.addView(input2);
						final EditText input3 = new EditText(this);
						input3.setHint(getResources().getString(2131493193) + "3");
						input3.setFocusable(true);
						input3.setInputType(InputType.TYPE_CLASS_PHONE);
						input3.setText(sosNumber3);
						// Models 106 and 74 show only two fields; input3 is still built and read
						// but not sent for them.
						if (deviceModel != 106 && deviceModel != 74) {
							layout.addView(input3);
						}

						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setTitle(menuItems.get(index)).setView(layout)
								.setNegativeButton(getString(2131492984), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								})
								.setPositiveButton(getString(2131493034), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										newSosNumber1 = input1.getText().toString();
										newSosNumber2 = input2.getText().toString();
										newSosNumber3 = input3.getText().toString();
										// SOS sends 'n1,n2,n3'; S7102 sends 'n1,n2'. Blank fields
										// stay as empty positions between the commas.
										if (deviceModel != 106 && deviceModel != 74) {
											sendCommand("SOS", newSosNumber1 + "," + newSosNumber2 + "," + newSosNumber3, 1);
										} else {
											sendCommand("S7102", newSosNumber1 + "," + newSosNumber2, 1);
										}
									}
								});
						builder.create();
						builder.show();
					} else if (menuItems.get(index).equals(getResources().getString(2131493354))) {
						final LinearLayout layout = new LinearLayout(this);
						layout.setOrientation(LinearLayout.VERTICAL);
						final EditText input1 = new EditText(this);
						input1.setHint(getResources().getString(2131493147));
						input1.setFocusable(true);
						input1.setInputType(InputType.TYPE_CLASS_PHONE);
						input1.setText(AppPrefs.getInstance(this).getMonitorPhone());
						layout.addView(input1);

						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setTitle(menuItems.get(index)).setView(layout)
								.setNegativeButton(getString(2131492984), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								})
								.setPositiveButton(getString(2131493034), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// The number is saved in AppPrefs before the emptiness
										// test, so an emptied field clears the saved number and
										// sends nothing.
										AppPrefs.getInstance(Setting.this).setMonitorPhone(input1.getText().toString());
										if (input1.getText().toString().length() > 0) {
											// Model 350 sends CALL, 182 sends JT and every other
											// model MONITOR, each with the typed number as value.
											if (deviceModel == 350) {
												sendCommand("CALL", input1.getText().toString(), 1);
											} else if (deviceModel == 182) {
												sendCommand("JT", input1.getText().toString(), 1);
											} else {
												sendCommand("MONITOR", input1.getText().toString(), 1);
											}
										}
									}
								});
						builder.create();
						builder.show();
					} else if (menuItems.get(index).equals(getResources().getString(2131493076))) {
						final LinearLayout layout = new LinearLayout(this);
						layout.setOrientation(LinearLayout.VERTICAL);
						final EditText input1 = new EditText(this);
						input1.setHint(getResources().getString(2131493147));
						input1.setFocusable(true);
						input1.setInputType(InputType.TYPE_CLASS_PHONE);
						// Model 184 neither prefills nor saves; other models share the saved
						// monitor number with the entry above.
						if (deviceModel != 184) {
							input1.setText(AppPrefs.getInstance(this).getMonitorPhone());
						}
						layout.addView(input1);

						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setTitle(menuItems.get(index)).setView(layout)
								.setNegativeButton(getString(2131492984), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								})
								.setPositiveButton(getString(2131493034), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										if (deviceModel != 184) {
											AppPrefs.getInstance(Setting.this).setMonitorPhone(input1.getText().toString());
										}
										if (input1.getText().toString().length() > 0) {
											sendCommand("CALL", input1.getText().toString(), 1);
										}
									}
								});
						builder.create();
						builder.show();
					} else if (menuItems.get(index).equals(getResources().getString(2131493237))) {
						final LinearLayout layout = new LinearLayout(this);
						layout.setOrientation(LinearLayout.VERTICAL);
						final String[] options = {getResources().getString(2131493004),
								getResources().getString(2131493176)};
						ArrayAdapter spinnerAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, options);
						final Spinner spinner = new Spinner(this);
						spinner.setAdapter(spinnerAdapter);
						// Preselected from the fetched remove value; the position, 0 or 1, is sent
						// as REMOVE.
						spinner.setSelection(removeAlarm);
						layout.addView(spinner);

						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setTitle(menuItems.get(index)).setView(layout)
								.setNegativeButton(getString(2131492984), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								})
								.setPositiveButton(getString(2131493034), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										sendCommand("REMOVE", String.valueOf(spinner.getSelectedItemPosition()), 1);
									}
								});
						builder.create();
						builder.show();
					} else if (menuItems.get(index).equals(getResources().getString(2131492960))) {
						if (deviceModel == 182) {
							final LinearLayout layout = new LinearLayout(this);
							layout.setOrientation(LinearLayout.VERTICAL);
							final String[] options = {getResources().getString(2131493004),
									getResources().getString(2131493176)};
							ArrayAdapter spinnerAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, options);
							final Spinner spinner = new Spinner(this);
							spinner.setAdapter(spinnerAdapter);
							// vibrationAlarm below 2 is preselected; a larger value leaves the
							// first option.
							if (vibrationAlarm < 2)
								spinner.setSelection(vibrationAlarm);
							layout.addView(spinner);

							AlertDialog.Builder builder = new AlertDialog.Builder(this);
							builder.setTitle(menuItems.get(index)).setView(layout)
									.setNegativeButton(getString(2131492984), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									})
									.setPositiveButton(getString(2131493034), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											selectedVibrationAlarm = spinner.getSelectedItemPosition();
											sendCommand("ZD", String.valueOf(selectedVibrationAlarm), 1);
										}
									});
							builder.create();
							builder.show();
						} else {
							final LinearLayout layout = new LinearLayout(this);
							layout.setOrientation(LinearLayout.VERTICAL);
							String options[] = {getResources().getString(2131493004),
									getResources().getString(2131493176)};
							ArrayAdapter spinnerAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, options);
							final Spinner spinner = new Spinner(this);
							spinner.setAdapter(spinnerAdapter);
							// Models other than 182 use this label for the sensor alarm,
							// preselected from senalm and sent as SENALM.
							spinner.setSelection(sensorAlarm);
							layout.addView(spinner);

							AlertDialog.Builder builder = new AlertDialog.Builder(this);
							builder.setTitle(menuItems.get(index)).setView(layout)
									.setNegativeButton(getString(2131492984), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									})
									.setPositiveButton(getString(2131493034), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											sendCommand("SENALM", String.valueOf(spinner.getSelectedItemPosition()), 1);
										}
									});
							builder.create();
							builder.show();
						}
					} else if (menuItems.get(index).equals(getResources().getString(2131492953))) {
						LinearLayout layout = new LinearLayout(this);
						layout.setOrientation(LinearLayout.VERTICAL);
						String options[] = {getResources().getString(2131493004),
								getResources().getString(2131493176)};
						ArrayAdapter spinnerAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, options);
						final Spinner spinner = new Spinner(this);
						spinner.setAdapter(spinnerAdapter);
						// Preselected from movealm; the position is sent as MOVEALM.
						spinner.setSelection(moveAlarm);
						layout.addView(spinner);

						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setTitle(menuItems.get(index)).setView(layout)
								.setNegativeButton(getString(2131492984), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								})
								.setPositiveButton(getString(2131493034), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										sendCommand("MOVEALM", String.valueOf(spinner.getSelectedItemPosition()), 1);
									}
								});
						builder.create();
						builder.show();
					} else if (menuItems.get(index).equals(getResources().getString(2131493288))) {
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setTitle(menuItems.get(index))
								.setMessage(2131493313)
								.setNegativeButton(getString(2131492984), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								})
								.setPositiveButton(getString(2131493034), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Code 10 shows the reply as the result at once; model 490
										// sends SLXKSMSGJ and the others POWEROFF.
										if (deviceModel == 490)
											sendCommand("SLXKSMSGJ", "", 10);
										else
											sendCommand("POWEROFF", "", 10);
									}
								});
						builder.create();
						builder.show();
					} else if (menuItems.get(index).equals(getResources().getString(2131493277))) {
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setTitle(menuItems.get(index))
								.setMessage(2131493313)
								.setNegativeButton(getString(2131492984), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								})
								.setPositiveButton(getString(2131493034), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Only models 473 and 376 to 379 send S7113; for others
										// the confirmation closes with nothing sent.
										if (deviceModel == 473 || deviceModel == 376 || deviceModel == 377
												|| deviceModel == 378 || deviceModel == 379)
											sendCommand("S7113", "", 10);
									}
								});
						builder.create();
						builder.show();
					} else if (menuItems.get(index).equals(getResources().getString(2131493073))) {
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setTitle(menuItems.get(index))
								.setMessage(2131493313)
								.setNegativeButton(getString(2131492984), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								})
								.setPositiveButton(getString(2131493034), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Each model group has its own command code, all with code
										// 10; a model not listed sends nothing.
										if (deviceModel == 91 || deviceModel == 92 || deviceModel == 93) {
											sendCommand("X11CQ", "", 10);
										} else if (deviceModel == 106 || deviceModel == 74) {
											sendCommand("TOUCHUAN", "CQ", 10);
										} else if (deviceModel == 180 || deviceModel == 181) {
											sendCommand("CQ", "", 10);
										} else if (deviceModel == 473 || deviceModel == 376 || deviceModel == 377
												|| deviceModel == 378 || deviceModel == 379) {
											sendCommand("R1", "", 10);
										} else if (deviceModel == 490 || deviceModel == 97 || deviceModel == 297) {
											sendCommand("SLXKCQ", "", 10);
										}
									}
								});
						builder.create();
						builder.show();
					} else if (menuItems.get(index).equals(getResources().getString(2131493074))) {
						// Only models 180 and 181 get a dialog, which has no input and sends OFF
						// on OK; for others the tap does nothing.
						if (deviceModel == 180 || deviceModel == 181) {
							LinearLayout layout = new LinearLayout(this);
							layout.setOrientation(LinearLayout.VERTICAL);
							AlertDialog.Builder builder = new AlertDialog.Builder(this);
							builder.setTitle(menuItems.get(index)).setView(layout)
									.setNegativeButton(getString(2131492984), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									})
									.setPositiveButton(getString(2131493034), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											sendCommand("OFF", "", 10);
										}
									});
							builder.create();
							builder.show();
						}
					} else if (menuItems.get(index).equals(getResources().getString(2131493111))) {
						// Opens the free-command dialog, which has its own spinner, field and LZ
						// command.
						showCommandDialog();
					} else if (menuItems.get(index).equals(getResources().getString(2131493367))) {
						final LinearLayout layout = new LinearLayout(this);
						layout.setOrientation(LinearLayout.VERTICAL);
						final EditText workIntervalInput = new EditText(this);
						workIntervalInput.setHint(getResources().getString(2131493342));
						workIntervalInput.setFocusable(true);
						workIntervalInput.setInputType(InputType.TYPE_CLASS_NUMBER);
						workIntervalInput.setText(intervalInput);
						layout.addView(workIntervalInput);

						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setTitle(menuItems.get(index)).setView(layout)
								.setNegativeButton(getString(2131492984), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								})
								.setPositiveButton(getString(2131493034), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// An empty field returns silently; a value outside 60 to
										// 7200, including one too long for int that parseNumber
										// maps to -1, is dropped without a warning.
										if (TextUtils.isEmpty(workIntervalInput.getText().toString())) return;
										newIntervalInput = workIntervalInput.getText().toString();
										if (parseNumber(newIntervalInput) >= 60 && parseNumber(newIntervalInput) <= 7200) {
											sendCommand("WKMD1", newIntervalInput, 1);
										}
									}
								});
						builder.create();
						builder.show();

					} else if (menuItems.get(index).equals(getResources().getString(2131492965))) {
						final LinearLayout layout = new LinearLayout(this);
						layout.setOrientation(LinearLayout.VERTICAL);
						final String[] options = {
								getResources().getString(2131493175),
								getResources().getString(2131493297),
								getResources().getString(2131493194),
								getResources().getString(2131493195)};
						ArrayAdapter spinnerAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, options);
						final Spinner spinner = new Spinner(this);
						spinner.setAdapter(spinnerAdapter);
						// Four options; an alertMode of 0 to 3 is preselected and the chosen
						// position is sent as MC.
						if (alertMode < 4)
							spinner.setSelection(alertMode);
						layout.addView(spinner);

						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setTitle(menuItems.get(index)).setView(layout)
								.setNegativeButton(getString(2131492984), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								})
								.setPositiveButton(getString(2131493034), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										selectedAlertMode = spinner.getSelectedItemPosition();
										sendCommand("MC", String.valueOf(selectedAlertMode), 1);
									}
								});
						builder.create();
						builder.show();
					} else if (menuItems.get(index).equals(getResources().getString(2131493085))) {
						final LinearLayout layout = new LinearLayout(this);
						layout.setOrientation(LinearLayout.VERTICAL);
						final String[] options = {getResources().getString(2131493004),
								getResources().getString(2131493176)};
						ArrayAdapter spinnerAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, options);
						final Spinner spinner = new Spinner(this);
						spinner.setAdapter(spinnerAdapter);
						// fallOffAlarm below 2 is preselected; the chosen position is sent as LA.
						if (fallOffAlarm < 2)
							spinner.setSelection(fallOffAlarm);
						layout.addView(spinner);

						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setTitle(menuItems.get(index)).setView(layout)
								.setNegativeButton(getString(2131492984), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								})
								.setPositiveButton(getString(2131493034), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										selectedFallOffAlarm = spinner.getSelectedItemPosition();
										sendCommand("LA", String.valueOf(selectedFallOffAlarm), 1);
									}
								});
						builder.create();
						builder.show();
					} else if (menuItems.get(index).equals(getResources().getString(2131493065))) {
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setTitle(menuItems.get(index))
								.setMessage(2131493313)
								.setNegativeButton(getString(2131492984), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								})
								.setPositiveButton(getString(2131493034), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										sendCommand("RESET", "", 1);
									}
								});
						builder.create();
						builder.show();
					} else if (menuItems.get(index).equals(getResources().getString(2131493167))) {
						final LinearLayout layout = new LinearLayout(this);
						layout.setOrientation(LinearLayout.VERTICAL);
						// Unlike the other entries, this one sends a fixed text message from the
						// phone itself to the typed number, not a server command. The number is
						// saved in AppPrefs first, and the success toast appears as soon as the
						// message is handed to SmsManager, before any delivery is known.
						final EditText phoneInput = new EditText(this);
						phoneInput.setHint(getResources().getString(2131493193));
						phoneInput.setFocusable(true);
						phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
						phoneInput.setText(AppPrefs.getInstance(this).getPhoneNumber());
						layout.addView(phoneInput);
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setTitle(menuItems.get(index)).setView(layout)
								.setNegativeButton(getString(2131492984), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								})
								.setPositiveButton(getString(2131493034), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										String value = phoneInput.getText().toString().trim();
										if (TextUtils.isEmpty(value)) return;
										AppPrefs.getInstance(Setting.this).setPhoneNumber(value);
										SmsManager.getDefault().sendTextMessage(value, null, "LMT,0#", null, null);
										Toast.makeText(Setting.this, 2131493011, Toast.LENGTH_LONG).show();
									}
								});
						builder.create();
						builder.show();
					} else if (!menuItems.get(index).equals(getResources().getString(2131493130))
							&& !menuItems.get(index).equals(getResources().getString(2131493294))) {
						// Labels 2131493130 and 2131493294 skip this chain and go to the last
						// else, which opens the Audio activity.
						if (menuItems.get(index).equals(getResources().getString(2131493192))) {
							final LinearLayout layout = new LinearLayout(this);
							layout.setOrientation(LinearLayout.VERTICAL);
							final EditText contentInput = new EditText(this);
							contentInput.setHint(getResources().getString(2131493192));
							contentInput.setFocusable(true);
							contentInput.setInputType(InputType.TYPE_CLASS_TEXT);
							layout.addView(contentInput);
							AlertDialog.Builder builder = new AlertDialog.Builder(this);
							builder.setTitle(menuItems.get(index)).setView(layout)
									.setNegativeButton(getString(2131492984), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									})
									.setPositiveButton(getString(2131493034), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											// An empty entry reopens a new copy of this dialog,
											// since the button has already closed the current one;
											// the text itself is the whole command value.
											String value = contentInput.getText().toString();
											if (value.length() == 0) {
												// 未输入时重新显示对话框
												showItemDialog(index);
												return;
											}
											// Models 91, 92, 93, 490, 97, 297 and 491 send
											// X11TOUCHUAN; all others send TOUCHUAN.
											if (deviceModel != 91 && deviceModel != 92 && deviceModel != 93
													&& deviceModel != 490 && deviceModel != 97
													&& deviceModel != 297 && deviceModel != 491) {
												sendCommand("TOUCHUAN", value, 1);
											} else {
												sendCommand("X11TOUCHUAN", value, 1);
											}
										}
									});
							builder.create();
							builder.show();
						} else if (menuItems.get(index).equals(getResources().getString(2131493101))) {
							AlertDialog.Builder builder = new AlertDialog.Builder(this);
							builder.setTitle(menuItems.get(index))
									.setMessage(2131493313)
									.setNegativeButton(getString(2131492984), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									})
									.setPositiveButton(getString(2131493034), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											// Model 106 sends a fixed instruction as passthrough
											// text; the others send CR with no value.
											if (deviceModel == 106) {
												sendCommand("TOUCHUAN", "DMSC#", 1);
											} else {
												sendCommand("CR", "", 1);
											}
										}
									});
							builder.create();
							builder.show();
						} else if (menuItems.get(index).equals(getResources().getString(2131492962))) {
							AlertDialog.Builder builder = new AlertDialog.Builder(this);
							builder.setTitle(menuItems.get(index))
									.setMessage(2131493313)
									.setNegativeButton(getString(2131492984), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									})
									.setPositiveButton(getString(2131493034), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											// Models 91 to 93 send X11ZDBJK, models 106 and 376 to
											// 379 send SF, and any other model sends nothing.
											if (deviceModel == 91 || deviceModel == 92 || deviceModel == 93) {
												sendCommand("X11ZDBJK", "", 1);
											} else if (deviceModel == 106 || deviceModel == 376 || deviceModel == 377 || deviceModel == 378 || deviceModel == 379) {
												sendCommand("SF", "", 1);
											}
										}
									});
							builder.create();
							builder.show();
						} else if (menuItems.get(index).equals(getResources().getString(2131492961))) {
							AlertDialog.Builder builder = new AlertDialog.Builder(this);
							builder.setTitle(menuItems.get(index))
									.setMessage(2131493313)
									.setNegativeButton(getString(2131492984), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									})
									.setPositiveButton(getString(2131493034), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											if (deviceModel == 91 || deviceModel == 92 || deviceModel == 93) {
												sendCommand("X11ZDBJG", "", 1);
											} else if (deviceModel == 106 || deviceModel == 376 || deviceModel == 377 || deviceModel == 378 || deviceModel == 379) {
												sendCommand("CF", "", 1);
											}
										}
									});
							builder.create();
							builder.show();
						} else if (menuItems.get(index).equals(getResources().getString(2131493355))) {

							// When voiceFunction is "0" on model 490, only a toast is shown and no
							// dialog opens.
							if ("0".equals(voiceFunction) && deviceModel == 490) {
								Toast.makeText(this, getResources().getString(2131493332), Toast.LENGTH_SHORT).show();
								return;
							}

							final LinearLayout layout = new LinearLayout(this);
							layout.setOrientation(LinearLayout.VERTICAL);
							final String[] options = {getResources().getString(2131493004),
									getResources().getString(2131493176)};
							ArrayAdapter spinnerAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, options);
							final Spinner spinner = new Spinner(this);
							spinner.setAdapter(spinnerAdapter);
							// Outside 91 and 490, model 184 is preselected from amicFlag and model
							// 106 from voxValue. For 91 and 490, voiceSwitch "1" selects the second
							// option.
							if (deviceModel != 91 && deviceModel != 490) {
								// Model 184 preselects from amicFlag, 0 giving the first option
								// and anything else the second.
								if (deviceModel == 184) {
									if (amicFlag == 0) {
										spinner.setSelection(0);
									} else {
										spinner.setSelection(1);
									}
								} else if (deviceModel == 106 && voxValue.equals("1")) {
									spinner.setSelection(1);
								}
							} else if (voiceSwitch.equals("1")) {
								spinner.setSelection(1);
							}
							layout.addView(spinner);

							AlertDialog.Builder builder = new AlertDialog.Builder(this);
							builder.setTitle(menuItems.get(index)).setView(layout)
									.setNegativeButton(getString(2131492984), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									})
									.setPositiveButton(getString(2131493034), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											// Models 91 and 490 send SLXKVOICEKG, 184 sends AMIC,
											// and all others VOX, each with the position 0 or 1.
											if (deviceModel == 91 || deviceModel == 490)
												sendCommand("SLXKVOICEKG", String.valueOf(spinner.getSelectedItemPosition()), 1);
											else if (deviceModel == 184)
												sendCommand("AMIC", String.valueOf(spinner.getSelectedItemPosition()), 1);
											else
												sendCommand("VOX", String.valueOf(spinner.getSelectedItemPosition()), 1);
										}
									});
							builder.create();
							builder.show();

						} else if (menuItems.get(index).equals(getResources().getString(2131493103))) {
							final LinearLayout layout = new LinearLayout(this);
							layout.setOrientation(LinearLayout.VERTICAL);
							final EditText minutesInput = new EditText(this);
							minutesInput.setHint(getResources().getString(2131493104));
							minutesInput.setFocusable(true);
							minutesInput.setInputType(InputType.TYPE_CLASS_NUMBER);
							// Prefilled with the fetched TIM text as given.
							minutesInput.setText(timingValue);
							layout.addView(minutesInput);
							TextView textView = new TextView(this);
							textView.setText(2131492950);
							layout.addView(textView);
							AlertDialog.Builder builder = new AlertDialog.Builder(this);
							builder.setTitle(menuItems.get(index)).setView(layout)
									.setNegativeButton(getString(2131492984), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									})
									.setPositiveButton(getString(2131493034), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											String minutesText = minutesInput.getText().toString();
											if (TextUtils.isEmpty(minutesText)) {
												Toast.makeText(Setting.this, 2131493181, Toast.LENGTH_SHORT).show();
												return;
											}
											// Accepts 3 to 720 and sends the text as typed, for
											// example '30'. A number too long for int becomes -1
											// through parseNumber and gets the warning.
											int value = parseNumber(minutesText);
											if (value >= 3 && value <= 720) {
												sendCommand("TIM", minutesText, 1);
												return;
											}
											Toast.makeText(Setting.this, 2131493181, Toast.LENGTH_SHORT).show();
										}
									});
							builder.create();
							builder.show();
						} else if (menuItems.get(index).equals(getResources().getString(2131493162))) {
							AlertDialog.Builder builder = new AlertDialog.Builder(this);
							builder.setTitle(menuItems.get(index))
									.setMessage(2131492948)
									.setNegativeButton(getString(2131492984), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									})
									.setPositiveButton(getString(2131493034), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											// Confirmation only; NOR goes out with an empty value.
											sendCommand("NOR", "", 1);
										}
									});
							builder.create();
							builder.show();
						} else if (menuItems.get(index).equals(getResources().getString(2131493205))) {
							AlertDialog.Builder builder = new AlertDialog.Builder(this);
							builder.setTitle(menuItems.get(index))
									.setMessage(2131492949)
									.setNegativeButton(getString(2131492984), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									})
									.setPositiveButton(getString(2131493034), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											// Confirmation only; SAV goes out with an empty value.
											sendCommand("SAV", "", 1);
										}
									});
							builder.create();
							builder.show();
						} else if (menuItems.get(index).equals(getResources().getString(2131493236))) {
							final LinearLayout layout = new LinearLayout(this);
							layout.setOrientation(LinearLayout.VERTICAL);
							final String[] options = {getResources().getString(2131493288),
									getResources().getString(2131492979)};
							ArrayAdapter spinnerAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, options);
							final Spinner spinner = new Spinner(this);
							spinner.setAdapter(spinnerAdapter);
							// Model 184 preselects from closeMode, 0 giving the first option and
							// anything else the second; other models choose the second option only
							// when powerSaveValue is "1".
							if (deviceModel == 184) {
								if (closeMode == 0) {
									spinner.setSelection(0);
								} else {
									spinner.setSelection(1);
								}
							} else {
								if (powerSaveValue != null && powerSaveValue.equals("1")) {
									spinner.setSelection(1);
								}
							}
							layout.addView(spinner);

							AlertDialog.Builder builder = new AlertDialog.Builder(this);
							builder.setTitle(menuItems.get(index)).setView(layout)
									.setNegativeButton(getString(2131492984), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									})
									.setPositiveButton(getString(2131493034), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											// Model 184 sends CLOSEMODE and the others POW, each
											// with the position 0 or 1.
											if (deviceModel == 184) {
												sendCommand("CLOSEMODE", String.valueOf(spinner.getSelectedItemPosition()), 1);
											} else {
												sendCommand("POW", String.valueOf(spinner.getSelectedItemPosition()), 1);
											}
										}
									});
							builder.create();
							builder.show();

						} else if (menuItems.get(index).equals(getResources().getString(2131493326))) {

							// Model 490 reads the stored SLXKDSKGJ value split on '#'; exactly two
							// parts prefill the two fields, anything else leaves them empty.
							if (deviceModel == 490) {
								final String[] times;
								if (timerSwitch != null && timerSwitch.length() > 0)
									times = timerSwitch.split("#");
								else
									times = null;

								final LinearLayout layout = new LinearLayout(this);
								final LinearLayout timeLayout = new LinearLayout(this);
								layout.setOrientation(LinearLayout.VERTICAL);
								timeLayout.setOrientation(LinearLayout.HORIZONTAL);

								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);

								final View.OnClickListener startTimeListener = new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										final EditText editText = (EditText) v;
										try {
											calendar.setTime(clockFormat.parse(editText.getText().toString()));
										} catch (ParseException e) {
											e.printStackTrace();
											Date dat = new Date();
											dat.setHours(0);
											dat.setMinutes(0);
											dat.setSeconds(0);
											calendar.setTime(dat);
										}
										TimePickerDialog timePickerDialog = new TimePickerDialog(Setting.this, new TimePickerDialog.OnTimeSetListener() {
											@Override
											public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
												calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
												calendar.set(Calendar.MINUTE, minute);
												editText.setText(clockFormat.format(calendar.getTime()));
											}
										}, (calendar.get(Calendar.HOUR_OF_DAY)), (calendar.get(Calendar.MINUTE)), true);
										timePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(2131493002), new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												// Clears the field only for the picker's negative
												// button, the one this listener is attached to.
												if (which == DialogInterface.BUTTON_NEGATIVE)
													editText.setText("");
											}
										});
										timePickerDialog.show();
									}
								};
								final View.OnClickListener endTimeListener = new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										final EditText editText = (EditText) v;
										try {
											calendar.setTime(clockFormat.parse(editText.getText().toString()));
										} catch (ParseException e) {
											e.printStackTrace();
											Date dat = new Date();
											dat.setHours(0);
											dat.setMinutes(0);
											dat.setSeconds(0);
											calendar.setTime(dat);
										}
										TimePickerDialog timePickerDialog = new TimePickerDialog(Setting.this, new TimePickerDialog.OnTimeSetListener() {
											@Override
											public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
												calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
												calendar.set(Calendar.MINUTE, minute);
												editText.setText(clockFormat.format(calendar.getTime()));
											}
										}, (calendar.get(Calendar.HOUR_OF_DAY)), (calendar.get(Calendar.MINUTE)), true);
										timePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(2131493002), new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												if (which == DialogInterface.BUTTON_NEGATIVE)
													editText.setText("");
											}
										});
										timePickerDialog.show();
									}
								};
								final EditText input1 = new EditText(this);
								input1.setHint(getResources().getString(2131492983));
								input1.setCursorVisible(false);
								input1.setFocusable(false);
								input1.setFocusableInTouchMode(false);
								timeLayout.addView(input1, params);

								final EditText input2 = new EditText(this);
								input2.setHint(getResources().getString(2131493289));
								input2.setCursorVisible(false);
								input2.setFocusable(false);
								input2.setFocusableInTouchMode(false);
								timeLayout.addView(input2, params);

								// Prefill happens only when the stored value split into exactly
								// two times.
								if (times != null && times.length == 2) {
									input1.setText(times[0]);
									input2.setText(times[1]);
								}

								input1.setOnClickListener(startTimeListener);
								input2.setOnClickListener(endTimeListener);

								AlertDialog.Builder builder = new AlertDialog.Builder(this);
								layout.addView(timeLayout);

								builder.setTitle(menuItems.get(index)).setView(layout)
										.setNegativeButton(getString(2131492984), new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										})
										.setPositiveButton(getString(2131493034), new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												// 开机时间与关机时间须同时填写
												if (TextUtils.isEmpty(input1.getText().toString()) && !TextUtils.isEmpty(input2.getText().toString())) {
													return;
												}
												if (TextUtils.isEmpty(input2.getText().toString()) && !TextUtils.isEmpty(input1.getText().toString())) {
													return;
												}
												// One empty and one filled field return silently;
												// equal non-empty times get a warning; two empty
												// fields pass and send '#-#-#'. For example 07:00
												// and 22:00 send '07:00#22:00-#-#'.
												if (input1.getText().toString().equals(input2.getText().toString())
														&& !TextUtils.isEmpty(input1.getText().toString())
														&& !TextUtils.isEmpty(input2.getText().toString())) {
													Toast.makeText(Setting.this, 2131493317, Toast.LENGTH_LONG).show();
													return;
												}
												sendCommand("SLXKDSKGJ", input1.getText().toString() + "#" + input2.getText().toString() + "-#-#", 1);
											}
										});
								builder.create();
								builder.show();

							} else {

								// Model 184 reads POWERTIME and the others SPOF; a value of at
								// least two characters is split on '-', and only exactly two parts
								// prefill.
								final String[] times;
								if (deviceModel == 184) {
									if (powerTime != null && powerTime.length() >= 2) {
										times = powerTime.split("-");
									} else {
										times = null;
									}
								} else {
									if (shutdownSetting != null && shutdownSetting.length() >= 2) {
										times = shutdownSetting.split("-");
									} else {
										times = null;
									}
								}

								final LinearLayout timeLayout = new LinearLayout(this);
								timeLayout.setOrientation(LinearLayout.VERTICAL);

								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);

								final View.OnClickListener onClickListener = new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										final EditText editText = (EditText) v;
										try {
											calendar.setTime(clockFormat.parse(editText.getText().toString()));
										} catch (ParseException e) {
											e.printStackTrace();
											Date dat = new Date();
											dat.setHours(0);
											dat.setMinutes(0);
											dat.setSeconds(0);
											calendar.setTime(dat);
										}
										TimePickerDialog timePickerDialog = new TimePickerDialog(Setting.this, new TimePickerDialog.OnTimeSetListener() {
											@Override
											public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
												calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
												calendar.set(Calendar.MINUTE, minute);
												editText.setText(clockFormat.format(calendar.getTime()));
											}
										}, (calendar.get(Calendar.HOUR_OF_DAY)), (calendar.get(Calendar.MINUTE)), true);
										timePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(2131493002), new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												if (which == DialogInterface.BUTTON_NEGATIVE)
													editText.setText("");
											}
										});
										timePickerDialog.show();
									}
								};
								final EditText input1 = new EditText(this);
								input1.setHint(getResources().getString(2131492983));
								input1.setCursorVisible(false);
								input1.setFocusable(false);
								input1.setFocusableInTouchMode(false);
								timeLayout.addView(input1, params);

								final EditText input2 = new EditText(this);
								input2.setHint(getResources().getString(2131493289));
								input2.setCursorVisible(false);
								input2.setFocusable(false);
								input2.setFocusableInTouchMode(false);
								timeLayout.addView(input2, params);

								// Start and end are filled only from a stored value of exactly two
								// parts; otherwise both stay empty with their hints.
								if (times != null && times.length == 2) {
									input1.setText(times[0]);
									input2.setText(times[1]);
								}

								input1.setOnClickListener(onClickListener);
								input2.setOnClickListener(onClickListener);

								AlertDialog.Builder builder = new AlertDialog.Builder(this);
								builder.setTitle(menuItems.get(index)).setView(timeLayout)
										.setNegativeButton(getString(2131492984), new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										})
										.setPositiveButton(getString(2131493034), new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												// Sent without validation, so two empty fields send
												// '-'; for example 07:00 and 22:00 send
												// '07:00-22:00'.
												if (deviceModel == 184) {
													sendCommand("POWERTIME", input1.getText().toString() + "-" + input2.getText().toString(), 1);
												} else {
													sendCommand("SPOF", input1.getText().toString() + "-" + input2.getText().toString(), 1);
												}
											}
										});
								builder.create();
								builder.show();
							}

						} else if (menuItems.get(index).equals(getResources().getString(2131493123))) {
							AlertDialog.Builder builder = new AlertDialog.Builder(this);
							builder.setTitle(menuItems.get(index))
									.setMessage(2131493313)
									.setNegativeButton(getString(2131492984), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									})
									.setPositiveButton(getString(2131493034), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											// Confirmation only; this entry and the next both send
											// SLXKDM with an empty value.
											sendCommand("SLXKDM", "", 1);
										}
									});
							builder.create();
							builder.show();
						} else if (menuItems.get(index).equals(getResources().getString(2131493097))) {
							AlertDialog.Builder builder = new AlertDialog.Builder(this);
							builder.setTitle(menuItems.get(index))
									.setMessage(2131493313)
									.setNegativeButton(getString(2131492984), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									})
									.setPositiveButton(getString(2131493034), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											// Same SLXKDM command as the entry above, reached
											// through a different label.
											sendCommand("SLXKDM", "", 1);
										}
									});
							builder.create();
							builder.show();
						} else if (menuItems.get(index).equals(getResources().getString(2131493118))) {

							final LinearLayout layout = new LinearLayout(this);
							layout.setOrientation(LinearLayout.VERTICAL);
							final String[] options = {getResources().getString(2131493119),
									getResources().getString(2131493204),
									getResources().getString(2131493120)};
							ArrayAdapter spinnerAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, options);
							final Spinner spinner = new Spinner(this);
							spinner.setAdapter(spinnerAdapter);
							// A stored mode of 1, 7 or 8 selects position 0, 1 or 2; any other
							// value leaves the first option.
							if (positioningMode == 1) {
								spinner.setSelection(0);
							} else if (positioningMode == 7) {
								spinner.setSelection(1);
							} else if (positioningMode == 8) {
								spinner.setSelection(2);
							}
							layout.addView(spinner);

							AlertDialog.Builder builder = new AlertDialog.Builder(this);
							builder.setTitle(menuItems.get(index)).setView(layout)
									.setNegativeButton(getString(2131492984), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									})
									.setPositiveButton(getString(2131493034), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											// Only models 490 and 491 send; the position goes back
											// to 1, 7 or 8, so position 1 sends '7'.
											if (deviceModel == 490 || deviceModel == 491) {
												int mode = spinner.getSelectedItemPosition();
												if (mode == 0) {
													mode = 1;
												} else if (mode == 1) {
													mode = 7;
												} else if (mode == 2) {
													mode = 8;
												}
												sendCommand("SLXKDWMS", String.valueOf(mode), 1);
											}
										}
									});
							builder.create();
							builder.show();
						} else if (menuItems.get(index).equals(getResources().getString(2131493129))) {
							AlertDialog.Builder builder = new AlertDialog.Builder(this);
							builder.setTitle(menuItems.get(index))
									.setMessage(2131493313)
									.setNegativeButton(getString(2131492984), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									})
									.setPositiveButton(getString(2131493034), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											// Code 10, so the reply shows at once as the result
											// with no polling.
											sendCommand("SLXKSMSKJ", "", 10);
										}
									});
							builder.create();
							builder.show();
						}
					} else {
						// Opens the Audio activity; its return triggers onResume and a new
						// settings fetch.
						Intent intent = new Intent();
						intent.setClass(this, Audio.class);
						startActivity(intent);
					}
				} else {
					// Reached for labels 2131492990, 2131493275 and 2131492988. The field is
					// prefilled from centerNumber for the listed models, from userNumber for model
					// 182, and left empty for the rest.
					final LinearLayout layout = new LinearLayout(this);
					layout.setOrientation(LinearLayout.VERTICAL);
					final EditText input1 = new EditText(this);
					input1.setHint(getResources().getString(2131493193));
					input1.setFocusable(true);
					input1.setInputType(InputType.TYPE_CLASS_PHONE);
					if (deviceModel != 180 && deviceModel != 181 && deviceModel != 183 && deviceModel != 159
							&& deviceModel != 184 && deviceModel != 473 && deviceModel != 71
							&& deviceModel != 376 && deviceModel != 377 && deviceModel != 378 && deviceModel != 379) {
						if (deviceModel == 182) {
							input1.setText(userNumber);
						}
					} else {
						input1.setText(centerNumber);
					}
					layout.addView(input1);

					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(menuItems.get(index)).setView(layout)
							.setNegativeButton(getString(2131492984), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							})
							.setPositiveButton(getString(2131493034), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									inputNumber = input1.getText().toString();
									// Model 182 sends UR; 473 and 376 to 379 stage newCenterNumber
									// and send S7101; 74 sends S7101 without staging; 180, 181,
									// 183, 159 and 184 stage and send CENTER, the one type
									// onResponse commits; any other model sends nothing.
									if (deviceModel != 180 && deviceModel != 181 && deviceModel != 183
											&& deviceModel != 159 && deviceModel != 184) {
										if (deviceModel == 182) {
											sendCommand("UR", inputNumber, 1);
										} else if (deviceModel != 473 && deviceModel != 376 && deviceModel != 377
												&& deviceModel != 378 && deviceModel != 379) {
											if (deviceModel == 74) {
												sendCommand("S7101", inputNumber, 1);
											}
										} else {
											newCenterNumber = input1.getText().toString();
											sendCommand("S7101", newCenterNumber, 1);
										}
									} else {
										newCenterNumber = input1.getText().toString();
										sendCommand("CENTER", newCenterNumber, 1);
									}
								}
							});
					builder.create();
					builder.show();
				}
			} else {
				// Confirmation dialog for labels 2131493170 and 2131493334, with no input to
				// check.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(menuItems.get(index))
						.setMessage(2131493313)
						.setNegativeButton(getString(2131492984), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						})
						.setPositiveButton(getString(2131493034), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Model 92 sends X11HFYD, models 97 and 297 SLXKHFYD, and all
								// others HFY, each with an empty value.
								if (deviceModel == 92) {
									sendCommand("X11HFYD", "", 1);
								} else if (deviceModel != 97 && deviceModel != 297) {
									sendCommand("HFY", "", 1);
								} else {
									sendCommand("SLXKHFYD", "", 1);
								}
							}
						});
				builder.create();
				builder.show();
			}
		} else {
			// Confirmation dialog for labels 2131493169 and 2131493305, with no input to check.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(menuItems.get(index))
					.setMessage(2131493313)
					.setNegativeButton(getString(2131492984), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					})
					.setPositiveButton(getString(2131493034), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Model 92 sends X11DYD, models 97 and 297 SLXKDYD, and all others DY,
							// each with an empty value.
							if (deviceModel == 92) {
								sendCommand("X11DYD", "", 1);
							} else if (deviceModel != 97 && deviceModel != 297) {
								sendCommand("DY", "", 1);
							} else {
								sendCommand("SLXKDYD", "", 1);
							}
						}
					});
			builder.create();
			builder.show();
		}
	}
}
