/*
 * Keeps the app's settings in one private SharedPreferences file named "locksmith", reached
 * through a single instance that is created on first use. Each setting has a typed getter and
 * setter, and generic key-based methods cover any other key. All setters share one Editor, and
 * each puts one value and then calls commit, so the write is finished before the setter returns.
 * Most getters return a fallback supplied by the caller, but a few fix their own default in code.
 * The instance is built from CrashApplication's context on the first getInstance call, so that
 * context must already exist by then.
 */
package com.kk.studio.locksmith.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.kk.studio.locksmith.exception.CrashApplication;
import com.kk.studio.locksmith.resource.GlobalConstants;

import java.util.Map;

public class LocalDataStroage
{

	private SharedPreferences mSharedPreferences = null;
    /**
     * One Editor is created in the constructor and used by every setter and clear method, so all
     * writes go through the same object.
     */
    private SharedPreferences.Editor mEditor = null;

	/**
	 * Holder-class singleton: the JVM initializes StorageHandler only when getInstance first reads
	 * INSTANCE, and class initialization runs once even when several threads call it.
	 */
	private static class StorageHandler
	{

		public static final LocalDataStroage INSTANCE = new LocalDataStroage(
				CrashApplication.getContext());

	}

	private LocalDataStroage()
	{

	}

	private LocalDataStroage(final Context ctx)
	{
		mSharedPreferences = ctx.getSharedPreferences("locksmith", Context.MODE_PRIVATE);
		
		// Every later write depends on this editor, because no method calls edit() again.
		mEditor = mSharedPreferences.edit();
	}

	public static LocalDataStroage getInstance()
	{
		return StorageHandler.INSTANCE;
	}

	/**
	 * Removes every key in the file, including the token, the password and the terminal settings,
	 * then commits.
	 */
	public void clearAll()
	{
		mEditor.clear();
		mEditor.commit();
	}
	
	/**
	 * Removes only the inspection keys and writes them in one commit, so other settings stay in
	 * place.
	 */
	public void clearInspectionEnity()
	{
		mEditor.remove(GlobalConstants.StorageConstants.INSPECT_FLOW_ID);
		mEditor.remove(GlobalConstants.StorageConstants.INSPECT_TYPE);
		mEditor.remove(GlobalConstants.StorageConstants.INSPECT_VIBRATE_COUNT);
		mEditor.remove(GlobalConstants.StorageConstants.INSPECT_VIBRATE_INTERVAL);
		mEditor.remove(GlobalConstants.StorageConstants.INSPECT_VIBRATE_MAXCOUNT);
		mEditor.remove(GlobalConstants.StorageConstants.INSPECT_VIBRATE_TIME);
		
		mEditor.commit();
	}

	public Map<String, ?> getAll()
	{
		return mSharedPreferences.getAll();
	}

    /**
     * Returns null when no check day has been stored.
     */
    public String getAppVersionCheckDay() {
        return mSharedPreferences.getString(GlobalConstants.StorageConstants.APP_VERSION_CHECK_DAY, null);
    }

    public boolean getAppVersionTodayChecked() {
        return mSharedPreferences.getBoolean(GlobalConstants.StorageConstants.APP_VERSION_TODAY_CHECKED, false);
    }

	public int getAudioInterMax(int value)
	{
		return mSharedPreferences.getInt(GlobalConstants.StorageConstants.AUDIO_INTER_MAX, value);
	}

	public int getAudioInterMin(int value)
	{
		return mSharedPreferences.getInt(GlobalConstants.StorageConstants.AUDIO_INTER_MIN, value);
	}
	
	public String getAudioTopics(String value)
	{
		return mSharedPreferences.getString(GlobalConstants.StorageConstants.AUDIO_TOPICS, value);
	}

	public boolean getAutoBind(boolean value)
	{
		return mSharedPreferences.getBoolean(GlobalConstants.StorageConstants.AUTO_BIND, value);
	}

	public boolean getBooleanProperty(String key, boolean defaultValue)
	{
		return mSharedPreferences.getBoolean(key, defaultValue);
	}

    public String getCameraPixes(String value) {
        return mSharedPreferences.getString(GlobalConstants.StorageConstants.CAMERA_PIXES, value);
    }

    public int getCompressQuality(int value)
	{
		return mSharedPreferences.getInt(GlobalConstants.StorageConstants.COMPRESS_QUALITY, value);
	}

	public String getImagePaths(String value)
	{
		return mSharedPreferences.getString(GlobalConstants.StorageConstants.IMAGE_PATHS, value);
	}

	public String getImageType(String value)
	{
		return mSharedPreferences.getString(GlobalConstants.StorageConstants.IMAGE_TYPE, value);
	}

	public int getIntProperty(String key, int defaultValue)
	{
		return mSharedPreferences.getInt(key, defaultValue);
	}

	/**
	 * When nothing is stored, the default is the current time, so a missing heartbeat looks as
	 * though it has just happened. For example, now minus this value gives 0.
	 */
	public long getLastHeartBeat()
	{
		return mSharedPreferences.getLong(GlobalConstants.StorageConstants.LAST_HEART_BEAT,
				System.currentTimeMillis());
	}

	public String getLastLatitude(String value)
	{
		return mSharedPreferences.getString(GlobalConstants.StorageConstants.LAST_LOCATE_LATITUDE, value);
	}

	public boolean getLastLocateIsOffset(boolean value)
	{
		return mSharedPreferences.getBoolean(GlobalConstants.StorageConstants.LAST_LOCATE_OFFSET, value);
	}
	
	
	/**
	 * The key is the literal "IS_SIGN" rather than a shared constant, so it must match setIsSign
	 * exactly.
	 */
	public boolean getIsSign()
	{
		return mSharedPreferences.getBoolean("IS_SIGN", false);
	}
	
	public void setIsSign(boolean v)
	{
		mEditor.putBoolean("IS_SIGN", v);
		mEditor.commit();
	}
	
	/**
	 * Like the heartbeat, a missing value defaults to now, so the age of the last fix reads as
	 * roughly zero.
	 */
	public long getLastLocateTime()
	{
		return mSharedPreferences.getLong(GlobalConstants.StorageConstants.LAST_LOCATE_TIME,
				System.currentTimeMillis());
	}

	public String getLastLongitude(String value)
	{
		return mSharedPreferences.getString(GlobalConstants.StorageConstants.LAST_LOCATE_LONGITUDE, value);
	}

    public long getLastTimeLocateSuccess(long value) {
        return mSharedPreferences.getLong(GlobalConstants.StorageConstants.LAST_LOCATE_SUCCESS_TIME, value);
    }

	public boolean getLocationFlag()
	{
		// Returns true until a value has been stored.
		return mSharedPreferences.getBoolean(GlobalConstants.StorageConstants.LOCATION_FLAG, true);
	}

	/**
	 * The Long default is unboxed for getLong, so passing null throws NullPointerException.
	 */
	public long getLongProperty(String key, Long defaultValue)
	{
		return mSharedPreferences.getLong(key, defaultValue);
	}

	public String getPassword(String value)
	{
		return mSharedPreferences.getString(GlobalConstants.StorageConstants.BIND_PASSWORD, value);
	}
	public String getProduct(String value)
	{
		return mSharedPreferences.getString(GlobalConstants.StorageConstants.TERMINAL_PRODUCT, value);
	}


	
	public String getResult(String value)
	{
		return mSharedPreferences.getString(GlobalConstants.StorageConstants.RESULT, value);
	}

	public String getState(String value)
	{
		return mSharedPreferences.getString(GlobalConstants.StorageConstants.STATE, value);
	}

	public String getStringProperty(String key, String defaultValue)
	{
		return mSharedPreferences.getString(key, defaultValue);
	}

	public boolean getTermianlStatus(boolean value)
	{
		return mSharedPreferences.getBoolean(GlobalConstants.StorageConstants.TERMIANL_STATUS, value);
	}

	public String getTerminal(String value)
	{
		return mSharedPreferences.getString(GlobalConstants.StorageConstants.TERMINAL_NO, value);
	}

	public int getTerminalId(int value)
	{
		return mSharedPreferences.getInt(GlobalConstants.StorageConstants.TERMINALID, value);
	}

	public boolean getXmppAutoBind(boolean value)
	{
		return mSharedPreferences.getBoolean(GlobalConstants.StorageConstants.XMPP_AUTO_BIND, value);
	}

	/**
	 * Any put made through the returned editor is not saved until someone calls commit on it.
	 */
	public SharedPreferences.Editor getmEditor()
	{
		return mEditor;
	}

	public boolean hasProperty(String key)
	{
		return mSharedPreferences.contains(key);
	}

	public boolean isHasVideo(boolean value)
	{
		return mSharedPreferences.getBoolean(GlobalConstants.StorageConstants.HAS_VIDEO, value);
	}

	/**
	 * The SERVER_HTTP_URL key holds a boolean here, and it defaults to true when it has never been
	 * set.
	 */
	public boolean isServerUrlIsMain()
	{
		return mSharedPreferences.getBoolean(GlobalConstants.StorageConstants.SERVER_HTTP_URL, true);
	}

	/**
	 * Has the same effect as clearAll and wipes every stored key.
	 */
	public void resetStorage()
	{
		mEditor.clear();
		mEditor.commit();
	}
	public void setToken(String token)
	{
		mEditor.putString("token", token);
		mEditor.commit();
	}

	/**
	 * Returns an empty string, not null, when no token has been saved, so callers test for
	 * emptiness.
	 */
	public String getToken()
	{
		return mSharedPreferences.getString("token", "");
	}
    public void setAppVersionCheckDay(String value) {
        mEditor.putString(GlobalConstants.StorageConstants.APP_VERSION_CHECK_DAY, value);
        mEditor.commit();
    }

    public void setAppVersionTodayChecked(boolean value) {
        mEditor.putBoolean(GlobalConstants.StorageConstants.APP_VERSION_TODAY_CHECKED, value);
        mEditor.commit();
    }
	public void setAudioInterMax(int value)
	{
		mEditor.putInt(GlobalConstants.StorageConstants.AUDIO_INTER_MAX, value);
		mEditor.commit();
	}

	public void setAudioInterMin(int value)
	{
		mEditor.putInt(GlobalConstants.StorageConstants.AUDIO_INTER_MIN, value);
		mEditor.commit();
	}

	public void setAudioTopics(String value)
	{
		mEditor.putString(GlobalConstants.StorageConstants.AUDIO_TOPICS, value);
		mEditor.commit();
	}
	
	public void setAutoBind(boolean value)
	{
		mEditor.putBoolean(GlobalConstants.StorageConstants.AUTO_BIND, value);
		mEditor.commit();
	}

	public void setBooleanProperty(String key, boolean value)
	{
		mEditor.putBoolean(key, value);
		mEditor.commit();
	}

    public void setCameraPixes(String value) {
        mEditor.putString(GlobalConstants.StorageConstants.CAMERA_PIXES, value);
        mEditor.commit();
    }

    public void setCompressQuality(int value)
	{
		mEditor.putInt(GlobalConstants.StorageConstants.COMPRESS_QUALITY, value);
		mEditor.commit();
	}

	public void setHasVideo(boolean value)
	{
		mEditor.putBoolean(GlobalConstants.StorageConstants.HAS_VIDEO, value);
		mEditor.commit();
	}

	public void setImagePaths(String value)
	{
		mEditor.putString(GlobalConstants.StorageConstants.IMAGE_PATHS, value);
		mEditor.commit();
	}

	public void setImageType(String value)
	{
		mEditor.putString(GlobalConstants.StorageConstants.IMAGE_TYPE, value);
		mEditor.commit();
	}

	public void setIntProperty(String key, int value)
	{
		mEditor.putInt(key, value);
		mEditor.commit();
	}

	public void setLastHeartBeat(long value)
	{
		mEditor.putLong(GlobalConstants.StorageConstants.LAST_HEART_BEAT, value);
		mEditor.commit();
	}

	public void setLastLatitude(String value)
	{
		mEditor.putString(GlobalConstants.StorageConstants.LAST_LOCATE_LATITUDE, value);
		mEditor.commit();
	}

	public void setLastLocateIsOffset(boolean value)
	{
		mEditor.putBoolean(GlobalConstants.StorageConstants.LAST_LOCATE_OFFSET, value);
		mEditor.commit();
	}

	public void setLastLocateTime(long value)
	{
		mEditor.putLong(GlobalConstants.StorageConstants.LAST_LOCATE_TIME, value);
		mEditor.commit();
	}
	public void setLastLongitude(String value)
	{
		mEditor.putString(GlobalConstants.StorageConstants.LAST_LOCATE_LONGITUDE, value);
		mEditor.commit();
	}

    public void setLastTimeLocateSuccess(long value) {
        mEditor.putLong(GlobalConstants.StorageConstants.LAST_LOCATE_SUCCESS_TIME, value);
        mEditor.commit();
    }

	public void setLocationFlag(boolean value)
	{
		mEditor.putBoolean(GlobalConstants.StorageConstants.LOCATION_FLAG, value);
		mEditor.commit();
	}

	/**
	 * The value is unboxed for putLong, so a null Long throws before anything is written.
	 */
	public void setLongProperty(String key, Long value)
	{
		mEditor.putLong(key, value);
		mEditor.commit();
	}

	public void setPassword(String value)
	{
		mEditor.putString(GlobalConstants.StorageConstants.BIND_PASSWORD, value);
		mEditor.commit();
	}

	public void setProduct(String value)
	{
		mEditor.putString(GlobalConstants.StorageConstants.TERMINAL_PRODUCT, value);
		mEditor.commit();
	}

	public void setResult(String value)
	{
		mEditor.putString(GlobalConstants.StorageConstants.RESULT, value);
		mEditor.commit();
	}
	
	public void setServerUrlIsMain(boolean value)
	{
		mEditor.putBoolean(GlobalConstants.StorageConstants.SERVER_HTTP_URL, value);
		mEditor.commit();
	}

	public void setState(String value)
	{
		mEditor.putString(GlobalConstants.StorageConstants.STATE, value);
		mEditor.commit();
	}

	public void setStringProperty(String key, String value)
	{
		mEditor.putString(key, value);
		mEditor.commit();
	}

	public void setTermianlStatus(boolean value)
	{
		mEditor.putBoolean(GlobalConstants.StorageConstants.TERMIANL_STATUS, value);
		mEditor.commit();
	}

	public void setTerminal(String value)
	{
		mEditor.putString(GlobalConstants.StorageConstants.TERMINAL_NO, value);
		mEditor.commit();
	}

	public void setTerminalId(int value)
	{
		mEditor.putInt(GlobalConstants.StorageConstants.TERMINALID, value);
		mEditor.commit();
	}

	
	
	public void setXmppAutoBind(boolean value)
	{
		mEditor.putBoolean(GlobalConstants.StorageConstants.XMPP_AUTO_BIND, value);
		mEditor.commit();
	}


	/**
	 * Every setter called after this one writes and commits through the given editor in place of
	 * the one made in the constructor.
	 */
	public void setmEditor(SharedPreferences.Editor mEditor)
	{
		this.mEditor = mEditor;
	}

}
