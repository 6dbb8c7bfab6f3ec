/*
 * Base screen for the app's activities. In onCreate it inflates the subclass layout, binds views,
 * lets the subclass inject its presenter and attaches that presenter, then hands control to
 * initEventAndData. It hosts fragments keyed by name in fragmentMap and shows one at a time
 * through the SwitchTo overloads, which String events from RxBus can also trigger. It starts
 * background music on resume when the layout has a bgmusic TextView, and stops it on pause or
 * destroy once the app has left the foreground. Subclasses supply getLayout, initInject and
 * initEventAndData, and may override handleRxData.
 */
package com.evlelix.sanguo.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.annimon.stream.Stream;
import com.apkfuns.logutils.LogUtils;
import com.c.a.a.a_2;
import com.evlelix.sanguo.App;
import com.evlelix.sanguo.AppRestarter;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.presenter.MvpPresenter;
import com.evlelix.sanguo.base.rx.RxBus;
import com.evlelix.sanguo.di.component.ActivityComponent;
import com.evlelix.sanguo.di.component.DaggerActivityComponent;
import com.evlelix.sanguo.di.module.ActivityModule;
import com.evlelix.sanguo.view.common.BackgroundMusicManager;
import com.evlelix.sanguo.view.dialog.MessageDialog;
import com.evlelix.support.Fusion;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.yokeyword.fragmentation.SupportActivity;

import rx.Observable;

/**
 * BaseActivity : 项目众多界面基类
 */
@SuppressWarnings({"unchecked", "CanBeFinal"})
public abstract class BaseActivity<T extends MvpPresenter> extends SupportActivity implements BaseView {

    // Intent extra key whose value names the fragmentMap entry that SwitchTo(Intent) shows.
    public static final String FRAGMENT_NAME = "fragment";

    // Set by ButterKnife.bind in onCreate before the missing-data early return, so it is set even
    // when onCreate bails out and onDestroy can unbind it.
    private Unbinder binder;

    // Assigned by the subclass's initInject; onCreate and onDestroy null-check it, so a screen
    // without a presenter is allowed.
    @Inject
    protected T presenter;

    // Subscription registered under this class; it stays null when onCreate returns early, which
    // onDestroy checks before unregistering.
    protected Observable<Object> observable;

    // Key of the fragment last shown by either SwitchTo overload; it is null until the first
    // switch.
    protected String currentFragmentName;

    // Fragments by name in insertion order; SwitchTo(int) counts positions in this order, and
    // SwitchTo(Intent) falls back to position 0, the first one added.
    protected LinkedHashMap<String, BaseFragment> fragmentMap = new LinkedHashMap<>();
    // Created while the activity is constructed, so posted runnables run on that thread's looper.
    Handler handler = new Handler();
    /**
     * 用于触发背景音乐的开关控制
     */
    Runnable runnable = () -> {
        // Runs one second after onPause and stops music only if, by then, no foreground process
        // lists this app's package.
        if (!isRunningForeground(App.getAppContext())) {
            BackgroundMusicManager.getInstance().stopMusic();
        }
    };

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind so the annotated views can be found.
        setContentView(getLayout());
        binder = ButterKnife.bind(this);
        // Subclasses assign the presenter here, which must happen before attachView below.
        initInject();
        if (presenter != null) {
            presenter.attachView(this);
        }

        // When game data is missing the app is restarted and this activity finished; returning
        // here skips initEventAndData and the RxBus registration.
        if (App.isGameDataMissing()) {
            LogUtils.d(getClass().getSimpleName() + ": 被回收啦");
            AppRestarter.restartApp(getActivity());
            finish();
            return;
        }
        initEventAndData(savedInstanceState);

        // Events posted for this class arrive here. A String is taken as a fragmentMap key; an
        // unknown key changes nothing because SwitchTo returns false. Any other object goes to
        // handleRxData.
        observable = RxBus.getInstance().register(getClass());
        RxBus.getInstance().OnEvent(observable, o -> {
            if (o instanceof String) {
                SwitchTo((String) o);
            } else {
                handleRxData(o);
            }
        });

        a_2.c(this);
    }

    /**
     * 设置ToolBar的相关属性
     */
    protected void setToolBar(final Toolbar toolbar, final String title) {
        // 设置toolbarTitle
        toolbar.setTitle(title);
        // 显示Home图标
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // The toolbar's navigation icon then goes through onBackPressedSupport instead of
        // finishing directly.
        toolbar.setNavigationOnClickListener(view -> onBackPressedSupport());
    }

    // Applies the title only on layouts that contain R.id.toolbar, and does nothing otherwise.
    public void setWindowTitle(final String name) {
        final Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setToolBar(toolbar, name);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Music is managed only for layouts with a bgmusic TextView, whose text holds a music
        // path.
        final TextView bgMusic = findViewById(R.id.bgmusic);
        if (bgMusic != null) {
            // Starts the configured music setting first; if the view's text differs from the
            // manager's current path, that text is played instead. E.g. setting A, text B: A
            // starts, the current path A differs from B, so B is played.
            BackgroundMusicManager.getInstance().playMusic(App.gameConfig.getMusicSetting());
            if (!bgMusic.getText().toString().equals(BackgroundMusicManager.getInstance().getCurrentPath())) {
                BackgroundMusicManager.getInstance().playMusic(bgMusic.getText().toString());
            }
        }
        a_2.b(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The check below runs at once; the runnable repeats it one second later, so music still
        // stops if the app was reported foreground at this moment.
        handler.postDelayed(runnable, 1000);

        if (!isRunningForeground(getActivity())) {
            BackgroundMusicManager.getInstance().stopMusic();
        }
        a_2.a(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        binder.unbind();

        if (observable != null) {
            // Unregisters the subscription made in onCreate under the same class key.
            RxBus.getInstance().unregister(getClass(), observable);
        }

        final TextView bgMusic = findViewById(R.id.bgmusic);
        // Stops music only on music-playing layouts and only when the app has left the foreground,
        // so finishing one screen while another app screen is shown keeps the music going.
        if (bgMusic != null && !isRunningForeground(BaseActivity.this)) {
            BackgroundMusicManager.getInstance().stopMusic();
        }
    }

    // On API 21 and above it finishes after any exit transition runs; older versions finish at
    // once.
    public void safeFinish() {
        if (Build.VERSION.SDK_INT >= 21) {
            finishAfterTransition();
        } else {
            super.finish();
        }
    }

    // Layout resource passed to setContentView in onCreate.
    protected abstract int getLayout();

    // Called once from onCreate with the saved state, after the presenter is attached; it is
    // skipped when game data is missing.
    protected abstract void initEventAndData(Bundle bundle);

    // Must assign presenter, if the screen has one, before onCreate attaches it.
    protected abstract void initInject();

    // The fragment restored with the activity under this tag, or else the fresh one.
    protected BaseFragment findOrCreate(String tag, BaseFragment fresh) {
        Fragment existing = getSupportFragmentManager().findFragmentByTag(tag);
        // A null lookup fails instanceof, so the fresh fragment is returned when nothing was
        // restored under the tag.
        return existing instanceof BaseFragment ? (BaseFragment) existing : fresh;
    }

    // Shows the fragment under mode and hides all others. Returns false and changes nothing when
    // mode is not a key.
    protected boolean SwitchTo(final String mode) {
        BaseFragment fragment = fragmentMap.get(mode);
        if (null != fragment) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            // Every entry, the target included, is hidden first; the later show in the same
            // transaction wins, which leaves only the target visible.
            Stream.of(fragmentMap).forEach(entry -> {
                transaction.hide(entry.getValue());
            });

            // Called before the transaction commits, so the fragment is not yet shown when
            // onSwitchTo runs.
            fragment.onSwitchTo();
            transaction.show(fragment);
            currentFragmentName = mode;
            // Allows committing after the state is saved, so a switch from an RxBus event does not
            // throw; such a change may be lost on restore.
            transaction.commitAllowingStateLoss();

            return true;
        }
        return false;
    }

    // Shows the entry at index in insertion order and hides the rest. E.g. keys a, b, c with index
    // 1: a is hidden, b shown, c hidden. An index of size or more returns false. A negative index
    // passes the check but matches no entry, so all fragments are hidden and true is returned.
    protected boolean SwitchTo(final int index) {
        if (index < fragmentMap.size()) {
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            int i = 0;
            for (Map.Entry<String, BaseFragment> entry : fragmentMap.entrySet()) {
                final BaseFragment fragment = entry.getValue();
                if (i == index) {
                    fragment.onSwitchTo();
                    transaction.show(fragment);
                    currentFragmentName = entry.getKey();
                } else {
                    transaction.hide(fragment);
                }
                i++;
            }
            // A plain commit throws IllegalStateException if called after the activity has saved
            // its state.
            transaction.commit();
            return true;
        }
        return false;
    }

    // Shows the fragment named by the FRAGMENT_NAME extra when it is a known key. Otherwise,
    // including for a null intent, it shows the first entry.
    protected void SwitchTo(Intent intent) {
        if (null != intent) {
            final String fragment = intent.getStringExtra(FRAGMENT_NAME);
            if (!Fusion.isEmpty(fragment) && fragmentMap.containsKey(fragment)) {
                SwitchTo(fragment);
                return;
            }
        }

        SwitchTo(0);
    }

    // Receives RxBus events that are not Strings; does nothing unless overridden.
    protected void handleRxData(Object data) {
    }

    @Override
    public void showError(int errorCode, String errorMsg) {
        // Builds a MessageDialog with errorMsg as its content.
        MessageDialog.newBuilder(getActivity()).setContent(errorMsg).build();
    }

    // Each call builds a new component from the application component and a module that wraps this
    // activity.
    protected ActivityComponent getActivityComponent() {
        return DaggerActivityComponent.builder()
                .appComponent(App.getAppComponent())
                .activityModule(getActivityModule())
                .build();
    }

    protected ActivityModule getActivityModule() {
        return new ActivityModule(this);
    }

    @Override
    public boolean handleError(int errCode, String errMsg) {
        // Returns false unless overridden.
        return false;
    }

    /**
     * 判断应用程序是否在前台运行
     */
    protected boolean isRunningForeground(Context context) {
        // On API 21 and above (above KITKAT_WATCH) it scans running processes for one with
        // foreground importance whose package list contains the context's package; a null process
        // list gives false. Older versions compare the top activity of the most recent task with
        // this activity's package.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String currentPackageName;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
            if (appProcesses == null) {
                return false;
            }
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    String[] pkgs = appProcess.pkgList;
                    for (String aPkgs : pkgs) {
                        if (aPkgs.equals(context.getPackageName())) {
                            return true;
                        }
                    }
                }
            }
        } else {
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            ActivityManager.RunningTaskInfo task = tasks.get(0);
            currentPackageName = task.topActivity.getPackageName();
            LogUtils.d(currentPackageName);
            if (!TextUtils.isEmpty(currentPackageName)
                    && currentPackageName.equals(getPackageName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Activity getActivity() {
        // Satisfies BaseView by returning this activity; showError and the restart in onCreate use
        // it.
        return this;
    }
}
