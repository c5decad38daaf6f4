/*
 * Keeps the app's UI language as a key stored under "i18n_lang" and pushes it into Android
 * resource configurations and the JVM default locale. Builder.build creates the single instance:
 * the constructor records the system locale and reapplies any stored language, then applyConfig
 * stores the default language, sets an initial language when none is stored and fills the
 * supported list. ins() throws until build has run. The LAN_DEF key means follow the system,
 * resolved through the system locale captured in conf.sysLocal. Choosing a language updates the
 * activity's and the application's resources, notifies StatusObserver, then asks the router to
 * navigate.
 */
package com.priberix.i18n;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.priberix.i18n.adapter.StorageShaPreAdapter;
import com.priberix.i18n.router.Router;
import com.priberix.i18n.view.LangSelDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 多语言
 * 全局管理类
 */

public class MultiLanguageManager {
    private static final String TAG = MultiLanguageManager.class.getSimpleName();
    /**
     * volatile so the double-checked locking in Builder.build sees a fully published reference.
     */
    private static volatile MultiLanguageManager instance = null;


    private Application application;
    /**
     * Holds sysLocal, set by saveSystemCurrentLanguage, and supportLocals, set only by applyConfig
     * after construction.
     */
    private volatile LangConfiguration conf;

    private IStorageAdapter storage;
    private IRouter router;
    /**
     * Package-private; its currentActivity supplies the Activity for the overloads that take none.
     */
    StatusObserver statusObserver;

    private MultiLanguageManager(Application application, IStorageAdapter storage, StatusObserver statusObserver, IRouter router, LangConfiguration conf) {
        this.application = application;
        this.storage = storage;
        this.statusObserver = statusObserver;
        this.router = router;
        this.conf = conf;



        /**
         * 保存当前系统语言（首次启动）
         */
        saveSystemCurrentLanguage();

        /**
         * APP运行中再次设置，语言保持
         */
        try {
            // Runs after saveSystemCurrentLanguage because updateAppLanguage calls
            // Locale.setDefault and LocaleList.setDefault, after which getSystemLocal would return
            // the app's locale, not the system's. On a first launch "i18n_lang" is empty, so this
            // throws; the exception is caught here and applyConfig then stores the initial
            // language.
            updateAppLanguage(application);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Usable as soon as build assigns instance, which is why applyConfig can already call it.
     */
    public static MultiLanguageManager ins() {
        if (null == instance) {
            throw new RuntimeException("MultiLanguageManager instance has not init");
        }
        return instance;
    }


    /**
     * 保存当前系统语言（首次启动）
     */
    public void saveSystemCurrentLanguage() {
        conf.sysLocal = getSystemLocal();
    }






    /**
     * 监听系统语言的变化
     * 当应用语言式默认系（LAN_DEF）时，更新应用语言，设置为系统语言
     */
    public void onConfigurationChanged(Application application, Configuration newConfig) {
        // Only a stored LAN_DEF key makes the app follow the new system language; any other key is
        // simply reapplied.
        try {
            //跟随系统
            if (getAppLanguage() == SupportLocal.LAN_DEF) {
                //系统语言变了
                SupportLocal local = convert2AppLocal(getSystemLocal(newConfig));

                // This stores the concrete key, such as zh_CN, under "i18n_lang", so the next line
                // must restore the LAN_DEF key or the follow-system choice would be lost.
                updateAppLanguage(application, local.getClkey());
                storage.set("i18n_lang", SupportLocal.LAN_DEF.getClkey());
            } else {
                //语言不变，状态恢复
                updateAppLanguage(application);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取App当前的语言
     */
    public SupportLocal getAppLanguage() {
        return SupportLocal.obtainLocal(getSavedLanguageCLKey());
    }





    /**
     * 校验当前语言：
     * 跟随系统时，如果系统当前语言不支持且App默认语言也是跟随系统，则使用中文
     */
    public SupportLocal justifyLang(SupportLocal appCurLocal){
        // With LAN_DEF, the key built from sysLocal must name a SupportLocal constant. A locale
        // with no country gives "en_", so valueOf throws. Then ZH_CN is returned only if the
        // stored default also maps to LAN_DEF; in all other cases LAN_DEF itself comes back.
        if(appCurLocal == SupportLocal.LAN_DEF){
            Locale l = conf.sysLocal;
            try {
                SupportLocal.valueOf(l.getLanguage().toLowerCase() + "_" + l.getCountry().toUpperCase());
            } catch (Exception e) {
                SupportLocal local = SupportLocal.obtainLocal(storage.get("i18n_lang_default"));
                if (local == SupportLocal.LAN_DEF) {
                    return SupportLocal.ZH_CN;
                }
            }
        }
        return appCurLocal;

    }


    /**
     * 返回可以支持的语言
     */
    public List<SupportLocal> obtainAvailableLocals() {
        // Returns the list applyConfig stored, not a copy; when no languages were registered it is
        // an Arrays.asList view, which cannot grow or shrink.
        return conf.supportLocals;
    }

    /**
     * 更新应用设置的语言
     */
    public void updateAppLanguage(Context context) throws Exception {
        // TextUtils.isEmpty treats both null and "" as nothing stored.
        if (TextUtils.isEmpty(storage.get("i18n_lang"))) {
            throw new Exception("i18n 需要配置,Constants.TAG_LANG");
        }
        updateAppLanguage(context, getSavedLanguageCLKey());
    }

    /**
     * 更新应用设置的语言
     * @param defClKey 语言标签
     */
    public void updateAppLanguage(Context context, String defClKey) {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // The configuration returned by the Resources is edited in place, then pushed back by
        // updateConfiguration at the end.
        Configuration configuration = resources.getConfiguration();
        Locale locale = convert2SystemLocal(defClKey);
        configuration.locale = locale;
        // From API 24 the locale list is set, both as the process default and on the
        // configuration; API 19 to 23 use setLocale; older versions rely only on the locale field
        // set above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = new LocaleList(locale);
            LocaleList.setDefault(localeList);
            configuration.setLocales(localeList);
            configuration.setLocale(locale);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            configuration.setLocale(locale);
        }
        // Changes the JVM-wide default locale, which getSystemLocal reads on versions before API
        // 24.
        Locale.setDefault(locale);
        Log.d(TAG, "keySave updateAppLanguage(defClKey): " + locale.getLanguage() + "_" + locale.getCountry());
        // The key is stored as given, so a LAN_DEF key stays saved even though sysLocal was
        // applied.
        storage.set("i18n_lang", defClKey);
        resources.updateConfiguration(configuration, dm);
    }




    /**
     * 选择语言
     * @param activity 当前Activity
     * @param targetActivity 切换语言后，最终跳转到相关页
     */
    public void chooseLanguage(Activity activity, ComponentName targetActivity) {
        new LangSelDialog(activity, targetActivity, obtainAvailableLocals()).show();
    }

    /**
     * 在Application中，选择语言
     * @param targetActivity 切换语言后，最终跳转到相关页
     */
    public void chooseLanguage(ComponentName targetActivity) {
        new LangSelDialog(statusObserver.currentActivity.get(), targetActivity, obtainAvailableLocals()).show();
    }


    /**
     * 选择语言
     * @param localSel 选择的语言
     * @param targetActivity 切换语言后，最终跳转到相关页
     */
    public synchronized void appSaveLanguage(SupportLocal localSel, ComponentName targetActivity) {
        // Synchronized on the manager, so concurrent selections apply one after another.
        appSaveLanguage(statusObserver.currentActivity.get(), localSel, targetActivity);
    }


    /**
     * 选择语言
     * @param activity 当前Activity
     * @param localSel 选择的语言
     * @param targetActivity 切换语言后，最终跳转到相关页
     */
    public synchronized void appSaveLanguage(Activity activity, SupportLocal localSel, ComponentName targetActivity) {
        Log.d(TAG, "keySave appSaveLanguage(local): " + localSel.getClkey());
        // Both the activity's resources and the application's resources are updated so that each
        // carries the new locale before observers are notified and the router navigates.
        updateAppLanguage(activity, localSel.getClkey());
        updateAppLanguage(activity.getApplication(), localSel.getClkey());
        //发送通知
        statusObserver.notifyConfigurationChanged();
        //跳转到容器主页
        router.forword2MainPage(activity, targetActivity);
    }

    /**
     * 获取保存过的语言标签：clkey
     */
    public String getSavedLanguageCLKey() {
        return storage.get("i18n_lang");
    }

    /**
     * 获取默认的语言标签：clkey
     */
    public String getDefaultAppLanguage() {
        return storage.get("i18n_lang_default");
    }


    /**
     * 获取系统语言
     */
    public Locale getSystemLocal() {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Index 0 is the first entry of the default locale list; after updateAppLanguage has
            // run this is the app's locale, not the system's.
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        return locale;
    }

    /**
     * 获取配置中的当地语言
     */
    public Locale getSystemLocal(Configuration config) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return config.getLocales().get(0);
        } else {
            return config.locale;
        }
    }


    /**
     * 系统当前语言
     */
    public String getSystemLocalString() {
        Locale locale = conf.sysLocal;
        // For example, a zh-CN locale gives "zh_CN"; a locale with no country gives "en_".
        return locale.getLanguage().toLowerCase() + "_" + locale.getCountry().toUpperCase();
    }

    /**
     * 转换为对应的多语言项
     */
    private SupportLocal convert2AppLocal(Locale locale) {
        String localName = locale.getLanguage().toLowerCase() + "_" + locale.getCountry().toUpperCase();
        SupportLocal sLocal;
        try {
            // valueOf needs an exact constant name, so a locale such as en with no country always
            // takes the fallback.
            sLocal = SupportLocal.valueOf(localName);
        } catch (Exception e) {
            //系统当前语言不支持使用当前默认语言
            sLocal = SupportLocal.obtainLocal(getDefaultAppLanguage());
        }
        return sLocal;
    }

    /**
     * 转换为系统的多语言项
     */
    private Locale convert2SystemLocal(String defClKey) {
        //跟随系统
        if (defClKey.contains(SupportLocal.LAN_DEF.getClkey())) {
            //如果是系统跟随，使用系统默认的语言
            return conf.sysLocal;
        }
        // Only keys that don't contain the LAN_DEF key reach here. "zh_CN" splits into ["zh","CN"]
        // and gives Locale("zh","CN"); "en" gives Locale("en","") with an empty country.
        String[] cl = defClKey.split("_");
        String clLanguage = cl[0];
        String clCountry = "";
        Log.d(TAG, "storageLan: " + clLanguage);
        if (cl.length >= 2) {
            clCountry = cl[1];
        }
        Locale locale = new Locale(clLanguage, clCountry);
        return locale;
    }




    /**
     * Collects the options for the single manager. The constructor fills in default storage,
     * observer and router objects that the setters can replace before build.
     */
    public static class Builder {

        SupportLocal defaultLocal;
        SupportLocal currentLocal;

        Application application;

        IStorageAdapter storageAdapter;
        IRouter router;

        StatusObserver statusObserver;

        List<SupportLocal> supportLocals;

        public Builder(Application application) {
            this.application = application;
            storageAdapter = new StorageShaPreAdapter(application);
            statusObserver = new StatusObserver(application);
            supportLocals = new ArrayList<>();
            router = new Router();
        }


        public Builder setRouter(IRouter router) {
            this.router = router;
            return this;
        }


        public Builder setStorageAdapter(IStorageAdapter adapter) {
            storageAdapter = adapter;
            return this;
        }


        public Builder setStatusObserver(StatusObserver observer) {
            statusObserver = observer;
            return this;
        }


        /**
         * Appends on each call, so the same language passed twice appears twice in the supported
         * list.
         */
        public Builder setSupportLang(SupportLocal sl) {
            supportLocals.add(sl);
            return this;
        }


        public Builder setDefaultLang(SupportLocal sl) {
            this.defaultLocal = sl;
            return this;
        }


        public Builder setLang(SupportLocal sl) {
            this.currentLocal = sl;
            return this;
        }

        /**
         * Runs once, right after the instance is created. When no language is stored yet, it stores
         * currentLocal, or EN_US when none was set.
         */
        void applyConfig() {
            // "i18n_lang_default" is rewritten whenever the instance is created, so a default from
            // an earlier launch lasts only if setDefaultLang passes it again; otherwise EN_US is
            // used.
            if (defaultLocal != null) {
                storageAdapter.set("i18n_lang_default", defaultLocal.getClkey());
            } else {
                storageAdapter.set("i18n_lang_default", SupportLocal.EN_US.getClkey());
            }

            if (!TextUtils.isEmpty(storageAdapter.get("i18n_lang"))) {
                // A language stored earlier stays; the constructor has already applied it.
            } else if (currentLocal != null) {
                // Needs the instance already assigned by build, since ins() throws before that.
                MultiLanguageManager.ins().updateAppLanguage(application, currentLocal.getClkey());
            } else {
                MultiLanguageManager.ins().updateAppLanguage(application, SupportLocal.EN_US.getClkey());
            }

            // With no languages registered, every SupportLocal constant is offered, LAN_DEF
            // included.
            if (supportLocals.isEmpty()) {
                List<SupportLocal> supportLocallist = Arrays.asList(SupportLocal.values());
                MultiLanguageManager.ins().conf.supportLocals = supportLocallist;

            } else {
                MultiLanguageManager.ins().conf.supportLocals = supportLocals;
            }
        }

        public MultiLanguageManager build() {
            // Double-checked locking; once an instance exists, a later Builder's settings are
            // ignored and the existing manager is returned.
            if (null == MultiLanguageManager.instance) {

                synchronized (MultiLanguageManager.class) {
                    if (null == MultiLanguageManager.instance) {
                        // instance is assigned before applyConfig runs, so the calls to ins()
                        // inside applyConfig succeed.
                        MultiLanguageManager.instance = new MultiLanguageManager(application, storageAdapter, statusObserver, router, new LangConfiguration());
                        applyConfig();
                    }
                }
            }

            return MultiLanguageManager.instance;
        }
    }
}
