/*
 * Wraps a preferences object and its editor so that callers can read and write booleans by key.
 * Reads default to false, and each write calls apply.
 */
package goo.py.catcha.util;

import android.content.SharedPreferences;

public class SharedPrefUtil
{
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;

	public SharedPrefUtil(SharedPreferences sharedPreferences, SharedPreferences.Editor editor)
	{
		this.sharedPreferences = sharedPreferences;
		this.editor = editor;
	}
	
	public boolean getSharedPrefBoolean(String name_value)
	{
		return sharedPreferences.getBoolean(name_value, false);
	}
	
	public void setSharedPrefBoolean(String name_value, boolean value)
	{
		editor.putBoolean(name_value, value);
		editor.apply();
	}
}
