/*
 * Base for fragments with the same toolbar and typed-ViewModel setup as the activity base.
 * onCreate resolves the ViewModel, and onCreateView inflates the layout once and reuses it.
 * onViewCreated binds the toolbar views, then runs initView, click wiring, initViewModel and
 * initData. onDestroyView releases the bindings, while the inflated root stays cached for the next
 * view creation.
 */
package com.calratra.oldphoto.base;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calratra.oldphoto.R;
import com.calratra.oldphoto.utils.ClassUtils;
import com.calratra.oldphoto.utils.StatusBarUtil;

public abstract class BaseFragment<T extends BaseViewModel> extends Fragment implements View.OnClickListener {

    protected T mViewModel;
    /**
     * Kept across view destruction; onCreateView returns this same view instead of inflating
     * again.
     */
    protected View root;
    private Unbinder unbinder;
    public Activity mActivity;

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

    protected abstract void initView(@NonNull View view, @Nullable Bundle savedInstanceState);

    protected abstract void initData();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured in onCreate, so mActivity is set before any init hook runs.
        mActivity = getActivity();
        Class modelClass = ClassUtils.getActualTypeArgument(getClass());
        if (modelClass != null) {
            // Scoped to this fragment, not the host activity, so sibling fragments get separate
            // ViewModel instances.
            mViewModel = (T) new ViewModelProvider(this).get(modelClass);

        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (root == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            root = inflater.inflate(layoutId(), container, false);
        }
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The Unbinder is kept so onDestroyView can clear the toolbar fields; a later view
        // creation binds again to the cached root.
        unbinder = ButterKnife.bind(this, view);

        initView(view, savedInstanceState);
        initClickListener();
        initViewModel();
        initData();

        if (null != mToolbar) {
            // Uses mActivity for the status-bar height; the top padding is replaced and the other
            // sides are kept.
            mToolbar.setPadding(mToolbar.getPaddingLeft(), StatusBarUtil.getStatusBarHeight(mActivity), mToolbar.getPaddingRight(), mToolbar.getPaddingBottom());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference makes repeated calls harmless, since the binding itself throws
        // when unbound twice.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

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
        // Null or empty text leaves the current title unchanged.
        if (null != mTvTitle && !TextUtils.isEmpty(text)) {
            mTvTitle.setText(text);
        }
    }

    public void setTitleCenterTextVisibility(int visibility) {
        if (mTvTitle != null) {
            mTvTitle.setVisibility(visibility);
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

        // Same routing as the activity base: only the left icon and right text ids reach a hook.
        switch (v.getId()) {

            case R.id.tool_bar_iv_left:
                onLeftImageClick(v);
                break;
            case R.id.tool_bar_tv_right:
                onRightTextClick(v);
                break;
        }
    }

    private int dp2px(float dp) {
        // Density comes from the system resources, not the fragment's context; rounding works as
        // in the activity, so 3dp at 1.5 gives 5 px.
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    protected void onLeftImageClick(View view) {

    }

    protected void onRightTextClick(View view) {

    }

}
