package com.quabelix.resources;

import java.util.ResourceBundle;

/**
 * Reads the texts of the application from quabelix.properties.
 */
public class Resources {

	private static final ResourceBundle bundle=ResourceBundle.getBundle("com.quabelix.resources.quabelix");

	/**
	 * @param key the name of the text
	 * @return the text
	 */
	public static String getPropertie(String key){
		// An unknown key throws MissingResourceException rather than returning null.
		return bundle.getString(key);
	}
}
