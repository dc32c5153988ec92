/*
 * Manages the links between doctors and patients for the connected user. GET returns a JSON list
 * from SrvMedecinPatient.listMedecinsPatient and picks the Gson according to the "m" flag. POST
 * passes the "m" value to setMedecinPatient. DELETE passes the "patient" flag, the patient mail
 * "d" and the doctor mail "m" to removeMedecinPatient. Both Gson instances are built once and
 * shared across requests.
 */
package ch.dia.web.servlets.connectServlet;

import ch.dia.model.DiaAdministrateur;
import ch.dia.model.DiaMedecin;
import ch.dia.model.DiaPatient;
import ch.dia.model.DiaUtilisateur;
import ch.dia.services.SrvMedecinPatient;
import ch.dia.utils.utString;
import ch.dia.web.servlets.AbstractDiaServlet;
import ch.dia.web.servlets.serializer.AdministrateurSerializer;
import ch.dia.web.servlets.serializer.MedecinSerializer;
import ch.dia.web.servlets.serializer.PatientSerializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringEscapeUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PatientServlet extends AbstractDiaServlet {

	public static final Logger LOGGER = LoggerFactory.getLogger(PatientServlet.class);

	private SrvMedecinPatient srvMedecinPatient;

	private final Gson gsonPatient;
	/**
	 * gsonMedecin registers only MedecinSerializer for DiaMedecin. It is used when the caller asks
	 * for the doctor-side list.
	 */
	private final Gson gsonMedecin = new GsonBuilder().registerTypeAdapter(DiaMedecin.class, new MedecinSerializer()).create();

	public PatientServlet() {
		// In gsonPatient, DiaMedecin objects also go through PatientSerializer, and
		// DiaAdministrateur objects go through AdministrateurSerializer. Adapters are registered
		// per exact class.
		gsonPatient = new GsonBuilder().registerTypeAdapter(DiaPatient.class, new PatientSerializer())
				.registerTypeAdapter(DiaMedecin.class, new PatientSerializer()).registerTypeAdapter(DiaAdministrateur.class, new AdministrateurSerializer()).create();
	}

	@Override
	public void init() throws ServletException {
		this.srvMedecinPatient = this.getServiceBean(this.getServletConfig().getServletContext(), SrvMedecinPatient.class);
	}

	@Override
	protected void doGet(final HttpServletRequest request, final HttpServletResponse response) throws ServletException,
	IOException {
		// Each flag is true only for the exact string "1". For example, m=true or a missing "m"
		// gives the patient-side list, and a=0 leaves all false.
		final boolean choix = utString.stringNotNull(this.readString(request, "m")).equals("1");
		final boolean all = utString.stringNotNull(this.readString(request, "a")).equals("1");
		response.setContentType("text/html");

		final DiaUtilisateur user = getConnectedUser(request);
		if (choix) {
			// choix is passed to the service as well as choosing the Gson. The same flag therefore
			// decides both which list is fetched and how it is serialized.
			response.getWriter().write(gsonMedecin.toJson(this.srvMedecinPatient.listMedecinsPatient(user, choix,all)));
		} else {
			response.getWriter().write(gsonPatient.toJson(this.srvMedecinPatient.listMedecinsPatient(user, choix,all)));
		}
	}

	@Override
	protected void doPost(final HttpServletRequest request, final HttpServletResponse response) throws ServletException,
	IOException {

		final DiaUtilisateur user = getConnectedUser(request);
		srvMedecinPatient.setMedecinPatient(user, utString.stringNotNull(this.readString(request, "m")));
	}

	@Override
	protected void doDelete(final HttpServletRequest request, final HttpServletResponse response) throws ServletException, IOException {
		final boolean bPatient = utString.stringNotNull(this.readString(request, "patient")).equals("1");

		final DiaUtilisateur diaUtilisateur = this.getConnectedUser(request);

		// Both branches read the same two parameters and make the same call, differing only in
		// read order. bPatient alone changes what the service receives.
		if (bPatient) {
			final String mailMedecin = StringEscapeUtils.escapeJava(this.readString(request, "m"));
			final String mailPatient = StringEscapeUtils.escapeJava(this.readString(request, "d"));
			srvMedecinPatient.removeMedecinPatient(diaUtilisateur, bPatient, mailPatient, mailMedecin);
		} else {
			final String mailPatient = StringEscapeUtils.escapeJava(this.readString(request, "d"));
			final String mailMedecin = StringEscapeUtils.escapeJava(this.readString(request, "m"));
			srvMedecinPatient.removeMedecinPatient(diaUtilisateur, bPatient, mailPatient, mailMedecin);
		}
	}
}
