/*
 * Base for activities that share a toolbar and a typed ViewModel. onCreate inflates layoutId,
 * binds the optional toolbar views, and obtains the ViewModel named by the subclass's type
 * argument. It then registers with EventBus and styles the status bar. Finally it calls initView,
 * wires toolbar clicks, and runs initViewModel and initData, in that order. Toolbar setters do
 * nothing when the layout has no toolbar, and clicks on the left icon or right text go to
 * overridable hooks.
 */
package com.calratra.oldphoto.base;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calratra.oldphoto.R;
import com.calratra.oldphoto.utils.ClassUtils;
import com.calratra.oldphoto.utils.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity<T extends BaseViewModel> extends AppCompatActivity implements View.OnClickListener {

    /**
     * Stays null when no class can be resolved from the subclass's type argument.
     */
    protected T mViewModel;
    public FragmentActivity mActivity;
    @BindView(R.id.tool_bar_iv_left)
    protected ImageView mIvLeft;
    @BindView(R.id.tool_bar_tv_title)
    protected TextView mTvTitle;
    @BindView(R.id.tool_bar_tv_right)
    protected TextView mTvRightTitle;
    @BindView(R.id.tool_bar)
    protected RelativeLayout mToolbar;

    protected abstract int layoutId();

    protected abstract void initViewModel();

    protected abstract void initView(@Nullable Bundle savedInstanceState);

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(layoutId());
        // Binding must follow setContentView so the toolbar views exist; fields for views absent
        // from the layout remain null.
        ButterKnife.bind(this);

        Class modelClass = ClassUtils.getActualTypeArgument(getClass());

        if (modelClass != null) {
            // The provider is scoped to this activity, so the same ViewModel instance is returned
            // after a configuration change recreates the activity.
            mViewModel = (T) new ViewModelProvider(this).get(modelClass);

        }
        // Paired with unregister in onDestroy, which drops the bus's reference to this activity.
        EventBus.getDefault().register(this);
        StatusBarUtil.setTransparentForWindow(this);
        StatusBarUtil.setDarkMode(this);

        initView(savedInstanceState);
        // Runs after initView so a subclass may adjust toolbar views first; both listeners route
        // back to onClick.
        initClickListener();
        initViewModel();
        initData();

        if (null != mToolbar) {
            // Only the top padding changes: it becomes the status-bar height, so toolbar content
            // sits below the status bar over the transparent window.
            mToolbar.setPadding(mToolbar.getPaddingLeft(), StatusBarUtil.getStatusBarHeight(mActivity), mToolbar.getPaddingRight(), mToolbar.getPaddingBottom());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(BaseActivity message) {


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    public void finishThis() {
        mActivity.finish();
    }


    private void initClickListener() {
        if (mIvLeft != null) {
            mIvLeft.setOnClickListener(this);
        }

        if (mTvRightTitle != null) {
            mTvRightTitle.setOnClickListener(this);
        }
    }

    public void setTitleLeftImage(@DrawableRes int drawableResId) {
        if (mIvLeft != null) {
            mIvLeft.setImageResource(drawableResId);
        }
    }

    public void setTitleLeftImageVisibility(int visibility) {
        if (mIvLeft != null) {
            mIvLeft.setVisibility(visibility);
        }
    }


    public void setTitleCenterText(String text) {
        // Null or empty text is ignored and the previous title stays.
        if (null != mTvTitle && !TextUtils.isEmpty(text)) {
            mTvTitle.setText(text);
        }
    }

    public void setTitleCenterTextVisibility(int visibility) {
        if (mTvTitle != null) {
            mTvTitle.setVisibility(visibility);
        }
    }

    public void setTitleCenterTextColor(@ColorInt int color) {
        if (mTvTitle != null) {
            mTvTitle.setTextColor(color);
        }
    }


    public void setTitleRightText(String text) {
        if (null != mTvRightTitle && !TextUtils.isEmpty(text)) {
            mTvRightTitle.setText(text);
        }
    }

    public void setTitleRightTextVisibility(int visibility) {
        if (mTvRightTitle != null) {
            mTvRightTitle.setVisibility(visibility);
        }
    }

    public void setTitleRightTextColor(@ColorInt int color) {
        if (mTvRightTitle != null) {
            mTvRightTitle.setTextColor(color);
        }
    }

    public void setToolBarVisibility(int visibility) {
        if (mToolbar != null) {
            mToolbar.setVisibility(visibility);
        }
    }

    public void setToolBarColor(@ColorInt int color) {
        if (mToolbar != null) {
            mToolbar.setBackgroundColor(color);
        }
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.tool_bar_iv_left:
                onLeftImageClick(v);
                break;
            case R.id.tool_bar_tv_right:
                onRightTextClick(v);
                break;
        }
    }

    /**
     * Adding 0.5 before the int cast rounds to nearest: 3dp at density 1.5 gives 4.5 + 0.5 = 5 px.
     */
    private int dp2px(float dp) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Meant to be overridden; the default does nothing.
     */
    protected void onLeftImageClick(View view) {

    }

    protected void onRightTextClick(View view) {

    }

}
