package ch.dia.utils;

import org.apache.commons.lang.StringEscapeUtils;

public class utJson
{
  private utJson()
  {
  }

  /**
   * Défait l'escapeJava appliqué aux paramètres, pour que le JSON se lise à nouveau.
   */
  public static String unescape(String json)
  {
    return StringEscapeUtils.unescapeJava(json);
  }
}
