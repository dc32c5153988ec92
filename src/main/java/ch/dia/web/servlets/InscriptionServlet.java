/*
 * Registers a new patient or doctor from a POST and returns the created user as JSON. The shared
 * fields and the medecin flag are read first. The request is then rejected if the mail is already
 * known or the code check fails. Otherwise it branches on the flag to the matching SrvInscription
 * factory method, with a locale taken from the language cookie.
 */
package ch.dia.web.servlets;

import ch.dia.exceptions.ServletValidationException;
import ch.dia.model.DiaUtilisateur;
import ch.dia.services.SrvInscription;
import ch.dia.web.servlets.components.CodeMatcher;
import ch.dia.web.servlets.components.DiaCookieHandler;
import ch.dia.web.servlets.serializer.UtilisateurSerializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringEscapeUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InscriptionServlet extends AbstractDiaServlet {

    public static final Logger LOGGER = LoggerFactory.getLogger(InscriptionServlet.class);

    private final Gson gson = new GsonBuilder().registerTypeHierarchyAdapter(DiaUtilisateur.class,
	    new UtilisateurSerializer()).create();

    SrvInscription srvInscription;
    CodeMatcher codeMatcher = new CodeMatcher();

    DiaCookieHandler cookieHandler;

    @Override
    public void init() throws ServletException {
	cookieHandler = new DiaCookieHandler();
	srvInscription = getServiceBean(getServletConfig().getServletContext(), SrvInscription.class);
    }

    @Override
    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException,
	    IOException {

	String m = readAndValidateString(request, "m"); //$NON-NLS-1$
	String code = readAndValidateString(request, "c"); //$NON-NLS-1$
	String hashCode = readAndValidateString(request, "hc"); //$NON-NLS-1$
	// Only 1 or 0 pass. For example, 1 selects the doctor branch, 0 the patient branch, and 2 or
	// true raises a 400 ServletValidationException before any lookup.
	boolean bMedecin = readAndValidateBoolean(request, "medecin"); //$NON-NLS-1$

	// Tester si l'utilisateur existe déjà
	if (srvInscription.getUtilisateurByMail(m) != null) {
	    // The mail is checked before the code, so an existing address is reported even when the
	    // code is also wrong.
	    throw new ServletValidationException("errors.user.already.existing"); //$NON-NLS-1$
	}

	// Tester le codehash donné
	if (!codeMatcher.matchs(code, hashCode)) {
	    throw new ServletValidationException("errors.code.validation.failed"); //$NON-NLS-1$
	}

	// récupérer la langue
	final String lang = cookieHandler.getLanguage(request);
	// Locale.Builder throws IllformedLocaleException if the cookie value is not a well-formed
	// language.
	final Locale locale = new Locale.Builder().setLanguage(lang).build();

	DiaUtilisateur newUser;
	if (!bMedecin) {
	    // The password p1 is escapeJava-escaped, in the same way ConnexionServlet escapes p before
	    // login. A non-integer civ gives a 400 here, after the duplicate and code checks.
	    newUser = srvInscription.createNewPatient(readAndValidateInt(request, "civ"), //$NON-NLS-1$
		    readAndValidateString(request, "n"), //$NON-NLS-1$
		    readAndValidateString(request, "p"), //$NON-NLS-1$
		    readAndValidateString(request, "m"), //$NON-NLS-1$
		    StringEscapeUtils.escapeJava(readAndValidateString(request, "p1")), locale); //$NON-NLS-1$
	} else {
	    // The doctor branch also requires ma, mc, mp, mt, mville and mv, and any missing one
	    // aborts with a 400.
	    newUser = srvInscription.createNewMedecin(readAndValidateInt(request, "civ"), //$NON-NLS-1$
		    readAndValidateString(request, "n"), //$NON-NLS-1$
		    readAndValidateString(request, "p"), //$NON-NLS-1$
		    readAndValidateString(request, "m"), //$NON-NLS-1$
		    StringEscapeUtils.escapeJava(readAndValidateString(request, "p1")), //$NON-NLS-1$
		    readAndValidateString(request, "ma"), //$NON-NLS-1$
		    readAndValidateString(request, "mc"), //$NON-NLS-1$
		    readAndValidateString(request, "mp"), //$NON-NLS-1$
		    readAndValidateString(request, "mt"), //$NON-NLS-1$
		    readAndValidateString(request, "mville"), //$NON-NLS-1$
		    readAndValidateString(request, "mv"), locale); //$NON-NLS-1$
	}

	// UtilisateurSerializer is registered as a hierarchy adapter, so it also handles any
	// DiaUtilisateur subclass the service returns.
	sendHTMLBody(response, gson.toJson(newUser));
    }
}
