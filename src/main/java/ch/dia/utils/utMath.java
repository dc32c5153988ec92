/*
 * Rounds a float to some decimals: round(1.25f, 1) gives 13 / 10 = 1.3.
 */
package ch.dia.utils;

public class utMath
{
  private utMath()
  {
  }

  public static float round(float value, int decimals)
  {
    double factor = Math.pow(10, decimals);
    return (float) (Math.round(value * factor) / factor);
  }
}
