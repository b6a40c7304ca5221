/*
 * Assembles the common metadata packages attached to log events and supplies the upload policy and
 * server address, with a subclass providing identity, account, product and source strings through
 * the abstract getters. Callers build the stable part once with buildCommonPackageStableParams
 * (ids, client info, a zeroed time package) and may attach a launch source with
 * updateLaunchSource. They then pass that package to buildCommonParamsVolatileParams, which copies
 * it and refreshes time, network and account data. Wi-Fi sends are real-time, while mobile sends
 * are scheduled by getMobileSendDuration.
 */
package com.brarofen.logv3.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import com.brarofen.base.StorageManager;
import com.brarofen.base.utils.FileUtil;
import com.brarofen.base.utils.LauncherUtil;
import com.brarofen.base.utils.NetworkUtil;
import com.brarofen.base.utils.SystemUtil;
import com.brarofen.log.R;
import com.brarofen.logv3.manager.LogSender.SenderPolicyModel;
import com.brarofen.logv3.manager.LogSender.TimePolicy;
import com.brarofen.logv3.model.AccountPackage;
import com.brarofen.logv3.model.ClientPackage;
import com.brarofen.logv3.model.ClientPackage.Language;
import com.brarofen.logv3.model.ClientPackage.Platform;
import com.brarofen.logv3.model.ClientPackage.Product;
import com.brarofen.logv3.model.CommonPackage;
import com.brarofen.logv3.model.DevicePackage;
import com.brarofen.logv3.model.IdPackage;
import com.brarofen.logv3.model.LaunchSourcePackage;
import com.brarofen.logv3.model.NetworkPackage;
import com.brarofen.logv3.model.NetworkPackage.Subtype;
import com.brarofen.logv3.model.NetworkPackage.Type;
import com.brarofen.logv3.model.TimePackage;

import java.util.List;

public abstract class LogConfiguration {
  /**
   * 60 * 60 * 1000 = 3,600,000, one hour when read as milliseconds; it is the default interval of
   * the scheduled mobile policy, and subclasses change it by overriding getMobileSendDuration.
   */
  private static final long MOBILE_SEND_DURATION = 60 * 60 * 1000;

  public String getLogVersion() {
    return "2";
  }

  public String getKeyVersion() {
    return "2";
  }
  
  /**
   * Snapshots hardware, OS and identifier values from Build and SystemUtil into one DevicePackage;
   * storage sizes are added only for external directories that are listed.
   */
  public DevicePackage buildDevicePackage(Context context) {
    DevicePackage.Builder builder =
        new DevicePackage.Builder();

    builder.os("android").os_version(Build.VERSION.RELEASE).sdk_int(Build.VERSION.SDK_INT).model(
        Build.MODEL).brand(Build.BRAND).rom_version(Build.VERSION.CODENAME).rom_name(Build.DISPLAY)
        .launcher_name(LauncherUtil.getDefaultLauncher(context)).cpu(SystemUtil.getCPU())
        .screen(SystemUtil.getScreenResolution(context)).mac(SystemUtil.getMacAddress(context))
        .imei(SystemUtil.getImei(context)).imsi(SystemUtil.getImsi(context))
        .android_id(SystemUtil.getAndroidId(context))
        .memory_size(SystemUtil.getTotalInternalMemorySize());

    List<String> directories = StorageManager.getInstance().getExternalStorageDirectories();
    long size;
    // A null or empty list leaves both sdcard sizes unset, a single entry fills only sdcard1, and
    // any directories after the second are ignored.
    if (directories != null) {
      if (!directories.isEmpty()) {
        size = FileUtil.getAllBytes(directories.get(0));
        builder.sdcard1_size(size);
      }
      if (directories.size() > 1) {
        size = FileUtil.getAllBytes(directories.get(1));
        builder.sdcard2_size(size);
      }
    }
    return builder.build();
  }

  public CommonPackage buildCommonPackageStableParams(Context context) {
    CommonPackage.Builder builder = new CommonPackage.Builder();
    builder.id_package(buildIdPackage());
    builder.client_package(buildClientPackage(context));
    // The zeros are placeholders: buildCommonParamsVolatileParams replaces the whole time package
    // with real clock values.
    builder.time_package(new TimePackage.Builder().local_elapsed_time(0l).local_timestamp(0l)
        .build());

    return builder.build();
  }

  private IdPackage buildIdPackage() {
    IdPackage.Builder builder = new IdPackage.Builder();
    // identity is read back from the builder field, so it always equals the UDID just set.
    builder.udid(getUDID()).identity(builder.udid);
    return builder.build();
  }

  private ClientPackage buildClientPackage(Context context) {
    ClientPackage.Builder builder = new ClientPackage.Builder();
    builder
    .product(getProduct())
    .platform(
        SystemUtil.isDeviceTablet(context) ? Platform.ANDROID_TABLET
            : Platform.ANDROID_PHONE)
    .first_source(getFirstSource())
    .last_source(getLastSource())
    .locale(SystemUtil.getLocale(context).toString())
    .language(Language.SIMPLE_CHINESE)
    .version_name(SystemUtil.getVersionName(context))
    .version_code(SystemUtil.getVersionCode(context));
    return builder.build();
  }

  /**
   * Returns a copy of cp with the launch source replaced, so the caller must keep and use the
   * returned package.
   */
  public CommonPackage updateLaunchSource(LaunchSourcePackage lsp, CommonPackage cp) {
    CommonPackage.Builder builder = new CommonPackage.Builder(cp);
    builder.launch_source_package(lsp);
    return builder.build();
  }

  public LaunchSourcePackage getLaunchSource(Intent intent) {
    LaunchSourcePackage.Builder lspBuilder = new LaunchSourcePackage.Builder();
    LaunchSourcePackage lsp;

    if (intent == null) {
      lspBuilder.source(LaunchSourcePackage.Source.UNKNOWN);
      lsp = lspBuilder.build();
    } else {
      // An explicit launch_from extra takes priority over the intent action; its value is
      // upper-cased and matched against the Source constant names, so "welcome" yields WELCOME.
      String launchFrom = intent.getStringExtra("launch_from");
      if (launchFrom != null) {
        LaunchSourcePackage.Source source = null;
        try {
          // valueOf throws for a name with no matching constant; the catch leaves source null,
          // which falls back to UNKNOWN below.
          source = LaunchSourcePackage.Source.valueOf(launchFrom.toUpperCase());
        } catch (Exception e) {
          // do nothing;
        }
        if (source != null) {
          lspBuilder.source(source);
        } else {
          lspBuilder.source(LaunchSourcePackage.Source.UNKNOWN);
        }

        // The keyword is attached only on this branch, that is, only when launch_from was present.
        lspBuilder.keyword(intent.getStringExtra("launch_keyword"));

        lsp = lspBuilder.build();
      } else {
        // Without launch_from, a MAIN action counts as a normal launch (WELCOME); any other
        // action, or a null action, gives UNKNOWN.
        if (Intent.ACTION_MAIN.equals(intent.getAction())) {
          lspBuilder.source(LaunchSourcePackage.Source.WELCOME);
          lsp = lspBuilder.build();
        } else {
          lspBuilder.source(LaunchSourcePackage.Source.UNKNOWN);
          lsp = lspBuilder.build();
        }
      }
    }
    return lsp;
  }

  /**
   * Copies cp and overwrites its time, network and account packages with current values on each
   * call; id and client packages are built only when cp lacks them, so a package from
   * buildCommonPackageStableParams keeps its stable values.
   */
  public CommonPackage buildCommonParamsVolatileParams(Context context, CommonPackage cp) {
    CommonPackage.Builder builder = new CommonPackage.Builder(cp);

    TimePackage.Builder timeBuilder = new TimePackage.Builder();
    // Both clocks are recorded: elapsedRealtime keeps counting regardless of wall-clock changes,
    // while currentTimeMillis gives the wall time.
    timeBuilder.local_elapsed_time(SystemClock.elapsedRealtime()).local_timestamp(
        System.currentTimeMillis());

    builder.time_package(timeBuilder.build());
    NetworkPackage.Builder nwBuilder = getCurrentMuceNetworkType(context);
    nwBuilder.isp(NetworkUtil.getISP(context));
    builder.network_package(nwBuilder.build());
    
    AccountPackage.Builder apBuilder = new AccountPackage.Builder();
    apBuilder.uid(getUID());
    apBuilder.telephone(getTelephone());
    apBuilder.email(getEmail());
    builder.account_package(apBuilder.build());
    
    if (builder.id_package == null) {
      builder.id_package(buildIdPackage());
    }
    
    if (builder.client_package == null) {
      builder.client_package(buildClientPackage(context));
    }
    
    return builder.build();
  }

  public SenderPolicyModel getWifiSendPolicy() {
    // Wi-Fi uploads go out immediately, and the 0 duration goes with the REAL_TIME policy.
    return new SenderPolicyModel(TimePolicy.REAL_TIME, 0);
  }

  public SenderPolicyModel getMobileSendPolicy() {
    return new SenderPolicyModel(TimePolicy.SCHEDULE, getMobileSendDuration());
  }

  /**
   * Where LogSender posts the batches: the log_server_url string resource unless overridden.
   */
  public String getServerUrl(Context context) {
    return context.getString(R.string.log_server_url);
  }

  protected long getMobileSendDuration() {
    return MOBILE_SEND_DURATION;
  }

  /**
   * getNetworkTypeInfo must return at least two entries: index 0 selects the connection type and
   * index 1 the cellular subtype.
   */
  private static NetworkPackage.Builder getCurrentMuceNetworkType(Context context) {
    NetworkPackage.Builder nBuilder = new NetworkPackage.Builder();
    int[] networkType = NetworkUtil.getNetworkTypeInfo(context);
    // 0 maps to MOBILE and 1 to WIFI; -1 and every other value map to UNKNOWN_TYPE.
    switch (networkType[0]) {
      case 0:
        nBuilder.type(Type.MOBILE);
        break;
      case 1:
        nBuilder.type(Type.WIFI);
        break;
      case -1:
        nBuilder.type(Type.UNKNOWN_TYPE);
        break;
      default:
        nBuilder.type(Type.UNKNOWN_TYPE);
    }

    // Each listed integer code maps to one Subtype; a code with no case, including 0, gets
    // UNKNOWN.
    switch (networkType[1]) {
      case 13:
        nBuilder.sub_type(Subtype.LTE);
        break;
      case 1:
        nBuilder.sub_type(Subtype.GPRS);
        break;
      case 2:
        nBuilder.sub_type(Subtype.EDGE);
        break;
      case 3:
        nBuilder.sub_type(Subtype.UMTS);
        break;
      case 4:
        nBuilder.sub_type(Subtype.CDMA);
        break;
      case 5:
        nBuilder.sub_type(Subtype.EVDO_0);
        break;
      case 6:
        nBuilder.sub_type(Subtype.EVDO_A);
        break;
      case 7:
        nBuilder.sub_type(Subtype.CDMA_1xRTT);
        break;
      case 8:
        nBuilder.sub_type(Subtype.HSDPA);
        break;
      case 9:
        nBuilder.sub_type(Subtype.HSUPA);
        break;
      case 10:
        nBuilder.sub_type(Subtype.HSPA);
        break;
      case 11:
        nBuilder.sub_type(Subtype.IDEN);
        break;
      case 12:
        nBuilder.sub_type(Subtype.EVDO_B);
        break;
      case 14:
        nBuilder.sub_type(Subtype.EHRPD);
        break;
      case 15:
        nBuilder.sub_type(Subtype.HSPAP);
        break;
      default:
        nBuilder.sub_type(Subtype.UNKNOWN);
    }

    return nBuilder;
  }
  

  protected abstract String getUDID();

  protected abstract String getUID();

  protected abstract String getTelephone();

  protected abstract String getEmail();

  protected abstract Product getProduct();

  protected abstract String getFirstSource();

  protected abstract String getLastSource();

  protected abstract String getProfileName();
}
