/*
 * Reads and updates profile data as JSON. GET returns SrvProfil.getProfil for the connected user
 * and the optional "p" value. POST parses parameter "n" as a DiaProfil array and takes its first
 * element. It passes that element, the "p" mail, the connected user and the cookie locale to
 * updateProfil, and turns NoAccessForUserException into a 403 ServletValidationException.
 */
package ch.dia.web.servlets.connectServlet;

import ch.dia.exceptions.NoAccessForUserException;
import ch.dia.exceptions.ServletValidationException;
import ch.dia.model.DiaProfil;
import ch.dia.model.DiaUtilisateur;
import ch.dia.services.SrvConnexion;
import ch.dia.services.SrvProfil;
import ch.dia.web.servlets.AbstractDiaServlet;
import ch.dia.web.servlets.components.DiaCookieHandler;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProfilServlet extends AbstractDiaServlet {

	public static final Logger LOGGER = LoggerFactory.getLogger(ProfilServlet.class);

	private SrvProfil srvProfil;

	private SrvConnexion srvConnexion;

	/**
	 * A plain Gson with no registered adapters, so DiaProfil fields are matched to JSON keys by
	 * name.
	 */
	private final Gson gson = new Gson();

	private final JsonParser jsonParser = new JsonParser();

	private DiaCookieHandler cookieHandler;

	@Override
	public void init() throws ServletException {
		cookieHandler = new DiaCookieHandler();
		this.srvConnexion = this.getServiceBean(this.getServletConfig().getServletContext(), SrvConnexion.class);
		this.srvProfil = this.getServiceBean(this.getServletConfig().getServletContext(), SrvProfil.class);
	}

	@Override
	protected void doGet(final HttpServletRequest request, final HttpServletResponse response) throws ServletException, IOException {

		final String sId = this.readString(request, "p");

		final DiaUtilisateur user = getConnectedUser(request);

		this.sendHTMLBody(response, this.gson.toJson(this.srvProfil.getProfil(user, sId)));
	}

	@Override
	protected void doPost(final HttpServletRequest request, final HttpServletResponse response) throws ServletException,
	IOException {
		DiaUtilisateur pUti=null;
		final String sMail = this.readString(request, "p");
		final String profil = this.readAndValidateString(request, "n");
		String lang=cookieHandler.getLanguage(request);
		final Locale locale= new Locale.Builder().setLanguage(lang).build();

		if (sMail != null) {
			pUti = this.srvConnexion.getUtilisateurByMail(sMail);
		}
		final JsonElement je = this.jsonParser.parse(profil);
		// Only the first element is used, and extra elements are ignored. An empty array "[]"
		// gives length 0, so pProfil[0] throws ArrayIndexOutOfBoundsException before the service
		// is called.
		final DiaProfil[] pProfil = this.gson.fromJson(je, DiaProfil[].class);

		final DiaUtilisateur user = getConnectedUser(request);
		try {
			// sMail may be null when "p" is absent. It is passed to updateProfil as is, together
			// with the connected user, for the service to resolve.
			srvProfil.updateProfil(sMail, pProfil[0], user, locale);
		} catch (NoAccessForUserException e) {
			throw new ServletValidationException(HttpServletResponse.SC_FORBIDDEN, "errors.noaccces", e.getMessage());
		}
	}
}
