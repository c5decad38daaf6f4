package com.priberix.outergopos.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;

import com.priberix.outergopos.OuterGoApp;

import java.util.Map;
import java.util.Map.Entry;

/**
 * 程序配置信息SHAREDPREF操作
 */
public class SharedPrefsHelper {


	/**
	 * 配置信息文件名
	 */
	private static final String SP_NAME = "priberix_outer_go_pda";

	/**
	 * 配置信息
	 */
	private static SharedPreferences preferences;

	/**
	 * 获配置信息
	 * @return 配置信息
	 */
	public static SharedPreferences getPreference() {
		// Created on first access and reused for every later read and write; OuterGoApp's instance
		// and context must exist by then.
		if (preferences == null) {
			preferences = OuterGoApp.getInstance().getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		return preferences;
	}

	/**
	 * 根据KEY获取字符串类型的值
	 * @param key 字符串的键
	 * @return 返回字符串
	 */
	public static String getValue(String key) {
		// Returns null when the key is absent.
		return getValue(key, null);
	}

	/**
	 * 根据KEY获取字符串类型的值
	 * @param key  字符串的键
	 * @param defValue  默认值
	 * @return 字符串
	 */
	public static String getValue(String key, String defValue) {
		return getPreference().getString(key, defValue);
	}

	/**
	 * 获取布尔类型的值
	 * @param key  布尔类型的键
	 * @return 布尔类型的值
	 */
	public static boolean getValueBoolean(String key) {
		// An absent key reads as false.
		return getPreference().getBoolean(key, false);
	}

	/**
	 * 获取布尔类型的值
	 * @param key  布尔类型的键
	 * @param default_value  默认值
	 * @return 布尔类型的值
	 */
	protected static boolean getValueBoolean(String key, boolean default_value) {
		return getPreference().getBoolean(key, default_value);
	}

	/**
	 * 获取浮点的值
	 * @param key  浮点类型的键
	 * @param default_value  默认值
	 * @return 浮点的值
	 */
	protected static float getValueFloat(String key, float default_value) {
		return getPreference().getFloat(key, default_value);
	}

	/**
	 * 获取整数的值
	 * @param key  整数的键
	 * @param default_value  默认值
	 * @return 整数的值
	 */
	public static int getValueInt(String key, int default_value) {
		return getPreference().getInt(key, default_value);
	}

	/**
	 * 获取长整型的值
	 * @param key  长整型的键
	 * @param default_value  默认值
	 * @return 长整型的值
	 */
	public static long getValueLong(String key, long default_value) {
		return getPreference().getLong(key, default_value);
	}

	/**
	 * 判断SDK版本是否不低于9
	 * @return 不低于返回true，低于返回false
	 */
	private static boolean hasGingerbread() {
		// GINGERBREAD is API level 9, the first level where Editor.apply() exists.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}

	/**
	 *  清空所有Values
	 */
	protected static void clear() {
		Editor editor = getPreference().edit();

		editor.clear();
		commitOrApply(editor);
	}

	/**
	 *   删除指定字段
	 * @param key 需要删除的key
	 */
	protected static void removeValue(String key) {
		Editor editor = getPreference().edit();
		editor.remove(key);
		commitOrApply(editor);
	}

	/**
	 *  使用在SDK9以上版本则异步存储存储参数
	 * @param editor 存储方式
	 */
	private static void commitOrApply(Editor editor) {
		// A null editor is ignored and nothing is written.
		if(editor == null)return;
		// apply() updates memory at once and writes the file in the background; commit() blocks,
		// and its success result is discarded here.
		if (hasGingerbread()) {
			editor.apply();
		} else {
			editor.commit();
		}
	}

	/**
	 * 存储INT主键，VALUES
	 *
	 * @param key  主键
	 * @param value  值
	 */
	public static void setKeyValue(String key, int value) {
		// Every setter opens its own editor, so each value is persisted by a separate apply or
		// commit.
		Editor editor = getPreference().edit();

		editor.putInt(key, value);
		commitOrApply(editor);
	}

	/**
	 * 存储字符串键，VALUES
	 * @param key  键
	 * @param value  字符串值
	 */
	public static void setKeyValue(String key, String value) {
		Editor editor = getPreference().edit();

		editor.putString(key, value);
		commitOrApply(editor);
	}

	/**
	 * 存储布尔型的KEY VALUES
	 * @param key 键
	 * @param value 值
	 */
	public static void setKeyValue(String key, boolean value) {
		Editor editor = getPreference().edit();

		editor.putBoolean(key, value);
		commitOrApply(editor);
	}

	/**
	 * 存储浮点型的KEY VALUES
	 * @param key 键
	 * @param value 值
	 */
	protected static void setKeyValue(String key, float value) {
		Editor editor = getPreference().edit();

		editor.putFloat(key, value);
		commitOrApply(editor);
	}

	/**
	 * 存储长整型的KEY VALUES
	 * @param key  键
	 * @param value  值
	 */
	public static void setKeyValue(String key, long value) {
		Editor editor = getPreference().edit();

		editor.putLong(key, value);
		commitOrApply(editor);
	}

	/**
	 * Writes each entry through its own setter, so a large map causes one write per entry. Values
	 * of any other type, or null values, are skipped without notice. The map and its keys must not
	 * be null.
	 */
	protected void writeMap(Map<String, Object> map) {
		for (Entry<String, Object> entry : map.entrySet()) {
			if (entry.getValue() instanceof String) {
				setKeyValue(entry.getKey().toString(), entry.getValue().toString());
			} else if (entry.getValue() instanceof Integer) {
				// The value is an Integer, so parsing its toString gives the same number back,
				// e.g. 42 to "42" to 42.
				setKeyValue(entry.getKey().toString(), Integer.parseInt(entry.getValue().toString()));
			} else if (entry.getValue() instanceof Boolean) {
				setKeyValue(entry.getKey().toString(), Boolean.parseBoolean(entry.getValue().toString()));
			} else if (entry.getValue() instanceof Float) {
				setKeyValue(entry.getKey().toString(), Float.parseFloat(entry.getValue().toString()));
			} else if (entry.getValue() instanceof Long) {
				setKeyValue(entry.getKey().toString(), Long.parseLong(entry.getValue().toString()));
			}
		}
	}

}
