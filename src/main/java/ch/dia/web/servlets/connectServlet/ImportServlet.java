/*
 * Accepts a multipart upload at /fileUpload. It takes the "fichier" part and hands its stream, the
 * connected user and a flag from "typeFreeStyle" to SrvImport.importData. The count that
 * importData returns is written as the response body. A missing or empty file part raises
 * ServletValidationException with key errors.file.capteur instead.
 */
package ch.dia.web.servlets.connectServlet;

import ch.dia.exceptions.ServletValidationException;
import ch.dia.model.DiaUtilisateur;
import ch.dia.services.SrvImport;
import ch.dia.utils.utString;
import ch.dia.web.servlets.AbstractDiaServlet;

import java.io.IOException;
import java.io.InputStream;

import javax.servlet.ServletException;
import javax.servlet.annotation.MultipartConfig;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.Part;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;


@WebServlet("/fileUpload")
@MultipartConfig(maxFileSize = 16177215)
public class ImportServlet extends AbstractDiaServlet {

	public static final Logger LOGGER = LoggerFactory.getLogger(ImportServlet.class);

	private SrvImport srvImport;

	@Override
	public void init() throws ServletException {
		this.srvImport = this.getServiceBean(this.getServletConfig().getServletContext(), SrvImport.class);
	}

	@Override
	protected void doPost(final HttpServletRequest request, final HttpServletResponse response) throws ServletException,
	IOException {
		int nbData=0;
		// Only the exact value "on" sets freeStyle. Any other value, or no value, leaves it false.
		final boolean freeStyle = utString.stringNotNull(this.readString(request, "typeFreeStyle")).equals("on");

		final DiaUtilisateur user = getConnectedUser(request);

		final InputStream inputStream = this.getFile(request, "fichier");
		if (inputStream != null) {
			nbData = this.srvImport.importData(user, inputStream, freeStyle);
			sendHTMLBody(response,Integer.toString(nbData));
		}else{
			throw new ServletValidationException("errors.file.capteur");
		}
	}

	private InputStream getFile(HttpServletRequest request, String partName)
			throws ServletException, IOException {
		InputStream inputStream = null;
		final Part filePart = request.getPart(partName);
		// A part with size 0 is treated the same as an absent part. getFile returns null for both,
		// which leads to the validation error in doPost.
		if (filePart != null && filePart.getSize() > 0) {
			inputStream = filePart.getInputStream();
		}
		return inputStream;
	}

}
