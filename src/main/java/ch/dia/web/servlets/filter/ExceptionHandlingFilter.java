/*
 * Wraps the rest of the filter chain so that exceptions become HTTP error responses. A
 * ServletValidationException keeps its own status and gets the text for its message key, in the
 * language read from the cookie. Its own message, if any, is added after " - ". Any other
 * exception gives 500 with the generic connection error text. Both cases are logged and the
 * response is reset before sendError, and because the cookie handler is created in init, doFilter
 * relies on init having run.
 */
package ch.dia.web.servlets.filter;

import ch.dia.exceptions.ServletValidationException;
import ch.dia.utils.ResourceBundleUtils;
import ch.dia.web.servlets.components.DiaCookieHandler;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExceptionHandlingFilter implements Filter {

	/**
	 * Logger for this class
	 */
	public static final Logger LOGGER = LoggerFactory.getLogger(ExceptionHandlingFilter.class);

	DiaCookieHandler cookieHandler;
	
	@Override
	public void init(final FilterConfig fc) throws ServletException {
		cookieHandler = new DiaCookieHandler();
	}

	@Override
	public void destroy() {
		// NOP - nothing to destroy
	}

	@Override
	public void doFilter(final ServletRequest request, final ServletResponse response, final FilterChain filterChain) throws IOException {
		final HttpServletRequest httpRequest = (HttpServletRequest) request;
		final HttpServletResponse httpResponse = (HttpServletResponse) response;
		try {
			// The ServletValidationException clause comes first so it keeps its own status, and
			// the Exception clause sees only the rest; Errors are not caught and propagate.
			filterChain.doFilter(request, response);
		} catch (ServletValidationException ex) {
			String lang = cookieHandler.getLanguage(httpRequest);
			final Locale locale = new Locale.Builder().setLanguage(lang).build();
			LOGGER.error("ServletValidationException trapped during Filter chain", ex);
			String message = ResourceBundleUtils.getErrorText(ex.getMessageKey(), locale);
			if (ex.getMessage() != null) {
				// When the exception has a message, the user sees the resource text and that
				// message joined by " - ".
				message += " - " + ex.getMessage();
			}
			resetResponseAndSendError(httpResponse, ex.getStatus(), message);
		} catch (Exception ex) {
			String lang = cookieHandler.getLanguage(httpRequest);
			final Locale locale = new Locale.Builder().setLanguage(lang).build();
			LOGGER.error("Exception trapped during Filter chain", ex);
			resetResponseAndSendError(httpResponse, HttpServletResponse.SC_INTERNAL_SERVER_ERROR,ResourceBundleUtils.getErrorText("errors.connexion.serveur",locale));
		}
	}

	private void resetResponseAndSendError(final HttpServletResponse httpResponse, final int status, final String message) throws IOException {
		// reset clears buffered headers and body so no partial output precedes the error; on an
		// already committed response it throws IllegalStateException instead.
		httpResponse.reset(); // Reset in case it was already partially written
		httpResponse.sendError(status, message);
	}
}
