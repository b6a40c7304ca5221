package com.brarofen.ymir.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;

import com.brarofen.ymir.MmApplication;
import com.brarofen.ymir.R;
import com.brarofen.ymir.fragment.HomeFragment;
import com.brarofen.ymir.manager.StorageHelper;
import com.brarofen.ymir.model.FileType;

/**
 * Launcher: hosts HomeFragment (Settings and Feedback are added over it in the same container)
 * and starts the media and trash scanners once storage may be read.
 */
public class HomeActivity extends FragmentActivity {

    private static final int REQUEST_STORAGE = 1;
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_content);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.home_container, new HomeFragment()).commit();
        }
        if (ActivityCompat.checkSelfPermission(this, STORAGE[1]) == PackageManager.PERMISSION_GRANTED) {
            startScans();
        } else {
            ActivityCompat.requestPermissions(this, STORAGE, REQUEST_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_STORAGE) {
            // Without the grant the scan finds nothing, and the screens show their empty state.
            startScans();
        }
    }

    private void startScans() {
        MmApplication.getInstance().getTrashScanner().prepare();
        MmApplication.getInstance().getManager().start();
    }

    /**
     * Back leaves the image or video select mode first, whichever list has focus.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 0
                && (leaveSelectMode(FileType.IMAGE) || leaveSelectMode(FileType.VIDEO))) {
            return;
        }
        super.onBackPressed();
    }

    private static boolean leaveSelectMode(FileType type) {
        MmApplication app = MmApplication.getInstance();
        if (!app.isTypeEnabled(type)) {
            return false;
        }
        app.setTypeEnabled(type, false);
        app.getManager().getFileCacheStore().clearMarks(app.isTypeReady(type) ? StorageHelper.toFavType(type) : type);
        return true;
    }
}
