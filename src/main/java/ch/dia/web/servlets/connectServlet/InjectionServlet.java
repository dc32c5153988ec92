/*
 * Serves and stores the connected user's injection data entries as JSON. GET returns a single
 * entry when "idData" is present. Otherwise it returns a list from SrvInjection.listUserInjection,
 * filtered by the mobile flag, the "u", "l", "g" and "t" parameters, and a date range from "d" and
 * "f". POST parses parameter "n" as an array of DiaDonnees and saves it. DELETE removes the entry
 * whose id is in "d". Output is serialized through the one shared Gson, which uses
 * DiaDonneesSerializer for entries.
 */
package ch.dia.web.servlets.connectServlet;

import ch.dia.exceptions.NoAccessForUserException;
import ch.dia.exceptions.NoEntityFoundException;
import ch.dia.exceptions.ServletValidationException;
import ch.dia.model.DiaDonnees;
import ch.dia.model.DiaUtilisateur;
import ch.dia.model.TypeHoraire;
import ch.dia.services.SrvInjection;
import ch.dia.utils.RequestUtils;
import ch.dia.utils.utDate;
import ch.dia.utils.utString;
import ch.dia.web.servlets.AbstractDiaServlet;
import ch.dia.web.servlets.serializer.DiaDonneesSerializer;
import ch.dia.web.servlets.serializer.InjectionDeserializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;


@SuppressWarnings("deprecation")
public class InjectionServlet extends AbstractDiaServlet {

	public static final Logger LOGGER = LoggerFactory.getLogger(InjectionServlet.class);

	private final JsonParser jsonParser;
	SrvInjection srvInjection;
	/**
	 * The List adapter applies only to raw List parses. doPost asks for DiaDonnees[], so Gson
	 * builds the array through its own array handling.
	 */
	final Gson gson = new GsonBuilder()
	.registerTypeAdapter(List.class, new InjectionDeserializer()).registerTypeAdapter(DiaDonnees.class, new DiaDonneesSerializer()).create();

	public InjectionServlet() {
		this.jsonParser = new JsonParser();
	}

	@Override
	public void init() throws ServletException {

		this.srvInjection = this.getServiceBean(this.getServletConfig().getServletContext(), SrvInjection.class);
	}

	@Override
	protected void doGet(final HttpServletRequest request, final HttpServletResponse response) throws ServletException,
	IOException {

		final DiaUtilisateur user = getConnectedUser(request);

		final Integer idData = this.readInt(request, "idData");
		// readInt can return null, and a null idData selects the filtered-list branch. Any present
		// id returns that single entry.
		if (idData != null) {
			this.sendHTMLBody(response, gson.toJson(srvInjection.getSingleInjection(user, idData)));
		}else{

			// The "d" and "f" dates are parsed by utDate.convertStringToDate and passed on as
			// MySQL-format strings, the same conversion the CSV export uses.
			this.sendHTMLBody(response, gson.toJson(srvInjection.listUserInjection(user, RequestUtils.isVersionMobile(request),this.readString(request, "u"),
					this.readBoolean(request, "l"),this.readInt(request, "g")
					,this.readEnum(request, "t", TypeHoraire.class)
					, utDate.convertToStringMySql(utDate.convertStringToDate(utString.stringNotNull(this.readString(request, "d"))))
					, utDate.convertToStringMySql(utDate.convertStringToDate(utString.stringNotNull(this.readString(request, "f")))))));
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void doPost(HttpServletRequest request, final HttpServletResponse response) throws ServletException,
	IOException {
		String dataStore = readAndValidateString(request, "n");

		final DiaUtilisateur user = this.getConnectedUser(request);
		// Malformed JSON in "n" makes JsonParser.parse throw before saveUserDonnees runs, so
		// nothing is saved for that request.
		final DiaDonnees[] diaDonnees = gson.fromJson(this.jsonParser.parse(dataStore), DiaDonnees[].class);

		srvInjection.saveUserDonnees(user, diaDonnees);
	}

	@Override
	protected void doDelete(final HttpServletRequest request, final HttpServletResponse response) throws ServletException, IOException {
		try {
			srvInjection.removeInjection(this.getConnectedUser(request), readAndValidateInt(request, "d"));
		} catch (NoAccessForUserException e) {
			// The service's message is carried into the ServletValidationException along with the
			// HTTP status and message key. A denied access becomes 403 and a missing entry becomes
			// 404.
			throw new ServletValidationException(HttpServletResponse.SC_FORBIDDEN, "errors.noaccces",e.getMessage());
		}catch (NoEntityFoundException e) {
			throw new ServletValidationException(HttpServletResponse.SC_NOT_FOUND, "errors.noentity",e.getMessage());
		}
	}
}
