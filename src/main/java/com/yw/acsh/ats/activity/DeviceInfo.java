/*
 * Shows and edits the details of the device selected in AppPrefs. onCreate hides the edit boxes,
 * wires the edit button and the icon radio group, and sends a GetDeviceDetail request with request
 * code 0; onResponse fills both the read-only text views and the matching edit boxes from the
 * reply. The edit button toggles between modes: the first press swaps the text views for edit
 * boxes, and the second sends UpdateDevice4 with request code 1, the trimmed field values and the
 * current iconType. Only a save reply with state 2005 copies the edited values back, switches to
 * read mode and stores the icon; other states only show a toast. iconType is shared by the detail
 * reply, the radio group and the save request.
 */
package com.yw.acsh.ats.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.yw.acsh.ats.R;

import app.common.AppPrefs;
import app.common.HttpRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo extends Activity implements HttpRequest.ResponseListener {

    RadioGroup iconGroup;
    TextView iccidText;

    private ImageButton editButton;

    /**
     * False until the first press of the edit button; it returns to false only after a save reply
     * with state 2005, so after a failed save the next press sends again.
     */
    private boolean editing;

    /**
     * Icon code sent to and read from the server; the radio group sets it to 1, 23, 30, 31 or 100.
     */
    private int iconType;

    @Override
    public void onResponse(String method, int requestCode, String result) {
        // Both replies are JSON with an integer "state"; requestCode tells the detail load (0)
        // from a save (1).
        try {
            JSONObject jsonObj = new JSONObject(result);

            int state = jsonObj.getInt("state");

            if (requestCode == 0) { //get device detail info
                if (state == 0) {

                    TextView textView = (TextView) this.findViewById(R.id.DeviceName);
                    // Only "iccid" and "desc" are checked for first; any other missing key makes
                    // getString throw JSONException, caught below, which leaves the fields after
                    // it unfilled.
                    textView.setText(jsonObj.getString("name"));

                    textView = (TextView) this.findViewById(R.id.DeviceID);
                    textView.setText(jsonObj.getString("sn"));

                    textView = (TextView) this.findViewById(R.id.leftDay);
                    textView.setText(jsonObj.getString("hireExpireTime"));

                    if (jsonObj.has("iccid")) {
                        textView = (TextView) this.findViewById(R.id.iccid);
                        textView.setText(jsonObj.getString("iccid"));
                    }

                    textView = (TextView) this.findViewById(R.id.CarNum);
                    textView.setText(jsonObj.getString("carNum"));

                    textView = (TextView) this.findViewById(R.id.Type);
                    textView.setText(jsonObj.getString("type"));

                    textView = (TextView) this.findViewById(R.id.PhoneNumbe);
                    textView.setText(jsonObj.getString("phone"));

                    textView = (TextView) this.findViewById(R.id.CarUserName);
                    textView.setText(jsonObj.getString("userName"));

                    textView = (TextView) this.findViewById(R.id.CellPhone);
                    textView.setText(jsonObj.getString("cellPhone"));

                    EditText editText = (EditText) this.findViewById(R.id.etDeviceName);
                    editText.setText(jsonObj.getString("name"));

                    editText = (EditText) this.findViewById(R.id.etCarNum);
                    editText.setText(jsonObj.getString("carNum"));

                    editText = (EditText) this.findViewById(R.id.etPhoneNumber);
                    editText.setText(jsonObj.getString("phone"));

                    editText = (EditText) this.findViewById(R.id.etCarUserName);
                    editText.setText(jsonObj.getString("userName"));

                    editText = (EditText) this.findViewById(R.id.etCellPhone);
                    editText.setText(jsonObj.getString("cellPhone"));

                    if (jsonObj.has("desc")) {
                        textView = (TextView) this.findViewById(R.id.Desc);
                        textView.setText(jsonObj.getString("desc"));
                        editText = (EditText) this.findViewById(R.id.etDesc);
                        editText.setText(jsonObj.getString("desc"));
                    }

                    iconType = jsonObj.getInt("icon2");

                    // Stored right away so other screens that read getSelectedDeviceIcon, such as
                    // the history map, use the server's icon.
                    AppPrefs.getInstance(this).setSelectedDeviceIcon(iconType);

                    // Several server codes share the first button: 1, 21, 22, 24 and 25 all check
                    // deviceIcon1, and codes not listed leave the group unchanged. When the
                    // checked button changes, the group listener sets iconType to that button's
                    // code, so a loaded 22 becomes 1.
                    switch (iconType) {
                        case 1:
                        case 21:
                        case 22:
                        case 24:
                        case 25:
                            iconGroup.check(R.id.deviceIcon1);
                            break;
                        case 23:
                            iconGroup.check(R.id.deviceIcon2);
                            break;
                        case 30:
                            iconGroup.check(R.id.deviceIcon30);
                            break;
                        case 31:
                            iconGroup.check(R.id.deviceIcon31);
                            break;
                        case 100:
                            iconGroup.check(R.id.deviceIcon100);
                            break;
                    }

                } else {
                    Toast.makeText(this, R.string.GetLastGeoError, 3000).show();
                }
            } else { // save
                // 2003 and 2005 are the only save states with their own handling; any other state
                // shows the generic save error and stays in edit mode.
                if (state == 2003) {
                    Toast.makeText(this, R.string.savedErrorNoNet, 3000).show();
                } else if(state == 2005){
                    //提交成功修改editText为textview
                    TextView textView = (TextView) this.findViewById(R.id.CarNum);
                    // The text views take the trimmed edit box values, matching what was sent in
                    // the save request.
                    textView.setText(((EditText)this.findViewById(R.id.etCarNum)).getText().toString().trim());
                    textView = (TextView) this.findViewById(R.id.DeviceName);
                    textView.setText(((EditText)this.findViewById(R.id.etDeviceName)).getText().toString().trim());
                    textView = (TextView) this.findViewById(R.id.PhoneNumbe);
                    textView.setText(((EditText)this.findViewById(R.id.etPhoneNumber)).getText().toString().trim());
                    textView = (TextView) this.findViewById(R.id.CarUserName);
                    textView.setText(((EditText)this.findViewById(R.id.etCarUserName)).getText().toString().trim());
                    textView = (TextView) this.findViewById(R.id.CellPhone);
                    textView.setText(((EditText)this.findViewById(R.id.etCellPhone)).getText().toString().trim());
                    textView = (TextView) this.findViewById(R.id.Desc);
                    textView.setText(((EditText)this.findViewById(R.id.etDesc)).getText().toString().trim());
                    textView = (TextView) this.findViewById(R.id.CarNum);
                    textView.setVisibility(View.VISIBLE);
                    textView = (TextView) this.findViewById(R.id.DeviceName);
                    textView.setVisibility(View.VISIBLE);
                    textView = (TextView) this.findViewById(R.id.PhoneNumbe);
                    textView.setVisibility(View.VISIBLE);
                    textView = (TextView) this.findViewById(R.id.CarUserName);
                    textView.setVisibility(View.VISIBLE);
                    textView = (TextView) this.findViewById(R.id.CellPhone);
                    textView.setVisibility(View.VISIBLE);
                    textView = (TextView) this.findViewById(R.id.Desc);
                    textView.setVisibility(View.VISIBLE);

                    this.findViewById(R.id.etCarNum).setVisibility(View.GONE);
                    this.findViewById(R.id.etDeviceName).setVisibility(View.GONE);
                    this.findViewById(R.id.etPhoneNumber).setVisibility(View.GONE);
                    this.findViewById(R.id.etCarUserName).setVisibility(View.GONE);
                    this.findViewById(R.id.etCellPhone).setVisibility(View.GONE);
                    this.findViewById(R.id.etDesc).setVisibility(View.GONE);

                    Toast.makeText(this, R.string.savedSuccess,3000).show();
                    //update Icon
                    AppPrefs.getInstance(this).setSelectedDeviceIcon(iconType);
                    editButton.setImageResource(R.drawable.edit); //edit
                    editing = false;
                } else {
                    Toast.makeText(this, R.string.savedError, 3000).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.deviceinfo);

        // Kept in a field because its image changes with the edit mode.
        editButton = (ImageButton) this.findViewById(R.id.edit);

        this.findViewById(R.id.back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceInfo.this.finish();
            }
        });
        //modify deviceinfo
        this.findViewById(R.id.edit_layout).setVisibility(View.VISIBLE);

        editButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!editing) {
                    // First press: hide the six read-only views, show their edit boxes and switch
                    // the button image.
                    TextView textView = (TextView) DeviceInfo.this.findViewById(R.id.CarNum);
                    textView.setVisibility(View.GONE);
                    textView = (TextView) DeviceInfo.this.findViewById(R.id.DeviceName);
                    textView.setVisibility(View.GONE);
                    textView = (TextView) DeviceInfo.this.findViewById(R.id.PhoneNumbe);
                    textView.setVisibility(View.GONE);
                    textView = (TextView) DeviceInfo.this.findViewById(R.id.CarUserName);
                    textView.setVisibility(View.GONE);
                    textView = (TextView) DeviceInfo.this.findViewById(R.id.CellPhone);
                    textView.setVisibility(View.GONE);
                    textView = (TextView) DeviceInfo.this.findViewById(R.id.Desc);
                    textView.setVisibility(View.GONE);
                    //show editbox
                    EditText editText=(EditText)DeviceInfo.this.findViewById(R.id.etCarNum);
                    editText.setVisibility(View.VISIBLE);
                    editText=(EditText)DeviceInfo.this.findViewById(R.id.etDeviceName);
                    editText.setVisibility(View.VISIBLE);
                    editText=(EditText)DeviceInfo.this.findViewById(R.id.etPhoneNumber);
                    editText.setVisibility(View.VISIBLE);
                    editText=(EditText)DeviceInfo.this.findViewById(R.id.etCarUserName);
                    editText.setVisibility(View.VISIBLE);
                    editText=(EditText)DeviceInfo.this.findViewById(R.id.etCellPhone);
                    editText.setVisibility(View.VISIBLE);
                    editText=(EditText)DeviceInfo.this.findViewById(R.id.etDesc);
                    editText.setVisibility(View.VISIBLE);
                    editing = true;
                    editButton.setImageResource(R.drawable.del);
                } else {//提交修改
                    // Second press: nothing changes on screen here, because the switch back to
                    // read mode happens only in onResponse after a 2005 reply.
                    HttpRequest http = new HttpRequest(DeviceInfo.this, 1,
                            (String) getResources().getText(R.string.Host115),
                            "UpdateDevice4");

                    HashMap<String, Object> params = new HashMap<String, Object>();

                    String value ="";
                    // The device id comes from AppPrefs and every other value from its trimmed
                    // edit box; the keys are the names this request sends to the server.
                    params.put("DeviceID", AppPrefs.getInstance(DeviceInfo.this).getSelectedDevice());
                    value = ((EditText) DeviceInfo.this.findViewById(R.id.etDeviceName)).getText().toString().trim();
                    params.put("DeviceName", value);
                    value = ((EditText) DeviceInfo.this.findViewById(R.id.etCarNum)).getText().toString().trim();
                    params.put("CarNum", value);
                    value = ((EditText) DeviceInfo.this.findViewById(R.id.etPhoneNumber)).getText().toString().trim();
                    params.put("PhoneNumbe", value);
                    value = ((EditText) DeviceInfo.this.findViewById(R.id.etCarUserName)).getText().toString().trim();
                    params.put("CarUserName", value);
                    value = ((EditText) DeviceInfo.this.findViewById(R.id.etCellPhone)).getText().toString().trim();
                    params.put("CellPhone", value);
                    value = ((EditText) DeviceInfo.this.findViewById(R.id.etDesc)).getText().toString().trim();
                    params.put("Desc", value);
                    // Sends whatever iconType holds at this moment, as last set by the detail
                    // reply or by the radio group.
                    params.put("Icon2", iconType);
                    http.setResponseListener(DeviceInfo.this);
                    http.execute(params);
                }
            }
        });
        //隐藏修改框
        this.findViewById(R.id.etCarNum).setVisibility(View.GONE);
        this.findViewById(R.id.etDeviceName).setVisibility(View.GONE);
        this.findViewById(R.id.etPhoneNumber).setVisibility(View.GONE);
        this.findViewById(R.id.etCarUserName).setVisibility(View.GONE);
        this.findViewById(R.id.etCellPhone).setVisibility(View.GONE);
        this.findViewById(R.id.etDesc).setVisibility(View.GONE);

        iccidText = (TextView) this.findViewById(R.id.iccid);
        iccidText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Copies the ICCID only when it is non-empty, that is once a reply has filled it.
                if (iccidText.getText().toString().length() > 0) {
                    ClipboardManager clipboard =
                            (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    clipboard.setText(iccidText.getText().toString());
                    Toast.makeText(DeviceInfo.this, R.string.ICCIDCoppied, Toast.LENGTH_LONG).show();
                }
            }
        });

        iconGroup = (RadioGroup) this.findViewById(R.id.deviceIcons);
        iconGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button to its server code; an unlisted id leaves iconType as it
                // was.
                switch (checkedId) {
                    case R.id.deviceIcon1:
                        iconType = 1;
                        break;
                    case R.id.deviceIcon2:
                        iconType = 23;
                        break;
                    case R.id.deviceIcon30:
                        iconType = 30;
                        break;
                    case R.id.deviceIcon31:
                        iconType = 31;
                        break;
                    case R.id.deviceIcon100:
                        iconType = 100;
                        break;

                }
            }
        });

        {
            // Initial detail load for the selected device, with the stored time zone; request code
            // 0 sends the reply to the display branch of onResponse.
            HttpRequest http = new HttpRequest(this, 0,
                    (String) getResources().getText(R.string.Host115),
                    "GetDeviceDetail");

            HashMap<String, Object> params = new HashMap<String, Object>();

            params.put("DeviceID", AppPrefs.getInstance(this).getSelectedDevice());
            params.put("TimeZones", AppPrefs.getInstance(this).getTimeZone());
            http.setResponseListener(DeviceInfo.this);
            http.execute(params);
        }

    }
}
