/*
 * Changes the connected user's password, using the old password in "op" and the new one in "p1".
 * Both are Java-escaped before SrvPassword.changePassword sees them. A false result becomes a
 * ServletValidationException keyed msg.errorOldPassword.
 */
package ch.dia.web.servlets.connectServlet;

import ch.dia.exceptions.ServletValidationException;
import ch.dia.services.SrvPassword;
import ch.dia.web.servlets.AbstractDiaServlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringEscapeUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PasswordServlet extends AbstractDiaServlet {
	public static final Logger LOGGER = LoggerFactory.getLogger(PasswordServlet.class);
	private SrvPassword srvPassword;

	@Override
	public void init() throws ServletException {
		this.srvPassword = this.getServiceBean(this.getServletConfig().getServletContext(), SrvPassword.class);
	}

	@Override
	protected void doPost(final HttpServletRequest request, final HttpServletResponse response) throws ServletException,
	IOException {

		// Escaping happens before the service call, so quotes or backslashes in either password
		// reach changePassword in escaped form.
		final String oldPassword = StringEscapeUtils.escapeJava(readAndValidateString(request, "op"));
		final String password = StringEscapeUtils.escapeJava(this.readAndValidateString(request, "p1"));
		if (!this.srvPassword.changePassword(getConnectedUser(request), oldPassword, password)) {
			throw new ServletValidationException("msg.errorOldPassword");
		}
	}
}
