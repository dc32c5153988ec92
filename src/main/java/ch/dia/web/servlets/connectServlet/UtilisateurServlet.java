/*
 * Serves the connected user's information as JSON and saves changes to it. A GET with no "id"
 * parameter serializes only the connected user. A GET with an id is answered only for a
 * DiaMedecin, using what SrvInformation returns for the doctor's id and the requested value. A
 * POST must pass a code check and a password check before SrvInformation saves the submitted
 * fields. Both services are looked up in init, so the handlers depend on init having run, and
 * every failure is raised as a ServletValidationException carrying a message key.
 */
package ch.dia.web.servlets.connectServlet;

import ch.dia.exceptions.ServletValidationException;
import ch.dia.model.DiaMedecin;
import ch.dia.model.DiaUtilisateur;
import ch.dia.services.SrvConnexion;
import ch.dia.services.SrvInformation;
import ch.dia.utils.utSha1;
import ch.dia.utils.utString;
import ch.dia.web.servlets.AbstractDiaServlet;
import ch.dia.web.servlets.components.CodeMatcher;
import ch.dia.web.servlets.components.DiaCookieHandler;
import ch.dia.web.servlets.serializer.InformationSerializer;
import ch.dia.web.servlets.serializer.UtilisateurSerializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.Collections;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringEscapeUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UtilisateurServlet extends AbstractDiaServlet {

	/**
	 * Logger for this class
	 */
	public static final Logger LOGGER = LoggerFactory.getLogger(UtilisateurServlet.class);


	/**
	 * Goes through UtilisateurSerializer, and only doPost uses it to write the result of a save.
	 */
	private final Gson userGson = new GsonBuilder().registerTypeHierarchyAdapter(DiaUtilisateur.class, new UtilisateurSerializer()).create();
	
	/**
	 * Goes through InformationSerializer, and doGet uses it for both branches, the service result
	 * and the connected user.
	 */
	private final Gson infoGson = new GsonBuilder().registerTypeHierarchyAdapter(DiaUtilisateur.class, new InformationSerializer()).create();
	
	private final CodeMatcher codeMatcher;

	DiaCookieHandler cookieHandler;

	public UtilisateurServlet() {
		super();
		cookieHandler = new DiaCookieHandler();
		codeMatcher = new CodeMatcher();
	}

	private SrvInformation srvInformation;
	private SrvConnexion srvConnexion;

	@Override
	public void init() throws ServletException {
		srvInformation = getServiceBean(getServletConfig().getServletContext(), SrvInformation.class);
		srvConnexion = getServiceBean(getServletConfig().getServletContext(), SrvConnexion.class);
	}

	@Override
	protected void doGet(final HttpServletRequest request, final HttpServletResponse response) throws ServletException, IOException {
		String datajson = null;
		String sId = StringEscapeUtils.escapeJava(readString(request, "id"));
		DiaUtilisateur userInRequest = getConnectedUser(request);
		// A blank or whitespace-only id takes the else branch, so "   " behaves exactly like no id
		// at all.
		if (sId != null && sId.trim().length() > 0) {
			// Only a DiaMedecin may ask about another value; any other user type gets 403 before
			// any lookup happens.
			if (userInRequest instanceof DiaMedecin) {
				// The lookup is scoped by the doctor's own id together with the requested value.
				datajson = infoGson.toJson(srvInformation.getInformationsByMail(userInRequest.getId(),sId));
			}else{
				throw new ServletValidationException(HttpServletResponse.SC_FORBIDDEN, "msg.erreurConnexionServeur");
			}
		} else {
			// Wrapping the user in a one-element list makes the output a JSON array, not a single
			// object.
			datajson = infoGson.toJson(Collections.singletonList(userInRequest));
		}
		// Output of ten characters or fewer is refused with 403 instead of being sent, so for
		// example "[]" or "null" from an empty or missing result never reaches the client.
		if (datajson.length() > 10) {
			sendHTMLBody(response, utString.stringNotNull(datajson));
		} else {
			throw new ServletValidationException(HttpServletResponse.SC_FORBIDDEN, "msg.erreurConnexionServeur");
		}
	}

	@Override
	protected void doPost(final HttpServletRequest request, final HttpServletResponse response) throws ServletException, IOException {
		// Code, hash and password are Java-escaped before use, so the password hashed below is the
		// escaped form; a quote in it becomes backslash-quote before hashing.
		String code = StringEscapeUtils.escapeJava(readAndValidateString(request, "c"));
		String hashCode = StringEscapeUtils.escapeJava(readAndValidateString(request, "hc"));
		String password1 = StringEscapeUtils.escapeJava(readAndValidateString(request, "p1"));
		int sexe = readAndValidateInt(request, "civ");
		String nom = readAndValidateString(request, "n");
		String prenom = readAndValidateString(request, "p");
		String mail = readAndValidateString(request, "m");
		String ma = readAndValidateString(request, "ma");
		String mc = readAndValidateString(request, "mc");
		String mp = readAndValidateString(request, "mp");
		String mt = readAndValidateString(request, "mt");
		String mville = readAndValidateString(request, "mville");
		String mv = readAndValidateString(request, "mv");
		
		// Le code et le mot de passe doivent être confirmés avant la sauvegarde.
		DiaUtilisateur pUser = getConnectedUser(request);
		// Only users with a positive id go on; for an id of zero or below the method returns
		// without writing any response.
		if (pUser.getId().intValue() > 0) {
			if (codeMatcher.matchs(code, hashCode)) {
				// The hash is SHA-1 of the password joined to the user's email, compared with the
				// stored password value.
				final String pass = utSha1.SHA1(password1 + pUser.getEmail());
				if (pUser.getMotpasse().equals(pass)) {
					sendHTMLBody(response,userGson.toJson(srvInformation.saveInformations(pUser, sexe, nom, prenom,mail,ma,mc,mp,mt,mville,mv)));
				} else {
					throw new ServletValidationException(HttpServletResponse.SC_FORBIDDEN, "errors.incorrect.password");
					
				}
			}else{
				// A wrong code uses the constructor without an explicit status, unlike the
				// password failure, which sets 403.
				throw new ServletValidationException("msg.codeErreur");
			}
		}
	}

}
