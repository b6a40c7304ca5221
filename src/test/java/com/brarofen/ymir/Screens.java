package com.brarofen.ymir;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.brarofen.base.GlobalConfig;
import com.brarofen.ymir.activity.HomeActivity;
import com.brarofen.ymir.config.Config;
import com.brarofen.ymir.manager.StorageHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;

/** Launches HomeActivity over a storage tree and drives the main looper while the scanners run. */
public final class Screens {

    private Screens() {
    }

    /**
     * What one process start gives afresh, and the sandbox keeps from test to test: the EventBus (an
     * earlier test's screens must not hear this one) and the storage paths cached from an earlier
     * test's external storage.
     */
    public static void freshProcess() throws Exception {
        clear(EventBus.class, "defaultInstance");
        clear(StorageHelper.class, "rootDir");
        clear(StorageHelper.class, "exportCacheDir");
        clear(Config.class, "sSharedPreferences");
        GlobalConfig.setAppRootDir(StorageHelper.getRootDir());
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    public static ActivityController<HomeActivity> launchHome(int todayImages, int olderImages, int videos) throws Exception {
        freshProcess();
        StorageTree.make(Environment.getExternalStorageDirectory(), todayImages, olderImages, videos);
        return launchHome();
    }

    public static ActivityController<HomeActivity> launchHome() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        waitFor(() -> MmApplication.getInstance().getManager().isDataReady());
        return home;
    }

    /** Runs the main looper (and time) until the condition holds; fails after 15 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                idle();
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The page fragment of the given class inside HomeFragment's pager. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T page(FragmentActivity activity, Class<T> type) {
        Fragment home = activity.getSupportFragmentManager().findFragmentById(R.id.home_container);
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** The first view with this id that is shown. */
    public static View shown(View root, int id) {
        if (root.getId() == id && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = shown(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void say(String line) {
        System.out.println("[screen] " + line);
    }
}
