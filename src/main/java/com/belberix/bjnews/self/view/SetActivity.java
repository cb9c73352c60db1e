/*
 * Runs the settings screen, where each row opens a sub-screen, shows a dialog or makes a network
 * call. onCreate registers with the WeChat SDK, loads the notification switch state from the
 * "passwordFile" preferences, wires the click listeners and shows the cache size; onResume and the
 * clean action refresh that size. The notification switch flips a stored flag and starts or
 * cancels a one-minute repeating alarm that fires NotificateService. The update check posts to the
 * settings endpoint, passes the returned version to a main-thread Handler, and lets AutorUpdate
 * act on it. The share dialog sends a web-page message to a WeChat chat or timeline through the
 * registered api.
 */
package com.belberix.bjnews.self.view;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.belberix.bjnews.R;
import com.belberix.bjnews.base.util.DataCleanManager;
import com.belberix.bjnews.home.bean.AppSetting;
import com.belberix.bjnews.home.service.NotificateService;
import com.belberix.bjnews.home.utils.AutorUpdate;
import com.belberix.bjnews.home.utils.JsonTools;
import com.belberix.bjnews.home.utils.Remember;
import com.belberix.bjnews.home.utils.UpdateManager;
import com.belberix.bjnews.widget.Dialog_Font;
import com.belberix.bjnews.widget.Dialog_liuliang;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

/*系统设置Activity*/
public class SetActivity extends Activity implements OnClickListener {
    TextView about;
    /**
     * Rows of the screen; clicks on them go through onClick by view id.
     */
    RelativeLayout textsize, liuliang, screenlight, wifi, inform, autoshare, checknew,
            clean, share, saoyisao;
    /**
     * Label showing the cache size from DataCleanManager; it is refreshed in onCreate, in onResume
     * and after cleaning.
     */
    TextView cachesize;
    /**
     * WeChat API handle created in regToWX. The share dialog calls sendReq on it, so it must be
     * set before any share item is chosen.
     */
    private IWXAPI api;
    /**
     * Creates the WeChat API object and registers the app under the same ID it was created with.
     */
    private void regToWX() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_set);
        // Runs before any click is possible, so api is ready when sharing is chosen.
        regToWX();
        // 获取闹钟服务
        alarmManager = (AlarmManager) getSystemService(Activity.ALARM_SERVICE);
        // alarmManager and sp are both set here, before the switch can be pressed, because
        // setIsNotificate uses both.
        sp = getSharedPreferences("passwordFile", MODE_PRIVATE);
        iv_setting_receive_notificate_status = (ImageView) this.findViewById(R.id.iv_setting_receive_notificate_status);
        // A missing key counts as on, the same default setIsNotificate reads, so the icon and the
        // toggle agree on first run.
        boolean isNotificate = sp.getBoolean("isNotificate", true);
        if (isNotificate) {
            iv_setting_receive_notificate_status.setImageResource(R.drawable.log_switch_on);
        } else {
            iv_setting_receive_notificate_status.setImageResource(R.drawable.log_switch_off);
        }
        this.findViewById(R.id.set_back).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                SetActivity.this.finish();
            }
        });
        about = (TextView) findViewById(R.id.set_about);
        about.setOnClickListener(this);
        textsize = (RelativeLayout) findViewById(R.id.set_textsize);
        textsize.setOnClickListener(this);
        liuliang = (RelativeLayout) findViewById(R.id.set_liuliang);
        liuliang.setOnClickListener(this);
        screenlight = (RelativeLayout) findViewById(R.id.set_screenlight);
        screenlight.setOnClickListener(this);
        wifi = (RelativeLayout) findViewById(R.id.set_wifi);
        wifi.setOnClickListener(this);
        inform = (RelativeLayout) findViewById(R.id.set_inform);
        autoshare = (RelativeLayout) findViewById(R.id.set_autoshare);
        autoshare.setOnClickListener(this);
        checknew = (RelativeLayout) findViewById(R.id.set_checknew);
        checknew.setOnClickListener(this);
        clean = (RelativeLayout) findViewById(R.id.set_clean);
        clean.setOnClickListener(this);
        cachesize = (TextView) findViewById(R.id.textView20);
        // getCacheSize may throw; the error is only printed and the label keeps its layout text.
        try {
            cachesize.setText(DataCleanManager.getCacheSize(getApplication()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        share = (RelativeLayout) findViewById(R.id.set_share);
        share.setOnClickListener(this);
        saoyisao = (RelativeLayout) findViewById(R.id.set_saoyisao);
        saoyisao.setOnClickListener(this);
    }

    /**
     * Alarm service used to start and stop the repeating notification alarm; it is assigned in
     * onCreate.
     */
    private AlarmManager alarmManager;
    ImageView iv_setting_receive_notificate_status;
    /**
     * Preferences holding isNotificate; onCreate and setIsNotificate both use them.
     */
    private SharedPreferences sp;

    /**
     * 设置接收新闻推送的状态，按钮上的方法
     */
    public void setIsNotificate(View v) {
        // Flips the stored isNotificate flag and the icon of the clicked view, which must be an
        // ImageView. Both branches build the same PendingIntent (same service intent, request code
        // 0), so cancel finds the alarm that setRepeating registered.
        ImageView iv_notificate_status = (ImageView) v;
        boolean isNotificate = sp.getBoolean("isNotificate", true);
        Editor editor = sp.edit();
        Intent intent = new Intent(this, NotificateService.class);
        PendingIntent pi = PendingIntent.getService(this, 0, intent, 0);
        if (isNotificate) {
            // commit writes synchronously, so the next press reads the new value.
            editor.putBoolean("isNotificate", false).commit();
            iv_notificate_status.setImageResource(R.drawable.log_switch_off);
            // 关闭闹钟
            alarmManager.cancel(pi);
        } else {
            // In the branch below, a trigger time of 0 is already past, so the alarm fires at once
            // and then every 60 * 1000 = 60000 ms, one minute; RTC_WAKEUP wakes the device for it.
            editor.putBoolean("isNotificate", true).commit();
            iv_notificate_status.setImageResource(R.drawable.log_switch_on);
            // 打开闹钟
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, 0, 60 * 1000, pi);
        }
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.set_about:
                Intent intent = new Intent();
                intent.setClass(this, Set_about1Activity.class);
                startActivity(intent);
                break;
            case R.id.set_textsize:
                // Font-size dialog. The first three rows set the shared Remember.font to 20, 15 or
                // 10 and close it; the fourth only closes it, keeping the current size. The choice
                // is not written to preferences here.
                final Dialog_Font dialog = new Dialog_Font(this, R.style.CustomDialog);
                Window dialogWindow = dialog.getWindow();
                dialogWindow.setGravity(Gravity.CENTER);
                View view = dialog.getCalView();
                RelativeLayout font1 = (RelativeLayout) view.findViewById(R.id.font1);
                font1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Remember.font = 20f;
                        dialog.dismiss();
                    }
                });
                RelativeLayout font2 = (RelativeLayout) view.findViewById(R.id.font2);
                font2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Remember.font = 15f;
                        dialog.dismiss();
                    }
                });
                RelativeLayout font3 = (RelativeLayout) view.findViewById(R.id.font3);
                font3.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Remember.font = 10f;
                        dialog.dismiss();
                    }
                });
                RelativeLayout font4 = (RelativeLayout) view.findViewById(R.id.font4);
                font4.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                // After show(), the dialog window's width is set to the full display width in
                // pixels.
                Display d = this.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                lp.width = d.getWidth();
                dialog.getWindow().setAttributes(lp);
                break;
            case R.id.set_screenlight:
                startActivity(new Intent(SetActivity.this, Screen_LuminanceActivity.class));
                break;
            case R.id.set_liuliang:
                // Data-usage dialog. All is checked before the listener is attached, so that first
                // check changes no colors. The choice only changes text colors and is not stored.
                final Dialog_liuliang liuliang = new Dialog_liuliang(this, R.style.CustomDialog);
                Window dialogWindow1 = liuliang.getWindow();
                dialogWindow1.setGravity(Gravity.CENTER);
                View v = liuliang.getCalView();
                RadioGroup rd = (RadioGroup) v.findViewById(R.id.rgRight);
                final RadioButton rbAll = (RadioButton) v.findViewById(R.id.rbAll);
                rbAll.setChecked(true);
                final RadioButton rbLimit = (RadioButton) v.findViewById(R.id.rbLimit);
                final RadioButton rbNone = (RadioButton) v.findViewById(R.id.rbNone);
                rd.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Each case first resets all three buttons to the light primary text
                        // color, then marks the chosen one with the dark secondary color.
                        switch (checkedId) {
                            case R.id.rbAll:
                                radioButtonInit();
                                rbAll.setTextColor(getResources().getColor(android.R.color.secondary_text_dark));
                                break;
                            case R.id.rbLimit:
                                radioButtonInit();
                                rbLimit.setTextColor(getResources().getColor(android.R.color.secondary_text_dark));
                                break;
                            case R.id.rbNone:
                                radioButtonInit();
                                rbNone.setTextColor(getResources().getColor(android.R.color.secondary_text_dark));
                                break;
                            default:
                                break;
                        }
                    }

                    private void radioButtonInit() {
                        rbAll.setTextColor(getResources().getColor(android.R.color.primary_text_light));
                        rbLimit.setTextColor(getResources().getColor(android.R.color.primary_text_light));
                        rbNone.setTextColor(getResources().getColor(android.R.color.primary_text_light));
                    }
                });

                liuliang.show();
                Display d1 = SetActivity.this.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度
                WindowManager.LayoutParams lp1 = liuliang.getWindow().getAttributes();
                lp1.width = d1.getWidth();
                liuliang.getWindow().setAttributes(lp1);
                break;
            case R.id.set_checknew://检查更新
                // The update check starts in getAppSetting and ends in the Handler below.
                getAppSetting();
                break;
            // Deletes the internal cache, then reads the size again so the label shows the result.
            case R.id.set_clean:
                //清除应用缓存数据 
                DataCleanManager.cleanInternalCache(getApplication());
                try {
                    cachesize.setText(DataCleanManager.getCacheSize(getApplication()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            //分享应用
            case R.id.set_share:
                this.showShareMenuDialog();
                break;

            default:
                break;
        }
    }

    /**
     * The item positions must match R.array.shareItem. Position 0 sends to a WeChat chat
     * (WXSceneSession), 1 to the timeline (WXSceneTimeline), and other positions do nothing. Both
     * build the same web-page message with the app name in the title and description.
     */
    public void showShareMenuDialog() {
        AlertDialog.Builder builder = new Builder(this);
        builder.setTitle("分享到");
        builder.setItems(getResources().getStringArray(R.array.shareItem),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                WXWebpageObject webpage = new WXWebpageObject();
                                webpage.webpageUrl = "http://news.example/APP/WebSite/Home/Share/YOUR_ACCCODE";
                                WXMediaMessage msg = new WXMediaMessage();
                                msg.mediaObject = webpage;
                                msg.title = "分享应用：" + getResources().getString(R.string.app_name);
                                msg.description = "分享应用：" + getResources().getString(R.string.app_name);

                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                // The current time in milliseconds is the transaction string that
                                // identifies this request.
                                req.transaction = String.valueOf(System.currentTimeMillis());
                                req.message = msg;
                                req.scene = SendMessageToWX.Req.WXSceneSession;

                                api.sendReq(req);
                                break;
                            case 1:
                                WXWebpageObject web = new WXWebpageObject();
                                web.webpageUrl = "http://news.example/APP/WebSite/Home/Share/YOUR_ACCCODE";
                                WXMediaMessage wmsg = new WXMediaMessage();
                                wmsg.mediaObject = web;
                                wmsg.title = "分享应用：" + getResources().getString(R.string.app_name);
                                wmsg.description = "分享应用:" + getResources().getString(R.string.app_name);

                                SendMessageToWX.Req swx = new SendMessageToWX.Req();
                                swx.transaction = String.valueOf(System.currentTimeMillis());
                                swx.message = wmsg;
                                swx.scene = SendMessageToWX.Req.WXSceneTimeline;

                                api.sendReq(swx);
                                break;
                            default:
                                break;
                        }
                    }
                }).create().show();
    }

    @Override
    protected void onResume() {
        // Updates the label every time the screen comes back, since the cache may have changed
        // while it was hidden.
        try {
            cachesize.setText(DataCleanManager.getCacheSize(getApplication()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }
    /**
     * 检查应用版本
     */
    public void getVersionSetting() {
        // Posts acccode and versionkey to the check-version endpoint and acts on the integer code.
        // 0 shows a parameter error, 1 says the app is current, and 2 offers the download address
        // from "adr" through showDialog. Any other code, or a body that is not JSON, has no
        // visible effect.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("acccode", "YOUR_ACCCODE"); //应用授权码
        params.put("versionkey", "YOUR_VERSION_KEY"); //应用唯一标识
        client.post("http://dev.news.example/appio/checkversion", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String responseMsg = new String(responseBody);
                        System.out.println("系统设置响应内容" + responseMsg);
                        try {
                            JSONObject jsonObject = new JSONObject(responseMsg);
                            // optInt gives 0 when "code" is missing or not a number, so such a
                            // reply is reported as a parameter error.
                            int backcode = jsonObject.optInt("code");
                            if (backcode == 0) {
                                Toast.makeText(getApplicationContext(), "参数异常", Toast.LENGTH_SHORT).show();
                            } else if (backcode == 1) {
                                Toast.makeText(getApplicationContext(), "已是最新版本", Toast.LENGTH_SHORT).show();
                            } else if (backcode == 2) {
                                showDialog(jsonObject.getString("adr"));//下载地址
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                        Toast.makeText(SetActivity.this, "连接服务器失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * Version text from the last settings reply. The HTTP callback writes it and the Handler reads
     * it.
     */
    private String newver = null;
    //    获取自动更新版本
    public void getAppSetting() {
        // Posts acccode to the settings endpoint. On HTTP 200 with a body, it stores the returned
        // version in newver and sends message 0 to handler. A 200 with an empty body shows a
        // load-failure toast, and other success codes do nothing.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("acccode", "YOUR_ACCCODE"); //应用授权码
        client.post("http://news.example/APP/api1_0/Setting/Item", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        if (statusCode == HttpStatus.SC_OK) {
                            String responseMsg = new String(responseBody);
                            System.out.println("系统设置响应内容" + responseMsg);
                            if (!TextUtils.isEmpty(responseMsg)) {
                                AppSetting appSetting = JsonTools.convert2AppSetting(responseMsg);
                                newver = appSetting.getVersion();
                                // Passes control to handler instead of starting AutorUpdate inside
                                // the callback.
                                handler.sendEmptyMessage(0);
                            } else {
                                Toast.makeText(SetActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                          Throwable arg3) {
                        Toast.makeText(SetActivity.this, "连接服务器失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }
    /**
     * Created while the activity is built on the main thread, so the no-argument Handler is bound
     * to the main looper and handleMessage runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        // Integer.valueOf throws on null or non-integer text such as "1.2"; the
                        // catch then prints the error and skips the update check.
                        int version = Integer.valueOf(newver);
                        AutorUpdate autorUpdate = new AutorUpdate(SetActivity.this,
                                version);
                        autorUpdate.checkUpdate();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 提示有新版本，确定后下载更新
     */
    protected void showDialog(final String adress) {
        // Two-button prompt. Cancel's listener is empty, and Confirm creates an UpdateManager with
        // the download address and shows its download dialog.
        new com.zf.iosdialog.widget.AlertDialog(this).builder().setTitle("更新提示").setMsg("有新的版本，是否立即更新")
                .setNegativeButton("取消", new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                    }
                })
                .setPositiveButton("确定", new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        UpdateManager manager = new UpdateManager(SetActivity.this, adress);
                        // 显示下载对话框
                        manager.showDownloadDialog();
                    }
                }).show();

    }

}
