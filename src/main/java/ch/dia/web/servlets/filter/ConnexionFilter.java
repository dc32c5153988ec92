/*
 * Admits a request only when its connection cookie resolves to a known user. The cookie value,
 * made non-null by utString, is passed to SrvConnexion. A user that is found is attached to the
 * request through RequestUtils for later servlets. Anything else ends the request with 403 and a
 * localized message. The service is read from the servlet context in init, which must run before
 * doFilter.
 */
package ch.dia.web.servlets.filter;

import ch.dia.model.DiaUtilisateur;
import ch.dia.services.SrvConnexion;
import ch.dia.utils.RequestUtils;
import ch.dia.utils.ResourceBundleUtils;
import ch.dia.utils.utString;
import ch.dia.web.servlets.components.DiaCookieHandler;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This "filter" verifies that the connection cookie belongs to a known user.
 */
public class ConnexionFilter implements Filter {

	/**
	 * Logger for this class
	 */
	public static final Logger LOGGER = LoggerFactory.getLogger(ConnexionFilter.class);


	/**
	 * Beans are stored under their fully qualified class name, and the cast is unchecked, so a
	 * wrong attribute type fails only where the caller assigns the result.
	 */
	protected <T> T getServiceBean(final ServletContext servletContext, final Class<T> clazz) {
		return (T) servletContext.getAttribute(clazz.getName());
	}

	DiaCookieHandler cookieHandler = new DiaCookieHandler();
	
	SrvConnexion srvConnexion;

	@Override
	public void init(final FilterConfig fc) throws ServletException {
		srvConnexion = getServiceBean(fc.getServletContext(), SrvConnexion.class);
	}

	@Override
	public void doFilter(final ServletRequest request, final ServletResponse response, final FilterChain filterChain) throws IOException, ServletException {
		final HttpServletRequest httpRequest = (HttpServletRequest) request;
		final HttpServletResponse httpResponse = (HttpServletResponse) response;
		// A missing cookie goes through stringNotNull rather than reaching the service as a raw
		// null.
		DiaUtilisateur pUti = srvConnexion.getIdShaUtilisateur(utString.stringNotNull(cookieHandler.get(httpRequest)));
		if(pUti!=null){
			// Attaching the user before continuing the chain lets later servlets read the
			// connected user from the request.
			RequestUtils.setDiaUtilisateur(httpRequest, pUti);
			filterChain.doFilter(request, response);
		}else{
			String lang = cookieHandler.getLanguage(httpRequest);
			// Locale.Builder removes the language for a null or empty value and throws
			// IllformedLocaleException for an ill-formed one.
			final Locale locale = new Locale.Builder().setLanguage(lang).build();
			// The chain is not called on this path, so nothing downstream runs for the request.
			httpResponse.sendError(HttpServletResponse.SC_FORBIDDEN, ResourceBundleUtils.getErrorText("errors.connexion.serveur",locale));
		}
	}

	@Override
	public void destroy() {
		// Nothing to do
	}
}
