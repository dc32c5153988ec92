package ch.dia.services;

import java.io.UnsupportedEncodingException;

public class SrvContact extends AbstractService {

	private final MailServices mailServices = new MailServices();

	/**
	 * Contact par mail
	 * 
	 * @param mail
	 *            L'expéditeur
	 * @param sujet
	 *            Le sujet
	 * @param message
	 *            Le message
	 * @throws UnsupportedEncodingException
	 */
	public void contact(String mail, String sujet, String message) throws UnsupportedEncodingException {
		mailServices.sendContactEmail(mail, sujet, message);
	}

}
