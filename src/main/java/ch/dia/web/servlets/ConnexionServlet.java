package ch.dia.web.servlets;

import ch.dia.exceptions.ServletValidationException;
import ch.dia.model.DiaUtilisateur;
import ch.dia.services.SrvConnexion;
import ch.dia.services.SrvInscription;
import ch.dia.utils.RequestUtils;
import ch.dia.utils.utString;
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

/*
 * ConnexionServlet Classe servlet de connexion au système de journal du diabète
 * 
 * Cette servlet est connectée au service SrvConnexion pour traiter les requêtes de connexion des patients/médecins
 */
public class ConnexionServlet extends AbstractDiaServlet {

    public static final Logger LOGGER = LoggerFactory.getLogger(ConnexionServlet.class);

    DiaCookieHandler cookieHandler;
    SrvConnexion srvConnexion;
    SrvInscription srvInscription;
    private final Gson gson = new GsonBuilder()
	    .registerTypeHierarchyAdapter(DiaUtilisateur.class, new UtilisateurSerializer()).create();

    public ConnexionServlet() {
	super();
	cookieHandler = new DiaCookieHandler();
    }

    @Override
    public void init() throws ServletException {
	srvConnexion = getServiceBean(getServletConfig().getServletContext(), SrvConnexion.class);
	srvInscription = getServiceBean(getServletConfig().getServletContext(), SrvInscription.class);
    }

    @Override
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException,
	    IOException {

	String mail = StringEscapeUtils.escapeJava(readAndValidateString(request, "e")); //$NON-NLS-1$

	// récupérer la langue
	final String lang = cookieHandler.getLanguage(request);
	final Locale locale = new Locale.Builder().setLanguage(lang).build();

	// générer un code provisoire
	srvInscription.generateNewPassord(mail, locale);
    }

    // contrôle si l'utilisateur est déjà connecté
    protected boolean isConnected(HttpServletRequest request) {
	DiaUtilisateur pUti = srvConnexion.getIdShaUtilisateur(utString.stringNotNull(cookieHandler.get(request)));
	boolean retour = pUti != null;
	request.setAttribute("USER", pUti); //$NON-NLS-1$
	return (retour);
    }

    @Override
    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException,
	    IOException {

	// On vérifie si l'utilisateur est connecté
	DiaUtilisateur pUti = null;
	boolean authentifie = true;

	String e = StringEscapeUtils.escapeJava(readAndValidateString(request, "e")).toLowerCase(); //$NON-NLS-1$
	String p = StringEscapeUtils.escapeJava(readAndValidateString(request, "p")); //$NON-NLS-1$

	// L'action est de type Submit (nécessite e, p renseignés)
	if (e.length() > 0 && p.length() > 0) {
	    pUti = srvConnexion.connexion(e, p);
	    if (pUti == null) {
		// Echec de connexion
		throw new ServletValidationException(HttpServletResponse.SC_FORBIDDEN, "errors.incorrect.connection"); //$NON-NLS-1$
	    }
	}

	// L'action est de type onBlur ou de type ListeUser.getSelectedDiaUser (uniquement e renseigné)
	else if (e.length() > 0 && p.length() == 0 && isConnected(request)) {
	    pUti = srvConnexion.getIdUtilisateur(e);
	    authentifie = false;
	}

	// L'action est de type cookie (aucun paramètre envoyé)
	else {
	    String idSha = cookieHandler.get(request);
	    if (idSha != null) {
		pUti = srvConnexion.getIdShaUtilisateur(idSha);
	    }
	}

	if (pUti != null) {
	    if (authentifie) {
		// On sauve l'objet user (notamment l'id SHA pour la suite)
		RequestUtils.setDiaUtilisateur(request, pUti);
		sendHTMLBody(response, gson.toJson(pUti));
		// On utilise l'IdSha pour créer un cookie
		cookieHandler.setCookie(request, response, pUti.getIdSha());
	    } else {
		sendHTMLBody(response, gson.toJson(pUti));
	    }
	} else {
	    // On détruit le cookie
	    cookieHandler.remove(request);
	}

    }

    @Override
    protected void doDelete(HttpServletRequest request, HttpServletResponse response) throws ServletException,
	    IOException {
	cookieHandler.remove(request);
    }
}
