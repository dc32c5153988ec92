/*
 * Saves, reads and clears the user's idSha as a session attribute. It also sets the TOKEN cookie
 * and reads the request language.
 */
package ch.dia.web.servlets.components;

import ch.dia.GlobalConstants;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * The connected user's idSha is kept in the HTTP session, whose cookie the client holds.
 */
public class DiaCookieHandler {

	public String get(HttpServletRequest request) {
		// getSession(false) creates no session, so a visitor without one gets null here.
		HttpSession session = request.getSession(false);
		return session == null ? null : (String) session.getAttribute(GlobalConstants.USER_KEY);
	}

	public void setCookie(HttpServletRequest request, HttpServletResponse response, String idSha) {
		// Writes no cookie itself: it creates the session if needed, and the container's session
		// cookie then carries it.
		request.getSession().setAttribute(GlobalConstants.USER_KEY, idSha);
	}

	public void remove(HttpServletRequest request) {
		HttpSession session = request.getSession(false);
		if (session != null) {
			session.removeAttribute(GlobalConstants.USER_KEY);
		}
	}

	public void setToken(HttpServletRequest request, HttpServletResponse response, String token) {
		Cookie cookie = new Cookie(GlobalConstants.USER_TOKEN, token);
		// The path is the context path plus a slash, so the cookie goes back with every request
		// under the application.
		cookie.setPath(request.getContextPath() + "/");
		response.addCookie(cookie);
	}

	public String getLanguage(HttpServletRequest request) {
		return request.getLocale().getLanguage();
	}
}
