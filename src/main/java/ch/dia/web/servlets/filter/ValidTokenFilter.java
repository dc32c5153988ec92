/*
 * Rejects POST, PUT and DELETE requests unless they carry a token that SetTokenFilter issued in
 * the same session. The "t" parameter is escaped, reduced to plain text by Jsoup and removed from
 * the session's token cache. A hit lets the request through. A missing cache, a missing parameter
 * or an unknown or expired token ends it with 403. Each token is consumed on its first use, and
 * other methods pass unchecked.
 */
package ch.dia.web.servlets.filter;

import ch.dia.web.servlets.components.DiaCookieHandler;

import com.google.common.cache.Cache;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringEscapeUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class ValidTokenFilter implements Filter {

	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
		// Nothing to do
	}

	@Override
	public void destroy() {
		// Nothing to do
	}
	
	DiaCookieHandler cookieHandler = new DiaCookieHandler();

	@Override
	public void doFilter(final ServletRequest request, final ServletResponse response, final FilterChain chain) throws IOException, ServletException {
		final HttpServletRequest httpRequest = (HttpServletRequest) request;
		final HttpServletResponse httpResponse = (HttpServletResponse) response;
		String method = httpRequest.getMethod();
		// The method comparison ignores case, so "post" is checked just like "POST".
		boolean bPost = method.equalsIgnoreCase("POST");
		boolean bPut = method.equalsIgnoreCase("PUT");
		boolean bDelete = method.equalsIgnoreCase("DELETE");
		boolean shouldValidateToken = bPost || bPut || bDelete;

		// Validate csrf token.
		if (shouldValidateToken) {
			String token = StringEscapeUtils.escapeJava(request.getParameter("t"));
			if (token != null){
				// Parsing with Jsoup and keeping text() strips any markup around the value,
				// leaving only its text content.
				Document doc= Jsoup.parse(token);
				token = doc.text();
			}
			Cache<String, Boolean> csrfPreventionTokenCache = (Cache<String, Boolean>) httpRequest.getSession().getAttribute("TOKEN");
			// Removing through asMap tests and consumes the token in one step, so a second
			// submission with the same token finds nothing and gets 403.
			if (csrfPreventionTokenCache == null || token == null || csrfPreventionTokenCache.asMap().remove(token) == null) {
				// The chain is not called here, so the protected handler never runs for a rejected
				// request.
				httpResponse.sendError(HttpServletResponse.SC_FORBIDDEN, "Potential CSRF detected!");
			}else{
				csrfPreventionTokenCache.invalidate(token);
				chain.doFilter(request, response);
			}
		}else{
			chain.doFilter(request, response);
		}
	}
}
