package ch.dia.exceptions;

/**
 * Checked exception, so every caller must either catch it or declare it in its own throws clause.
 */
public class NoEntityFoundException extends Exception
{

	//Constructor that accepts a message
	public NoEntityFoundException(String message)
	{
		super(message);
	}
}
