/*
 * Shows trash-scan results. Whenever the page becomes visible, the fragment starts a scan on the
 * shared TrashScanner, then redraws its size texts and pie view from EventBus messages delivered
 * on the main thread. SCAN_PROGRESS and SCAN_COMPLETE both re-read the five category sizes from
 * the scanner, while CLEAN_COMPLETE shows the size carried in the message. The fragment is
 * registered in onViewCreated and unregistered in onDestroyView, so events reach it only while its
 * views exist. Clicks go to two listener objects that each receive this fragment.
 */
package com.brarofen.ymir.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldazo.walkr.util.ViewUtils;
import com.caldazo.walkr.view.RoundRectButton;
import com.brarofen.ymir.MmApplication;
import com.brarofen.ymir.R;
import com.brarofen.ymir.helper.EventBusHelper;
import com.brarofen.ymir.helper.EventMessage;
import com.brarofen.ymir.manager.TrashScanner;
import com.brarofen.ymir.util.FileSizeUtil;
import com.brarofen.ymir.view.PieView;

import de.greenrobot.event.EventBus;

public class CleanFragment extends BaseFragment {
    private TextView totalSizeText;
    private TextView cacheSizeText;
    private TextView apkSizeText;
    private TextView residualSizeText;
    private TextView thumbnailSizeText;
    private TextView logSizeText;
    private PieView pieView;
    View rootView;

    RoundRectButton cleanButton;

    private long totalSize;
    boolean scanning = false;

    private View.OnClickListener cleanClickListener = new CleanClickListener(this);
    /**
     * One instance is shared by every category row and button wired in onViewCreated.
     */
    private View.OnClickListener itemClickListener = new CleanCheckListener(this);

    @Override
    public final void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // A fresh scan starts every time the page is shown.
        if (visible) {
            MmApplication.getInstance().getTrashScanner().startScan();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = ViewUtils.inflate(container, 2130903079);
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The same clean_btn view is also kept as cleanButton below, so it is both the click
        // target and the text shown for scan and clean states.
        view.findViewById(R.id.clean_btn).setOnClickListener(cleanClickListener);
        totalSizeText = (TextView) view.findViewById(R.id.total_size_text);
        cacheSizeText = (TextView) view.findViewById(R.id.cache_size_text);
        apkSizeText = (TextView) view.findViewById(R.id.apk_size_text);
        residualSizeText = (TextView) view.findViewById(R.id.residual_size_text);
        thumbnailSizeText = (TextView) view.findViewById(R.id.thumbnail_size_text);
        logSizeText = (TextView) view.findViewById(R.id.log_size_text);
        pieView = (PieView) view.findViewById(R.id.pie_view);

        cleanButton = (RoundRectButton) view.findViewById(R.id.clean_btn);

        view.findViewById(R.id.cache_layout).setOnClickListener(itemClickListener);
        view.findViewById(R.id.apk_layout).setOnClickListener(itemClickListener);
        view.findViewById(R.id.residual_layout).setOnClickListener(itemClickListener);
        view.findViewById(R.id.thumbnail_layout).setOnClickListener(itemClickListener);
        view.findViewById(R.id.residual_btn).setOnClickListener(itemClickListener);
        view.findViewById(R.id.cache_btn).setOnClickListener(itemClickListener);
        view.findViewById(R.id.apk_btn).setOnClickListener(itemClickListener);
        view.findViewById(R.id.action_btn).setOnClickListener(itemClickListener);
        view.findViewById(R.id.thumbnail_btn).setOnClickListener(itemClickListener);
        view.findViewById(R.id.log_btn).setOnClickListener(itemClickListener);

        // 注册事件监听
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onDestroyView() {
        // 取消事件监听
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    public void onEventMainThread(EventMessage msg) {
        TrashScanner scanner = MmApplication.getInstance().getTrashScanner();
        if (msg.type == EventBusHelper.Type.SCAN_COMPLETE) {
            // 扫描完成
            long mmSize = scanner.getMmCacheSize() + scanner.getFriendCacheSize() + scanner.getFavCacheSize() +
                    scanner.getAvatarCacheSize();
            // The total is the four sizes in mmSize plus the media cache; for example, 10, 20, 30
            // and 40 MB plus 100 MB of media gives 200 MB.
            totalSize = mmSize + scanner.getMediaCacheSize();
            updateDetailTexts();
            // Completion forces a full circle whatever the last progress angle was.
            pieView.setAngle(360);
            // A zero total shows a fixed string resource instead of a formatted zero size.
            if (totalSize == 0L) {
                totalSizeText.setText(2131034186);
            } else {
                totalSizeText.setText(FileSizeUtil.FormetFileSize(totalSize));
            }
            cleanButton.setText(2131034184);
            scanning = true;
        } else if (msg.type == EventBusHelper.Type.SCAN_PROGRESS) {
            // 扫描进度
            totalSize = scanner.getMmCacheSize() + scanner.getFriendCacheSize() + scanner.getFavCacheSize() +
                    scanner.getAvatarCacheSize() + scanner.getMediaCacheSize();
            updateDetailTexts();
            // The scanned count is treated as a percentage, and integer arithmetic truncates: 50
            // gives 180 degrees, 33 gives 11880 / 100 = 118.
            pieView.setAngle(scanner.getScannedCount() * 360 / 100);
            totalSizeText.setText(FileSizeUtil.FormetFileSize(totalSize));
        } else if (msg.type == EventBusHelper.Type.CLEAN_COMPLETE) {
            // 清理完成
            cleanButton.setText(2131034187);
            // msg.data is cast to Long, so a CLEAN_COMPLETE message carrying any other type throws
            // ClassCastException here.
            totalSizeText.setText(String.format(getString(2131034188), FileSizeUtil.FormetFileSize((Long) msg.data)));
            // The detail texts re-read the scanner, so they show whatever sizes it reports after
            // cleaning.
            updateDetailTexts();
            cleanButton.setEnabled(true);
        }
    }

    /**
     * Each text shows one scanner size: cacheSizeText the Mm cache, apkSizeText the friend cache,
     * residualSizeText the fav cache, thumbnailSizeText the avatar cache and logSizeText the media
     * cache. Progress, completion and clean handling all share this method.
     */
    void updateDetailTexts() {
        TrashScanner scanner = MmApplication.getInstance().getTrashScanner();
        cacheSizeText.setText(FileSizeUtil.FormetFileSize(scanner.getMmCacheSize()));
        apkSizeText.setText(FileSizeUtil.FormetFileSize(scanner.getFriendCacheSize()));
        residualSizeText.setText(FileSizeUtil.FormetFileSize(scanner.getFavCacheSize()));
        thumbnailSizeText.setText(FileSizeUtil.FormetFileSize(scanner.getAvatarCacheSize()));
        logSizeText.setText(FileSizeUtil.FormetFileSize(scanner.getMediaCacheSize()));
    }
}
