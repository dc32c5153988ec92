/*
 * Accepts a contact message by POST. It first checks the code c against the hash hc with
 * CodeMatcher, then passes m, s and msg to SrvContact. Each parameter is read with
 * readAndValidateString, so any missing one raises a ServletValidationException with status 400
 * before a message is sent.
 */
package ch.dia.web.servlets;

import ch.dia.exceptions.ServletValidationException;
import ch.dia.services.SrvContact;
import ch.dia.web.servlets.components.CodeMatcher;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringEscapeUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Envoi d'un message de contact.
 */
public class ContactServlet extends AbstractDiaServlet {

    public static final Logger LOGGER = LoggerFactory.getLogger(ContactServlet.class);

    /**
     * One matcher per servlet instance, shared by all concurrent requests.
     */
    private final CodeMatcher codeMatcher = new CodeMatcher();
    private SrvContact srvContact;

    @Override
    public void init() throws ServletException {
	srvContact = getServiceBean(getServletConfig().getServletContext(), SrvContact.class);
    }

    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException,
	    IOException {

	// Tester le codehash donné, interrompre l'exécution si le code est erroné
	if (!codeMatcher.matchs(StringEscapeUtils.escapeJava(readAndValidateString(request, "c")), StringEscapeUtils.escapeJava(readAndValidateString(request, "hc")))) { //$NON-NLS-1$ //$NON-NLS-2$
	    // Thrown before the service call, so a failed code never sends a message. Only a message
	    // key is given here, with no explicit HTTP status.
	    throw new ServletValidationException("errors.code.validation.failed"); //$NON-NLS-1$
	}

	// Envoyer le message
	srvContact.contact(readAndValidateString(request, "m"), readAndValidateString(request, "s"), //$NON-NLS-1$ //$NON-NLS-2$
		readAndValidateString(request, "msg")); //$NON-NLS-1$
    }
}
