/*
 * Links a new patient to the connected user once a share code checks out. doPost reads a code and
 * its expected hash. It builds a DiaPatient from name, first name, lower-cased email and civility
 * parameters. CodeMatcher then decides the outcome: on a mismatch the response is a 500 error with
 * a localized text, otherwise SrvInscription.addPatientToUser runs and a localized confirmation is
 * returned.
 */
package ch.dia.web.servlets.connectServlet;

import ch.dia.model.DiaPatient;
import ch.dia.model.DiaUtilisateur;
import ch.dia.services.SrvInscription;
import ch.dia.utils.ResourceBundleUtils;
import ch.dia.utils.utString;
import ch.dia.web.servlets.AbstractDiaServlet;
import ch.dia.web.servlets.components.CodeMatcher;
import ch.dia.web.servlets.components.DiaCookieHandler;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringEscapeUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PartageServlet extends AbstractDiaServlet {
	public static final Logger LOGGER = LoggerFactory.getLogger(PartageServlet.class);

	private final CodeMatcher codeMatcher=new CodeMatcher();

	private DiaCookieHandler cookieHandler;
	private SrvInscription srvInscription;

	@Override
	public void init() throws ServletException {
		cookieHandler = new DiaCookieHandler();
		srvInscription = this.getServiceBean(this.getServletConfig().getServletContext(), SrvInscription.class);
	}

	@Override
	protected void doPost(HttpServletRequest request, final HttpServletResponse response) throws ServletException,
	IOException {
		// Both values are Java-escaped before matching, so the escaped code is hashed and compared
		// with the escaped hash. A code containing quotes or backslashes therefore hashes
		// differently from its raw form.
		final String code =StringEscapeUtils.escapeJava(readAndValidateString(request, "c"));
		final String hashCode =StringEscapeUtils.escapeJava(this.readAndValidateString(request, "hc"));

		final DiaUtilisateur patient = new DiaPatient();
		patient.setNom(utString.stringNotNull(readString(request, "n")));
		patient.setPrenom(utString.stringNotNull(readString(request, "p")));
		patient.setEmail(utString.stringNotNull(readString(request, "m")).toLowerCase());
		patient.setSexe(this.readAndValidateInt(request, "civ"));

		String lang=cookieHandler.getLanguage(request);
		Locale locale= new Locale.Builder().setLanguage(lang).build();
		// In the mismatch branch, sendError commits the response with the localized text, and
		// neither the connected user nor the service is touched.
		if (!codeMatcher.matchs(code,hashCode))	{
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, ResourceBundleUtils.getLocalText("msg.codeErreur", locale));
		}else{
			DiaUtilisateur pUser = this.getConnectedUser(request);
			srvInscription.addPatientToUser(pUser, patient, locale);
			sendHTMLBody(response, ResourceBundleUtils.getLocalText("frm.partage.confirm", locale));
		}
	}
}
