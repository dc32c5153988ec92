/*
 * Handles a POST that reads an email address from parameter "a" and Java-escapes it. It builds a
 * Locale from the language the cookie handler reads from the request, then passes the address, the
 * connected user and that locale to SrvInjection.saveGlycemies. init must have run first, because
 * it creates the cookie handler and looks up the service bean that doPost uses.
 */
package ch.dia.web.servlets.connectServlet;

import ch.dia.services.SrvInjection;
import ch.dia.web.servlets.AbstractDiaServlet;
import ch.dia.web.servlets.components.DiaCookieHandler;
import ch.dia.web.servlets.serializer.InjectionDeserializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringEscapeUtils;

public class EmailServlet extends AbstractDiaServlet {
	private final Gson gson = new GsonBuilder()
	.registerTypeAdapter(List.class, new InjectionDeserializer()).create();
	private final JsonParser jsonParser = new JsonParser();
	private SrvInjection srvInjection;
	private DiaCookieHandler cookieHandler;

	@Override
	public void init() throws ServletException {
		cookieHandler = new DiaCookieHandler();
		srvInjection = this.getServiceBean(getServletConfig().getServletContext(), SrvInjection.class);
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void doPost(final HttpServletRequest request, final HttpServletResponse response) throws ServletException,
	IOException {
		final String eMail = StringEscapeUtils.escapeJava(readAndValidateString(request, "a"));
		String lang=cookieHandler.getLanguage(request);
		// Locale.Builder.setLanguage throws IllformedLocaleException when the cookie language is
		// not a well-formed language code, so such a value fails the request before the service is
		// called.
		Locale locale= new Locale.Builder().setLanguage(lang).build();
		this.srvInjection.saveGlycemies(eMail, getConnectedUser(request), locale);
	}
}
