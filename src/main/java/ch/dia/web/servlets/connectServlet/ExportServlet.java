/*
 * Streams one user's data to the client as a downloadable CSV file. doGet exports the user whose
 * email is in parameter "u", or else the connected user. It converts the "d" and "f" dates to
 * MySQL string form through utDate, picks a TypeHoraire, and asks SrvExport.exportCSVUserData for
 * the records. dump then writes a localized header and one semicolon-separated line per record.
 */
package ch.dia.web.servlets.connectServlet;

import ch.dia.model.DiaDonnees;
import ch.dia.model.TypeHoraire;
import ch.dia.services.SrvConnexion;
import ch.dia.services.SrvExport;
import ch.dia.utils.ResourceBundleUtils;
import ch.dia.utils.utDate;
import ch.dia.utils.utString;
import ch.dia.web.servlets.AbstractDiaServlet;
import ch.dia.web.servlets.components.DiaCookieHandler;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.Locale;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExportServlet extends AbstractDiaServlet {

	public static final Logger LOGGER                = LoggerFactory.getLogger(ExportServlet.class);

	private SrvExport           srvExport;

	private SrvConnexion        srvConnexion;

	private DiaCookieHandler cookieHandler;

	@Override
	public void init() throws ServletException {
		cookieHandler = new DiaCookieHandler();
		this.srvExport = this.getServiceBean(this.getServletConfig().getServletContext(), SrvExport.class);
		this.srvConnexion = this.getServiceBean(this.getServletConfig().getServletContext(), SrvConnexion.class);
	}

	@Override
	protected void doGet(final HttpServletRequest request, final HttpServletResponse response) throws ServletException,
	IOException {

		int idUser = 0;

		final String sId = this.readAndValidateString(request, "u");
		final int glycemieAuto = utString.stringNotNullToInt(readString(request, "g"));

		String sHoraire = this.readAndValidateString(request, "t");

		final String sDebut = utDate.convertToStringMySql(utDate.convertStringToDate(this.readAndValidateString(request, "d")));
		final String sFin = utDate.convertToStringMySql(utDate.convertStringToDate(this.readAndValidateString(request, "f")));

		// A "u" value counts as an email only when it is non-null, is not "0" and is longer than
		// one character. For example, "0" or "x" fall back to the connected user.
		if (sId != null && !sId.equals("0") && sId.length() > 1) {
			idUser = this.srvConnexion.getUtilisateurByMail(sId).getId();
		} else {
			idUser = getConnectedUser(request).getId();
		}
		String lang=cookieHandler.getLanguage(request);
		Locale locale= new Locale.Builder().setLanguage(lang).build();


		// reset clears any buffered body and headers before the CSV headers are set. It throws
		// IllegalStateException if the response has already been committed.
		response.reset();
		response.setHeader("Content-Type", "text/csv");
		response.setHeader("Content-Disposition", "attachment; filename=\"export.csv\"");

		// A missing or blank "t" becomes "u0". Any other value must match a TypeHoraire constant
		// name exactly, or valueOf throws IllegalArgumentException.
		if ((sHoraire == null) || (sHoraire.trim().length() == 0)) {
			sHoraire = "u0";
		}

		this.dump(response.getOutputStream(), locale, this.srvExport.exportCSVUserData(idUser, glycemieAuto, sDebut, sFin, TypeHoraire.valueOf(sHoraire)));
	}
	private void dump(final OutputStream outputStream, Locale locale, final List<DiaDonnees> export) throws IOException {

		// No charset is given, so the platform default encoding is used. Closing the writer at the
		// end also flushes and closes the response stream.
		final BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream));
		// The six localized labels are appended back to back with nothing added between them. Any
		// separators, and the line end before the first record, must therefore come from the
		// resource texts.
		writer.append(ResourceBundleUtils.getLocalText("msg.export.date", locale))
				.append(ResourceBundleUtils.getLocalText("msg.export.heure", locale))
				.append(ResourceBundleUtils.getLocalText("msg.export.hdc", locale))
				.append(ResourceBundleUtils.getLocalText("msg.export.glycemie", locale))
				.append(ResourceBundleUtils.getLocalText("msg.export.injection", locale))
				.append(ResourceBundleUtils.getLocalText("msg.export.commentaire", locale));
		for (final DiaDonnees data : export) {
			writer.append(data.getDateInj()).append(";");
			writer.append(data.getTimeInj()).append(";");
			writer.append(String.valueOf(data.getNbHdc())).append(";");
			writer.append(String.valueOf(data.getGlycemie())).append(";");
			writer.append(String.valueOf(data.getInjection())).append(";");
			// The comment is the last column and ends the line with "\n". Writer.append writes the
			// text "null" when given a null value, so a missing date, time or comment appears as
			// "null" in the file.
			writer.append(data.getCommentaire()).append("\n");
		}
		writer.close();
	}

}
