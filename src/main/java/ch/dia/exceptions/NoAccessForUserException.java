package ch.dia.exceptions;

/**
 * Checked exception, so every caller must either catch it or declare it in its own throws clause.
 */
public class NoAccessForUserException extends Exception
{

    //Constructor that accepts a message
    public NoAccessForUserException(String message)
    {
        super(message);
    }
}
