/*
 * Exposes the connected user's favourite meals as JSON. GET serializes SrvFavoris.getUserRepas,
 * writing DiaComposition objects through CompositionSerializer. POST parses the JSON text in
 * parameter "r" into a List and saves it with saveUserRepas. DELETE removes the favourite whose
 * number is in "n". The Gson and JsonParser instances are created once per servlet and shared by
 * every request.
 */
package ch.dia.web.servlets.connectServlet;

import ch.dia.model.DiaComposition;
import ch.dia.model.DiaRepas;
import ch.dia.model.DiaUtilisateur;
import ch.dia.services.SrvFavoris;
import ch.dia.utils.utString;
import ch.dia.web.servlets.AbstractDiaServlet;
import ch.dia.web.servlets.serializer.CompositionSerializer;
import ch.dia.web.servlets.serializer.RepasDeserializer;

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


public class FavorisServlet extends AbstractDiaServlet {

	public static final Logger LOGGER = LoggerFactory.getLogger(FavorisServlet.class);

	SrvFavoris srvFavoris;
	private final JsonParser jsonParser;
	/**
	 * RepasDeserializer is registered for the raw List type, so every List parse through this Gson
	 * goes through it. doPost depends on this to fill its List<DiaRepas>.
	 */
	private final Gson gson = new GsonBuilder().registerTypeAdapter(List.class, new RepasDeserializer()).registerTypeAdapter(DiaComposition.class, new CompositionSerializer()).create();

	public FavorisServlet() {
		this.jsonParser = new JsonParser();
	}

	@Override
	public void init() throws ServletException {
		srvFavoris = this.getServiceBean(this.getServletConfig().getServletContext(), SrvFavoris.class);
	}

	@Override
	protected void doGet(final HttpServletRequest request, final HttpServletResponse response) throws ServletException, IOException {

		final DiaUtilisateur user = this.getConnectedUser(request);

		this.sendHTMLBody(response, this.gson.toJson(this.srvFavoris.getUserRepas(user)));
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void doPost(final HttpServletRequest request, final HttpServletResponse response) throws ServletException, IOException {
		final String dataStore = readAndValidateString(request, "r");
		// JsonParser.parse throws JsonSyntaxException on malformed text, so a bad "r" fails before
		// the service is reached. The cast to List<DiaRepas> is unchecked and relies on the
		// deserializer's output.
		final List<DiaRepas> lstRepas = this.gson.fromJson(this.jsonParser.parse(dataStore), List.class);

		final DiaUtilisateur user = this.getConnectedUser(request);

		srvFavoris.saveUserRepas(user, lstRepas);
	}

	@Override
	protected void doDelete(final HttpServletRequest request, final HttpServletResponse response) throws ServletException, IOException {
		// A missing "n" is not rejected here. It is converted through utString.stringNotNullToInt
		// and passed to deleteFavoris like any other value.
		final int idData = utString.stringNotNullToInt(this.readString(request, "n"));

		final DiaUtilisateur user = this.getConnectedUser(request);

		srvFavoris.deleteFavoris(user, idData);
	}
}
