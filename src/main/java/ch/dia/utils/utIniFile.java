/*
 * Reads and writes single keys in a java.util.Properties file. Each read reloads the whole file,
 * and each write loads it, sets one key and stores the whole set back.
 */
package ch.dia.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public final class utIniFile
{
  	public static String readIniString(String file, String key)
  	{
    	return readIniString(file, key, "");
  	}

	public static String readIniString(String file, String key, String defaultvalue) 
	{
   	 	try 
   	 	{
        	File f = new File(file);
        	// A missing file, or any failure while loading, returns defaultvalue, so the string
        	// read never throws to its caller.
        	if(!f.exists()) 
        	{
        	  	return defaultvalue;
        	}
        	Properties p = new Properties();
        	try (FileInputStream fs = new FileInputStream(file))
        	{
        	  	p.load(fs);
        	}
        	return p.getProperty(key, defaultvalue);
    	} 
    	catch(Exception e) 
    	{
        	return defaultvalue;
    	}
	}
  
	public static int readIniInteger(String file, String key, int defaultvalue) 
	{
    	// The default goes in as text and is parsed back; a stored value that is not an integer
    	// makes parseInt throw NumberFormatException.
    	return Integer.parseInt(readIniString(file, key, Integer.toString(defaultvalue)));
	}

	public static void writeIniString(String file, String key, String value)
	{
     	try 
     	{
        	Properties p = new Properties();
        	try 
        	{
            	// A failed load, such as a missing file, leaves p empty, so the store that follows
            	// writes a file holding only this key.
            	try (FileInputStream fs = new FileInputStream(file))
            	{
            	  	p.load(fs);
            	}
        	}
        	catch(Exception e) 
        	{
        	}
        	p.setProperty(key, value);
        	try (FileOutputStream fs = new FileOutputStream(file))
        	{
        	  	// store rewrites the file with a Setup header line; any failure here is dropped
        	  	// without notice.
        	  	p.store(fs, "Setup");
        	}
    	} 
    	catch(Exception e) 
    	{	
    	}
	}

	public static void writeIniInteger(String file, String key, int value)
	{
    	writeIniString(file, key, Integer.toString(value));
	}
	
}
