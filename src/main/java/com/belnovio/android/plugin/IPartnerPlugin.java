package com.belnovio.android.plugin;

import java.util.Map;

/**
 * Plugin interface for partner plugins
 */
public interface IPartnerPlugin {
	
    public void init(Object[] args);
	void unInit();
	void destory();
	int getVersion();
	/**
	 * Invokes a method with given name and parameters
	 * @param methodName: the method to be called
	 * @param parameters: the parameters array for the method
	 * @return: Object that returned by the called method
	 */
	public Object callMethod(String methodName, Object[] parameters);
	/**
	 * Invokes a method with parameters given as a map
	 */
	public Object callMethodWithMap(String key, Map map);
	
	/**
	 * check whether the plugin supports a method with given name
	 * @param methodName: method name to be checked.
	 * @return: whether the method can be invoked. True if it can, False otherwise.
	 */
	boolean hasMethod(String methodName);
}
