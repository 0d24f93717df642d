/*
 * Hosts the app's main screen, where a bottom RadioGroup switches among three tab fragments that
 * share one container, fr_home_content. Each checked radio button maps to a tab index. selectTab
 * builds one transaction that hides every fragment already created, then adds the chosen one on
 * first use or shows it again. The fragments are kept in fields and tagged "home", "dynamic" and
 * "mine", so onCreate can pick up the copies the fragment manager restores after a recreate before
 * it selects the first tab. On Android 6.0 and later the screen also asks for a set of runtime
 * permissions at start.
 */
package com.calnovex.weishi.activity;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calnovex.weishi.R;
import com.calnovex.weishi.fragment.DynamicFragment;
import com.calnovex.weishi.fragment.HomeFragment;
import com.calnovex.weishi.fragment.MineFragment;
import com.welrera.library.base.BaseActivity;

/**
 * 主界面
 */
public class HomeActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.home_bottom_rg)
    RadioGroup homeBottomRg;
    private HomeFragment homeFragment;
    private DynamicFragment dynamicFragment;
    private MineFragment mineFragment;
    private int curPos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        // The listener is set before selectTab(0) runs, but selectTab never changes the checked
        // button, so the first tab is shown by the explicit call below and not by a check event.
        homeBottomRg.setOnCheckedChangeListener(this);
        // After a recreate the fragment manager has restored the tabs' fragments; take them back.
        homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag("home");
        dynamicFragment = (DynamicFragment) getSupportFragmentManager().findFragmentByTag("dynamic");
        mineFragment = (MineFragment) getSupportFragmentManager().findFragmentByTag("mine");
        // Runs after the restore lookups, so a restored home fragment is shown again instead of a
        // second one being added; restored fragments for the other tabs are hidden by the same
        // transaction.
        selectTab(0);
        // Runtime permission prompts exist only from API 23 (M); on older versions these
        // permissions are granted at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The request code 123 comes back with the user's answers in
            // onRequestPermissionsResult, where it matches the answers to this request.
            String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.READ_LOGS,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.SET_DEBUG_APP,
                    Manifest.permission.SYSTEM_ALERT_WINDOW,
                    Manifest.permission.GET_ACCOUNTS,
                    Manifest.permission.WRITE_APN_SETTINGS,
                    Manifest.permission.CAMERA,};
            //请求权限
            ActivityCompat.requestPermissions(this, perms, 123);

        }

    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
        // Buttons without a case here are ignored, so the shown tab stays as it was.
        switch (checkId){
            case R.id.bottom_home_rb:
                //首页
                selectTab(0);
                break;
            case R.id.bottom_find_rb:
                //动态
                selectTab(1);
                break;
            case R.id.bottom_mine_rb:
                //个人中心
                selectTab(2);
                break;
        }
    }
    /**
     * Indices 0, 1 and 2 are home, dynamic and mine; any other value only hides every fragment.
     * Hide and show, unlike replace, keep each fragment and its view state alive while the user
     * switches tabs.
     */
    private void selectTab(int tab) {
        curPos = tab;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction tran = fm.beginTransaction();
        hideFragments(tran);
        switch (tab) {
            case 0:
                // A null field means the tab was never opened and not restored, so the fragment is
                // created and added under the tag that onCreate looks up.
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    tran.add(R.id.fr_home_content, homeFragment, "home");
                } else {
                    tran.show(homeFragment);
                }
                break;
            case 1:
                if (dynamicFragment == null){
                    dynamicFragment = new DynamicFragment();
                    tran.add(R.id.fr_home_content, dynamicFragment, "dynamic");
                }else {
                    tran.show(dynamicFragment);
                }
                break;
            case 2:
                if (mineFragment == null){
                    mineFragment = new MineFragment();
                    tran.add(R.id.fr_home_content, mineFragment, "mine");
                }else {
                    tran.show(mineFragment);
                }
                break;
        }
        // Unlike commit, this does not throw when called after the activity state was saved,
        // though such a change may be dropped on restore.
        tran.commitAllowingStateLoss();
    }

    private void hideFragments(FragmentTransaction tran) {
        if (homeFragment != null){
            tran.hide(homeFragment);
        }
        if (dynamicFragment != null){
            tran.hide(dynamicFragment);
        }
        if (mineFragment != null){
            tran.hide(mineFragment);
        }
    }

}
