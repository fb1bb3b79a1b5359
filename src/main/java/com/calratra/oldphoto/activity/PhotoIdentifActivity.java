/*
 * Hosts a two-page flow for one photo in a NoSlideViewPager: a step page at TYPE_PHOTO_IDENTIF and
 * a result page at TYPE_PHOTO_IDENTIF_RESULT. The image path and module arrive as Intent extras
 * and are kept in public fields that the fragments read by casting their host activity. changePage
 * stores a new compressPath, posts a BitmapCompressEvent so the result page reloads from it, and
 * then switches to the requested page.
 */
package com.calratra.oldphoto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.calratra.oldphoto.R;
import com.calratra.oldphoto.adapter.MainFragmentAdapter;
import com.calratra.oldphoto.base.BaseActivity;
import com.calratra.oldphoto.event.BitmapCompressEvent;
import com.calratra.oldphoto.ui.viewpager.NoSlideViewPager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class PhotoIdentifActivity extends BaseActivity {

    @BindView(R.id.identif_vp_data)
    NoSlideViewPager mVpData;
    private static final String EXTRA_IMAGE = "extra_image";
    private static final String EXTRA_MODULE = "extra_moduel";
    /**
     * Public so the fragments can read these values directly from the host.
     */
    public String imagePath;
    public String module;
    public String compressPath;
    private ArrayList<Fragment> mList;
    /**
     * Page indices: they match the order in which initView adds the fragments.
     */
    public static final int TYPE_PHOTO_IDENTIF = 0;
    public static final int TYPE_PHOTO_IDENTIF_RESULT = 1;

    public static void startAction(Context context, String path, String module) {
        Intent intent = new Intent(context, PhotoIdentifActivity.class);
        intent.putExtra(EXTRA_IMAGE, path);
        intent.putExtra(EXTRA_MODULE, module);
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleCenterTextVisibility(View.GONE);
        imagePath = getIntent().getStringExtra(EXTRA_IMAGE);
        module = getIntent().getStringExtra(EXTRA_MODULE);
        // Starts out as the original path until changePage supplies a compressed one.
        compressPath = imagePath;
        mList = new ArrayList<>();
        // Insertion order fixes the page indices: the step page is 0 and the result page is 1.
        mList.add(new PhotoIdentifStepFragment());
        mList.add(new PhotoIdentifResultFragment());
        MainFragmentAdapter adapter = new MainFragmentAdapter(getSupportFragmentManager(), mList);
        mVpData.setAdapter(adapter);
        mVpData.setCurrentItem(TYPE_PHOTO_IDENTIF);
    }

    @Override
    protected void initViewModel() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int layoutId() {
        return R.layout.activity_photo_identif;
    }

    @Override
    protected void onLeftImageClick(View v) {
        finishThis();
    }


    protected void changePage(int index, String compressPath) {
        // The result fragment reads compressPath from this activity when it handles the event, so
        // the field has to be set before the post.
        this.compressPath = compressPath;
        // 通知结果页刷新图片
        EventBus.getDefault().post(new BitmapCompressEvent());
        mVpData.setCurrentItem(index);
    }
}
