/*
 * Computes a SHA-1 digest of a string's UTF-8 bytes and renders it as text.
 */
package ch.dia.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class utSha1
{
  private utSha1()
  {
  }

  /**
   * SHA-1 du texte, en hexadécimal minuscule.
   */
  public static String SHA1(String text)
  {
    try
    {
      byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
      StringBuilder sb = new StringBuilder();
      for (byte b : digest)
      {
        // %02x keeps leading zeros, so the 20 digest bytes give exactly 40 characters.
        sb.append(String.format("%02x", b));
      }
      return sb.toString();
    }
    catch(NoSuchAlgorithmException e)
    {
      // The checked exception is rethrown unchecked, so callers need no catch.
      throw new IllegalStateException(e);
    }
  }
}
