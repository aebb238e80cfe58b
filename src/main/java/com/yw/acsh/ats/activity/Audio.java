/*
 * Shows the recordings stored for one device and sends that device audio commands through the
 * server. onCreate resolves the device id, model and serial, asks for the first page of recordings
 * and builds the controls for that model. onResume then starts a thread that asks every 5 s for
 * recordings newer than latestVoiceId. Every request except the settings load and the share
 * conversion reports back to onResponse, which branches on the request code: 0 page list, 2 new
 * recordings, 3 and 5 command sends, 4 command-status polls, 6 and 7 deletes. A command sent under
 * code 5 that returns an id opens a progress dialog and polls GetResponse until the device
 * answers, the retries run out or a 50 s timer fires, with Handlers carrying each step onto the
 * main thread.
 */
package com.yw.acsh.ats.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.yw.acsh.ats.R;
import com.yw.audio.MListView;
import com.yw.util.Application;

import app.common.AppPrefs;
import app.common.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import voice.VoiceAdapter;
import voice.VoiceInfo;

/**
 * Serves as the response listener for most of its own requests, so the integer request code given
 * to each HttpRequest is what tells onResponse which reply it is handling; a new request type
 * needs a code that no branch there already uses, or its reply will be parsed by the wrong branch.
 */
public class Audio extends Activity implements HttpRequest.ResponseListener, View.OnClickListener
{
    
    /**
     * Built in onCreate over voiceList. onResponse calls notifyDataSetChanged on it after each
     * change to that list and onPause calls stopPlayback on it, so it must exist before any list
     * reply is handled and before the activity first pauses.
     */
    private VoiceAdapter adapter;
    /**
     * Pull-to-refresh list of recordings; its refresh callback loads the next older page, and
     * after a normal load the code scrolls it to the last row, where the newest recording sits.
     */
    private MListView listView;
    
    /**
     * Kept oldest first and newest last: older pages are inserted at index 0 and new recordings
     * are appended. It is handed to the adapter, and selectedPosition indexes into it.
     */
    private List<VoiceInfo> voiceList = new ArrayList<VoiceInfo>();
    
    /**
     * Id of the newest recording known, sent as VoiceId when polling for newer ones. -1 means no
     * page reply has arrived yet and loadNewVoice sends nothing; an empty first page (state 2002)
     * sets it to 0 so polling can begin.
     */
    private int latestVoiceId = -1;
    /**
     * These five values are filled from a GetDeviceSetInfo reply. They preselect the dialogs'
     * spinners and, for model 490, decide whether the Btn1 dialog's buttons may send; until a
     * reply arrives the ints are 0 and the strings null.
     */
    private int voxValue;
    private int amicValue;
    private String slxkVoiceKg;
    private String slxkVoice;
    private int s7150Value;
    /**
     * Device the recordings and commands belong to: the DeviceID intent extra, or the device
     * stored in preferences when the extra is absent and the default -1 comes back.
     */
    private int deviceId;
    /**
     * Model number from the cached device array or from preferences. It selects which buttons
     * show, which dialog each button opens, which command is sent and whether settings are
     * fetched; it stays 0 when no cached entry matches.
     */
    int deviceModel;
    /**
     * Serial number; a value starting with "8009" gives the record-time dialog its six-row list.
     * It stays null when no cached entry matches.
     */
    String deviceSn;
    
    /**
     * Polling thread, created anew on every onResume and interrupted in onPause.
     */
    private Thread refreshThread = null;
    
    /**
     * Page of GetVoiceList to fetch, starting at 1; each pull-to-refresh raises it by one before
     * loading, so every pull asks for the next older page.
     */
    private int pageNo = 1;
    
    /**
     * Set to this in onCreate and used there for the preferences lookup of the device id.
     */
    private Activity activity;
    
    /**
     * True while a pull-to-refresh load is outstanding; the page reply then ends the refresh
     * animation instead of scrolling to the bottom, and clears the flag.
     */
    private boolean refreshing = false;
    
    /**
     * Index into voiceList of the long-clicked recording. The delete reply removes this index and
     * the share reply reads its creation time, so it must not change between sending those
     * requests and their replies; it is -1 after a delete.
     */
    private int selectedPosition;
    
    /**
     * Id returned by a successful code-5 command send, sent as CommandID in each GetResponse
     * query.
     */
    private int commandId;
    /**
     * GetResponse retries already scheduled for the current command; reset to 0 whenever a new
     * command id arrives.
     */
    private int retryCount;
    /**
     * 50 s timeout for the current command. It is cancelled when the poll ends with an answer, an
     * error state or too many retries, and replaced when the next command id arrives.
     */
    Timer timer;
    
    /**
     * Non-null while a command wait is open: set by showProgressHandler and cleared by
     * dismissProgressHandler. The timeout task reads it to tell whether the wait is still open.
     */
    private ProgressDialog progressDialog;
    
    /**
     * Created on the main thread as the activity is built, so its messages run there. The polling
     * thread sends it an empty message every 5 s, and each one asks for recordings newer than
     * latestVoiceId.
     */
    private Handler refreshHandler = new Handler()
    {
        
        @Override
        public void handleMessage(Message msg)
        {
            try
            {
                super.handleMessage(msg);
                loadNewVoice();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            
        }
    };
    
    /**
     * Toast sender for the command flow: msg.what carries the string resource id to show, so
     * callers pass that id as the message code. Each toast first queues the dismissal of the
     * progress dialog, so one message both ends the wait and reports the outcome.
     */
    private Handler toastHandler = new Handler()
    {
        
        @Override
        public void handleMessage(Message msg)
        {
            try
            {
                super.handleMessage(msg);
                // Queued rather than run directly, so the dismissal runs on the main thread after
                // this handler returns.
                dismissProgressHandler.sendEmptyMessage(0);
                Toast.makeText(Audio.this, msg.what, 3000).show();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            
        }
    };
    
    /**
     * Opens a new spinner dialog that cannot be cancelled and stores it in progressDialog; the
     * back key cannot close it, so it goes away through dismissProgressHandler, which toastHandler
     * triggers.
     */
    private Handler showProgressHandler = new Handler()
    {
        
        @Override
        public void handleMessage(Message msg)
        {
            try
            {
                super.handleMessage(msg);
                progressDialog = new ProgressDialog(Audio.this);
                progressDialog.setMessage(getResources().getString(2131493013));
                progressDialog.setCancelable(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.show();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            
        }
    };
    
    /**
     * Closes and forgets the progress dialog. A later message with nothing open finds null and
     * returns, so both the timeout and the poll can report without a second dismissal.
     */
    private Handler dismissProgressHandler = new Handler()
    {
        
        @Override
        public void handleMessage(Message msg)
        {
            try
            {
                super.handleMessage(msg);
                if (progressDialog != null)
                {
                    progressDialog.dismiss();
                    // The timeout task checks this field: once it is null, the task sends no
                    // further toast.
                    progressDialog = null;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            
        }
    };
    
    /**
     * Sends one GetResponse query under request code 4 for the current commandId, with the time
     * zone stored in preferences. Being a Handler lets the retry path delay the next query by 5 s
     * with sendEmptyMessageDelayed.
     */
    private Handler queryResponseHandler = new Handler()
    {
        
        @Override
        public void handleMessage(Message msg)
        {
            try
            {
                super.handleMessage(msg);
                HttpRequest request =
                    new HttpRequest(Audio.this, 4, false, "GetResponse");
                HashMap<String, Object> params = new HashMap<String, Object>();
                // commandId is read when the message runs, not when it was queued, so it must
                // already hold the id from the send reply.
                params.put("CommandID", commandId);
                params.put("TimeZones",
                    AppPrefs.getInstance(Audio.this).getTimeZone());
                request.setResponseListener(Audio.this);
                request.execute(params);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            
        }
    };
    
    /**
     * 删除所有录音
     */
    private void showDeleteAllDialog()
    {

        // Confirmation for deleting every recording of deviceId. The positive button sends
        // DelDeviceAllVoice under code 7, and the list is cleared only when onResponse receives
        // the reply "1"; cancelling or the negative button sends nothing.
        AlertDialog alertDialog = new AlertDialog.Builder(Audio.this)
                .setTitle(2131493165)
                .setMessage(2131493312)
                .setOnCancelListener(new DialogInterface.OnCancelListener()
                {
                    
                    @Override
                    public void onCancel(DialogInterface dialog)
                    {
                        dialog.dismiss();
                    }
                }).create();
        alertDialog.setButton(getResources().getString(2131493034),
                new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialog,
                            int which)
                    {
                        HttpRequest request = new HttpRequest(
                                Audio.this, 7, true, "DelDeviceAllVoice");
                        HashMap<String, Object> params = new HashMap<String, Object>();
                        params.put("DeviceID", deviceId);
                        request.setResponseListener(Audio.this);
                        request.execute(params);
                        dialog.dismiss();
                    }
                });
        alertDialog.setButton2(getResources().getString(2131492984),
                new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialog,
                            int which)
                    {
                        dialog.dismiss();
                    }
                });
        alertDialog.show();
    
    }
    
    /**
     * Fetches the device settings with GetDeviceSetInfo and copies them into the five settings
     * fields through its own listener, not onResponse. It asks for the device stored in
     * preferences rather than deviceId. It runs from onCreate for models 106, 184, 378 and 490 and
     * again after those models answer a command, so the next dialog opens with the values the
     * device then reports.
     */
    private void loadDeviceSettings()
    {

        HttpRequest request = new HttpRequest(Audio.this, 8,
                (String) getResources().getText(2131493117),
                "GetDeviceSetInfo");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("DeviceID", AppPrefs.getInstance(Audio.this)
                .getSelectedDevice());
        request.setResponseListener(new HttpRequest.ResponseListener()
        {

            @Override
            public void onResponse(String method, int requestCode, String reply)
            {
                try
                {
                    JSONObject jsonObject = new JSONObject(reply);
                    int state = jsonObject.getInt("state");
                    // Only a state-0 reply is read, and each value only when its key is present,
                    // so a missing key keeps the earlier value; a reply that is not JSON or lacks
                    // state is printed and ignored.
                    if (state == 0)
                    {
                        if (jsonObject.has("VOX"))
                        {
                            voxValue = jsonObject.getInt("VOX");
                        }
                        if (jsonObject.has("AMIC"))
                        {
                            amicValue = jsonObject.getInt("AMIC");
                        }
                        if (jsonObject.has("SLXKVOICEKG"))
                        {
                            slxkVoiceKg = jsonObject
                                    .getString("SLXKVOICEKG");
                        }
                        if (jsonObject.has("SLXKVOICE"))
                        {
                            slxkVoice = jsonObject.getString("SLXKVOICE");
                        }
                        if (jsonObject.has("S7150"))
                        {
                            s7150Value = jsonObject.getInt("S7150");
                        }

                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
        request.execute(params);
    
    }
    
    /**
     * Confirmation behind model 378's record button. The positive button sends REC with an empty
     * parameter, which goes out under code 5 and so starts the command wait if the server returns
     * an id.
     */
    private void showRecordConfirmDialog()
    {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(2131493130)
                .setMessage(2131493313)
                .setNegativeButton(this.getString(2131492984),
                        new DialogInterface.OnClickListener()
                        {
                            
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which)
                            {
                                dialog.dismiss();
                            }
                        })
                .setPositiveButton(this.getString(2131493034),
                        new DialogInterface.OnClickListener()
                        {
                            
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which)
                            {
                                dialog.dismiss();
                                sendCommand("REC", "");
                            }
                        });
        builder.create();
        builder.show();
    
    }
    
    /**
     * Two-row spinner dialog for model 378's open_audio button. The spinner starts at the row
     * given by s7150Value, and the positive button sends S7150 with the chosen row index as text,
     * so the second row sends "1".
     */
    private void showS7150Dialog()
    {

        final LinearLayout view = new LinearLayout(this);
        view.setOrientation(LinearLayout.VERTICAL);
        String[] items = new String[] {
                getResources().getString(2131493004),
                getResources().getString(2131493176) };
        
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(Audio.this,
                android.R.layout.simple_spinner_item, items);
        final Spinner spinner = new Spinner(Audio.this);
        spinner.setAdapter(adapter);
        spinner.setSelection(s7150Value);
        view.addView(spinner);
        
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(2131493294).setView(view)
                .setNegativeButton(this.getString(2131492984),
                        new DialogInterface.OnClickListener()
                        {
                            
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which)
                            {
                                dialog.dismiss();
                            }
                        })
                .setPositiveButton(this.getString(2131493034),
                        new DialogInterface.OnClickListener()
                        {
                            
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which)
                            {
                                sendCommand("S7150", String.valueOf(spinner
                                        .getSelectedItemPosition()));
                            }
                        });
        builder.create();
        builder.show();
    
    }
    
    /**
     * Requests one page of up to 30 recordings for deviceId under code 0. The reply is handled in
     * onResponse, which uses listView and adapter; onCreate sets both up right after its first
     * call here.
     */
    private void loadVoiceList()
    {
        
        HttpRequest request = new HttpRequest(Audio.this, 0, null,
                "GetVoiceList");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("DeviceID", deviceId);
        params.put("PageNo", pageNo);
        params.put("PageCount", 30);
        request.setResponseListener(this);
        request.execute(params);
    }
    
    /**
     * Asks for recordings newer than latestVoiceId under code 2; runs every 5 s through
     * refreshHandler while the activity is resumed.
     */
    private void loadNewVoice()
    {
        
        // Before the first page reply there is no id to poll from, so nothing is sent.
        if (latestVoiceId == -1)
        {
            return;
        }
        HttpRequest request = new HttpRequest(Audio.this, 2, false,
                "GetVoiceNew");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("DeviceID", deviceId);
        params.put("VoiceId", latestVoiceId);
        request.setResponseListener(this);
        request.execute(params);
    }
    
    /**
     * Sends one device command through SendCommandByAPP with SN always empty and Model always 0.
     * The request code decides how the reply is treated: SREC goes out under 3, whose reply only
     * gets a toast, and every other command under 5, whose numeric reply starts the GetResponse
     * wait.
     */
    private void sendCommand(String commandType, String parameter)
    {
        
        int requestCode = commandType.equals("SREC") ? 3 : 5;
        HttpRequest request = new HttpRequest(Audio.this, requestCode, true,
                "SendCommandByAPP");
        
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("SN", "");
        params.put("DeviceID", deviceId);
        params.put("CommandType", commandType);
        params.put("Model", 0);
        params.put("Paramter", parameter);
        request.setResponseListener(this);
        request.execute(params);
    }
    
    /**
     * Sends a recording's path to the Amr2MP3 method of a separate service and offers the returned
     * text through the system share chooser. The share text joins the selected device name in
     * brackets, fixed labels, the recording's creation time and the reply.
     */
    void convertAndShare(String url)
    {

        HttpRequest request = new HttpRequest(Audio.this,
                "http://mp3.convert.example/Amr.asmx", 7, true, "Amr2MP3");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("url", url);
        // This request reuses code 7 but sets its own listener, so its reply does not reach the
        // delete-all branch in onResponse.
        request.setResponseListener(new HttpRequest.ResponseListener()
        {

            @Override
            public void onResponse(String method, int requestCode, String reply)
            {

                // A null or empty reply shares nothing.
                if (!TextUtils.isEmpty(reply))
                {
                    // selectedPosition is read when the reply arrives, so it must still point at
                    // the recording that was long-clicked.
                    String message = "["
                            + AppPrefs.getInstance(Audio.this)
                                    .getSelectedDeviceName() + "]"
                            + getResources().getString(2131492971) + "  "
                            + getResources().getString(2131493319)
                            + ":"
                            + voiceList.get(selectedPosition).getCreateTime() + " "
                            + getResources().getString(2131492946) + ":"
                            + reply;

                    // ACTION_SEND with type text/plain lets any app that accepts plain text
                    // receive the message, and createChooser always shows the picker with the
                    // given title.
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, message);
                    startActivity(Intent.createChooser(intent, getResources()
                            .getString(2131493283)));
                }
            
            }
        });
        request.execute(params);
    }
    
    /**
     * Handles every reply sent to this listener by request code. Codes 0, 2, 4 and 8 parse the
     * reply as JSON with a state field; codes 3, 5, 6 and 7 compare it with bare code strings. A
     * JSON or number parse failure is printed and the rest of that reply is dropped.
     */
    @Override
    public void onResponse(String method, int requestCode, String reply)
    {
        try
        {
        // Settings reply in the same shape loadDeviceSettings reads; values come only from a
        // state-0 reply and only for keys present, and its own catch keeps a bad reply here from
        // reaching the outer one.
        if (requestCode == 8)
        {
            try
            {
            JSONObject jsonObject = new JSONObject(reply);
            int state = jsonObject.getInt("state");
            if (state == 0)
            {
                if (jsonObject.has("VOX"))
                {
                    voxValue = jsonObject.getInt("VOX");
                }
                if (jsonObject.has("AMIC"))
                {
                    amicValue = jsonObject.getInt("AMIC");
                }
                if (jsonObject.has("SLXKVOICEKG"))
                {
                    slxkVoiceKg = jsonObject.getString("SLXKVOICEKG");
                }
                if (jsonObject.has("SLXKVOICE"))
                {
                    slxkVoice = jsonObject.getString("SLXKVOICE");
                }

            }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        
            else if (requestCode == 0)
            {
                // Page of recordings. State 0 merges the array into the list, 2002 ends a pending
                // refresh and leaves the list alone, and any other state is ignored.
                JSONObject jsonObject = new JSONObject(reply);
                int state = jsonObject.getInt("state");
                if (state == 0)
                {
                    // Each item is inserted at index 0, which reverses the array order. With an
                    // empty list and array [A, B, C], A sets latestVoiceId and the list grows [A],
                    // [B, A], [C, B, A], leaving A, the first array item, last and taken as
                    // newest. A later page [D, E] gives [E, D, C, B, A] and leaves latestVoiceId
                    // alone.
                    JSONArray array = jsonObject.getJSONArray("arr");
                    for (int i = 0; i < array.length(); i++)
                    {
                        JSONObject item = array.getJSONObject(i);
                        VoiceInfo voice = new VoiceInfo();
                        voice.setVoiceId(item.getString("VoiceId"));// 设置id
                        if (voiceList.size() == 0)
                        {
                            latestVoiceId = Integer.parseInt(voice.getVoiceId());// 保存最新的id
                        }
                        voice.setPath(item.getString("Path"));// 设置路径
                        voice.setCreateTime(item.getString("CreateTime"));// 设置创建时间
                        voice.setLength(item.getString("Length"));// 设置时长
                        // 根据录音来源设置标记
                        if (item.getString("Source").equals("1"))
                        {
                            voice.setSourceFlag(false);
                        }
                        else
                        {
                            voice.setSourceFlag(true);
                        }

                        if (item.has("Address"))
                        {
                            voice.setAddress(item
                                    .getString("Address"));
                        }

                        if (voiceList.size() == 0)
                        {
                            latestVoiceId = Integer.parseInt(
                                    voice.getVoiceId());// 保存最新的id
                        }
                        voiceList.add(0, voice);// 保存到录音列表中
                    }
                    adapter.notifyDataSetChanged();
                    // A refresh reply only ends the refresh animation, leaving the view near the
                    // top where the older page arrived; a first load instead scrolls to the last
                    // row, the newest recording.
                    if (refreshing)
                    {
                        listView.onRefreshComplete();
                        refreshing = false;
                    }
                    else
                    {
                        listView.setSelection(listView.getCount() - 1);
                    }
                }
                else if (state == 2002)
                {
                    // 2002 is treated as an empty result: a toast, and the refresh ended if one
                    // was pending.
                    Toast.makeText(Audio.this, 2131493159, 3000)
                            .show();
                    if (refreshing)
                    {
                        listView.onRefreshComplete();
                        refreshing = false;
                    }
                    // Only the first empty reply moves latestVoiceId from -1 to 0, so on a device
                    // with no recordings polling starts from id 0, while an empty older page keeps
                    // the known id.
                    if (latestVoiceId == -1)
                    {
                        latestVoiceId = 0;
                    }
                }
            }
            else if (requestCode == 2)
            {
                // Recordings newer than latestVoiceId. Unlike a page, each item is appended, and a
                // missing Length is stored as "30"; a non-zero state changes nothing.
                JSONObject jsonObject = new JSONObject(reply);
                int state = jsonObject.getInt("state");
                if (state == 0)
                {
                    JSONArray array = jsonObject.getJSONArray("arr");
                    for (int i = 0; i < array.length(); i++)
                    {
                        JSONObject item = array.getJSONObject(i);
                        VoiceInfo voice = new VoiceInfo();
                        voice.setVoiceId(item.getString("VoiceId"));// 设置id
                        voice.setPath(item.getString("Path"));// 设置路径
                        voice.setCreateTime(item.getString("CreateTime"));// 设置创建时间
                        // 根据录音来源设置标记
                        if (item.getString("Source").equals("1"))
                        {
                            voice.setSourceFlag(false);
                        }
                        else
                        {
                            voice.setSourceFlag(true);
                        }
                        if (item.has("Length"))
                        {
                            voice.setLength(item.getString("Length"));// 设置时长
                        }
                        else
                        {
                            voice.setLength("30");// 设置时长
                        }

                        if (item.has("Address"))
                        {
                            voice.setAddress(item
                                    .getString("Address"));
                        }
                        // Set for every item, so after the loop it holds the id of the last array
                        // item, which the next poll sends; an empty array leaves it unchanged.
                        latestVoiceId = Integer.parseInt(voice.getVoiceId());// 保存最新的id
                        voiceList.add(voice);// 保存到录音列表中
                    }
                    adapter.notifyDataSetChanged();
                    // Scrolls to the last row so newly arrived recordings come into view.
                    listView.setSelection(listView.getCount() - 1);
                }
            }
            else if (requestCode == 5)
            {
                // 检查本次录音命令是否发送成功
                if (reply.equals("-1"))
                {
                    // Each of the five negative replies maps to a fixed message and ends the
                    // command; none of them starts a wait.
                    Toast.makeText(Audio.this, 2131493063, 3000)
                            .show();
                }
                else if (reply.equals("-2"))
                {
                    Toast.makeText(Audio.this, 2131493064,
                            3000).show();
                }
                else if (reply.equals("-3"))
                {
                    Toast.makeText(Audio.this, 2131493007,
                            3000).show();
                }
                else if (reply.equals("-4"))
                {
                    Toast.makeText(Audio.this, 2131493005,
                            3000).show();
                }
                else if (reply.equals("-5"))
                {
                    Toast.makeText(Audio.this, 2131493009,
                            3000).show();
                }
                else
                {
                    
                    // Any reply other than the five error codes above is taken as the numeric
                    // command id that GetResponse is polled with. It is read first, so that a
                    // reply that is no number (a failed call gives "") starts no wait.
                    commandId = Integer.parseInt(reply);
                    // A command id starts the wait: a progress dialog, a 50 s timeout and the
                    // first GetResponse query. Any earlier timer is cancelled first, so only one
                    // timeout is pending per command.
                    showProgressHandler.sendEmptyMessage(0);// 显示加载框
                    if (timer != null)
                    {
                        timer.cancel();
                        timer.purge();
                    }
                    timer = new Timer();
                    timer.schedule(new TimerTask()
                    {
                        
                        @Override
                        public void run()
                        {
                            // 获取消息失败
                            // This runs on the Timer's own thread. A non-null progressDialog means
                            // no response arrived within 50 s. The toast and the dismissal are
                            // posted back to the main thread through toastHandler, and cancelling
                            // the timer ends this thread. The field stays set, so the main
                            // thread's null checks never see it vanish between check and call.
                            if (progressDialog != null)
                            {
                                toastHandler.sendEmptyMessage(2131493012); // 去掉等待框
                            }
                            timer.cancel();
                            timer.purge();
                        }
                    }, 50000);
                    // The retry counter starts over for each new command id, so each command gets
                    // its own retries.
                    retryCount = 0;
                    // The first query goes out at once; later ones are delayed by the retry path
                    // below.
                    queryResponseHandler.sendEmptyMessage(0);
                }
            }
            else if (requestCode == 4)
            { // 查询对应的命令响应
                // Reply to one GetResponse query. State 0 with isResponse 0 means no answer yet
                // and any other isResponse is the answer; state 2002 and every other state end the
                // wait with their own toasts after cancelling the timer.
                JSONObject jsonObject = new JSONObject(reply);
                int state = jsonObject.getInt("state");
                if (state == 0)
                {
                    int isResponse = jsonObject.getInt("isResponse");
                    if (isResponse == 0)
                    {// 如果没有响应
                     // 信息，每隔5秒再去查询三次
                        if (retryCount < 3)
                        {// 如果查询次数小于3次，则再次进行查询
                            // The first query plus up to three retries, each 5 s after the
                            // last reply, makes 4 queries and at least 15 s of waiting before
                            // giving up, inside the 50 s timeout.
                            retryCount++;
                            // Posting the next query 5 s later through the handler leaves the
                            // main thread free while it waits.
                            queryResponseHandler.sendEmptyMessageDelayed(0, 5000);
                        }
                        else
                        {
                            // 获取消息失败
                            if (timer != null)
                            {
                                // With the retries spent, the timer is cancelled so its task sends
                                // no second toast, and this toast also closes the progress dialog.
                                timer.cancel();
                                timer.purge();
                            }
                            toastHandler
                                    .sendEmptyMessage(2131493012);
                        }
                    }
                    else
                    {
                        if (timer != null)
                        {
                            timer.cancel();
                            timer.purge();
                        }
                        toastHandler
                                .sendEmptyMessage(2131493011);
                        // For these four models the settings are fetched again after an answer, so
                        // the stored VOX, AMIC, SLXKVOICE and S7150 values match the device before
                        // the next dialog opens.
                        if (deviceModel == 106 || deviceModel == 184
                                || deviceModel == 490
                                || deviceModel == 378)
                        {
                            loadDeviceSettings();
                        }
                    }
                }
                else if (state == 2002)
                {
                    if (timer != null)
                    {
                        timer.cancel();
                        timer.purge();
                    }
                    toastHandler.sendEmptyMessage(2131493159);
                }
                else
                {
                    if (timer != null)
                    {
                        timer.cancel();
                        timer.purge();
                    }
                    toastHandler.sendEmptyMessage(2131493090);
                }
            }
            else if (requestCode == 6)
            { // 删除记录
                // Like deleting all, only the reply "1" removes the item. selectedPosition must
                // still point at the deleted item when the reply arrives.
                if (reply.equals("1"))
                {
                    voiceList.remove(selectedPosition);
                    // -1 marks that nothing is selected until the next long click.
                    selectedPosition = -1;
                    adapter.notifyDataSetChanged();
                }
                else
                {
                    Toast.makeText(this, 2131493060, Toast.LENGTH_LONG).show();
                }
            }
            else if (requestCode == 3)
            {// 短录
                // SREC replies share the -1 to -5 messages with code 5, but any other reply only
                // shows a fixed toast: no command id is read and no GetResponse wait starts.
                if (reply.equals("-1"))
                {
                    Toast.makeText(Audio.this, 2131493063, 3000)
                            .show();
                }
                else if (reply.equals("-2"))
                {
                    Toast.makeText(Audio.this, 2131493064,
                            3000).show();
                }
                else if (reply.equals("-3"))
                {
                    Toast.makeText(Audio.this, 2131493007,
                            3000).show();
                }
                else if (reply.equals("-4"))
                {
                    Toast.makeText(Audio.this, 2131493005,
                            3000).show();
                }
                else if (reply.equals("-5"))
                {
                    Toast.makeText(Audio.this, 2131493009,
                            3000).show();
                }
                else
                {
                    Toast.makeText(Audio.this, 2131493010, 3000)
                            .show();
                }
            }
            else if (requestCode == 7)
            {
                if (reply.equals("1"))
                {
                    Toast.makeText(this, 2131493061, Toast.LENGTH_LONG).show();
                    // latestVoiceId is kept, so after a delete-all the poll still asks only for
                    // recordings newer than the last one known.
                    this.voiceList.clear();
                    this.adapter.notifyDataSetChanged();
                }
                else
                {
                    Toast.makeText(this, 2131493060, Toast.LENGTH_LONG).show();
                }
            }
        }
        catch (JSONException | NumberFormatException e)
        {
            // Bad JSON, a missing key or a non-numeric id all end here. Steps done before the
            // failure stay done: in a page reply, items parsed before a bad item stay in voiceList
            // while notifyDataSetChanged is skipped.
            e.printStackTrace();
        }
    }
    
    /**
     * Two-row dialog for open_audio on every model except 378. Model 184 is preselected from
     * amicValue and sends AMIC; other models are preselected from voxValue and send VOX. In both
     * cases the first row sends "0" and the second "1".
     */
    void showVoxOrAmicDialog()
    {

        LinearLayout view = new LinearLayout(this);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setPadding(50, 20, 50, 0);
        String[] items = new String[] {
                this.getString(2131492974),
                this.getString(2131492975) };
        
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(Audio.this,
                android.R.layout.simple_spinner_item, items);
        final Spinner spinner = new Spinner(Audio.this);
        spinner.setAdapter(adapter);
        view.addView(spinner);
        
        // amicValue 1 selects the second row and any other value the first, while voxValue is used
        // directly as the row index.
        if (deviceModel == 184)
        {
            if (amicValue == 1)
            {
                spinner.setSelection(1);
            }
            else
            {
                spinner.setSelection(0);
            }
        }
        else
        {
            spinner.setSelection(voxValue);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(2131493130)
                .setView(view)
                .setNegativeButton(this.getString(2131492984),
                        new DialogInterface.OnClickListener()
                        {
                            
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which)
                            {
                                dialog.dismiss();
                            }
                        })
                .setPositiveButton(this.getString(2131493034),
                        new DialogInterface.OnClickListener()
                        {
                            
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which)
                            {
                                if (deviceModel == 184)
                                {
                                    String command = "AMIC";
                                    String parameter = "1";
                                    int position = spinner
                                            .getSelectedItemPosition();
                                    if (position == 0)
                                    {
                                        parameter = "0";
                                    }
                                    else if (position == 1)
                                    {
                                        parameter = "1";
                                    }
                                    else
                                    {
                                        // INVALID_POSITION or any other index falls back to "0".
                                        parameter = "0";
                                    }
                                    sendCommand(command, parameter);
                                }
                                else
                                {
                                    String parameter = "";
                                    if (spinner.getSelectedItemPosition() == 0)
                                    {
                                        parameter = "0";
                                    }
                                    else
                                    {
                                        parameter = "1";
                                    }
                                    sendCommand("VOX", parameter);
                                }
                            }
                        });
        builder.create();
        builder.show();
    
    }
    
    /**
     * Record-duration dialog for record_audio on models other than 378. The rows shown depend on
     * the serial prefix first and then on the model, while the command depends on the model alone:
     * model 184 sends HANDREC, every other model SREC. The chosen row is turned into seconds by
     * its position.
     */
    void showRecordTimeDialog()
    {

        LinearLayout view = new LinearLayout(this);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setPadding(50, 20, 50, 0);
        String[] items;
        // indexOf returning 0 is a prefix test: a serial starting with "8009" qualifies, one
        // containing it further in does not, and a null serial never does.
        boolean isNewProtocol = deviceSn != null && deviceSn.indexOf("8009") == 0;
        if (isNewProtocol)
        {
            items = new String[] { this.getString(2131493138),
                    this.getString(2131493140),
                    this.getString(2131493135),
                    this.getString(2131493136),
                    this.getString(2131493137),
                    this.getString(2131493139) };
        }
        else if (deviceModel == 184)
        {
            // Four rows for model 184, mapped below to 30, 40, 50 and 60 seconds.
            items = new String[] { this.getString(2131493255),
                    this.getString(2131493256),
                    this.getString(2131493257),
                    this.getString(2131493258) };
        }
        else
        {
            // Two rows, which the SREC mapping below turns into 30 and 60.
            items = new String[] { this.getString(2131493138),
                    this.getString(2131493140) };
        }
        
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(Audio.this,
                android.R.layout.simple_spinner_item, items);
        final Spinner spinner = new Spinner(Audio.this);
        spinner.setAdapter(adapter);
        view.addView(spinner);
        
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(2131493130)
                .setView(view)
                .setNegativeButton(this.getString(2131492984),
                        new DialogInterface.OnClickListener()
                        {
                            
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which)
                            {
                                dialog.dismiss();
                            }
                        })
                .setPositiveButton(this.getString(2131493034),
                        new DialogInterface.OnClickListener()
                        {
                            
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which)
                            {
                                // Starting values for the SREC case; parameter is always
                                // overwritten by one of the position mappings below, each of which
                                // falls back to "30".
                                String command = "SREC";
                                String parameter = "60";
                                // HANDREC goes out under code 5 and so starts the command wait,
                                // while SREC goes out under code 3 and only gets a toast. For
                                // example, the third row on model 184 sends HANDREC with "50".
                                if (deviceModel == 184)
                                {
                                    command = "HANDREC";
                                    int position = spinner
                                            .getSelectedItemPosition();
                                    if (position == 0)
                                    {
                                        parameter = "30";
                                    }
                                    else if (position == 1)
                                    {
                                        parameter = "40";
                                    }
                                    else if (position == 2)
                                    {
                                        parameter = "50";
                                    }
                                    else if (position == 3)
                                    {
                                        parameter = "60";
                                    }
                                    else
                                    {
                                        parameter = "30";
                                    }
                                }
                                else
                                {
                                    // Positions 0 to 5 map to 30, 60, 120, 180, 240 and 300, so
                                    // the third of the six rows sends SREC "120"; with the two-row
                                    // list only 30 and 60 can be chosen.
                                    int position = spinner
                                            .getSelectedItemPosition();

                                    if (position == 0)
                                    {
                                        parameter = "30";
                                    }
                                    else if (position == 1)
                                    {
                                        parameter = "60";
                                    }
                                    else if (position == 2)
                                    {
                                        parameter = "120";
                                    }
                                    else if (position == 3)
                                    {
                                        parameter = "180";
                                    }
                                    else if (position == 4)
                                    {
                                        parameter = "240";
                                    }
                                    else if (position == 5)
                                    {
                                        parameter = "300";
                                    }
                                    else
                                    {
                                        parameter = "30";
                                    }
                                    
                                }
                                sendCommand(command, parameter);
                            }
                        });
        builder.create();
        builder.show();
    
    }
    
    /**
     * Shown from Btn1 when short-record mode is on in preferences. Its two rows are the numbers 30
     * and 1 joined to the seconds and minute labels; they send SREC with "30" or "60", always
     * under code 3, so no wait follows.
     */
    void showSrecDurationDialog()
    {
        
        LinearLayout view = new LinearLayout(this);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setPadding(50, 20, 50, 0);
        String seconds = this
                .getString(2131493253);
        String minute = this.getString(2131493145);
        String[] items = new String[] { 30 + seconds, 1 + minute };
        
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(Audio.this,
                android.R.layout.simple_spinner_item, items);
        final Spinner spinner = new Spinner(Audio.this);
        spinner.setAdapter(adapter);
        view.addView(spinner);
        
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(2131493130)
                .setView(view)
                .setNegativeButton(this.getString(2131492984),
                        new DialogInterface.OnClickListener()
                        {
                            
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which)
                            {
                                dialog.dismiss();
                            }
                        })
                .setPositiveButton(this.getString(2131493034),
                        new DialogInterface.OnClickListener()
                        {
                            
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which)
                            {
                                String parameter = "30";
                                int position = spinner
                                        .getSelectedItemPosition();
                                if (position == 0)
                                {
                                    parameter = "30";
                                }
                                else if (position == 1)
                                {
                                    parameter = "60";
                                }
                                sendCommand("SREC", parameter);
                            }
                        });
        builder.create();
        builder.show();
    
    }
    
    /**
     * Handles the five views registered in onCreate. The audio buttons pick their dialog by
     * deviceModel; for Btn1 the short-record preference is checked first and overrides the
     * model-specific dialogs.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.BtnBack:
                finish();
                break;
            case R.id.layoutBottom:
                showDeleteAllDialog();
                break;
            case R.id.open_audio:
            	// Model 378 gets the S7150 dialog; every other model gets the VOX/AMIC dialog.
            	if (deviceModel == 378)
            	{
                	showS7150Dialog();
                }
                else
                {
                	showVoxOrAmicDialog();
                }
            	break;
            case R.id.record_audio:
            	// Model 378 gets a plain REC confirmation; every other model chooses a duration
            	// first.
            	if (deviceModel == 378)
            	{
            		showRecordConfirmDialog();
            	}
            	else
            	{
            		showRecordTimeDialog();
            	}
            	break;
            case R.id.Btn1:
                if (AppPrefs.getInstance(this).isShortRecordMode())
                {
                    showSrecDurationDialog();
                }
                else if (deviceModel == 93 || deviceModel == 490)
                {
                    // Models 93 and 490 get a dialog of three rounded buttons instead of a plain
                    // confirmation. Each button sends its own command and then closes the dialog;
                    // a blocked press leaves it open.
                    LinearLayout view = new LinearLayout(this);
                    GradientDrawable rectDrawable = new GradientDrawable();
                    rectDrawable.setShape(GradientDrawable.RECTANGLE);
                    // Eight radii, an x and y pair for each of the four corners, all 25 px, so
                    // every corner is rounded the same.
                    float[] radius = { 25, 25, 25, 25,
                            25, 25, 25, 25 };
                    rectDrawable.setCornerRadii(radius);
                    rectDrawable.setColor(getResources().getColor(
                            2130968608));
                    
                    view.setOrientation(LinearLayout.VERTICAL);
                    view.setPadding(50, 20, 50, 20);
                    // One LayoutParams and one drawable are shared by all three buttons, giving
                    // them the same size, weight, margin and look.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT, 1f);
                    params.topMargin = 10;
                    Button btnWarn = new Button(this);
                    btnWarn.setText(2131493134);
                    
                    view.addView(btnWarn);
                    btnWarn.setLayoutParams(params);
                    btnWarn.setBackgroundDrawable(rectDrawable);
                    
                    Button btnOpen = new Button(this);
                    btnOpen.setText(2131493041);
                    
                    btnOpen.setLayoutParams(params);
                    btnOpen.setBackgroundDrawable(rectDrawable);
                    view.addView(btnOpen);
                    
                    Button btnClose = new Button(this);
                    btnClose.setText(2131493040);
                    
                    btnClose.setLayoutParams(params);
                    btnClose.setBackgroundDrawable(rectDrawable);
                    view.addView(btnClose);
                    
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(2131493130)
                            .setView(view)
                            .setNegativeButton(this.getString(2131492984),
                                    new DialogInterface.OnClickListener()
                                    {
                                        
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which)
                                        {
                                            dialog.dismiss();
                                        }
                                    });
                    // Created before the button listeners so each one can close the dialog through
                    // this final reference after sending.
                    final Dialog alertDialog = builder.create();
                    
                    btnWarn.setOnClickListener(new View.OnClickListener()
                    {
                        
                        @Override
                        public void onClick(View v)
                        {
                        	// On model 490 a SLXKVOICEKG of "1" blocks this button with a toast.
                        	// Calling equals on the literal means a null value, before settings
                        	// load, never blocks, and model 93 is never blocked.
                        	if ("1".equals(slxkVoiceKg) && deviceModel == 490) {
                            	Toast.makeText(Audio.this, 
                            			getResources().getString(2131493333), 
                            			Toast.LENGTH_SHORT).show();
                            	return;
                            }
                        	// Only this first button is also blocked on model 490 when SLXKVOICE
                        	// is "0".
                        	if ("0".equals(slxkVoice) && deviceModel == 490) {
                            	Toast.makeText(Audio.this, 
                            			getResources().getString(2131493332), 
                            			Toast.LENGTH_SHORT).show();
                            	return;
                            }
                            // Sends SLXKVOICE with "30" under code 5, which starts the command
                            // wait if the server returns an id.
                            sendCommand("SLXKVOICE", "30");
                            alertDialog.dismiss();
                        }
                    });
                    
                    btnOpen.setOnClickListener(new View.OnClickListener()
                    {
                        
                        @Override
                        public void onClick(View v)
                        {

                        	if ("1".equals(slxkVoiceKg) && deviceModel == 490) {
                            	Toast.makeText(Audio.this, 
                            			getResources().getString(2131493333), 
                            			Toast.LENGTH_SHORT).show();
                            	return;
                            }
                            // Same SLXKVOICE command with "0"; only the SLXKVOICEKG check applies
                            // here.
                            sendCommand("SLXKVOICE", "0");
                            alertDialog.dismiss();
                        }
                    });
                    
                    btnClose.setOnClickListener(new View.OnClickListener()
                    {
                        
                        @Override
                        public void onClick(View v)
                        {

                        	if ("1".equals(slxkVoiceKg) && deviceModel == 490) {
                            	Toast.makeText(Audio.this, 
                            			getResources().getString(2131493333), 
                            			Toast.LENGTH_SHORT).show();
                            	return;
                            }
                            // A different command, SLXKQXVOICE, with no parameter, under the same
                            // single check.
                            sendCommand("SLXKQXVOICE", "");
                            alertDialog.dismiss();
                        }
                    });
                    
                    alertDialog.show();
                    
                }
                else if (deviceModel == 91)
                {
                    // Model 91 gets a confirmation that sends SLXKVOICE "30", the same command as
                    // the first button of the three-button dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(2131493134)
                            .setMessage(2131493313)
                            .setNegativeButton(this.getString(2131492984),
                                    new DialogInterface.OnClickListener()
                                    {
                                        
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which)
                                        {
                                            dialog.dismiss();
                                        }
                                    })
                            .setPositiveButton(this.getString(2131493034),
                                    new DialogInterface.OnClickListener()
                                    {
                                        
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which)
                                        {
                                            dialog.dismiss();
                                            sendCommand("SLXKVOICE", "30");
                                        }
                                    });
                    builder.create();
                    builder.show();
                }
                else
                {
                    // Every other model confirms and sends REC with no parameter.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(2131493130)
                            .setMessage(2131493313)
                            .setNegativeButton(this.getString(2131492984),
                                    new DialogInterface.OnClickListener()
                                    {
                                        
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which)
                                        {
                                            dialog.dismiss();
                                        }
                                    })
                            .setPositiveButton(this.getString(2131493034),
                                    new DialogInterface.OnClickListener()
                                    {
                                        
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which)
                                        {
                                            dialog.dismiss();
                                            sendCommand("REC", "");
                                        }
                                    });
                    builder.create();
                    builder.show();
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * Sets up the screen in order: click listeners, device id, model and serial, the first page
     * request, the list with its refresh and long-click handlers, then the model-specific layout.
     * The model must be resolved before that last step, since it decides which views show and
     * whether settings are fetched.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(2131296285);
        activity = this;
        findViewById(R.id.BtnBack).setOnClickListener(this);
        findViewById(R.id.layoutBottom).setOnClickListener(this);
        findViewById(R.id.Btn1).setOnClickListener(this);
        findViewById(R.id.record_audio).setOnClickListener(this);
        findViewById(R.id.open_audio).setOnClickListener(this);
        
        deviceId = getIntent().getIntExtra("DeviceID", -1);
        if (deviceId == -1)
        {
            deviceId = AppPrefs.getInstance(activity).getSelectedDevice();
        }
        if (AppPrefs.getInstance(this).getLoginType() == 0)
        {
            // With login type 0 the model and serial come from the first cached device whose id
            // matches. An entry that fails to parse is skipped and the scan goes on; with no match
            // both keep their defaults, 0 and null, which leads to the default layout.
            for (int i = 0; i < Application.getCachedArray().length(); i++)
            {
                try
                {
                    JSONObject device = Application.getCachedArray().getJSONObject(i);
                    if (deviceId == device.getInt("id"))
                    {
                        deviceModel = device.getInt("model");
                        deviceSn = device.getString("sn");
                        break;
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }
        else
        {
            deviceModel = AppPrefs.getInstance(this).getSelectedDeviceModel();
            deviceSn = AppPrefs.getInstance(this).getSelectedDeviceSn();
        }
        loadVoiceList();
        listView = (MListView) findViewById(R.id.LView);
        adapter = new VoiceAdapter(this, voiceList);
        listView.setAdapter(adapter);
        // The list is still empty here; the scroll to the newest row that shows anything happens
        // when the first page reply arrives.
        listView.setSelection(listView.getCount() - 1);
        // Pull-to-refresh loads the next older page: pageNo rises before the request, and
        // refreshing tells the reply to end the animation rather than jump to the bottom.
        listView.setOnRefreshListener(new MListView.OnRefreshListener()
        {
            
            @Override
            public void onRefresh()
            {
                pageNo++;
                loadVoiceList();
                refreshing = true;
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
        {
            
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                    int position, long id)
            {
                // The list's positions run one ahead of voiceList indices, so one is subtracted:
                // the row at position 1 selects voiceList index 0.
                selectedPosition = position - 1;
                
                final String[] items = new String[] {
                        Audio.this.getResources().getString(2131493283),
                        Audio.this.getResources().getString(2131493058) };

                new AlertDialog.Builder(Audio.this)
                        .setTitle(2131492884)
                        .setItems(items, new DialogInterface.OnClickListener()
                        {

                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which)
                            {
                                // Row 0 shares the recording through convertAndShare. Row 1 asks
                                // for confirmation and then sends DelDeviceVoice with the
                                // recording's id under code 6, whose reply "1" removes the row.
                                if (which == 0)
                                {
                                    convertAndShare(voiceList
                                            .get(selectedPosition).getPath());
                                }
                                else if (which == 1)
                                {// 删除
                                    dialog.dismiss();
                                    AlertDialog alertDialog = new AlertDialog.Builder(
                                            Audio.this)
                                            .setTitle(2131493165)
                                            .setMessage(
                                                    2131493314)
                                            .setOnCancelListener(
                                                    new DialogInterface.OnCancelListener()
                                                    {
                                                        
                                                        @Override
                                                        public void onCancel(
                                                                DialogInterface dialog)
                                                        {
                                                            dialog.dismiss();
                                                        }
                                                    }).create();
                                    alertDialog.setButton(
                                            getResources().getString(
                                                    2131493034),
                                            new DialogInterface.OnClickListener()
                                            {

                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which)
                                                {

                                                    HttpRequest request = new HttpRequest(
                                                            Audio.this, 6,
                                                            true,
                                                            "DelDeviceVoice");
                                                    HashMap<String, Object> params = new HashMap<String, Object>();
                                                    // The id is read from voiceList when the request is
                                                    // sent, while the reply handler later removes the
                                                    // entry by selectedPosition, not by id.
                                                    params.put(
                                                            "VoiceID",
                                                            voiceList
                                                                    .get(selectedPosition)
                                                                    .getVoiceId());
                                                    request.setResponseListener(Audio.this);
                                                    request.execute(params);
                                                    dialog.dismiss();
                                                }
                                            });
                                    alertDialog.setButton2(
                                            getResources().getString(
                                                    2131492984),
                                            new DialogInterface.OnClickListener()
                                            {
                                                
                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which)
                                                {
                                                    dialog.dismiss();
                                                }
                                            });
                                    alertDialog.show();
                                }
                            }
                        })
                        .setNegativeButton(
                                Audio.this.getResources().getString(
                                        2131492984), null).create()
                        .show();
                return true;
            }
        });
        // Models 106, 184 and 378 hide Btn1 and show layoutBottomText, with 378 also relabelling
        // record_audio and open_audio; model 490 keeps Btn1 and hides the text. These four models
        // fetch settings; any other model keeps Btn1 and fetches none, so its settings fields stay
        // at their defaults.
        if (deviceModel == 106)
        {
            findViewById(R.id.Btn1).setVisibility(View.GONE);
            findViewById(R.id.layoutBottomText).setVisibility(View.VISIBLE);
            loadDeviceSettings();
        }
        else if (deviceModel == 184)
        {
            findViewById(R.id.Btn1).setVisibility(View.GONE);
            findViewById(R.id.layoutBottomText).setVisibility(View.VISIBLE);
            loadDeviceSettings();
        }
        else if (deviceModel == 378)
        {
        	Button recordAudio = (Button) findViewById(R.id.record_audio);
            recordAudio.setText(2131493130);
            Button openAudio = (Button) findViewById(R.id.open_audio);
            openAudio.setText(2131493294);
        	findViewById(R.id.Btn1).setVisibility(View.GONE);
        	findViewById(R.id.layoutBottomText).setVisibility(View.VISIBLE);
            loadDeviceSettings();
        }
        else if (deviceModel == 490)
        {
            findViewById(R.id.Btn1).setVisibility(View.VISIBLE);
            findViewById(R.id.layoutBottomText).setVisibility(View.GONE);
            loadDeviceSettings();
        }
        else
        {
            findViewById(R.id.Btn1).setVisibility(View.VISIBLE);
            findViewById(R.id.layoutBottomText).setVisibility(View.GONE);
        }
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
    
    @Override
    protected void onPause()
    {
        // Interrupting ends the polling thread: a sleeping thread wakes with InterruptedException,
        // and one between sleeps keeps the interrupt flag, so its next sleep throws at once.
        if (refreshThread != null)
        {
            refreshThread.interrupt();
        }
        // Stops any recording the adapter is playing so sound does not go on after the screen
        // leaves the foreground.
        adapter.stopPlayback();
        super.onPause();
    }
    
    @Override
    protected void onResume()
    {
        
        // A fresh polling thread on each resume sends refreshHandler a message at once and then
        // every 5 s. The thread only posts messages; each request is built and sent on the main
        // thread by the handler.
        refreshThread = new Thread(new Runnable()
        {
            
            @Override
            public void run()
            {
                try
                {
                    while (true)
                    {
                        refreshHandler.sendEmptyMessage(0);
                        // InterruptedException from this sleep, raised by onPause, is the only way
                        // out of the loop.
                        Thread.sleep(5000);
                    }
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
        });
        refreshThread.start();
        super.onResume();
    }
    
}
