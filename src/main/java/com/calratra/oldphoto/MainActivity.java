/*
 * Main screen: a view pager holding three fragments, switched from a bottom navigation bar.
 * initView fills the pager and wires up the bar through mVp and mBnv, which must already be bound
 * by MainActivity_ViewBinding. initData and initViewModel do nothing.
 */
package com.calratra.oldphoto;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.calratra.oldphoto.activity.HomeFragment;
import com.calratra.oldphoto.activity.MineFragment;
import com.calratra.oldphoto.activity.OpusFragment;
import com.calratra.oldphoto.adapter.MainFragmentAdapter;
import com.calratra.oldphoto.base.BaseActivity;
import com.calratra.oldphoto.ui.viewpager.NoSlideViewPager;
import com.calratra.oldphoto.viewmodel.MainViewModel;

import java.util.ArrayList;

public class MainActivity extends BaseActivity<MainViewModel> {

    public static void startAction(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    @BindView(R.id.main_vp_data)
    NoSlideViewPager mVp;
    @BindView(R.id.main_bnv_bottom)
    BottomNavigationView mBnv;


    /**
     * The page order here (home, opus, mine) sets the index each tab selects below.
     */
    private ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
    private MainFragmentAdapter mAdapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        mVp.setPadingEnable(false);
        // A null tint list lets the navigation icons show their own drawable colours instead of a
        // tint.
        mBnv.setItemIconTintList(null);
        fragmentArrayList.add(new HomeFragment());
        fragmentArrayList.add(new OpusFragment());
        fragmentArrayList.add(new MineFragment());
        mAdapter = new MainFragmentAdapter(getSupportFragmentManager(), fragmentArrayList);
        mVp.setAdapter(mAdapter);
        mBnv.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // Tabs map to pages as home 0, opus 1 and mine 2, matching the list order above,
                // although the cases are written with mine before opus. An unknown id leaves the
                // page unchanged, and returning true still marks the item as selected in the bar.
                switch (menuItem.getItemId()) {
                    case R.id.tab_home:
                        mVp.setCurrentItem(0);
                        break;
                    case R.id.tab_mine:
                        mVp.setCurrentItem(2);
                        break;
                    case R.id.tab_opus:
                        mVp.setCurrentItem(1);
                        break;
                }
                return true;
            }
        });
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViewModel() {

    }


}
