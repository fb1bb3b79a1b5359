/*
 * Shows one of two HTML pages from the app's assets, a user agreement or a privacy policy, in a
 * WebView under a toolbar. initView pads the toolbar and reads the COMPANY metadata value.
 * initData then sets up the WebView, attaches a JavaScript bridge carrying the app name and that
 * company value, and picks the page from the intent's type extra. The bridge is built from the
 * company field, so initView must run before initData or the page receives null.
 */
package com.calratra.oldphoto.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.calratra.oldphoto.R;
import com.calratra.oldphoto.base.BaseActivity;
import com.calratra.oldphoto.utils.AppInfoUtils;
import com.calratra.oldphoto.utils.StatusBarUtil;

public class WebActivity extends BaseActivity {

    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.web_tool_bar)
    Toolbar mToolbar;
    boolean isShowComfirm;
    int type;
    private String company;

    public static final int TYPE_AGREEMENT = 0;
    public static final int TYPE_PRIVACY = 1;

    public static final String EXTRA_TYPE = "extra_type";
    public static final String EXTRA_SHOW_CONFIRM = "extra_show_confirm";


    @Override
    protected int layoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The toolbar's top padding is set to the status-bar height so its contents sit below the
        // status bar. Its other paddings stay as the layout set them.
        mToolbar.setPadding(mToolbar.getPaddingLeft(),
                StatusBarUtil.getStatusBarHeight(mActivity),
                mToolbar.getPaddingRight(), mToolbar.getPaddingBottom());

        company = AppInfoUtils.metadata("COMPANY");
    }

    @Override
    protected void initData() {
        initWebview();
        // A missing extra falls back to TYPE_AGREEMENT. Any value other than TYPE_AGREEMENT, such
        // as 5, takes the else branch and loads the privacy page, just as TYPE_PRIVACY does.
        type = getIntent().getIntExtra(EXTRA_TYPE, TYPE_AGREEMENT);
        if (type == TYPE_AGREEMENT) {
            webview.loadUrl("file:///android_asset/agreement.html");
            title.setText("用户协议");
        } else {
            title.setText("隐私政策");
            webview.loadUrl("file:///android_asset/privacy.html");
        }
    }

    @Override
    protected void initViewModel() {

    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }

    public static void startAction(Context context, int type) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    /**
     * The binding calls this handler and the View overload together on each back tap, and both end
     * in finish().
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    void initWebview() {
        webview.setHorizontalScrollBarEnabled(false);
        webview.setVerticalScrollBarEnabled(false);
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        // JavaScript must be enabled for the page to reach the bridge. Scripts call it as
        // LocationObject.getAppName() and LocationObject.getCompanyName(), and only methods marked
        // @JavascriptInterface are exposed to them.
        webview.addJavascriptInterface(new JsInterface(this, AppInfoUtils.getAppName(), company), "LocationObject");

        //自适应屏幕(只适合简单的html页面)
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        settings.setSupportZoom(false);
        //隐藏缩放控制控件
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);

        //LOAD_CACHE_ONLY: 不使用网络，只读取本地缓存数据
        //LOAD_DEFAULT: （默认）根据cache-Control决定是否从网络上取数据
        //LOAD_NO_CACHE: 不使用缓存，只从网络获取数据
        //LOAD_CACHE_ELSE_NETWORK: 只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");

        // Loading the URL here and returning true keeps every followed link inside this WebView
        // instead of handing it to another app.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * The bridge's two annotated getters return the strings fixed at construction, so the page can
     * read them but not replace them.
     */
    public static class JsInterface {

        private Context mContext;
        private String appName;
        private String companyName;

        public JsInterface(Context context, String appName, String companyName) {
            mContext = context;
            this.appName = appName;
            this.companyName = companyName;
        }

        @JavascriptInterface
        public String getAppName() {
            return appName;
        }

        @JavascriptInterface
        public String getCompanyName() {
            return companyName;
        }
    }

}
