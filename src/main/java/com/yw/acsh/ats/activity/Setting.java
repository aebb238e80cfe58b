package com.yw.acsh.ats.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.common.AppPrefs;
import app.common.HttpRequest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class Setting extends Activity implements HttpRequest.ResponseListener {

    private List<String> menuItems;
    private Map<String, Integer> iconMap;

    private IconListAdapter adapter;

    private int commandId;/**命令ID**/

    private String commandType;/**命令类型**/

    private ListView listView;

    private int deviceModel = 0;

    private EditText commandInput;

    Timer timeoutTimer;



    private String labelText;


    private LinearLayout dialogLayout;
    private AlertDialog.Builder commandDialogBuilder;
    private Spinner commandSpinner;/**下拉选择框内容及名称**/
    private Dialog loadingDialog;
    private String selectedLabel;

    private int reportTimeValue;
    private Calendar calendar = Calendar.getInstance();
    SimpleDateFormat clockFormat = new SimpleDateFormat("HH:mm");/**设置显示时间中的时分格式为24小时制**/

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
    /**
     * Both intervals start at 60 until values are loaded.
     */
    private int uploadInterval = 60;
    private int heartbeatInterval = 60;
    /**
     * Time strings start empty rather than null.
     */
    private String reportStartTime = "";
    private String reportEndTime = "";
    private String sleepStartTime = "";
    private String sleepEndTime = "";
    String timeRangeText = "";
    /**
     * 24-hour hours and minutes, for example 14:05. The same pattern as clockFormat.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    /**
     * 生成图标组
     */
    private void initIconMap() {
        // Keys are localized menu titles, so a menu item gets its icon only if its text matches
        // one of these strings exactly. Several titles share one drawable. If two resources
        // resolve to the same text, the later put wins.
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
     * 设置菜单列表适配器：每项显示图标和标题
     */
    private class IconListAdapter extends BaseAdapter {
        private Context context;

        public IconListAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // The row count follows menuItems, so menuItems must be set before the list is shown.
            return menuItems.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the menu title.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused. Titles with no
            // entry in iconMap get the same drawable that the first map entry uses.
            RelativeLayout view = (RelativeLayout) LayoutInflater.from(context).inflate(2131296347, parent, false);
            ImageView icon = (ImageView) view.findViewById(2131165381);
            if (iconMap.containsKey(menuItems.get(position))) {
                icon.setImageResource(iconMap.get(menuItems.get(position)));
            } else {
                icon.setImageResource(2131099810);
            }
            TextView title = (TextView) view.findViewById(2131165574);
            title.setText(menuItems.get(position));
            return view;
        }
    }

    /**
     * Static, so it can build the dialog for any Context. The caller must call show().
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
        // The dialog cannot be cancelled by the user, so it stays up until dismissHandler runs.
        loadingDialog.setCancelable(false);
        // The inner LinearLayout is used as the content view, not the inflated root v.
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));/**设置布局**/
        return loadingDialog;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity. That is
     * the main thread, so showing or dismissing dialogs in these handlers is allowed.
     */
    private Handler showLoadingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                // This replaces the field without dismissing an earlier dialog. dismissHandler
                // only ever closes the most recent one.
                loadingDialog = createLoadingDialog(Setting.this, getResources().getString(2131493013));
                loadingDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    private Handler dismissHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                // The field is cleared after dismissing, so repeated dismiss messages, or one that
                // arrives with no dialog showing, do nothing.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                // Dismissal is posted as a message, so it runs on a later turn of the loop, after
                // this result handling finishes.
                dismissHandler.sendEmptyMessage(0);
                // what == 1 means success. Any other value is treated as failure. Both paths stop
                // the timeout timer.
                if (msg.what == 1) {
                    Toast.makeText(Setting.this, 2131493011, Toast.LENGTH_LONG).show();
                    if (timeoutTimer != null) {
                        // cancel() stops future runs and purge() drops the cancelled tasks from
                        // the timer queue. The null check covers the case where no timer was
                        // started.
                        timeoutTimer.cancel();
                        timeoutTimer.purge();
                    }
                    // After a successful command, the device settings are fetched again so the
                    // screen shows the new values.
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
                        int pos = commandSpinner.getSelectedItemPosition();
                        int type = 0;
                        // Only positions 0 and 1 are mapped. Any other position leaves type at 0.
                        if (pos == 0) {
                            type = 0;
                        } else if (pos == 1) {
                            type = 1;
                        }
                        String mode = commandInput.getText().toString();

                        // Empty input sends nothing and reopens a freshly built dialog, so the
                        // earlier spinner choice and text are lost.
                        if (mode.length() == 0) {
                            showCommandDialog();
                            return;
                        }
                        // With type 1 and input "ABC", the parameter sent is "1,ABC".
                        sendCommand("LZ", (type + "") + "," + mode, 1);/**type + "," + mode ;  type是标记值,mode是编辑框内容**/
                    }

                });/**最后创建一个AlertDialog对象**/

        commandDialogBuilder.create();
        commandDialogBuilder.show();

    }

    private void requestDeviceSetInfo() {
        // Uses request code 0, while the command send here passes 1 and the response poll passes
        // 2.
        HttpRequest httpRequest = new HttpRequest(this, 0, (String) getResources().getText(2131493117), "GetDeviceSetInfo");
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("DeviceID", AppPrefs.getInstance(this).getSelectedDevice());
        httpRequest.setResponseListener(this);
        httpRequest.execute(paramsMap);
    }

    private void sendCommand(String commandType, String parameter, int requestcode) {
        // The command type is stored before the request starts, so it is already set when the
        // response listener runs.
        this.commandType = commandType;
        HttpRequest httpRequest = new HttpRequest(this, requestcode, true, "SendCommandByAPP");
        HashMap<String, Object> paramsMap = new HashMap<>();
        // SN is always sent empty.
        paramsMap.put("SN", "");
        paramsMap.put("DeviceID", AppPrefs.getInstance(this).getSelectedDevice());
        paramsMap.put("CommandType", commandType);
        // Model is always sent as 0 here.
        paramsMap.put("Model", 0);
        // The key is sent exactly as "Paramter". Changing its spelling changes the field name in
        // the request.
        paramsMap.put("Paramter", parameter);
        httpRequest.setResponseListener(this);
        httpRequest.execute(paramsMap);
    }

    private Handler timeZoneHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                HttpRequest httpRequest = new HttpRequest(Setting.this, 2, false, "GetResponse");
                HashMap<String, Object> paramsMap = new HashMap<>();
                // commandId must already be set when this message is handled, or the poll asks
                // about the wrong command.
                paramsMap.put("CommandID", commandId);
                // The time zone comes from stored preferences, not from the device clock.
                paramsMap.put("TimeZones", AppPrefs.getInstance(Setting.this).getTimeZone());
                httpRequest.setResponseListener(Setting.this);
                // Unlike the other requests in this class, this one uses executeForResponse
                // instead of execute.
                httpRequest.executeForResponse(paramsMap);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    };


}
