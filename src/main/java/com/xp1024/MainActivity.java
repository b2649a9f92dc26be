/*
 * Opens one of four resource URLs in a Custom Tab. While the activity is started it keeps the
 * Custom Tabs service bound, so each launch can use a warmed-up client and a shared session.
 * onStart binds and onStop unbinds. The connection callback stores the client, and getSession
 * builds a session from it on first use. performClick maps each view id to a string resource,
 * which openCustomTab decodes from Base64 before launching.
 */
package com.xp1024;

import android.net.Uri;
import android.os.Bundle;
import android.support.customtabs.CustomTabsClient;
import android.support.customtabs.CustomTabsIntent;
import android.support.customtabs.CustomTabsServiceConnection;
import android.support.customtabs.CustomTabsSession;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import java.io.UnsupportedEncodingException;

public class MainActivity extends AppCompatActivity {

    private static final String BLANK_PAGE = "about:blank";
    private RelativeLayout mRoot;
    private WebView mWebView;

    private CustomTabsClient mClient;
    private CustomTabsServiceConnection mConnection;
    // ServiceConnection holds its callback only weakly.
    private ServiceConnection.Callback mConnectionCallback;
    private CustomTabsSession mCustomTabsSession;
    private String mPackageNameToBind;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void onStart() {
        super.onStart();
        bindCustomTabsService();
    }

    @Override
    protected void onStop() {
        unbindCustomTabsService();
        super.onStop();
    }


    //解除绑定 服务
    private void unbindCustomTabsService() {
        // A failed bind leaves mConnection null, so there is nothing to unbind.
        if (mConnection == null) return;
        unbindService(mConnection);
        mClient = null;
        mCustomTabsSession = null;
    }

    //绑定 Chrome 的 Custom Tabs 服务
    private void bindCustomTabsService() {
        // A non-null client means the service is already connected, so no second bind is made.
        if (mClient != null) return;
        // The anonymous callback is stored in the field as it is passed in, so the activity keeps
        // it alive while the connection runs.
        mConnection = new ServiceConnection(mConnectionCallback = new ServiceConnection.Callback() {
            @Override
            public void onServiceConnected(CustomTabsClient client) {
                mClient = client;
                // Warmup is requested as soon as the client arrives, with zero as the flags
                // argument.
                mClient.warmup(0L);
            }

            @Override
            public void onServiceDisconnected() {
                mClient = null;
            }
        });
        boolean ok = CustomTabsClient.bindCustomTabsService(this, "com.android.chrome", mConnection);
        // A false result means the service could not be bound, so the connection is dropped and
        // the next onStop skips unbinding.
        if (!ok) {
            mConnection = null;
        }
    }

    /**
     * Returns null until a client has connected; the Builder accepts null and launches without a
     * session. Otherwise one session is reused across launches until unbind clears it.
     */
    private CustomTabsSession getSession() {
        if (mClient == null) {
            mCustomTabsSession = null;
        } else if (mCustomTabsSession == null) {
            mCustomTabsSession = mClient.newSession(null);
        }
        return mCustomTabsSession;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void performClick(View view) {
        switch (view.getId()){
            case R.id.url1:
                openCustomTab(getString(R.string.url_1));
                break;
            case R.id.url1_backup:
                openCustomTab(getString(R.string.url_1_backup));
                break;
            case R.id.url2:
                openCustomTab(getString(R.string.url_2));
                break;
            case R.id.url2_backup:
                openCustomTab(getString(R.string.url_2_backup));
                break;
        }
    }

    //资源中的地址为 Base64 编码，解码后用 Custom Tabs 打开
    private void openCustomTab(String url){
        try {
            // The resource text is Base64, and the decoded bytes are read as UTF-8 to form the
            // URL.
            String decodedUrl = new String(Base64.decode(url, Base64.DEFAULT), "UTF-8");
            CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder(getSession()).build();
            customTabsIntent.launchUrl(this, Uri.parse(decodedUrl));
        } catch (UnsupportedEncodingException e) {
            return;
        }

    }
}
