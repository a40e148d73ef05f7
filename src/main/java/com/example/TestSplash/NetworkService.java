/*
 * Runs a one-shot Wi-Fi check each time it is started. After 200 ms, a timer thread returns at
 * once unless the "autoconnect" preference is on, and it also stops if a ping gets a reply.
 * Otherwise getNetworkStatus tries to join a nearby network whose name contains a fixed substring,
 * then probes a status page over HTTP and returns a code. Only code 2, a redirect to a login page,
 * leads anywhere: it opens the RunWebview screen. The service stops itself right after scheduling,
 * while the timer thread carries on with the check.
 */
package com.example.TestSplash;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

public class NetworkService extends Service {

    private WebView view;
    private WindowManager windowManager;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onCreate() {
        super.onCreate();
        Log.e("NetworkService-on--Create********",
                "on show");
    }

    public void onStart(Intent intent, int startId) {
        Log.e("NetworkServiceon---Start************",
                "on show");
        super.onStart(intent, startId);
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("NetworkServiceonStartCommand*************",
                "on show");
        final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The check runs once; cancelling here ends the Timer's thread after it.
                    timer.cancel();
                    Log.e("TIMER TASK Network service***********", "NetworkService");
                    if (!General.GetPreferencesValueBoolean(getBaseContext(), "autoconnect")) {
                       return;
                    }else{
                        int netStatus = 0;
                        if(IsPing()){
                            return;
                        }
                        try {
                            // If the HTTP probe throws, netStatus stays 0 and no login screen
                            // opens.
                            netStatus = getNetworkStatus();
                        } catch (IOException e1) { e1.printStackTrace();
                        } catch (InterruptedException e1) { e1.printStackTrace(); }
                        Log.e("netStatus***********", String.valueOf(netStatus));

                        // Status 2: redirected to the hotspot login page
                        if(netStatus == 2) {
                            Intent intent = new Intent(getApplicationContext(), RunWebview.class);
                            // Starting an activity from a service context requires a new task.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }
                }
            }, 200);
       // Runs before the scheduled task; stopSelf does not cancel the Timer, so the check is not
       // dropped by it.
       this.stopSelf();
        // The system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    /**
     * Returns 0 when Wi-Fi is off or its state can't be read. Returns 1 when a matching network
     * was seen but none could be enabled, or when a new configuration was just added. Otherwise
     * the HTTP probe decides: 2 if the final URL contains "login", 3 if it contains "status", 4
     * for anything else. A null or empty scan list skips straight to the probe, and an IOException
     * from the probe propagates to the caller.
     */
    private int getNetworkStatus() throws IOException,
            InterruptedException {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        boolean isConnecting = false;
        try {
            Log.e("scanResults ***********", "00");
            if (!wifiManager.isWifiEnabled()) {
                return 0;
            }
        }catch (Exception e){
            Log.e("Exception 1 ***********",e.toString());
            return 0;
        }
        // Results are read right after asking for a scan, and the scan runs asynchronously, so
        // they may come from an earlier scan.
        Log.e("scanResults ***********",String.valueOf(wifiManager.startScan()));
        List<ScanResult> scanResults = wifiManager.getScanResults();
        Log.e("scanResults ***********","1");
        if(scanResults != null && !scanResults.isEmpty()) {
            Log.e("scanResults SIZE **", String.valueOf(scanResults.size()));
            Log.e("scanResults ***********","2");
            WifiConfiguration firstSSID = null;
            isConnecting = false;
            for (ScanResult result : scanResults){
               Log.e("scan result :******", result.SSID.trim());
                Log.e("scanResults ***********","3");
                    // The name test ignores case: the SSID is upper-cased before the substring
                    // check.
                    if (result.SSID.toUpperCase().trim().contains("FUM")) {
                        String SSID = result.SSID.trim();
                        List<WifiConfiguration> wificonfiguration = wifiManager.getConfiguredNetworks();
                        if(wificonfiguration != null && !wificonfiguration.isEmpty()) {
                            for (WifiConfiguration w : wificonfiguration) {
                                // Saved configurations keep the SSID wrapped in double quotes, so
                                // the scan SSID is quoted before comparing.
                                if (w.SSID.trim().equals("\"" + result.SSID.trim() + "\"")) {
                                    // A saved entry with a BSSID is enabled at once. Entries
                                    // without one are kept as a fallback, and the last one seen
                                    // wins. The break leaves only this inner loop, so later scan
                                    // results are still visited.
                                    if(w.BSSID != null && !w.BSSID.isEmpty()) {
                                        Log.e("**SSIDwificonfiguration", w.SSID + " -BSSID" + w.BSSID);
                                        isConnecting = wifiManager.enableNetwork(w.networkId, true);
                                        Log.e("Connect IS:", "TRUE------");
                                        break;
                                    }else{
                                        Log.e("scanResults ***********", "6");
                                        firstSSID = w;
                                    }
                                }
                            }
                        }
                        // The BSSID-less fallback is tried only when no BSSID-bound entry was
                        // enabled.
                        if(!isConnecting && firstSSID !=null){
                            Log.e("scanResults ***********","7**");
                            Log.e("witoutBssid ***",firstSSID.SSID.trim()+"------"+result.SSID.trim()+"--"+firstSSID.BSSID);
                            isConnecting = wifiManager.enableNetwork(firstSSID.networkId,true);
                            Log.e("Connect IS 2222:","TRUE------"+Boolean.toString(isConnecting));
                        }
                        // No saved entry could be enabled, so a WPA/WPA2 PSK configuration for
                        // this SSID is added, enabled and reconnected, and the method returns 1
                        // without the HTTP probe.
                        if(!isConnecting) {
                            try {
                                WifiConfiguration conf = new WifiConfiguration();
                                conf.SSID = "\"" + SSID.trim() + "\"";
                                conf.preSharedKey = "\"PLACEHOLDER_PASSWORD\"";
                                conf.hiddenSSID = true;
                                conf.status = WifiConfiguration.Status.ENABLED;
                                conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                                conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                                conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                                conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                                conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                                conf.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                                conf.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                                int netId = wifiManager.addNetwork(conf);
                                wifiManager.enableNetwork(netId, true);
                                wifiManager.reconnect();
                                return 1;
                            }catch (Exception e){Log.e("Exception2 ***********",e.toString()); return 1;
                            }
                        }
                    }
            }
            // Reached with isConnecting false only when no scan result matched the name, because a
            // matched but unconnected result has already returned 1 above.
            if(!isConnecting){ return 1;}
        }

        // Follow redirects and check where the status page ends up
        String currentURL;
        HttpClient mHttpLink = new DefaultHttpClient();
        HttpGet mHttpRequest = new HttpGet(Global.local("https://portal.example/status"));
        HttpContext mHttpContext = new BasicHttpContext();
        // The response body is not read; only the context matters, because after redirects it
        // holds the host and request of the last hop.
        mHttpLink.execute(mHttpRequest, mHttpContext);
        HttpHost  currentHost = (HttpHost)  mHttpContext.getAttribute(ExecutionContext.HTTP_TARGET_HOST);
        HttpUriRequest currentReq = (HttpUriRequest) mHttpContext.getAttribute(ExecutionContext.HTTP_REQUEST);
        // Host URI plus the last request's URI gives the final address; a last request path of
        // /login.php makes it contain "login" and yields 2.
        currentURL = currentHost.toURI() + currentReq.getURI();
        mHttpLink.getConnectionManager().shutdown();
        Log.e("MFDBG","currentURL is: " + currentURL);
        // The "login" test comes first, so an address containing both words yields 2, not 3.
        if(currentURL.trim().contains("login")){
            return 2;
        }else if(currentURL.trim().contains("status")){
            return 3;
        }else{
            return 4;
        }
    }

    /**
     * Pings a fixed public host twice and returns true if any output line contains "TTL=" once
     * upper-cased, as reply lines do. No reply, or an IOException, gives false. Reading blocks
     * until the ping process closes its output.
     */
    private Boolean IsPing(){
        Boolean pingResult = false;
        Runtime runtime = Runtime.getRuntime();
        try
        {
            Process  mIpAddrProcess = runtime.exec("/system/bin/ping -c 2 "+"4.2.2.4");
            BufferedReader inStreamReader = new BufferedReader(new InputStreamReader(mIpAddrProcess.getInputStream()));
            String s = "";
            while ((s=inStreamReader.readLine()) != null)
            {
                Log.e("ping Result : ",s);
                if(s.toUpperCase().trim().contains("TTL=")){
                    pingResult = true;
                }
            }
            inStreamReader.close();
            mIpAddrProcess.destroy();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return pingResult;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    public void onDestroy() {
        super.onDestroy();
    }
}
