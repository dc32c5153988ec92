/*
 * Answers GET with the food families from SrvAliments as JSON. It uses the same service bean as
 * the food list, looked up once in init, and writes the result through sendHTMLBody as text/html
 * in UTF-8.
 */
package ch.dia.web.servlets;

import ch.dia.model.DiaFamillealiment;
import ch.dia.services.SrvAliments;
import ch.dia.web.servlets.serializer.FamilleAlimentSerializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FamillesAlimentsServlet extends AbstractDiaServlet {

    public static final Logger LOGGER = LoggerFactory.getLogger(FamillesAlimentsServlet.class);

    SrvAliments srvAliments;
    /**
     * FamilleAlimentSerializer is bound to the exact type DiaFamillealiment; Gson serializes other
     * types in the list by reflection.
     */
    private final Gson gson = new GsonBuilder().registerTypeAdapter(DiaFamillealiment.class,
	    new FamilleAlimentSerializer()).create();

    @Override
    public void init() throws ServletException {
	srvAliments = getServiceBean(getServletConfig().getServletContext(), SrvAliments.class);
    }

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException,
	    IOException {
	sendHTMLBody(response, gson.toJson(srvAliments.getFamillesAliments()));
    }
}
