/*
 * Null-tolerant string helpers: null or empty text becomes an empty string or zero, and numbers
 * are parsed after trimming, with 0 returned on any parse failure.
 */
package ch.dia.utils;

public class utString 
{
  private utString()
  {   
  }
  
  public static String stringNotNull(String string)
  {
    if(string == null)
    {
      string = "";
    }
    else
    {
      string = string.trim();
    }
    return string;  
  }
  
  public static int stringNotNullToInt(String string)
  {
    int iReturn = 0;
    // Only null and exactly empty strings are caught here. A blank string is trimmed to empty and
    // then fails parsing, which also yields 0.
    if((string == null) || (string.equals("")))
    {
      iReturn = 0;
    }
    else
    {
      string = string.trim(); 
      try
      {
        iReturn = Integer.parseInt(string);
      }
      catch(NumberFormatException e)
      {
        iReturn = 0;
      }
    }
    return iReturn;
  }

  
  public static double stringNotNullToDouble(String string)
  {
    double iReturn = 0;
    if((string == null) || (string.equals("")))
    {
      iReturn = 0;
    }
    else
    {
      string = string.trim(); 
      try
      {
        // parseDouble also accepts exponent forms such as 1e3, giving 1000.0, as well as NaN and
        // Infinity.
        iReturn = Double.parseDouble(string);
      }
      catch(NumberFormatException e)
      {
        iReturn = 0;
      }
    }
    return iReturn;
  }
  
  public static float stringNotNullToFloat(String string)
  {
    float iReturn = 0;
    if((string == null) || (string.equals("")))
    {
      iReturn = 0;
    }
    else
    {
      string = string.trim(); 
      try
      {
        iReturn = Float.parseFloat(string);
      }
      catch(NumberFormatException e)
      {
        iReturn = 0;
      }
    }
    return iReturn;
  }
  
}
