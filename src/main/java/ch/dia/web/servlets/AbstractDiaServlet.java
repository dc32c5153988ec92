package ch.dia.web.servlets;

import ch.dia.exceptions.ServletValidationException;
import ch.dia.model.DiaUtilisateur;
import ch.dia.utils.RequestUtils;

import java.io.IOException;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringEscapeUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * Basic Servlet abstraction that provides helper methods to request parameter retrieval and HTTP response writing
 */
public abstract class AbstractDiaServlet extends HttpServlet {

    /**
     * Casting bean retrieval from the ServletContext.
     * 
     * @param servletContext
     * @param clazz
     * @return
     */
    protected <T> T getServiceBean(ServletContext servletContext, Class<T> clazz) {
	return (T) servletContext.getAttribute(clazz.getName());
    }

    protected String readString(HttpServletRequest request, String paramName) throws ServletValidationException {
	String prm = StringEscapeUtils.escapeJava(request.getParameter(paramName.trim()));
	if (prm == null) {
	    return null;
	} else {
	    Document doc = Jsoup.parse(prm);
	    prm = StringEscapeUtils.unescapeJava(doc.text());
	    return prm.trim();
	}
    }

    protected Integer readInt(HttpServletRequest request, String paramName) throws ServletValidationException {
	String prm = StringEscapeUtils.escapeJava(request.getParameter(paramName.trim()));
	if (prm == null) {
	    return null;
	} else {
	    Document doc = Jsoup.parse(prm);
	    prm = doc.text();
	    try {
		return Integer.valueOf(prm);
	    } catch (NumberFormatException e) {
		throw new ServletValidationException("errors.bad.parameter", //$NON-NLS-1$
			"Parameter <" + paramName + "> value : <" + prm + "> is not an integer", e);
	    }
	}
    }

    protected Boolean readBoolean(HttpServletRequest request, String paramName) throws ServletValidationException {
	String prm = StringEscapeUtils.escapeJava(request.getParameter(paramName.trim()));
	if (prm == null) {
	    return null;
	} else {
	    Document doc = Jsoup.parse(prm);
	    prm = doc.text();
	    try {
		Integer integer = Integer.valueOf(prm);
		if (integer == 1) {
		    return true;
		} else if (integer == 0) {
		    return false;
		} else {
		    throw new ServletValidationException("errors.bad.parameter", //$NON-NLS-1$
			    "Parameter <" + paramName + "> value : <" + prm
				    + "> is not readable as a boolean "); //$NON-NLS-1$ //$NON-NLS-2$
		}
	    } catch (NumberFormatException e) {
		throw new ServletValidationException("errors.bad.parameter", //$NON-NLS-1$
			"Parameter <" + paramName + "> value : <" + prm + "> is not readable as a integer/boolean ", e); //$NON-NLS-1$ //$NON-NLS-2$
	    }
	}
    }

    /**
     * Retrieve enum value in paramName parameter. Returns null if the parameter is absent.
     * 
     * @param request
     * @param paramName
     * @param clazz
     * @return Enum value, or null.
     * @throws ServletValidationException if the string is not a valid enum.
     */
    protected <T extends Enum> T readEnum(HttpServletRequest request, String paramName, Class<T> clazz)
	    throws ServletValidationException {
	String paramValue = StringEscapeUtils.escapeJava(request.getParameter(paramName.trim()));
	if (paramValue == null) {
	    return null;
	} else {
	    Document doc = Jsoup.parse(paramValue);
	    paramValue = doc.text();

	    final T t = getEnumValue(clazz, paramValue);
	    if (t != null) {
		return t;
	    } else {
		throw new ServletValidationException(HttpServletResponse.SC_BAD_REQUEST, "errors.bad.parameter", //$NON-NLS-1$
			"Parameter <" + paramName + "> value : <" + request.getParameter(paramName) //$NON-NLS-1$ //$NON-NLS-2$
				+ "> is not a valid Enum for class <" + clazz.getName() + ">");//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	    }
	}
    }

    /**
     * Retrieve enum value from string.
     * 
     * @param clazz
     * @param paramValue
     * @return null if not found.
     */
    private <T extends Enum> T getEnumValue(Class<T> clazz, String paramValue) {
	for (T t : clazz.getEnumConstants()) {
	    if (t.name().equals(paramValue)) {
		return t;
	    }
	}
	return null;
    }

    protected int readAndValidateInt(HttpServletRequest request, String paramName) throws ServletValidationException {
	String strParam = readAndValidateString(request, paramName);
	try {
	    return Integer.valueOf(strParam);
	} catch (NumberFormatException e) {
	    throw new ServletValidationException(HttpServletResponse.SC_BAD_REQUEST, "errors.bad.parameter", //$NON-NLS-1$
		    "Parameter <" + paramName + "> value : <" + strParam + "> is not a valid integer"); //$NON-NLS-1$ //$NON-NLS-2$
	}
    }

    protected String readAndValidateString(HttpServletRequest request, String paramName)
	    throws ServletValidationException {
	if (request.getParameter(paramName) == null) {
	    throw new ServletValidationException(HttpServletResponse.SC_BAD_REQUEST, "errors.missing.parameter", //$NON-NLS-1$
		    "Parameter <" + paramName + "> is not present"); //$NON-NLS-1$ //$NON-NLS-2$
	} else {
	    // escapeJava garde les sauts de ligne et les guillemets à travers Jsoup, puis on les rend
	    Document doc = Jsoup.parse(StringEscapeUtils.escapeJava(request.getParameter(paramName.trim())));
	    return StringEscapeUtils.unescapeJava(doc.text());
	}
    }

    protected boolean readAndValidateBoolean(HttpServletRequest request, String paramName)
	    throws ServletValidationException {
	String strParam = readAndValidateString(request, paramName);
	if (!"1".equals(strParam) && !"0".equals(strParam)) { //$NON-NLS-1$ //$NON-NLS-2$
	    throw new ServletValidationException(HttpServletResponse.SC_BAD_REQUEST, "errors.bad.parameter", //$NON-NLS-1$
		    "Parameter <" + paramName + "> value : <" + strParam + "> is not a boolean"); //$NON-NLS-1$ //$NON-NLS-2$
	} else {
	    return "1".equals(strParam); //$NON-NLS-1$
	}

    }

    protected void sendHTMLBody(HttpServletResponse response, String body) throws IOException {
	response.setContentType("text/html; charset=UTF-8"); //$NON-NLS-1$
	response.getWriter().write(body);
    }

    protected void sendJSONBody(HttpServletResponse response, String body) throws IOException {
	response.setContentType("application/json"); //$NON-NLS-1$
	response.getWriter().write(body);
    }

    /**
     * Returns the user stored in the request, or null if no user.
     * 
     * @param request
     * @return
     */
    protected DiaUtilisateur getConnectedUser(HttpServletRequest request) {
	return RequestUtils.getDiaUtilisateur(request);
    }
}
