/*
 * Reports user actions and page views to two analytics sinks. The LogManager logger first tags the
 * view with a module name and view details (element, action, extra text and weight), then logs a
 * click or page show for that view. MobclickAgent receives a named event, with parameters in most
 * cases. For list-page actions the FileType's index is used as the weight and its enum name as the
 * fileType parameter. The share methods use weight 0 and send no parameters.
 */
package com.brarofen.ymir.log;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.brarofen.base.GlobalConfig;
import com.brarofen.logv3.builder.UriSegment;
import com.brarofen.logv3.manager.LogManager;
import com.brarofen.logv3.model.ViewLogPackage;
import com.brarofen.ymir.model.FileType;

import java.util.HashMap;

public class LogUtil {

    public static final String URI_PAGE_IMAGE        = "home/image_list";
    public static final String URI_PAGE_VIDEO        = "home/video_list";

    private static final String MODULE_LIST_PAGE     = "ListPage";
    private static final String MODULE_FEEDBACK      = "FeedBack";

    /**
     * The URI tag must be set on the view before logPageShow, so the page show is recorded under
     * that page name.
     */
    private static void logPageShow(View view, String pageName) {
        LogManager.getLogger().setPageUriTag(view, new UriSegment(pageName));
        LogManager.getLogger().logPageShow(view.getContext());
    }

    public static void logHomeImagePageShow(View view) {
        logPageShow(view, URI_PAGE_IMAGE);
    }

    public static void logHomeVideoPageShow(View view) {
        logPageShow(view, URI_PAGE_VIDEO);
    }

    /**
     * Chains the module tag and view package tag onto the view before logClick, so the click is
     * logged with both tags attached.
     */
    private static void logClick(View v, String modeLayoutName, ViewLogPackage.Element element,
            ViewLogPackage.Action actionn, String xtraInfo, long weight) {
        LogManager.getLogger().setModuleTag(v, modeLayoutName)
                .setViewPackageTag(v, element, actionn, xtraInfo, weight).logClick(v);
    }

    /**
     * Sends one parameter holding the enum name; e.g. FileType.IMAGE gives {fileType=IMAGE} under
     * the given event name.
     */
    private static void UMEvent(String eventName, FileType type) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("fileType", type.name());

        MobclickAgent.onEvent(GlobalConfig.getAppContext(), eventName, params);
    }

    public static void clickModelTitle(View view, FileType type) {
        logClick(view, MODULE_LIST_PAGE, ViewLogPackage.Element.TEXT_LINK,
                ViewLogPackage.Action.REDIRECT, "ModelTitleBtn", type.getIndex());

        UMEvent("clickModelTitle", type);
    }

    public static void clickModelItem(View view, FileType type) {
        logClick(view, MODULE_LIST_PAGE, ViewLogPackage.Element.PICTURE,
                ViewLogPackage.Action.REDIRECT, "ModelItem", type.getIndex());

        UMEvent("clickModelItem", type);
    }

    public static void longClickModelItem(View view, FileType type) {
        logClick(view, MODULE_LIST_PAGE, ViewLogPackage.Element.PICTURE,
                ViewLogPackage.Action.EXPAND, "ModelItem", type.getIndex());

        UMEvent("longClickModelItem", type);
    }

    /**
     * Uses the REDIRECT action with the extra text "ClickCancel"; only longClickModelItem uses
     * EXPAND.
     */
    public static void cancelEditMode(View view, FileType type) {
        logClick(view, MODULE_LIST_PAGE, ViewLogPackage.Element.PICTURE,
                ViewLogPackage.Action.REDIRECT, "ClickCancel", type.getIndex());

        UMEvent("cancelEditMode", type);
    }

    public static void clickBottomBtn(View view, FileType type) {
        logClick(view, MODULE_LIST_PAGE, ViewLogPackage.Element.TEXT_LINK,
                ViewLogPackage.Action.REDIRECT, "ButtomBtn", type.getIndex());

        UMEvent("clickBottomBtn", type);
    }

    /**
     * Formats the extra text as, e.g., content "hi", email "e", mm "m" giving "Contect:[hi],
     * email:[e], mm:[m]". This calls the setViewPackageTag variant that takes no weight. The same
     * three values are then sent as separate analytics parameters.
     */
    public static void feedback(View view, String content, String email, String mm) {
        String xtra = "Contect:" + "[" + content + "], " + "email:" + "[" + email + "], " + "mm:"
                + "[" + mm + "]";
        LogManager.getLogger().setModuleTag(view, MODULE_FEEDBACK)
                .setViewPackageTag(view, ViewLogPackage.Element.BUTTON, ViewLogPackage.Action.SUBMIT, xtra)
                .logClick(view);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("content", content);
        params.put("email", email);
        params.put("mm", mm);
        
        MobclickAgent.onEvent(GlobalConfig.getAppContext(), "feedback", params);
    }

    public static void shareToFriend(View v) {
        logClick(v, MODULE_LIST_PAGE, ViewLogPackage.Element.BUTTON,
                ViewLogPackage.Action.SHARE, "Friend", 0);
        
        MobclickAgent.onEvent(GlobalConfig.getAppContext(), "shareToFriend");
    }

    public static void shareToTimeline(View v) {
        logClick(v, MODULE_LIST_PAGE, ViewLogPackage.Element.BUTTON,
                ViewLogPackage.Action.SHARE, "TimeLine", 0);
        
        MobclickAgent.onEvent(GlobalConfig.getAppContext(), "shareToTimeline");
    }
}
