/*
 * Central setup object that the modules are built from. It binds itself to a BaseBean, derives the
 * client endpoint URLs from the DataBean server, and loads the encrypted local data config. It
 * also configures HTTPS, fetches and caches the module config, and from that config decides which
 * Value modules and checks exist. The steps share baseBean and configBean, so order matters: init
 * first, then parseDataConfigeration before any URL getter, then parseModuleConfigeration before
 * the first get...Values call, because each list is built once and reused. While configBean is
 * null, every optional module and check is allowed.
 */
package com.rc.config;

import android.content.Context;

import com.rc.base.BaseBean;
import com.rc.base.ConfigBean;
import com.rc.behavior.BehaviorModule;
import com.rc.bugprover.BugProverModule;
import com.rc.bugprover.value.JavaCrashValue;
import com.rc.bugprover.value.NdkCrashValue;
import com.rc.cmpt.once.Once;
import com.rc.cmpt.rules.Value;
import com.rc.config.biz.ConfigHttpBiz;
import com.rc.detection.Detection;
import com.rc.detection.DetectionModule;
import com.rc.detection.value.DebugerValue;
import com.rc.detection.value.DeviceDistortValue;
import com.rc.detection.value.EmulatorValue;
import com.rc.detection.value.GameHackerValue;
import com.rc.detection.value.InjectValue;
import com.rc.detection.value.MultiAppValue;
import com.rc.detection.value.NativeHookValue;
import com.rc.detection.value.RootValue;
import com.rc.detection.value.ScreenShotValue;
import com.rc.detection.value.SubstrateValue;
import com.rc.detection.value.TcpdumpValue;
import com.rc.detection.value.ThreatsValue;
import com.rc.detection.value.WifiProxyValue;
import com.rc.detection.value.XposedCheckValue;
import com.rc.detection.value.XposedInjectValue;
import com.rc.detection.value.AccountSwitchValue;
import com.rc.detection.value.CacheValue;
import com.rc.detection.value.DeviceReuseValue;
import com.rc.detection.value.DomainFraudValue;
import com.rc.detection.value.LocationFraudValue;
import com.rc.detection.value.RepackagedValue;
import com.rc.detection.value.ScreenHijackValue;
import com.rc.detection.value.SensitiveInfoValue;
import com.rc.info.InfosModule;
import com.rc.info.value.DeviceHardWareValue;
import com.rc.info.value.DeviceSoftWareValue;
import com.rc.utils.AESUtils;
import com.rc.utils.HttpUtils;
import com.rc.utils.Logger;
import com.rc.utils.NetworkUtils;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class Configeration {

    private Context context;

    private BaseBean baseBean;

    private ConfigBean configBean;

    private List<Value> mainValues;

    private List<Value> infosValues;
    private List<Value> detectionValues;
    private List<Value> bugProverValues;

    /**
     * Lazy key -> value copy of Detection.REF, filled by getDetectionRef.
     */
    private Map<String, String> detectionRef;

    private static Configeration instance;

    public Configeration(Context context, BaseBean baseBean) {
        init(context, baseBean);
    }

    public Configeration() {
    }

    /**
     * Registers this object on the bean so the bean can reach it. Every method that reads baseBean
     * needs init to have run first, because the no-argument constructor leaves baseBean null.
     */
    public void init(Context context, BaseBean baseBean) {
        this.context = context;
        this.baseBean = baseBean;
        this.baseBean.setConfigeration(this);
    }

    /**
     * Appends a fixed path to the DataBean server, so server S yields S +
     * "/client/?type=config&class=android". A null server throws NullPointerException, so the data
     * config must be parsed first.
     */
    public String getCfgUrl() {
        return this.baseBean.getDataBean().getServer().concat("/client/?type=config&class=android");
    }

    public String getInfoUrl() {
        return this.baseBean.getDataBean().getServer().concat("/client/?type=cai");
    }

    public String getDectionUrl() {
        // Same server concatenation as getCfgUrl; each endpoint differs only in its type
        // parameter.
        return this.baseBean.getDataBean().getServer().concat("/client/?type=caa");
    }

    public String getCrashUrl() {
        return this.baseBean.getDataBean().getServer().concat("/client/?type=cac");
    }

    public String getBehaviorUrl() {
        return this.baseBean.getDataBean().getServer().concat("/client/?type=cab");
    }

    public void parseDataConfigeration(Context context) {
        try {
            String dataConfig = ConfigReader.readConfig(context,
                    "rc-configure.json");
            // A missing config leaves the DataBean as it is. Otherwise the text is AES-decrypted
            // and trimmed before JSON parsing, and any failure is only logged.
            if (dataConfig != null) {
                dataConfig = AESUtils.aes_decrypt(
                        dataConfig, "YOUR_CONFIG_AES_KEY").trim();
                ConfigParser configParser = new ConfigParser();
                configParser.parse(this.baseBean.getDataBean(), dataConfig);
            }
        } catch (Exception exc_out) {
            Logger.e("Configeration.parseDataConfigeration:%s", exc_out.toString());
        }
    }

    public void parseHttpConfigeration(Context context) {
        InputStream inputStream = null;
        try {
            /*switch encode with base bean*/
            HttpUtils.switchEncode(this.baseBean);

            // Runs after the encoding switch, so that switch applies even when HTTPS stays off. A
            // null flag throws here and lands in the catch, which also skips the TLS setup.
            if (this.baseBean.getDataBean().getOpenHttps().equals("0")) {
                /* not open https */
                return;
            }

            SSLContext sslContext = SSLContext.getInstance("TLS");

            // A missing certificate is logged but is not fatal: inputStream stays null and the
            // else branch below is taken.
            try {
                inputStream = context.getAssets().open(
                        "rc-cer.crt");
            } catch (Exception exc_out) {
                Logger.e("Configeration.open rc-cer.crt:%s", exc_out.toString());
            }

            TrustManager[] trustManager = null;
            if (inputStream != null) {
                CertificateFactory certificateFactory = CertificateFactory
                        .getInstance("X.509");
                Certificate certificate = certificateFactory
                        .generateCertificate(inputStream);
                // load(null, null) creates an empty keystore, which must happen before an entry
                // can be set. With this single entry, the trust managers accept only chains that
                // lead to the bundled certificate.
                KeyStore keystore = KeyStore.getInstance(KeyStore
                        .getDefaultType());
                keystore.load(null, null);
                keystore.setCertificateEntry("cert", certificate);

                String algorithm = TrustManagerFactory.getDefaultAlgorithm();
                TrustManagerFactory trustManagerFactory = TrustManagerFactory
                        .getInstance(algorithm);
                trustManagerFactory.init(keystore);
                trustManager = trustManagerFactory.getTrustManagers();
                sslContext.init(null, trustManager, null);
            } else {
                // no bundled certificate: fall back to the system trust store
                sslContext.init(null, null, null);
            }

            SSLSocketFactory sslSocketFactory = sslContext
                    .getSocketFactory();
            // The factory reaches HttpUtils only when every TLS step above succeeded; any
            // exception skips this call.
            HttpUtils.openHttps(sslSocketFactory);

        } catch (Exception exc_out) {
            Logger.e("Configeration.parseCertificateConfigeration:%s", exc_out.toString());
        } finally {
            // Closes the certificate stream once it was opened, whether setup succeeded or threw.
            if (inputStream != null) {
                try {
                    inputStream.close();
                    inputStream = null;
                } catch (IOException exc_out) {
                    exc_out.printStackTrace();
                }
            }
        }
    }

    /**
     * Does nothing unless online config is on. The cached config is loaded first, so its version
     * goes out with the request. It is also parsed if the server returns null or the device is
     * offline.
     */
    public void parseModuleConfigeration(Context context) {
        try {
            if (!this.baseBean.getDataBean().getOpenOnlineConfig().equals("0")) { // online config enabled
                // A fresh ConfigBean replaces any earlier one, so each call starts again from the
                // cached copy.
                this.configBean = new ConfigBean(this.baseBean);
                if (Once.isExist("CONFIG")) {
                    ConfigBean cb  = (ConfigBean) Once.obtain(Once.THIS_APP_CONFIG);
                    this.configBean.setVersion(cb.getVersion());
                    this.configBean.setConfig(cb.getConfig());
                }
                String config = null;
                // When offline, config stays null, so the cached text (if any) is parsed and
                // nothing is saved.
                if (!NetworkUtils.isNetwrokConnected(context)) {
                    Logger.i("Configeration.parseModuleConfigeration Network is not connected, not send");
                } else {
                    ConfigHttpBiz configerationHttpBiz = new ConfigHttpBiz(context);
                    config = configerationHttpBiz.sendConfigerationInfos(this.configBean);
                }
                boolean updateCache = false;
                // Only a non-null server reply replaces the cached text and marks it for saving.
                if (config != null) {
                    this.configBean.setConfig(config);
                    updateCache = true;
                }
                Logger.i("Configeration.parseModuleConfigeration:%s", this.configBean.getConfig());
                ConfigParser confParser = new ConfigParser();
                // Saving comes after parsing, so a reply that throws while being parsed is not
                // cached. configBean still stays set, holding whatever fields were parsed before
                // the failure.
                confParser.parse(this.configBean);
                if (updateCache) {
                    Once.save(Once.THIS_APP_CONFIG, this.configBean);
                }
            }
        } catch (Exception exc_out) {
            Logger.e("Configeration.parseModuleConfigeration:%s", exc_out.toString());
        }
    }

    public List<Value> getMainValues() {
        // Built once, so later config changes do not alter the cached list.
        if (this.mainValues != null) {
            return this.mainValues;
        }

        this.mainValues = new ArrayList<Value>();
        // InfosModule is always first. Detection is added when there is no configBean or the
        // attack map is non-empty, and crash reporting when there is no configBean or the
        // exception flag is set. Behavior is added only with a configBean whose action flag is
        // set. A config with attack entries and action but no exception gives Infos, Detection,
        // Behavior.
        this.mainValues.add(new InfosModule(this));

        if (this.configBean == null ||
                (this.configBean.getAttack() != null && this.configBean.getAttack().size() > 0)) {
            this.mainValues.add(new DetectionModule(this));
        }
        if (this.configBean == null || configBean.isException()) {
            this.mainValues.add(new BugProverModule(this));
        }

        if (configBean != null && configBean.isBehavior()) {
            this.mainValues.add(new BehaviorModule(this));
        }

        return this.mainValues;
    }

    public List<Value> getInfosValues() {
        if (this.infosValues != null) {
            return this.infosValues;
        }
        // The hardware and software info values are included regardless of the config.
        this.infosValues = new ArrayList<Value>();
        this.infosValues.add(new DeviceHardWareValue(this));
        this.infosValues.add(new DeviceSoftWareValue(this));

        return this.infosValues;
    }

    public List<Value> getDetectionValues() {
        if (this.detectionValues != null) {
            return this.detectionValues;
        }
        this.detectionValues = new ArrayList<Value>();

        // Each check is added only if allowAttack accepts its key, is named with that same key,
        // and keeps the fixed order below. An attack map with root and gps keys yields [RootValue
        // named root, LocationFraudValue named gps].
        if (allowAttack("debuger")) {
            this.detectionValues.add(new DebugerValue(this).setValueName("debuger"));
        }

        if (allowAttack("devfake")) {
            this.detectionValues.add(new DeviceDistortValue(this).setValueName("devfake"));
        }

        if (allowAttack("emulator")) {
            this.detectionValues.add(new EmulatorValue(this).setValueName("emulator"));
        }

        if (allowAttack("inject")) {
            this.detectionValues.add(new InjectValue(this).setValueName("inject"));
        }

        if (allowAttack("clone")) {
            this.detectionValues.add(new MultiAppValue(this).setValueName("clone"));
        }

        if (allowAttack("nativehook")) {
            this.detectionValues.add(new NativeHookValue(this).setValueName("nativehook"));
        }

        if (allowAttack("root")) {
            this.detectionValues.add(new RootValue(this).setValueName("root"));
        }

        if (allowAttack("screenshot")) {
            this.detectionValues.add(new ScreenShotValue(this).setValueName("screenshot"));
        }

        if (allowAttack("tcpdump")) {
            this.detectionValues.add(new TcpdumpValue(this).setValueName("tcpdump"));
        }

        if (allowAttack("threats")) {
            this.detectionValues.add(new ThreatsValue(this).setValueName("threats"));
        }

        if (allowAttack("gamehacker")) {
            this.detectionValues.add(new GameHackerValue(this).setValueName("gamehacker"));
        }

        if (allowAttack("wifiproxy")) {
            this.detectionValues.add(new WifiProxyValue(this).setValueName("wifiproxy"));
        }

        // Keys do not always follow class names: "attack" selects XposedCheckValue and "hijack"
        // selects XposedInjectValue.
        if (allowAttack("attack")) {
            this.detectionValues.add(new XposedCheckValue(this).setValueName("attack"));
        }

        if (allowAttack("hijack")) {
            this.detectionValues.add(new XposedInjectValue(this).setValueName("hijack"));
        }

        if (allowAttack("substrate")) {
            this.detectionValues.add(new SubstrateValue(this).setValueName("substrate"));
        }

        // The checks below were written but never created here, though Detection.REF maps them.
        if (allowAttack("reuse")) {
            this.detectionValues.add(new DeviceReuseValue(this).setValueName("reuse"));
        }
        if (allowAttack("gps")) {
            this.detectionValues.add(new LocationFraudValue(this).setValueName("gps"));
        }
        if (allowAttack("cache")) {
            this.detectionValues.add(new CacheValue(this).setValueName("cache"));
        }
        if (allowAttack("domain")) {
            this.detectionValues.add(new DomainFraudValue(this).setValueName("domain"));
        }
        if (allowAttack("repack")) {
            this.detectionValues.add(new RepackagedValue(this).setValueName("repack"));
        }
        if (allowAttack("screenhijack")) {
            this.detectionValues.add(new ScreenHijackValue(this).setValueName("screenhijack"));
        }
        if (allowAttack("sensitiveinfo")) {
            this.detectionValues.add(new SensitiveInfoValue(this).setValueName("sensitiveinfo"));
        }
        if (allowAttack("accountswitch")) {
            this.detectionValues.add(new AccountSwitchValue(this).setValueName("accountswitch"));
        }

        return this.detectionValues;
    }

    public List<Value> getBugProverValues() {
        if (this.bugProverValues != null) {
            return this.bugProverValues;
        }

        // Both crash values are included regardless of the config.
        this.bugProverValues = new ArrayList<Value>();
        this.bugProverValues.add(new JavaCrashValue(this));
        this.bugProverValues.add(new NdkCrashValue(this));

        return this.bugProverValues;
    }

    private boolean allowAttack(String type) {
        // No configBean allows every type, and a configBean without an attack map allows none.
        // Otherwise the key must be in the map, and its value is ignored.
        if (this.configBean == null) {
            return true;
        } else if (this.configBean.getAttack() == null) {
            return false;
        } else {
            return this.configBean.getAttack().containsKey(type);
        }
    }

    public Context getContext() {
        return this.context;
    }

    public Map<String, String> readBlackDomainConfigeration(Context context) {
        Map<String, String> blackDomains = new HashMap<String, String>();
        try {
            String blackConfig = ConfigReader.readConfig(context,
                    "rc-black.data");
            // A null or empty file gives an empty map, and read errors are logged, leaving the map
            // empty. Otherwise each line is stored under its index as a string: lines a and b with
            // a trailing newline give {0=a, 1=b}, since split drops trailing empty strings.
            // Splitting is only on \n, so a line ending in \r keeps that \r.
            if (blackConfig != null) {
                if (blackConfig.equals("")) {
                    return blackDomains;
                }
                String[] blackConfigs = blackConfig.split("\n");
                for (int i = 0; i < blackConfigs.length; i++) {
                    String blackDomain = blackConfigs[i];
                    blackDomains.put(String.valueOf(i), blackDomain);
                }
            }
        } catch (Exception exc_out) {
            Logger.e("Configeration.readBlackDomainConfigeration:%s", exc_out.toString());
        }
        return blackDomains;
    }

    public Map<String, String> getDetectionRef() {
        if (this.detectionRef != null) {
            return this.detectionRef;
        }
        this.detectionRef = new HashMap<String, String>(30);
        // Each REF row supplies the key at index 0 and the value at index 1, and a repeated key
        // keeps the later row. 30 is only the initial capacity.
        for (int i = 0; i < Detection.REF.length; i++) {
            this.detectionRef.put(Detection.REF[i][0], Detection.REF[i][1]);
        }
        return this.detectionRef;
    }
}
