/*
 * Issues a fresh random token on every request it sees, for the check against cross-site request
 * forgery. Each session keeps a cache of issued tokens under the "TOKEN" attribute, created on
 * first use. Each new token is added to it and handed to the cookie handler before the chain
 * continues. ValidTokenFilter reads the same attribute and consumes one token per checked request,
 * so the name must match in both filters.
 */
package ch.dia.web.servlets.filter;

import ch.dia.web.servlets.components.DiaCookieHandler;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.RandomStringUtils;

/**
 * This filter set the TOKEN used in differents form as CSRF protection.
 */
public class SetTokenFilter implements Filter{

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

		Cache<String, Boolean> csrfPreventionTokenCache;
		// The block holds the lookup and the creation of the cache together under the session's
		// lock.
		synchronized (httpRequest.getSession()) {
			csrfPreventionTokenCache = (Cache<String, Boolean>) httpRequest.getSession().getAttribute("TOKEN");
			// Save the token to be able to verify it in the next request
			if (csrfPreventionTokenCache == null) {
				// Holds up to 5000 tokens per session, each dropped 20 minutes after it was
				// stored; past 5000 entries the cache evicts, so a token for an old form can stop
				// validating before it expires.
				csrfPreventionTokenCache = CacheBuilder.newBuilder().maximumSize(5000).expireAfterWrite(20, TimeUnit.MINUTES).build();
				httpRequest.getSession().setAttribute("TOKEN", csrfPreventionTokenCache);
			}
		}
		// Draws 20 characters from letters and digits with SecureRandom; start and end of 0 mean
		// the whole character range, filtered to letters and digits.
		String token = RandomStringUtils.random(20, 0, 0, true, true, null, new SecureRandom());
		csrfPreventionTokenCache.put(token, Boolean.TRUE);

		cookieHandler.setToken(httpRequest, httpResponse, token);
		chain.doFilter(request, response);
	}
}
