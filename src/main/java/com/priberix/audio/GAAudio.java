/*
 * A process-wide audio facade: one instance, built from the application context, forwards playback
 * calls to a PlatformPlay and recording calls to a PlatformRecord, creating each lazily on first
 * use. Stopping playback or recording discards the matching object, so the next call builds a
 * fresh one. It also owns an optional phone-state broadcast receiver. registerReceiver must run
 * before listeners are added, because phoneStateReceiver is created only there. Unregistering
 * clears the singleton, so the next Ins call returns a new instance with no receiver.
 */
package com.priberix.audio;

import android.content.Context;
import android.content.IntentFilter;

import com.priberix.audio.adapter.IAudio;
import com.priberix.audio.adapter.Platform;
import com.priberix.audio.play.PlatformPlay;
import com.priberix.audio.receiver.IPhoneStateListener;
import com.priberix.audio.receiver.PhoneStateReceiver;
import com.priberix.audio.record.PlatformRecord;

import java.util.List;
import java.util.Map;

public class GAAudio implements IAudio {
    /**
     * Holds the application context rather than the caller's, so the singleton does not keep an
     * Activity alive.
     */
    private Context ctx;
    private static volatile GAAudio audio = null;

    private GAAudio(Context ctx){
        if(ctx==null){
            throw new RuntimeException("Context is null!");
        }
        this.ctx = ctx.getApplicationContext();
    }

    /**
     * 获取当前的监听器状态
     */
    public PhoneStateReceiver getPhoneStateReceiver(){
        return phoneStateReceiver;
    }

    /**
     * 注销(停止)电话监听器
     */
    public void unRegisterReceiver() {
        // The receiver field is left set; only the static instance is cleared, so later Ins calls
        // build a new GAAudio.
        if (null != ctx && null != phoneStateReceiver) {
            ctx.unregisterReceiver(phoneStateReceiver);
            // 重置配置器
            audio = null;
        }
    }

    /**
     * 注册电话监听器
     */
    public void registerReceiver() {
        // Does nothing if a receiver already exists, so repeated calls register only once per
        // instance.
        if (null != ctx && phoneStateReceiver == null) {
            phoneStateReceiver = new PhoneStateReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.PHONE_STATE");
            ctx.registerReceiver(phoneStateReceiver, intentFilter);
        }
    }

    /**
     * 增加一个手机状态监听
     */
    public void addPhoneStateListener(IPhoneStateListener phoneStateListener) {
        // Requires registerReceiver to have run on this instance; otherwise phoneStateReceiver is
        // null and this throws NullPointerException.
        phoneStateReceiver.addListener(phoneStateListener);
    }

    /**
     * 解除某个监听
     */
    public void removePhoneStateListener(IPhoneStateListener phoneStateListener) {
        phoneStateReceiver.removeListener(phoneStateListener);
    }

    private PhoneStateReceiver phoneStateReceiver;

    /**
     * 获取单例 双重验证
     */
    public static synchronized GAAudio Ins(Context ctx) {

        // ctx is used only when no instance exists; later calls return the existing instance and
        // ignore their argument.
        if (null == audio) {
            synchronized (GAAudio.class) {
                if (null == audio) {
                    audio = new GAAudio(ctx);
                }
            }
        }
        return audio;
    }

    // 播放器
    private PlatformPlay platformPlay;
    // 录音器
    public PlatformRecord platformRecord;

    /**
     * Creates only the component matching ptye, and only when it is missing; the other component
     * is left untouched.
     */
    private void platFormInit(Platform.PType ptye) {
        if (null == platformPlay && ptye == Platform.PType.PLAY) {
            platformPlay = new PlatformPlay(ctx);
        }
        if (null == platformRecord && ptye == Platform.PType.RECORD) {
            platformRecord = new PlatformRecord(ctx);
        }
    }

    @Override
    public void playVoice(Map<String, Object> option) {
        // 首先判断 播放器端 是不是开启
        platFormInit(Platform.PType.PLAY);
        platformPlay.playVoice(option);
    }

    /**
     * Because platFormInit runs first, a player is created even if none existed, then stopped and
     * dropped; platformPlay stays null until the next playback call.
     */
    @Override
    public void stopVoice() {
        // 首先判断 播放器端 是不是开启
        platFormInit(Platform.PType.PLAY);
        // 是否开启
        if (null != platformPlay) {
            // 释放资源
            platformPlay.stopVoice();
            // 释放当前引用
            platformPlay = null;
        }
    }

    @Override
    public void record(Map<String, Object> option) {
        // 首先判断 录音器 是不是开启
        platFormInit(Platform.PType.RECORD);
        platformRecord.record(option);
    }

    /**
     * As with stopVoice, a recorder is created if missing, then stopped and discarded. Its
     * reported path is returned, and the next record call starts with a new PlatformRecord.
     */
    @Override
    public String stopRecord() {
        // 首先判断 录音器 是不是开启
        platFormInit(Platform.PType.RECORD);
        if (null != platformRecord) {
            // 记录录音路径
            String audioPath = platformRecord.stopRecord();
            // 销毁引用
            platformRecord = null;
            return audioPath;
        }
        return null;
    }

    /**
     * Stops playback before recording; both components are discarded afterwards.
     */
    @Override
    public void onStop() {
        // 停止播放
        stopVoice();
        // 停止录音
        stopRecord();
    }


    public void systemPlay() {
        // 首先判断 播放器端 是不是开启
        platFormInit(Platform.PType.PLAY);
        platformPlay.systemPlay();
    }

    public void vibrator() {
        // 首先判断 播放器端 是不是开启
        platFormInit(Platform.PType.PLAY);
        platformPlay.vibrator();
    }

    public void assetsPlay(String path) {

        // 首先判断 播放器端 是不是开启
        platFormInit(Platform.PType.PLAY);
        platformPlay.assetsPlay(path);

    }

    public void rawPlay(int rawid) {
        // 首先判断 播放器端 是不是开启
        platFormInit(Platform.PType.PLAY);
        platformPlay.rawPlay(rawid);

    }

    public void urlPlay(String urlPath) {
        // 首先判断 播放器端 是不是开启
        platFormInit(Platform.PType.PLAY);
        platformPlay.urlOrLocalPathPlay(urlPath);
    }

    public void groupPlayByIds(List<Integer> voiceIds) {
        // 首先判断 播放器端 是不是开启
        platFormInit(Platform.PType.PLAY);
        platformPlay.groupPlayByIds(voiceIds);
    }

    /**
     * Delegates to the player, creating it first if needed, so this lookup alone is enough to
     * instantiate PlatformPlay.
     */
    public List<Integer> getNumberResIds(int num) {
        // 首先判断 播放器端 是不是开启
        platFormInit(Platform.PType.PLAY);
        return platformPlay.getNumberResIds(num);
    }

    public void ttsPlay(String content) {
        // 首先判断 播放器端 是不是开启
        platFormInit(Platform.PType.PLAY);
        platformPlay.ttsPlay(content);
    }

    /**
     * 录音配置
     *
     * @param recordSource
     *            录音来源
     * @param recordFormat
     *            录音格式
     * @param recordEncoder
     *            录音编码
     */
    public void recordConfig(int recordSource, int recordFormat, int recordEncoder, String dirName) {
        // 首先判断 录音器 是不是开启
        platFormInit(Platform.PType.RECORD);
        // Applies the settings to the current recorder instance, which stopRecord later discards.
        platformRecord.configRecord(recordSource, recordFormat, recordEncoder, dirName);
    }
}
