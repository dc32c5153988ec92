/*
 * Answers GET with the food images from SrvAliments as JSON, written through sendHTMLBody as
 * text/html in UTF-8.
 */
package ch.dia.web.servlets;

import ch.dia.services.SrvAliments;

import com.google.gson.Gson;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImagesAlimentsServlet extends AbstractDiaServlet {

    public static final Logger LOGGER = LoggerFactory.getLogger(ImagesAlimentsServlet.class);

    SrvAliments srvAliments;
    /**
     * Plain Gson with no adapters, so the images are serialized from their fields by reflection.
     */
    private final Gson gson = new Gson();

    @Override
    public void init() throws ServletException {
	srvAliments = getServiceBean(getServletConfig().getServletContext(), SrvAliments.class);
    }

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
	sendHTMLBody(response, gson.toJson(srvAliments.getImageAliments()));
    }
}
