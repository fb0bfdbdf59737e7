/*
 * Shows a web page in an IBXFragment, with the page address chosen by a JSON parameter string
 * passed in the launching intent. onCreate parses the parameters and starts the status-bar colour
 * fetch, battery monitoring and network-speed sampling. For type "0" or "1" it initialises IBXSdk
 * and requests a URL in the background; for type "2" it takes the URL straight from the
 * parameters. Every path ends in addFragment. The back key goes to the fragment once it exists,
 * onDestroy stops the sampler and the receiver, and the static getDeviceInfo merges device data
 * for the module.
 */
package com.valtebex.uniplugin_ibx;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.valtebex.ibxmodule.BepHttpClient;
import com.valtebex.ibxmodule.IBXBatteryReceiver;
import com.valtebex.ibxmodule.IBXFragment;
import com.valtebex.ibxmodule.IBXListener;
import com.valtebex.ibxmodule.IBXSdk;
import com.valtebex.ibxmodule.LogUtil;
import com.valtebex.ibxmodule.StatusBarUtils;
import com.ayl.deviceinfo.BaseInfo;
import com.ayl.deviceinfo.BatteryInfo;
import com.ayl.deviceinfo.NetInfo;
import com.ayl.deviceinfo.util.AllInfo;
import com.ayl.deviceinfo.util.NetWorkSpeedUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IBXActivity extends AppCompatActivity {
    /**
     * Assigned in onCreate before setStatusBarColor submits its task, because that task reads this
     * field on the executor thread to build the request.
     */
    private String appkey;
    private NetWorkSpeedUtils netWorkSpeedUtils;
    /**
     * Stays null until addFragment runs, and onKeyDown uses that null to decide whether back is
     * handled by default.
     */
    private IBXFragment fragment;
    private IBXBatteryReceiver batteryReceiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ibx);

        try {
            // Holds the JSON text written by IBXUniappModule.startIBX under the same key.
            String params = getIntent().getStringExtra(IBXUniappModule.PARAMS);
            JSONObject jsonObject = new JSONObject(params);

            // optString returns an empty string for missing keys, so a missing type matches no
            // branch and leaves the container empty.
            appkey = jsonObject.optString(IBXUniappModule.IBX_APP_KEY);
            String secret = jsonObject.optString(IBXUniappModule.IBX_APP_SECRET);
            String userid = jsonObject.optString(IBXUniappModule.IBX_APP_USERID);
            String deviceInfo = jsonObject.optString(IBXUniappModule.IBX_APP_DEVICE_INFO);
            String type = jsonObject.optString(IBXUniappModule.IBX_APP_TYPE);

            setStatusBarColor();
            initReceiver();
            initNetSpeed();

            // Types "0" and "1" need the SDK initialised before post or requestIBXHighUrl is
            // called; type "2" never touches the SDK.
            if ("0".equals(type) || "1".equals(type)) {
                IBXSdk.getInstance().init(getApplication(), appkey, userid, deviceInfo, secret);
            }

            if ("0".equals(type)) {
                // The success callback may arrive off the main thread, so the fragment transaction
                // is posted with runOnUiThread.
                IBXSdk.getInstance().post(new IBXListener() {
                    @Override
                    public void success(final String url) {
                        LogUtil.info("request url =", url);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                addFragment(url);

                            }
                        });
                    }

                    @Override
                    public void failed(Object msg) {
                        // Failure logs and closes the activity, leaving no empty container.
                        LogUtil.info("游戏赚加载失败");
                        finish();
                    }
                });
            } else if ("1".equals(type)) {
                IBXSdk.getInstance().requestIBXHighUrl(new IBXListener() {
                    @Override
                    public void success(final String url) {
                        LogUtil.info("request url =", url);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                addFragment(url);
                            }
                        });
                    }

                    @Override
                    public void failed(Object msg) {
                        LogUtil.info("应用赚加载失败");
                        finish();
                    }
                });
            } else if ("2".equals(type)) {
                // onCreate already runs on the main thread, so the fragment is added directly.
                String url = jsonObject.optString(IBXUniappModule.IBX_APP_URL);
                addFragment(url);
            }
        } catch (JSONException e) {
            LogUtil.info("解析参数异常");
        }
    }

    private void addFragment(String url) {
        // Each call creates a new fragment and adds it to flFragment, and the field keeps only the
        // latest one.
        fragment = IBXFragment.getInstance(url);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.flFragment, fragment);
        // Allowing state loss stops the commit from throwing if the URL callback arrives after the
        // activity has saved its state.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 获取爱赚的状态栏颜色
     */
    private void setStatusBarColor() {
        //请求getStateColor
        IBXSdk.getInstance().getExecutors().submit(new Runnable() {
            @Override
            public void run() {
                // The app key is sent as a query parameter, and the response body is treated as a
                // colour string.
                String url = "https://api.sample-service.example/igame/h5/v1.0/imoney/getStateColor?appKey=" + appkey;
                BepHttpClient bepHttpClient = new BepHttpClient(url);
                bepHttpClient.request(null, "GET", new IBXListener() {
                    @Override
                    public void success(final String color) {
                        try {
                            // Color.parseColor accepts forms such as "#FF0000" and throws
                            // IllegalArgumentException for text it cannot parse, which falls back
                            // to black.
                            setStatusBarColor(Color.parseColor(color));
                        } catch (Exception e) {
                            e.printStackTrace();
                            //颜色无效 默认为黑色
                            setStatusBarColor(Color.BLACK);
                        }
                    }

                    @Override
                    public void failed(Object msg) {
                        //接口错误 默认为黑色
                        setStatusBarColor(Color.BLACK);
                    }
                });
            }
        });
    }

    /**
     * 设置颜色值 在主线程中执行
     */
    private void setStatusBarColor(final int color) {
        try {
            // Callers run on the HTTP callback thread, so the status-bar change is posted to the
            // UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        StatusBarUtils.setIBXColor(IBXActivity.this, color);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Once a fragment exists, back is always consumed and passed to it. Before that, the
        // default handling closes the activity.
        if (fragment != null && keyCode == KeyEvent.KEYCODE_BACK) {
            fragment.onKeyDown(keyCode, event);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (netWorkSpeedUtils != null) {
            netWorkSpeedUtils.stop();
            netWorkSpeedUtils = null;
        }
        if (batteryReceiver != null) {
            // The receiver is registered in initReceiver on every path that reaches it, and it is
            // unregistered once here.
            unregisterReceiver(batteryReceiver);
        }
    }

    /**
     * 初始化网速获取
     */
    private void initNetSpeed() {
        // Sampling runs until onDestroy; getDeviceInfo reads the maximum speed through a static
        // call.
        netWorkSpeedUtils = new NetWorkSpeedUtils(getApplication());
        netWorkSpeedUtils.startShowNetSpeed();
    }

    /**
     * 生命周期中初始化
     */
    private void initReceiver() {
        //注册电池状态监听
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        batteryReceiver = new IBXBatteryReceiver();
        registerReceiver(batteryReceiver, intentFilter);
    }

    /**
     * 获取所有设备信息
     */
    public static JSONObject getDeviceInfo(Context context) {
        try {
            // 构造者模式获取所有实例
            AllInfo.InfoBuilder infoBuilder = new AllInfo.InfoBuilder(context).addClientId(null);
            List<BaseInfo> infos = infoBuilder.getAllInfo();
            //更新网速
            for (BaseInfo baseInfo : infos) {
                if (baseInfo instanceof NetInfo) {
                    // The maximum speed is divided by 1024 as a float, so 2048 becomes 2.0.
                    baseInfo.getMap().put("downloadSpeed", NetWorkSpeedUtils.getMaxSpeed() * 1f / 1024);
                }
            }
            //电量
            BatteryInfo batteryInfo = new BatteryInfo();
            batteryInfo.buildParams();
            // The battery entry is added to the list so the merge below includes it.
            infos.add(batteryInfo);
            infoBuilder.addInfo(batteryInfo);
            //所有信息合并Map
            Map<String, Object> allInfoParams = new HashMap<>();
            // When keys are duplicated, later maps overwrite earlier ones, so battery values,
            // merged last, win.
            for (BaseInfo i : infos) {
                allInfoParams.putAll(i.getMap());
            }
            return new JSONObject(allInfoParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when an exception was caught, giving callers an empty object instead of
        // null.
        return new JSONObject();
    }
}
