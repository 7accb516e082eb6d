package com.valvivia.lee.tool.lyh.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 配置信息读取工具类 name 为配置文件保存名
 */
public class ModifySp {
	private SharedPreferences sp = null;
	private Context context;

	public ModifySp(Context context, String strName) {
		this.context = context;
		// MODE_PRIVATE keeps the file readable only by this app. Each strName is a separate file.
		sp = context.getSharedPreferences(strName, Context.MODE_PRIVATE);
	}
	
	public SharedPreferences getSp(){
		return sp;
	}

	/**
	 * 设置以key为关键字的int值到preference文件
	 * 
	 * @param name
	 * @param id
	 */
	public void setSpIntValue(String name, int id) {
		// commit writes to disk synchronously on the calling thread. Its success result is
		// dropped. Every setter opens its own editor, so several values are several writes.
		sp.edit().putInt(name, id).commit();

	}

	/**
	 * 通过设置时用到的key获取设置值
	 * 
	 * @param name
	 * @param defaultValue
	 * @return
	 */
	public int getSpIntValue(String name, int defaultValue) {
		return sp.getInt(name, defaultValue);
	}
	
	/**
	 * 设置以key为关键字的long值到preference文件
	 * 
	 * @param name
	 * @param id
	 */
	public void setSpLongValue(String name, long id) {
		sp.edit().putLong(name, id).commit();

	}

	/**
	 * 通过设置时用到的key获取设置值
	 * 
	 * @param name
	 * @param defaultValue
	 * @return
	 */
	public long getSpLongValue(String name, long defaultValue) {
		return sp.getLong(name, defaultValue);
	}
	
	/**
	 * 设置以key为关键字的float值到preference文件
	 * 
	 * @param name
	 * @param value
	 */
	public void setSpFloatValue(String name, Float value) {
		// The Float is unboxed, so a null value throws NullPointerException. The same holds for
		// null Float or Boolean values and defaults below.
		sp.edit().putFloat(name, value).commit();

	}
	
	/**
	 * 通过设置时用到的key获取设置值
	 * 
	 * @param name
	 * @param defaultValue
	 * @return
	 */
	public Float getSpFloatValue(String name, Float defaultValue) {
		return sp.getFloat(name, defaultValue);
	}

	/**
	 * boolean设置
	 * 
	 * @param name
	 * @param value
	 */
	public void setSpBooleanValue(String name, Boolean value) {
		sp.edit().putBoolean(name, value).commit();

	}

	/**
	 * boolean取值
	 * 
	 * @param name
	 * @param defaultValue
	 * @return
	 */
	public Boolean getSpBooleanValue(String name, Boolean defaultValue) {
		return sp.getBoolean(name, defaultValue);
	}

	/**
	 * 设置以key为关键字的字符串
	 * 
	 * @param name
	 * @param stringValue
	 */
	public void setSpStringValue(String name, String stringValue) {
		// Null or empty strings are not stored and any earlier value stays. Use remove to clear a
		// key.
		if (stringValue != null
				&& !stringValue.equals("")) {
			sp.edit().putString(name, stringValue).commit();
		}
	}

	/**
	 * 通过设置时用到的key获取设置值
	 * 
	 * @param name
	 * @param defaultValue
	 * @return
	 */
	public String getSpStringValut(String name, String defaultValue) {
		return sp.getString(name, defaultValue);
	}

	public String getSpStringValut(String name) {
		return sp.getString(name, null);
	}

	public void setSpStringDateValue(String name, String stringValue) {
		sp.edit().putString(name, stringValue).commit();
	}

	public String getSpStringDateValut(String name) {
		// Returned when the key is absent.
		return sp.getString(name, "0000-00-00 00:00:00");
	}
	
    /**
     * 判断配置中是否包含对应key
     * */
    public boolean contains(String key) {
        return sp.contains(key);
    }
    
    /**
     * 返回当前存储的值个数
     * */
    public int getSize(){
        // Counts every key in the file, whatever its type.
        return sp.getAll().size();
    }
	
	/**
	 * 根据key 移除到对应数据
	 * 
	 * @param key
	 */
	public void remove(String key) {
		sp.edit().remove(key).commit();
	}
	
	/**
	 * 清空配置信息
	 */
	public void clear() {
		sp.edit().clear().commit();
	}

}
