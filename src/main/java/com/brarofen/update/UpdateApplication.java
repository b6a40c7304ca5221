/*
 * Base Application that, when the process starts, registers the app context and records the
 * concrete update service class from the generic argument T. It then builds update parameters
 * through the subclass and starts the update service only in the main process by default. The
 * reflection needs the subclass to extend UpdateApplication directly with a concrete T; otherwise
 * getGenericSuperclass is not a ParameterizedType and the cast throws. Invalid parameters abort
 * startup with IllegalArgumentException.
 */
package com.brarofen.update;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.brarofen.base.GlobalConfig;
import com.brarofen.base.utils.SystemUtil;
import com.brarofen.udid.UDIDUtil;
import com.brarofen.update.protocol.CheckUpdateProtocol;
import com.brarofen.update.toolkit.UpdateUtils;

import java.lang.reflect.ParameterizedType;
import java.util.Locale;

/**
 * Application类抽象类，用于构建自更新服务所需要的参数
 */
public abstract class UpdateApplication<T extends LocalUpdateService> extends Application {

  private static final String TAG = UpdateApplication.class.getName();

  protected LocalUpdateService.UpdateParams updateParams;

  /**
   * 该方法仅由框架调用
   */
  @Override
  public void onCreate() {
    super.onCreate();
    GlobalConfig.setAppContext(getApplicationContext());
    Config.setAppContext(getApplicationContext());
    // 泛型参数T即为更新服务的类型
    UpdateUtils.setUpdateServiceType((Class) ((ParameterizedType) getClass().getGenericSuperclass())
        .getActualTypeArguments()[0]);
    updateParams = generateUpdateParams();
    // Null params, a null protocol or a failed isValid() all reach the exception below and crash
    // app start.
    if (updateParams != null && updateParams.checkUpdateProtocol != null && updateParams.checkUpdateProtocol.isValid()) {
      UpdateUtils.setNotificationIcon(updateParams.notificationIcon);
      // Overridable, so subclasses can choose which processes start the service.
      if (shouldStartUpdateService()) {
        UpdateUtils.startUpdateService(getApplicationContext(), updateParams);
      }
    } else {
      throw new IllegalArgumentException("invalid parameters!");
    }
  }

  protected boolean shouldStartUpdateService() {
    // The process name equals the package name only in the default process; components declared
    // with android:process run under other names.
    return SystemUtil.getProcessName(getApplicationContext()).equals(getApplicationContext().getPackageName());
  }

  /**
   * @return 返回更新服务参数实例
   */
  protected abstract LocalUpdateService.UpdateParams generateUpdateParams();

  /**
   * @return 生成一个包含默认配置的UpdateParams
   */
  protected LocalUpdateService.UpdateParams generateDefaultUpdateParams() {
    // Fills the check protocol from the running app and device. serverUrl comes from the
    // update_server_url string resource, and the other UpdateParams fields keep their defaults.
    CheckUpdateProtocol protocol = new CheckUpdateProtocol();
    Context context = getApplicationContext();
    protocol.packageName = context.getPackageName();
    protocol.versionName = SystemUtil.getVersionName(context);
    protocol.versionCode = SystemUtil.getVersionCode(context);
    protocol.source = GlobalConfig.getLastChannel();
    protocol.udid = UDIDUtil.getUdid(context);

    Locale locale = Locale.getDefault();
    // Example: English with country US gives "en-US".
    protocol.language = String.format("%s-%s", locale.getLanguage(), locale.getCountry());
    protocol.rom = Build.MODEL;
    protocol.romVersion = Build.VERSION.RELEASE;

    LocalUpdateService.UpdateParams params = new LocalUpdateService.UpdateParams();
    params.checkUpdateProtocol = protocol;
    params.serverUrl = context.getString(R.string.update_server_url);
    return params;
  }

  public LocalUpdateService.UpdateParams getUpdateParams() {
    // Null until onCreate has run.
    return updateParams;
  }
}
