/*
 * Plays short prompt sounds and spoken announcements for the app. init stores a Context and builds
 * the single instance. Its constructor loads every SoundType sample into a one-stream SoundPool
 * and prepares a MediaPlayer. getInstance returns null until init has supplied a Context.
 * play(SoundType) looks up the sample ID in resource and plays it only after the load listener has
 * set isLoadComplete. playTTS turns text into a URL with text2Url and hands it to play(String),
 * which resets the MediaPlayer and prepares it asynchronously; the prepared listener set in the
 * constructor then starts playback.
 */
package com.priberix.outergopos.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.priberix.burycode.CollectionTryCatchInfo;
import com.priberix.outergopos.R;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 提示音管理服务
 */
public class SoundNoticeService {
	// 提示音声音大小
	private static final float SOUND_VOLUME = 1F;
	// 单例对象
	private static SoundNoticeService instance;
	/**
	 * 提示音加载完成标记
	 */
	boolean isLoadComplete;
	// Context
	private static Context context;
	// 音效类型集合，播放提示音时，需要先从此列表中获取音频ID
	private Map<SoundType, Integer> resource = new HashMap<SoundType, Integer>();
	// SoundPool声音池，用于装载提示音
	private SoundPool soundPool;
	// MediaPlayer播放器服务，用于语音播报
	private MediaPlayer mediaPlayer;

	// 提示音类型枚举值
	public static enum SoundType {
		ADD_GOODS, REDUCE_GOODS, // 加货，减货
		SUCCESS, FAIL, ERROR,
		// 操作成功，操作失败，系统异常
		OPEN_PRIBERIX_APP, // 打开App的扫码音
		PAY_SUCCESS, // 付款成功
		PLEASE_SCAN_WARE_CODE // 请扫描商品条码
	}

	/**
	 * 构造函数
	 */
	private SoundNoticeService() {
		// At most one stream plays at once.
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 100);
		// 将提示音加载到资源列表中
		resource.put(SoundType.ADD_GOODS, soundPool.load(context, R.raw.add_goods, 1));
		resource.put(SoundType.SUCCESS, soundPool.load(context, R.raw.success, 1));
		resource.put(SoundType.FAIL, soundPool.load(context, R.raw.fail, 1));
		resource.put(SoundType.REDUCE_GOODS, soundPool.load(context, R.raw.reduce_goods, 1));
		resource.put(SoundType.ERROR, soundPool.load(context, R.raw.error, 1));
		resource.put(SoundType.OPEN_PRIBERIX_APP, soundPool.load(context, R.raw.cart_scan_qr, 1));
		resource.put(SoundType.PAY_SUCCESS, soundPool.load(context, R.raw.pay_success, 1));
		resource.put(SoundType.PLEASE_SCAN_WARE_CODE, soundPool.load(context, R.raw.please_scan_ware_code, 1));

		// 提示音加载完成监听器
		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
				// Any completed sample sets the flag, whatever its sampleId or status, so
				// play(SoundType) can proceed once the first of the eight loads finishes.
				isLoadComplete = true;
				Log.v("sound", "提示音加载完成！");
			}
		});

		// 语音播报Service初始化
		mediaPlayer = getMediaPlayer(context);
		// Playback starts here rather than in play(String), because prepareAsync returns before
		// the player is ready.
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				if(mp !=null){
					mp.start();
				}
			}
		});
	}
	/**
	 * 获取单例实例
	 * @return 单例，未初始化时为null
	 */
	public static SoundNoticeService getInstance() {
		// Without a prior init call, context is null, so this returns null and no instance is
		// built.
		if (instance == null && context != null)
			instance = new SoundNoticeService();
		return instance;
	}

	/**
	 * 创建MediaPlayer，4.4及以上通过反射为其设置SubtitleController
	 * @param context 上下文
	 * @return MediaPlayer
	 */
	private MediaPlayer getMediaPlayer(Context context) {
		MediaPlayer mediaPlayer = new MediaPlayer();

		// Below API level 19 the player is returned without the subtitle setup.
		if (android.os.Build.VERSION.SDK_INT < 19) {
			return mediaPlayer;
		}

		try {
			// Builds a SubtitleController through reflection, gives its private mHandler a Handler
			// bound to the calling thread's Looper, and attaches it with setSubtitleAnchor. Any
			// failure along the way is reported and the plain player is still returned.
			Class<?> cMediaTimeProvider = Class.forName("android.media.MediaTimeProvider");
			Class<?> cSubtitleController = Class.forName("android.media.SubtitleController");
			Class<?> iSubtitleControllerAnchor = Class.forName("android.media.SubtitleController$Anchor");
			Class<?> iSubtitleControllerListener = Class.forName("android.media.SubtitleController$Listener");

			Constructor<?> constructor = cSubtitleController.getConstructor(new Class[] { Context.class, cMediaTimeProvider, iSubtitleControllerListener });

			Object subtitleInstance = constructor.newInstance(context, null, null);

			Field f = cSubtitleController.getDeclaredField("mHandler");

			f.setAccessible(true);
			try {
				f.set(subtitleInstance, new Handler());
			}
			catch (IllegalAccessException e) {
				return mediaPlayer;
			}
			finally {
				// Access is restored even when the set fails.
				f.setAccessible(false);
			}

			Method setSubtitleAnchor = mediaPlayer.getClass().getMethod("setSubtitleAnchor", cSubtitleController, iSubtitleControllerAnchor);

			setSubtitleAnchor.invoke(mediaPlayer, subtitleInstance, null);
		}
		catch (Exception e) {
			CollectionTryCatchInfo.collectCatchException(e);
			e.printStackTrace();
		}

		return mediaPlayer;
	}
	/**
	 * 根据提示音类型播放提示音
	 *
	 * @param soundType 提示音类型
	 */
	public int play(SoundNoticeService.SoundType soundType) {
		// Returns -1 before any sample has loaded, -2 for a type with no loaded sample and -1 on
		// an exception. Otherwise it returns the stream ID from SoundPool, which is 0 when
		// playback fails.
		if (!isLoadComplete) {
			Log.e("sound", "提示音加载未完成！");
			return -1;
		}
		if (!resource.containsKey(soundType)) {
			Log.e("sound", "提示音不存在！");
			return -2;
		}
		Log.v("sound", "提示音开始播放" + soundType);
		try {
			return soundPool.play(resource.get(soundType), 0.9F, 0.9F, 1, 0, 1f);
		} catch (Exception e) {
			CollectionTryCatchInfo.collectCatchException(e);
			Log.e("sound", "提示音播放异常！");
			return -1;
		}

	}
	/**
	 * 初始化服务，系统启动时调用
	 * @param context 上下文
	 * @return 单例
	 */
	public static SoundNoticeService init(Context context) {
		SoundNoticeService.context = context;
		return getInstance();
	}

	/**
	 * 播放在线音频
	 *
	 * @param pattern 音频地址
	 */
	public void play(String pattern) throws Exception {
		Log.v("sound", "播放在线音频：" + pattern);
		if (mediaPlayer == null) {
			return;
		}
		// reset returns the player to the idle state that setDataSource requires, so a new URL can
		// replace one still preparing or playing.
		mediaPlayer.reset();
		mediaPlayer.setDataSource(pattern);
		mediaPlayer.prepareAsync();
	}

	/**
	 * TTS语音播放
	 *
	 * @param text 播报文本
	 */
	public void playTTS(String text) {
		try {
			// Exceptions from play, such as a data source that cannot be set, are reported here
			// instead of reaching the caller.
			play(text2Url(text));
		} catch (Exception e) {
			CollectionTryCatchInfo.collectCatchException(e);
			e.printStackTrace();
		}
	}

	/**
	 * 释放或停止MediaPlayer服务
	 */
	public void resetMediaPlayer() {
		Log.v("sound", "释放或停止MediaPlayer服务");
		if (mediaPlayer != null) {
			mediaPlayer.reset();
		}
	}

	/**
	 * 播放链接
	 *
	 * @param text 播报文本
	 */
	public String text2Url(String text) {
		try {
			// The text is UTF-8 percent-encoded into the query string; for example "hi there"
			// becomes text=hi+there.
			return "http://" + Constants.Urls.galaxyDomain + "/text2audio?text=" + URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			CollectionTryCatchInfo.collectCatchException(e);
			e.printStackTrace();
		}
		// Reached only if UTF-8 encoding fails; playTTS then passes this empty URL to
		// play(String).
		return "";
	}
}
